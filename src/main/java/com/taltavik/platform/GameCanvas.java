/*
 * Full-screen canvas that runs the game on its own thread and passes device input to the Game
 * engine. startGame creates the engine and starts run, which calls Game.initGame, then steps
 * Game.updateCanvas in fixed ticks, repaints, and sleeps out the rest of each frame. paint draws
 * the game, or a rotate prompt while the screen's shape contradicts the orientation property, plus
 * an optional FPS counter. Key and pointer callbacks turn events into game key codes or pointer
 * calls and feed touch points to the midlet's swipe detector. rotationBlocked, set by sizeChanged,
 * makes every input callback return early.
 */
package com.taltavik.platform;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import unnamed.Game;

public final class GameCanvas extends Canvas implements Runnable, CommandListener
{
    private GameMIDlet midlet;
    private Thread thread;
    /**
     * Cleared to end run's loop after its current pass.
     */
    public boolean running = true;
    public Game engine;
    /**
     * Milliseconds per update tick, 1000/targetFps. run, showNotify and hideNotify write it, and
     * the loop rereads it on every pass. paint also divides by it, so it must be nonzero before
     * the first paint.
     */
    private int frameTimeMs;
    /**
     * Time not yet used up by update ticks; after each drain it is below frameTimeMs.
     */
    private long accumulatedTime;
    /**
     * Must be between 1 and 1000: 0 divides by zero, and above 1000 frameTimeMs becomes 0, so the
     * update loop never drains.
     */
    public int targetFps=30;
    /**
     * Copied from targetFps when the canvas is built, so later changes to targetFps don't reach
     * it; hideNotify uses it.
     */
    private int defaultFps = targetFps;
    /**
     * True while the screen shape contradicts the declared orientation; input is ignored and paint
     * shows the rotate prompt.
     */
    private boolean rotationBlocked = false;
    private long lastFpsUpdate = 0, lastFrameTime = 0;
    boolean renderLoopRunning = false;
    private int displayedFps, smoothedFps;
    private Command backCommand;

    public GameCanvas(GameMIDlet midlet)
    {
        this.midlet = midlet;
        this.setFullScreenMode(true); //full screen mode
    }

    public final void startGame()
    {
        // The engine must exist before the thread starts. The explicit sizeChanged call then
        // applies the orientation check to the starting size, and the back command is added only
        // on pointer devices.
        engine = new Game();
        thread = new Thread(this);
        thread.start();

        // Check for rotations
        sizeChanged(this.getWidth(), this.getHeight());
        if (this.hasPointerEvents()) addCommand(backCommand = new Command("Back", Command.BACK, 1));
        setCommandListener(this);
    }

    public final void run()
    {
        // Runs on the game thread, so Game.initGame finishes before this loop's first update.
        Game.initGame();

        frameTimeMs = 1000 / targetFps;
        long lastFrameTimeMs = System.currentTimeMillis();
        long currentFrameTimeMs;
        long frameTimeAccrualMs;

        accumulatedTime = 0;

        while(running){
            currentFrameTimeMs = System.currentTimeMillis();

            frameTimeAccrualMs = currentFrameTimeMs - lastFrameTimeMs;
            lastFrameTimeMs = currentFrameTimeMs;

            // anything more than 5 frames is treated as a single frame,
            // so the game does not fast-forward after a long pause
            if(frameTimeAccrualMs > frameTimeMs * 5){
                frameTimeAccrualMs = frameTimeMs;
            }

            // At 33 ms per tick, starting from an empty accumulator, 80 ms elapsed gives two
            // updates with 14 ms left over, while 200 ms exceeds 165 and counts as 33, giving one
            // update.
            accumulatedTime += frameTimeAccrualMs;

            // update the game in fixed time steps
            while(accumulatedTime >= frameTimeMs){
                Game.updateCanvas();
                accumulatedTime -= frameTimeMs;
            }

            // Swipe gesture will be captured each tick; read once, as another thread may drop it
            SwipeDetector gesture = midlet.myGesture;
            if (gesture != null) gesture.detectSwipe();

            repaint();
            // serviceRepaints blocks until the paint finishes, so drawing time counts toward this
            // frame's work before the sleep is worked out.
            serviceRepaints();

            // Sleeps out the rest of the frame measured from this pass's start: 20 ms of work at
            // 33 ms per frame sleeps 13 ms, and any overrun still sleeps 1 ms.
            int sleepTimeMs = frameTimeMs - (int) (System.currentTimeMillis() - currentFrameTimeMs);
            if (sleepTimeMs <= 0) sleepTimeMs = 1;

            try
            {
                Thread.sleep(sleepTimeMs); //give other processes a chance to run
            }
            catch(Exception e)
            {

            }

        }
    }

