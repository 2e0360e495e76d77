// Plain stand-in for the Nokia UI API's com.nokia.mid.ui.multipointtouch.MultipointTouch; compile and test
// class paths only. It keeps one listener and hands it the pointer changes fed through pointerChanged.
package com.nokia.mid.ui.multipointtouch;

import java.util.Hashtable;

public class MultipointTouch {
    private static final MultipointTouch instance = new MultipointTouch();
    private static final Hashtable pointers = new Hashtable();
    private MultipointTouchListener listener;

    public static MultipointTouch getInstance() {
        return instance;
    }

    public void addMultipointTouchListener(MultipointTouchListener l) {
        listener = l;
    }

    public void removeMultipointTouchListener(MultipointTouchListener l) {
        if (listener == l) listener = null;
    }

    /** Records state (1 pressed, 2 released, 3 dragged) and position of one pointer and tells the listener. */
    public void pointerChanged(int pointerId, int state, int x, int y) {
        pointers.put(new Integer(pointerId), new int[] {state, x, y});
        if (listener != null) listener.pointersChanged(new int[] {pointerId});
    }

    public static int getState(int pointerId) {
        return pointer(pointerId)[0];
    }

    public static int getX(int pointerId) {
        return pointer(pointerId)[1];
    }

    public static int getY(int pointerId) {
        return pointer(pointerId)[2];
    }

    private static int[] pointer(int pointerId) {
        int[] p = (int[]) pointers.get(new Integer(pointerId));
        if (p == null) throw new IllegalArgumentException("unknown pointer " + pointerId);
        return p;
    }
}
