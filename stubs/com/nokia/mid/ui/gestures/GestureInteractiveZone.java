// Plain stand-in for the Nokia UI API's com.nokia.mid.ui.gestures.GestureInteractiveZone; compile and test
// class paths only.
package com.nokia.mid.ui.gestures;

public class GestureInteractiveZone {
    public static final int GESTURE_DRAG = 0x4;

    public GestureInteractiveZone(int gestures) {
    }
}
