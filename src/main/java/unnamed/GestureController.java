/*
 * Registers a drag zone on the game canvas and reports each drag that is long enough on its
 * dominant axis to Game.handleSwipe as one of four codes. The constructor registers the zone and
 * installs this object as listener. unregister removes every zone from the canvas.
 */
package unnamed;

import com.nokia.mid.ui.gestures.GestureEvent;
import com.nokia.mid.ui.gestures.GestureInteractiveZone;
import com.nokia.mid.ui.gestures.GestureListener;
import com.nokia.mid.ui.gestures.GestureRegistrationManager;
import com.taltavik.platform.GameMIDlet;

/**
 * Turns drag gestures into direction codes for Game.handleSwipe.
 */
class GestureController extends GestureSupport implements GestureListener {

    GestureController() {
        GestureInteractiveZone giz = new GestureInteractiveZone(GestureInteractiveZone.GESTURE_DRAG);
        GestureRegistrationManager.register(GameMIDlet.instance.gameCanvas, giz);
        GestureRegistrationManager.setListener(GameMIDlet.instance.gameCanvas, this);
    }

    public final void unregister() {
        GestureRegistrationManager.unregisterAll(GameMIDlet.instance.gameCanvas);
    }

    public void gestureAction(Object container, GestureInteractiveZone zone, GestureEvent event) {

        // The axis with the larger absolute drag wins, and a tie goes to the vertical test.
        // Example: dx -25, dy 8 gives 118. Example: dx 6, dy 6 gives nothing, because 6 is not
        // over 10.
        if (Math.abs(event.getDragDistanceX()) > Math.abs(event.getDragDistanceY())) {
            if (Math.abs(event.getDragDistanceX()) > 10) {
                if (event.getDragDistanceX() > 0) {
                    //swipe right
                    Game.handleSwipe(119);
                } else {
                    //swipe left

                    Game.handleSwipe(118);
                }
            }

        } else if (Math.abs(event.getDragDistanceY()) > 10) {
            if (event.getDragDistanceY() > 0) {
                //swipe down
                Game.handleSwipe(121);
            } else {
                //swipe up
                Game.handleSwipe(120);

            }
        }
    }
}
