/*
 * Holds each registered screen's listener in one static map; both methods lock on the class, so
 * calls from different threads run one at a time.
 */
package com.velvalin.dailyup.servise;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps the screens that registered themselves as listeners of the app's services while they are
 * open (MissionVDActivity registers in onCreate and leaves in onDestroy).
 */
public class ServiceHelper {

    /** A screen that listens to the app's services. */
    public interface ServiceListener {
    }

    /**
     * Keys are weak, so an entry goes away once its activity is collected, but only if the
     * listener value holds no reference back to the activity.
     */
    private static final Map<Activity, ServiceListener> listeners = new WeakHashMap<Activity, ServiceListener>();

    public static synchronized void register(Activity activity, ServiceListener listener) {
        listeners.put(activity, listener);
    }

    public static synchronized void unregister(Activity activity) {
        listeners.remove(activity);
    }
}