    public final void paint(Graphics g)
    {
        // The game gets the whole number of ticks pending in the accumulator; when rotation is
        // blocked, the screen is blanked and the prompt drawn instead.
        if(!rotationBlocked)
            Game.paintCanvas(g, accumulatedTime / frameTimeMs);
        else {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
            g.setColor(255, 255, 255);
            // The prompt starts a tenth of the width in and wraps at eight tenths, so on a
            // 240-pixel-wide screen x is 24 and lines wrap at 192. It is centred vertically by
            // subtracting half a measured text height from mid-screen.
            Bitmap.drawWrappedString(g, "Please rotate your device or download correct version of this game.", (this.getWidth()) / 10, ((this.getHeight() / 2) - (Bitmap.getWrappedHeight("Please rotate your device.", (this.getWidth() << 3) / 10) / 2)), (this.getWidth() << 3) / 10);
        }

        if (this.midlet.isShowFps)
        {
            long now = System.currentTimeMillis();

            // Each new sample is averaged with the previous value, which halves the weight of
            // older samples. A paint in the same millisecond as the last one adds no sample.
            if (now > lastFrameTime)
            {
                smoothedFps += 1000 / (now - lastFrameTime);
                smoothedFps = smoothedFps / 2;
            }

            // The shown figure changes at most once a second so it stays readable; between updates
            // the smoothed value keeps moving.
            if (System.currentTimeMillis() - lastFpsUpdate > 1000)
            {
                displayedFps = smoothedFps;
                lastFpsUpdate = now;
            }

            g.drawString("Fps:" + displayedFps, 0,0,0);
            // lastFrameTime starts at 0, so the first sample adds 0.
            lastFrameTime = now;
        }
    }

    // number keys and their QWERTY letters, directions and soft keys are mapped to game key codes
    public final void keyPressed(int keyCode)
    {
        if (rotationBlocked) return;
        // Digits and letters are checked before the game action. On a device where a digit key
        // also reports a direction, such as 2 reporting UP, the digit wins: 2 sends 105, not 114.
        int gameAction = getGameAction(keyCode);

        // Codes run 104 to 113 for keys 1 to 9 and then 0, each paired with a letter: r, t, y, f,
        // g, h, v, b, n, then m.
        if((keyCode ==  '1' || keyCode ==  'r'))
        {
            engine.keyPressed(104);
            return;
        }
        else if(keyCode==  '2'|| keyCode ==  't')
        {
            engine.keyPressed(105);
            return;
        }
        else if(keyCode ==  '3' || keyCode == 'y')
        {
            engine.keyPressed(106);
            return;
        }
        else if(keyCode ==  '4'|| keyCode ==  'f')
        {
            engine.keyPressed(107);
            return;
        }
        else if(keyCode ==  '5'|| keyCode ==  'g')
        {
            engine.keyPressed(108);
            return;
        }
        else if(keyCode ==  '6'|| keyCode ==  'h')
        {
            engine.keyPressed(109);
            return;
        }
        else if(keyCode ==  '7' || keyCode ==  'v')
        {
            engine.keyPressed(110);
            return;
        }
        else if(keyCode ==  '8' || keyCode ==  'b')
        {
            engine.keyPressed(111);
            return;
        }
        else if(keyCode ==  '9' || keyCode ==  'n')
        {
            engine.keyPressed(112);
            return;
        }
        else if(keyCode ==  '0' || keyCode ==  'm')
        {
            engine.keyPressed(113);
            return;
        }
        else if (gameAction == Canvas.UP)
        {
            engine.keyPressed(114);
            return;
        }
        else if (gameAction == Canvas.DOWN)
        {
            engine.keyPressed(115);
            return;
        }
        else if (gameAction == Canvas.LEFT)
        {
            engine.keyPressed(116);
            return;
        }
        else if (gameAction == Canvas.RIGHT)
        {
            engine.keyPressed(117);
            return;
        }
        else if (keyCode ==  -6 || keyCode == -10 || keyCode == 53)
        {
            engine.keyPressed(101);
            return;
        }
        else if (keyCode == -5)
        {
            engine.keyPressed(103);
            return;
        }
        else if (keyCode == -7|| keyCode == 49)
        {
            engine.keyPressed(102);
        }
    }

