// Plain stand-in for the Nokia UI API's com.nokia.mid.ui.gestures.GestureRegistrationManager; compile and
// test class paths only. It keeps the zone and listener registered per object and hands them drags fed
// through drag.
package com.nokia.mid.ui.gestures;

import java.util.Hashtable;

public class GestureRegistrationManager {
    private static final Hashtable zones = new Hashtable();
    private static final Hashtable listeners = new Hashtable();

    public static boolean register(Object container, GestureInteractiveZone zone) {
        zones.put(container, zone);
        return true;
    }

    public static void setListener(Object container, GestureListener listener) {
        listeners.put(container, listener);
    }

    public static void unregisterAll(Object container) {
        zones.remove(container);
        listeners.remove(container);
    }

    /** Hands a drag of (dx, dy) to the listener registered for container; false if there is none. */
    public static boolean drag(Object container, int dx, int dy) {
        GestureListener listener = (GestureListener) listeners.get(container);
        if (listener == null) return false;
        listener.gestureAction(container, (GestureInteractiveZone) zones.get(container), new GestureEvent(dx, dy));
        return true;
    }
}
