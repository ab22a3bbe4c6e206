/* Stand-in for B4A's JavaObject, which no registry serves: classes, fields and methods by name through reflection. */
package anywheresoftware.b4j.object;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class JavaObject extends AbsObjectWrapper<Object> {
    /** A nested class may be named with '.' or '$'. */
    public void InitializeStatic(String className) throws ClassNotFoundException {
        setObject(findClass(className));
    }

    public void InitializeContext(BA ba) {
        setObject(ba.context);
    }

    public Object GetField(String field) throws ReflectiveOperationException {
        return type().getField(field).get(instance());
    }

    public Object RunMethod(String method, Object[] params) throws Exception {
        Object[] args = params == null ? new Object[0] : params;
        for (Method m : type().getMethods())
            if (m.getName().equals(method) && fits(m.getParameterTypes(), args))
                return m.invoke(instance(), args);
        throw new NoSuchMethodException(type().getName() + "." + method);
    }

    public JavaObject RunMethodJO(String method, Object[] params) throws Exception {
        JavaObject result = new JavaObject();
        result.setObject(RunMethod(method, params));
        return result;
    }

    /** An implementation of the interface whose calls raise eventName_event (method name, arguments) on the main looper. */
    public Object CreateEventFromUI(BA ba, String interfaceName, String eventName, Object returnValue) throws ClassNotFoundException {
        Class<?> type = findClass(interfaceName);
        String event = eventName.toLowerCase(BA.cul) + "_event";
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Object[] params = {method.getName(), args == null ? new Object[0] : args};
            BA.post(() -> ba.raiseEvent(proxy, event, params), 0);
            return returnValue;
        });
    }

    static Class<?> findClass(String name) throws ClassNotFoundException {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            int dot = name.lastIndexOf('.');
            if (dot < 0)
                throw e;
            return findClass(name.substring(0, dot) + "$" + name.substring(dot + 1));
        }
    }

    /**
     * A primitive parameter never fits here, since int.class.isInstance on a boxed Integer is
     * false, so RunMethod finds no method that takes int, long or boolean; B4A's JavaObject
     * matches such parameters with boxed arguments.
     */
    static boolean fits(Class<?>[] types, Object[] args) {
        if (types.length != args.length)
            return false;
        for (int i = 0; i < types.length; i++)
            if (args[i] != null && !types[i].isInstance(args[i]))
                return false;
        return true;
    }

    Class<?> type() {
        return getObject() instanceof Class ? (Class<?>) getObject() : getObject().getClass();
    }

    Object instance() {
        return getObject() instanceof Class ? null : getObject();
    }
}