    /**
     * Uses the same table as keyPressed, so a key reports one code on press, repeat and release; a
     * change to one table must be made in all three.
     */
    public final void keyReleased(int keyCode)
    {
        if (rotationBlocked) return;
        int gameAction = getGameAction(keyCode);

        if((keyCode ==  '1' || keyCode ==  'r'))
        {
            Game.keyReleased(104);
            return;
        }
        else if(keyCode ==  '2' || keyCode ==  't')
        {
            Game.keyReleased(105);
            return;
        }
        else if(keyCode ==  '3' || keyCode ==  'y')
        {
            Game.keyReleased(106);
            return;
        }
        else if(keyCode ==  '4'|| keyCode ==  'f')
        {
            Game.keyReleased(107);
            return;
        }
        else if(keyCode ==  '5'|| keyCode ==  'g')
        {
            Game.keyReleased(108);
            return;
        }
        else if(keyCode ==  '6' || keyCode ==  'h')
        {
            Game.keyReleased(109);
            return;
        }
        else if(keyCode ==  '7'|| keyCode ==  'v')
        {
            Game.keyReleased(110);
            return;
        }
        else if(keyCode ==  '8'|| keyCode ==  'b')
        {
            Game.keyReleased(111);
            return;
        }
        else if(keyCode ==  '9' || keyCode ==  'n')
        {
            Game.keyReleased(112);
            return;
        }
        else if(keyCode ==  '0'|| keyCode ==  'm')
        {
            Game.keyReleased(113);
            return;
        }
        else if (gameAction == Canvas.UP)
        {
            Game.keyReleased(114);
            return;
        }
        else if (gameAction == Canvas.DOWN)
        {
            Game.keyReleased(115);
            return;
        }
        else if (gameAction == Canvas.LEFT)
        {
            Game.keyReleased(116);
            return;
        }
        else if (gameAction == Canvas.RIGHT)
        {
            Game.keyReleased(117);
            return;
        }
        else if (keyCode ==  -6 || keyCode == -10 || keyCode == 53)
        {
            Game.keyReleased(101);
            return;
        }
        else if (keyCode == -5)
        {
            Game.keyReleased(103);
            return;
        }
        else if (keyCode == -7|| keyCode == 49)
        {
            Game.keyReleased(102);
        }
    }

    /**
     * Same mapping again; the platform calls this only on devices that generate repeat events.
     */
    public final void keyRepeated(int keyCode)
    {
        if (rotationBlocked) return;
        int gameAction = getGameAction(keyCode);

        if((keyCode ==  '1' || keyCode ==  'r'))
        {
            Game.keyRepeated(104);
            return;
        }
        else if(keyCode ==  '2'|| keyCode ==  't')
        {
            Game.keyRepeated(105);
            return;
        }
        else if(keyCode ==  '3'|| keyCode ==  'y')
        {
            Game.keyRepeated(106);
            return;
        }
        else if(keyCode ==  '4'|| keyCode ==  'f')
        {
            Game.keyRepeated(107);
            return;
        }
        else if(keyCode ==  '5' || keyCode ==  'g')
        {
            Game.keyRepeated(108);
            return;
        }
        else if(keyCode ==  '6'|| keyCode ==  'h')
        {
            Game.keyRepeated(109);
            return;
        }
        else if(keyCode ==  '7'|| keyCode ==  'v')
        {
            Game.keyRepeated(110);
            return;
        }
        else if(keyCode ==  '8'|| keyCode ==  'b')
        {
            Game.keyRepeated(111);
            return;
        }
        else if(keyCode ==  '9' || keyCode ==  'n')
        {
            Game.keyRepeated(112);
            return;
        }
        else if(keyCode ==  '0'|| keyCode ==  'm')
        {
            Game.keyRepeated(113);
            return;
        }
        else if (gameAction == Canvas.UP)
        {
            Game.keyRepeated(114);
            return;
        }
        else if (gameAction == Canvas.DOWN)
        {
            Game.keyRepeated(115);
            return;
        }
        else if (gameAction == Canvas.LEFT)
        {
            Game.keyRepeated(116);
            return;
        }
        else if (gameAction == Canvas.RIGHT)
        {
            Game.keyRepeated(117);
            return;
        }
        else if (keyCode ==  -6 || keyCode == -10 || keyCode == 53)
        {
            Game.keyRepeated(101);
            return;
        }
        else if (keyCode == -5)
        {
            Game.keyRepeated(103);
            return;
        }
        else if (keyCode == -7|| keyCode == 49)
        {
            Game.keyRepeated(102);
            return;
        }
    }

