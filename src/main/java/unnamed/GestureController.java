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

    public void gestureAction(Object obj, GestureInteractiveZone gestureInteractiveZone, GestureEvent ge) {

        // The larger axis wins, and drags of 10 pixels or less are ignored; a tie in size counts
        // as vertical.
        if (Math.abs(ge.getDragDistanceX()) > Math.abs(ge.getDragDistanceY())) {
            if (Math.abs(ge.getDragDistanceX()) > 10) {
                if (ge.getDragDistanceX() > 0) {
                    //swipe right
                    Game.handleSwipe(119);
                } else {
                    //swipe left

                    Game.handleSwipe(118);
                }
            }

        } else if (Math.abs(ge.getDragDistanceY()) > 10) {
            if (ge.getDragDistanceY() > 0) {
                //swipe down
                Game.handleSwipe(121);
            } else {
                //swipe up
                Game.handleSwipe(120);

            }
        }
    }
}
