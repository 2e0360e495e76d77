// Plain stand-in for the Nokia UI API's gesture listener; compile and test class paths only.
package com.nokia.mid.ui.gestures;

public interface GestureListener {
    void gestureAction(Object container, GestureInteractiveZone zone, GestureEvent event);
}