    public final void pointerPressed(int x, int y)
    {
        if (rotationBlocked) return;
        // The pointer number property, when present, names which touch point raised the event;
        // without it every event is pointer 0, and a non-numeric value makes parseInt throw. When
        // GameMIDlet.isMultitouchEnabled is set, nothing reaches the game here and only the swipe
        // detector sees the point.
        String pointerNumber = System.getProperty("com.nokia.pointer.number");
        if (!GameMIDlet.isMultitouchEnabled)
        {
            if(pointerNumber!=null)
            {
                // Seeing a pointer number marks secondary multitouch as available, and nothing
                // here clears the flag again.
                GameMIDlet.isSecondaryMultitouchEnabled=true;
                engine.pointerPressed(Integer.parseInt(pointerNumber),x,y);
            }
            else
            {
                engine.pointerPressed(0,x,y);
            }
        }

        // Adds the points for gesture
        SwipeDetector gesture = midlet.myGesture;
        if (gesture != null)
        {
            // A press starts a new stroke, so the sent flag is cleared before the first point is
            // recorded.
            gesture.swipeSent = false;
            gesture.addPoint(x, y);
        }
    }

    public final void pointerReleased(int x, int y)
    {
        if (rotationBlocked) return;
        String pointerNumber = System.getProperty("com.nokia.pointer.number");
        if (!GameMIDlet.isMultitouchEnabled)
        {
            if(pointerNumber!=null)
            {
                GameMIDlet.isSecondaryMultitouchEnabled=true;
                Game.pointerReleased(Integer.parseInt(pointerNumber),x,y);
            }
            else
            {
                Game.pointerReleased(0,x,y);
            }
        }

        // A release adds the final point and lets the detector judge the whole stroke.
        SwipeDetector gesture = midlet.myGesture;
        if (gesture != null)
        {
            gesture.addPoint(x, y);
            gesture.detectSwipe();
            // Reset only after detectSwipe has seen the stroke, so the next press starts from
            // these initial values.
            gesture.readIndex = 0;
            gesture.lastIndex = -1;
            gesture.lastPointTime = 0;
        }
    }

    /**
     * Drags are routed like presses and releases, and each drag position is added to the current
     * stroke.
     */
    public final void pointerDragged(int x, int y)
    {
        if (rotationBlocked) return;
        String pointerNumber = System.getProperty("com.nokia.pointer.number");
        if (!GameMIDlet.isMultitouchEnabled)
        {
            if(pointerNumber!=null)
            {
                GameMIDlet.isSecondaryMultitouchEnabled=true;
                Game.pointerDragged(Integer.parseInt(pointerNumber),x,y);
            }
            else
            {
                Game.pointerDragged(0,x,y);
            }
        }
        SwipeDetector gesture = midlet.myGesture;
        if (gesture != null)
        {
            gesture.addPoint(x, y);
        }
    }

    /**
     * The platform calls this when the canvas leaves the screen, and sizeChanged calls it on a
     * blocked rotation. It pauses the game and sets the tick length from defaultFps, which the
     * loop picks up on its next pass.
     */
    public final void hideNotify()
    {
        Game.pauseCanvas();
        frameTimeMs = 1000 / defaultFps;
    }

    /**
     * Resumes the game and restores the tick length from targetFps. sizeChanged calls it on every
     * size change that matches the orientation, so resumeCanvas can run while the game is already
     * running.
     */
    public final void showNotify()
    {
        Game.resumeCanvas();
        frameTimeMs = 1000 / targetFps;
    }

    /**
     * When the orientation property is absent, or is neither portrait nor landscape,
     * rotationBlocked keeps its value. A square screen passes both checks, since 240x240 is
     * neither wider than tall nor taller than wide.
     */
    protected final void sizeChanged(int w,int h)
    {
        String orientation = midlet.getAppProperty("Nokia-MIDlet-App-Orientation");
        if(orientation == null)
            return;
        if(orientation.equals("portrait"))
        {
            if (w > h)
            {
                rotationBlocked=true;
                this.hideNotify();
                return;
            }
            rotationBlocked=false;
            this.showNotify();
            return;
        }
        if(orientation.equals("landscape"))
        {
            if (w < h)
            {
                rotationBlocked=true;
                this.hideNotify();
                return;
            }
            rotationBlocked=false;
            this.showNotify();
        }
    }

    public final void commandAction(Command c, Displayable s)
    {
        // The back command, added only on pointer devices, goes to Game.backKey; every other
        // command is forwarded to Game.commandAction.
        if (c == backCommand)
        {
            Game.backKey();
        }
        else
        {
            System.out.println("pass");
            Game.commandAction(c);
        }
    }

}
