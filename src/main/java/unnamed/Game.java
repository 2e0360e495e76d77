/*
 * Holds process-wide game state: the screen size and audio capabilities read at construction, the
 * current Screen, and a one-time identifier. Platform lifecycle and input callbacks arrive here
 * and go to currentCanvas, with a log line instead when none is set. The update, paint and pointer
 * callbacks also swallow any Throwable. Key and pointer presses additionally feed collectUuid
 * until an identifier has been stored.
 */
package unnamed;

import com.taltavik.platform.GameMIDlet;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SoundEntry;
import com.taltavik.platform.Storage;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

public final class Game
{
    public static Game instance;
    public static int screenWidth;
    public static int screenHeight;
    public static int availablePlayers;
    public static boolean mixingSupported;
    /**
     * Receives every forwarded callback; while null, callbacks only produce log output.
     */
    public static Screen currentCanvas;
    /**
     * True once an identifier is in storage, whether found by the constructor or written by
     * collectUuid; while false, input keeps extending uuidSeed.
     */
    static boolean uuidSaved;
    private static String uuidSeed;
    private static String uuid;

    /**
     * Defaults until the constructor runs; availablePlayers is 1 until it counts the click's players.
     */
    static
    {
        availablePlayers = 1;
        uuidSaved = false;
        uuidSeed = "";
        uuid = "";
    }

    public Game()
    {
        // Must run after GameMIDlet.instance exists, because the display size is read from it.
        instance = this;

        screenWidth = GameMIDlet.instance.getWidth();
        screenHeight = GameMIDlet.instance.getHeight();

        availablePlayers = SoundEntry.countAvailablePlayers("/audio/click.wav");

        String mixingProp = System.getProperty("supports.mixing");
        boolean mixSupport = false;
        if (mixingProp != null)
        {
            // Only the value true, ignoring case and surrounding spaces, enables mixing; a missing
            // property leaves it false.
            mixSupport = mixingProp.trim().toLowerCase().equals("true");
        }
        mixingSupported = mixSupport;

        // A UUID entry stored by an earlier run stops collection for this run.
        uuidSaved = Storage.read("UUID") != null;
    }

    public static void updateCanvas()
    {
        // Any Throwable from the screen's update is swallowed here and does not reach the caller;
        // paint and the pointer callbacks do the same.
        try
        {
            if (currentCanvas != null)
            {
                currentCanvas.onUpdate();
                return;
            }
            System.out.println("Game.update:->currentCanvas null");
        }
        catch (Throwable ignored)
        {
        }
    }

    public static void paintCanvas(Graphics g, float interpolation)
    {
        try
        {
            if (currentCanvas != null)
            {
                currentCanvas.onPaint(g);
                return;
            }
            System.out.println("Game.paint:->currentCanvas null");
        }
        catch (Throwable ignored)
        {
        }
    }

    public static void pauseCanvas()
    {
        // Unlike update and paint, pause and resume let exceptions from the screen propagate.
        if (currentCanvas != null)
        {
            currentCanvas.pause();
            return;
        }
        System.out.println("Game.pause:->currentCanvas null");
    }

    public static void resumeCanvas()
    {
        if (currentCanvas != null)
        {
            currentCanvas.resume();
            return;
        }
        System.out.println("Game.resume:->currentCanvas null");
    }

    public final void keyPressed(int keyCode)
    {
        if (currentCanvas != null)
        {
            currentCanvas.onKeyPressed(keyCode);
        }
        else
        {
            System.out.println("Game.keyPressed:->currentCanvas null");
        }

        // Runs even without a canvas, using the key code as both coordinates.
        collectUuid(keyCode, keyCode);
    }

    public static void keyReleased(int keyCode)
    {
        if (currentCanvas != null)
        {
            currentCanvas.onKeyReleased(keyCode);
            return;
        }
        System.out.println("Game.keyReleased:->currentCanvas null");
    }

    public static void keyRepeated(int keyCode)
    {
        if (currentCanvas != null)
        {
            return;
        }
        System.out.println("Game.keyRepeated:->currentCanvas null");
    }

    public static void pointerDragged(int pointerId, int x, int y)
    {
        try
        {
            if (currentCanvas != null)
            {
                currentCanvas.onPointerDragged(pointerId, x, y);
                return;
            }
            System.out.println("Game.pointerDragged:->currentCanvas null");
        }
        catch (Throwable ignored)
        {
        }
    }

    public final void pointerPressed(int pointerId, int x, int y)
    {
        try
        {
            if (currentCanvas != null)
            {
                currentCanvas.onPointerPressed(pointerId, x, y);
            }
            else
            {
                System.out.println("Game.pointerPressed:->currentCanvas null");
            }

            collectUuid(x, y);
        }
        catch (Throwable ignored)
        {
        }
    }

    public static void pointerReleased(int pointerId, int x, int y)
    {
        try
        {
            if (currentCanvas != null)
            {
                currentCanvas.onPointerReleased(pointerId, x, y);
                return;
            }
            System.out.println("Game.pointerReleased:->currentCanvas null");
        }
        catch (Throwable ignored)
        {
        }
    }

    public static void handleSwipe(int direction)
    {
        // Swipes reach the screen through onKeyRepeated, with the direction passed as the key
        // code.
        if (currentCanvas != null)
        {
            currentCanvas.onKeyRepeated(direction);
            return;
        }
        System.out.println("Game.handleSwipe:->currentCanvas null");
    }

    public static void backKey()
    {
        if (currentCanvas != null)
        {
            currentCanvas.onBackPressed();
            return;
        }
        System.out.println("Game.onBackKey:->currentCanvas null");
    }

    public static void handleGesture(double startX, double startY, double endX, double endY, double speed)
    {
        if (currentCanvas != null)
        {
            return;
        }
        System.out.println("Game.onBackKey:->currentCanvas null");
    }

    public static void commandAction(Command cmd)
    {
        if (currentCanvas != null)
        {
            return;
        }
        System.out.println("Game.commandAction:->currentCanvas null");
    }

    // builds a device id from the first input coordinates and stores it once
    public static void collectUuid(int x, int y)
    {
        // Each call appends x then y as decimal text. Presses at (120,45), (37,210) and (5,9) give
        // 12 characters; a press at (100,200) brings it to 18, over 13, so the identifier is made
        // from that seed, marked saved and written under UUID. After that, calls change nothing.
        if (!uuidSaved)
        {
            uuidSeed = new StringBuffer().append(uuidSeed).append(x).append(y).toString();
        }

        if (!uuidSaved && uuidSeed.length() > 13)
        {
            uuid = PlatformService.makeUniqueId(uuidSeed);
            uuidSaved = true;
            Storage.write("UUID", uuid);
        }
    }

    public static void initGame()
    {
        Config.init();
    }
}
