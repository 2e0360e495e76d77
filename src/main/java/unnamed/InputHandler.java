/*
 * Creates the single static input handler at start-up; init reports false when none could be made.
 */
package unnamed;

public abstract class InputHandler {
    public abstract void unregister();

    public static InputHandler instance;

    public static boolean init() {
        instance = createInstance();
        if (instance == null) {
            return false;
        }
        return true;
    }

    private static InputHandler createInstance() {
        InputHandler handler = null;
        // MultiTouchInput is instantiated only if the probe class exists. Any exception leaves the handler
        // null.
        try {
            Class.forName("com.nokia.mid.ui.multipointtouch.MultipointTouch");
            // Loading by name leaves MultiTouchInput unreferenced until the probe class is found.
            handler = (InputHandler) Class.forName("unnamed.MultiTouchInput").newInstance();
        }
        catch (Exception ignored) {
            System.out.println("No Multitouch API");
        }
        return handler;
    }
}
