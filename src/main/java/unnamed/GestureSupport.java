/*
 * Creates an optional gesture handler by reflection: initGestureSupport stores it in instance and
 * reports success, and instance stays null when the gesture API class cannot be loaded.
 */
package unnamed;

public abstract class GestureSupport
{

    public GestureSupport()
    {
    }

    private static GestureSupport createGestureHandler()
    {
        GestureSupport gs = null;
        // Any exception here, such as a failed class load, leaves the handler null.
        try
        {
            Class.forName("com.nokia.mid.ui.gestures.GestureInteractiveZone");
            gs = (GestureSupport)Class.forName("unnamed.GestureController").newInstance();
        }
        catch(Exception e)
        {
            System.out.println("No Gesture API");
        }
        return gs;
    }

    public static boolean initGestureSupport()
    {
        instance = createGestureHandler();
        if(instance == null)
            return false;
        else
            return true;
    }

    public static GestureSupport instance;
    public abstract void unregister();
}
