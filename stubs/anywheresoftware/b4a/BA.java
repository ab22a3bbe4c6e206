/* Stand-in for B4A's runtime class BA, which no registry serves: subs raised by name, Wait For and Sleep
 * resumed from the main looper, calls held until their component is created or resumed. */
package anywheresoftware.b4a;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.Callable;

public class BA {
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Author { String value(); }
    @Retention(RetentionPolicy.RUNTIME)
    public @interface ShortName { String value(); }
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Version { float value(); }

    public interface SubDelegator {
        Object SubNotFound = new Object();
        Object callSub(String sub, Object sender, Object[] args) throws Exception;
    }

    public abstract static class ResumableSub {
        public int state;
        public int catchState;
        BA waitForBA;
        public abstract void resume(BA ba, Object[] result) throws Exception;
    }

    public static Locale cul = Locale.US;
    public static Context applicationContext;
    public static final ThreadLocal<Object> senderHolder = new ThreadLocal<Object>();
    // component class name -> calls {sub, args} waiting for it to be created or resumed
    static final HashMap<String, ArrayList<Object[]>> delayedCalls = new HashMap<String, ArrayList<Object[]>>();

    public HashMap<String, Method> htSubs;
    public Service service;
    public final Context context;
    public Exception lastException;
    final Object target;
    final String className;
    // {event, sender filter, ResumableSub, BA}: shared by a component and its class modules
    final ArrayList<Object[]> waits;
    boolean paused;

    public BA(Context context, Object layout, Object sharedProcessBA, String packageName, String className) {
        this.context = context;
        applicationContext = context.getApplicationContext();
        this.target = null;
        this.className = className;
        this.waits = new ArrayList<Object[]>();
        this.paused = true;
    }

    public BA(BA parent, Object target, HashMap<String, Method> htSubs, String className) {
        this.context = parent.context;
        this.target = target;
        this.htSubs = htSubs;
        this.className = className;
        this.waits = parent.waits;
    }

    public void loadHtSubs(Class<?> cls) {
        htSubs = new HashMap<String, Method>();
        for (Method m : cls.getDeclaredMethods())
            if (m.getName().startsWith("_"))
                htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
    }

    public boolean subExists(String sub) {
        return htSubs.containsKey(sub.toLowerCase(cul));
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    /** A waiting ResumableSub whose event and sender match is resumed; else the sub is called (null when missing). */
    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub, Object... params) {
        // In this stub allowDuringPause and throwErrorIfMissingSub are ignored: events run while
        // the component is paused, and a missing sub gives null. B4A's runtime drops events raised
        // during a pause unless they are allowed, and throws for a missing sub when asked to.
        event = event.toLowerCase(cul);
        Object from = unwrap(sender);
        for (Object[] w : waits)
            if (w[0].equals(event) && (w[1] == null || w[1] == from)) {
                waits.remove(w);
                resume((ResumableSub) w[2], (BA) w[3], params);
                return null;
            }
        try {
            if (target instanceof SubDelegator) {
                Object result = ((SubDelegator) target).callSub(event, sender, params);
                if (result != SubDelegator.SubNotFound)
                    return result;
            }
            Method m = htSubs.get(event);
            if (m == null)
                return null;
            senderHolder.set(sender);
            return m.invoke(target, params);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Object raiseEventFromDifferentThread(Object sender, Object instance, int taskId, String event,
                                                boolean throwErrorIfMissingSub, Object[] params) {
        post(() -> raiseEvent2(sender, true, event, throwErrorIfMissingSub, params), 0);
        return null;
    }

    /** Runs callable on another thread, then raises event with its result, or errorResult if it threw. */
    public static void runAsync(BA ba, Object sender, String event, Object[] errorResult, Callable<Object[]> callable) {
        new Thread(() -> {
            Object[] result;
            try {
                result = callable.call();
            } catch (Exception e) {
                ba.setLastException(e);
                result = errorResult;
            }
            ba.raiseEventFromDifferentThread(sender, null, 0, event, false, result);
        }).start();
    }

    public void runHook(String hook, Object target, Object[] args) {
        if (subExists(hook))
            raiseEvent(target, hook, args);
    }

    public void setActivityPaused(boolean value) {
        paused = value;
        ArrayList<Object[]> calls = value ? null : delayedCalls.remove(className);
        if (calls != null)
            for (Object[] call : calls)
                post(() -> raiseEvent(null, (String) call[0], (Object[]) call[1]), 0);
    }

    public void setLastException(Exception e) {
        lastException = e;
        Log.w("B4A", "LastException", e);
    }

    public void waitFor(String event, ResumableSub rs, Object senderFilter) {
        rs.waitForBA = this;
        waits.add(new Object[]{event.toLowerCase(cul), unwrap(senderFilter), rs, this});
    }

    public void sleep(ResumableSub rs, int ms) {
        rs.waitForBA = this;
        post(() -> resume(rs, this, null), ms);
    }

    /** Raises complete, with the value that rs returns, on the BA that it waited on. */
    public static void returnFrom(ResumableSub rs, Object value) {
        BA ba = rs.waitForBA;
        if (ba != null)
            post(() -> ba.raiseEvent(rs, "complete", value), 0);
    }

    /** Calls the sub of a class module or component from the main looper; a service not created is started. */
    public static void callSubDelayed(Object component, String sub, Object[] args) {
        post(() -> {
            BA target = of(component);
            if (target != null && !target.paused) {
                target.raiseEvent(null, sub, args);
                return;
            }
            Class<?> cls = (Class<?>) component;
            delayedCalls.computeIfAbsent(cls.getName(), name -> new ArrayList<Object[]>()).add(new Object[]{sub, args});
            if (target == null && Service.class.isAssignableFrom(cls))
                applicationContext.startService(new Intent(applicationContext, cls));
        }, 0);
    }

    /** The BA of a class module, or the processBA of a component class (null until it is created). */
    public static BA of(Object component) {
        if (component instanceof B4AClass.ImplB4AClass)
            return ((B4AClass.ImplB4AClass) component).ba;
        try {
            return (BA) ((Class<?>) component).getField("processBA").get(null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public boolean isPaused() {
        return paused;
    }

    static void resume(ResumableSub rs, BA ba, Object[] result) {
        try {
            rs.resume(ba, result);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static Object unwrap(Object o) {
        return o instanceof AbsObjectWrapper ? ((AbsObjectWrapper<?>) o).getObject() : o;
    }

    public static void post(Runnable r, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMillis);
    }

    public static boolean isShellModeRuntimeCheck(BA ba) {
        // Always false in this stub; B4A's runtime returns true when the app runs in its rapid
        // debugger's shell mode.
        return false;
    }

    public static void LogInfo(String message) {
        Log.i("B4A", message);
    }

    public static String ObjectToString(Object o) {
        return String.valueOf(o);
    }

    public static String NumberToString(int number) {
        return Integer.toString(number);
    }

    public static String TypeToString(Object o, boolean isClass) {
        ArrayList<String> fields = new ArrayList<String>();
        try {
            for (Field f : o.getClass().getFields())
                fields.add(f.getName() + "=" + f.get(o));
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return "[" + String.join(", ", fields) + "]";
    }
}
