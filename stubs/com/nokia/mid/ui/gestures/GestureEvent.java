// Plain stand-in for the Nokia UI API's gesture event (drag distances only); compile and test class paths
// only.
package com.nokia.mid.ui.gestures;

public class GestureEvent {
    private final int dragX;
    private final int dragY;

    public GestureEvent(int dragX, int dragY) {
        this.dragX = dragX;
        this.dragY = dragY;
    }

    public int getDragDistanceX() {
        return dragX;
    }

    public int getDragDistanceY() {
        return dragY;
    }
}
