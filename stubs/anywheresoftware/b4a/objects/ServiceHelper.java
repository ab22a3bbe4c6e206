/* Stand-in for B4A's ServiceHelper, which no registry serves. StarterHelper: the app's starter service is
 * created before any other service raises service_create; the starts that came before it wait for it. */
package anywheresoftware.b4a.objects;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class ServiceHelper {
    public ServiceHelper(Service service) {
    }

    /** Nothing to prepare on this host: services run in the foreground of the process. */
    public static void init() {
    }

    public static class StarterHelper {
        static final ArrayList<Runnable> waitForLayout = new ArrayList<Runnable>();

        static Class<?> starter() throws ClassNotFoundException {
            return Class.forName(BA.applicationContext.getPackageName() + ".starter");
        }

        static boolean starterCreated() {
            try {
                return BA.of(starter()) != null;
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }

        /** The starter calls it with true once created; any other service learns whether it may start now. */
        public static boolean startFromServiceCreate(BA ba, boolean isStarter) {
            if (isStarter) {
                BA.post(() -> {
                    while (!waitForLayout.isEmpty())
                        waitForLayout.get(0).run();
                }, 0);
                return true;
            }
            if (starterCreated())
                return true;
            try {
                BA.applicationContext.startService(new Intent(BA.applicationContext, starter()));
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
            return false;
        }

        public static boolean onStartCommand(BA ba, Runnable start) {
            if (!starterCreated())
                return false;
            start.run();
            return true;
        }

        public static void addWaitForLayout(Runnable start) {
            waitForLayout.add(start);
        }

        public static void removeWaitForLayout() {
            waitForLayout.remove(0);
        }

        /** The intent that started the service, or the one that its receiver was given. */
        public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper helper, BA ba) {
            IntentWrapper w = new IntentWrapper();
            Intent received = intent == null ? null : (Intent) intent.getParcelableExtra("b4a_internal_intent");
            w.setObject(received != null ? received : intent);
            return w;
        }

        public static void startServiceFromReceiver(Context context, Intent intent, boolean foreground, Class<?> ba) {
            context.startService(intent);
        }
    }
}
