package com.taltavik.platform;

import java.util.Random;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import unnamed.DeviceBridge;
import unnamed.GestureSupport;
import unnamed.InputHandler;
import unnamed.SensorFactory;
import unnamed.StoreFactory;

/**
 * The application: creates the game canvas on the first start and the device features through
 * their factories, and shows the few system dialogs the game asks for.
 */
public final class GameMIDlet extends MIDlet implements CommandListener
{
    public static GameMIDlet instance;
    public static boolean isMultitouchEnabled;
    public static boolean isSecondaryMultitouchEnabled;
    public static boolean iap;
    /** Analytics holder; the game creates no tracker. */
    public static unnamed.Tracker tracker;

    public GameCanvas gameCanvas;
    public Display display;
    public Random random = new Random();
    public SwipeDetector myGesture;
    public boolean isShowFps = false;

    private DeviceBridge backlight;
    private Command yesCommand, noCommand, okCommand, cancelCommand, backCommand;
    /** The command that closed the open dialog; null while it is open. */
    private Command answer;

    public GameMIDlet()
    {
        // Set on construction, so instance is available before startApp runs.
        instance = this;
    }

    protected void startApp()
    {
        // startApp runs again after every pause. The canvas and device features are made only on
        // the first run; later runs just show the canvas and restart the backlight.
        if (gameCanvas != null)
        {
            display.setCurrent(gameCanvas);
            if (backlight != null) backlight.start();
            return;
        }
        display = Display.getDisplay(this);
        gameCanvas = new GameCanvas(this);
        isMultitouchEnabled = InputHandler.init();
        GestureSupport.initGestureSupport();
        try
        {
            backlight = DeviceBridge.create();
            backlight.start();
        }
        catch (ClassNotFoundException e)
        {
        }
        try
        {
            StoreFactory.createStore();
        }
        catch (ClassNotFoundException e)
        {
        }
        try
        {
            SensorFactory.create().start();
        }
        catch (ClassNotFoundException e)
        {
        }
        display.setCurrent(gameCanvas);
        gameCanvas.startGame();
    }

    protected void pauseApp()
    {
        if (backlight != null) backlight.stop();
        gameCanvas.hideNotify();
    }

    protected void destroyApp(boolean unconditional)
    {
        if (backlight != null) backlight.stop();
        // Clearing running ends the game loop; the canvas may still be null if startApp never ran.
        if (gameCanvas != null) gameCanvas.running = false;
    }

    public void exit()
    {
        destroyApp(true);
        notifyDestroyed();
    }

    public int getWidth()
    {
        return gameCanvas.getWidth();
    }

    public int getHeight()
    {
        return gameCanvas.getHeight();
    }

    public boolean isTouchSupported()
    {
        return gameCanvas.hasPointerEvents();
    }

    /**
     * Swipes come from the Nokia gesture API where it exists, else from the canvas's own points.
     */
    public void enableGestures()
    {
        // myGesture stays null while the gesture API instance exists, so swipes are not detected
        // twice.
        if (GestureSupport.instance == null) myGesture = new SwipeDetector();
    }

    public void disableGestures()
    {
        myGesture = null;
    }

    /**
     * Blocks the calling thread until Yes or No is chosen; true on Yes.
     */
    public boolean showYesNoDialog(String title, String text)
    {
        Form form = new Form(title);
        form.append(text);
        form.addCommand(yesCommand = new Command("Yes", Command.OK, 1));
        form.addCommand(noCommand = new Command("No", Command.BACK, 1));
        // Commands are new for each dialog and compared by identity, so only this dialog's Yes
        // counts.
        return waitForAnswer(form) == yesCommand;
    }

    /**
     * Blocks the calling thread until OK or Cancel is chosen; the text on OK, null on Cancel.
     */
    public String getUserInput(String prompt)
    {
        // The text box takes at most 20 characters of any kind.
        TextBox box = new TextBox(prompt, "", 20, TextField.ANY);
        box.addCommand(okCommand = new Command("OK", Command.OK, 1));
        box.addCommand(cancelCommand = new Command("Cancel", Command.CANCEL, 1));
        return waitForAnswer(box) == okCommand ? box.getString() : null;
    }

    /**
     * wait releases the monitor, which lets the synchronized commandAction set answer. The loop
     * re-checks answer, so an interrupt or an early wake-up keeps the caller waiting.
     */
    private synchronized Command waitForAnswer(Displayable dialog)
    {
        answer = null;
        dialog.setCommandListener(this);
        display.setCurrent(dialog);
        while (answer == null)
        {
            try
            {
                wait();
            }
            catch (InterruptedException e)
            {
            }
        }
        // The game canvas is shown again before the caller gets the answer.
        display.setCurrent(gameCanvas);
        return answer;
    }

    public void showFeedbackForm()
    {
        Form form = new Form("Feedback");
        form.addCommand(backCommand = new Command("Back", Command.BACK, 1));
        form.setCommandListener(this);
        display.setCurrent(form);
    }

    public void rateMyApp()
    {
    }

    /**
     * Accelerometer sink: the game reads no tilt, so the last sample is only kept.
     */
    public double[] acceleration = new double[5];

    public void dataReceived(double x, double y, double z, double min, double max)
    {
        // Each sample gets a new array in the order x, y, z, min, max, so an array read earlier is
        // never changed.
        acceleration = new double[] { x, y, z, min, max };
    }

    /**
     * Answers an open dialog; any other command (the error alert's Close, the feedback form's
     * Back) returns to the game.
     */
    public synchronized void commandAction(Command c, Displayable d)
    {
        // Only the four dialog commands wake a waiting caller; every other command just shows the
        // game again.
        if (c == yesCommand || c == noCommand || c == okCommand || c == cancelCommand)
        {
            answer = c;
            notifyAll();
            return;
        }
        display.setCurrent(gameCanvas);
    }
}
