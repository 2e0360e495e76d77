/*
 * Title screen. The constructor loads the menu images and places each at a fixed fraction of the
 * screen size, and onPaint draws them. onPointerPressed hit-tests a press against each image's
 * rectangle to start play, show help or credits, open web pages, show the feedback form, toggle
 * sound or request exit. Keys 102, 103 and 108 act as a tap at Input.position. The exit button and
 * the back key only set exitRequested, which onUpdate turns into a confirmation dialog.
 */
package unnamed;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.GameMIDlet;
import com.taltavik.platform.PlatformService;

import javax.microedition.lcdui.Graphics;

public final class MainMenu extends Screen
{
    /**
     * Set by the exit button and the back key; onUpdate clears it after the dialog.
     */
    private boolean exitRequested;

    private Bitmap background;

    private Bitmap playImage;
    private Bitmap helpImage;
    private Bitmap creditsImage;
    private Bitmap exitImage;

    private Bitmap facebookImage;
    private Bitmap moreGamesImage;
    private Bitmap feedbackImage;
    private Bitmap soundOnImage;
    private Bitmap soundOffImage;

    private Bitmap poleImage;

    /**
     * Top-left corners of the drawn images, which are also the origins of the button hit
     * rectangles.
     */
    private Point playPos;
    private Point helpPos;
    private Point creditsPos;
    private Point exitPos;

    private Point facebookPos;
    private Point moreGamesPos;
    private Point feedbackPos;
    private Point soundPos;

    private Point polePos;

    public MainMenu()
    {
        playImage = new Bitmap("/images/menu/__play.png");
        helpImage = new Bitmap("/images/menu/__help.png");
        creditsImage = new Bitmap("/images/menu/__credits.png");
        exitImage = new Bitmap("/images/menu/__exit.png");

        new Bitmap("/images/menu/__more.png");

        facebookImage = new Bitmap("/images/menu/__facebook.png");
        moreGamesImage = new Bitmap("/images/menu/__more_games.png");
        feedbackImage = new Bitmap("/images/menu/__feedback.png");
        soundOnImage = new Bitmap("/images/menu/__sound_on.png");
        soundOffImage = new Bitmap("/images/menu/__sound_off.png");

        poleImage = new Bitmap("/images/menu/__pole.png");

        background = new Bitmap("/images/menu/__menu.png");

        // Positions are fractions of the screen size. Play and more-games use int arithmetic, so
        // on a 240-pixel-wide screen playPos.x is 960/100 = 9, while the float helpPos.x is 14.88.
        polePos = new Point(Game.screenWidth * 10.6f/100.0f, Game.screenHeight * 10.5f/100.0f);
        playPos = new Point(Game.screenWidth * 4/100, Game.screenHeight * 32/100);
        helpPos = new Point(Game.screenWidth * 6.2f/100.0f, Game.screenHeight * 50.4f/100.0f);
        creditsPos = new Point(Game.screenWidth * 8.12f/100.0f, Game.screenHeight * 68.2f/100.0f);
        exitPos = new Point(Game.screenWidth * 8.2f/100.0f, Game.screenHeight * 84.4f/100.0f);

        facebookPos = new Point(Game.screenWidth * 88.0f/100.0f, Game.screenHeight * 68.1f/100.0f);
        moreGamesPos = new Point(Game.screenWidth * 88/100, Game.screenHeight * 15.2f/100.0f);
        feedbackPos = new Point(Game.screenWidth * 88.7f/100.0f, Game.screenHeight * 30.6f/100.0f);
        soundPos = new Point(Game.screenWidth * 88.6f/100.0f, Game.screenHeight * 45.5f/100.0f);

        MainMenu.syncAudio();
    }

    public static void syncAudio()
    {
        if (Config.soundEnabled && Game.mixingSupported)
        {
            return;
        }
    }

    public static void refreshAudio()
    {
        // Does nothing while sound is off.
        if (!Config.soundEnabled)
        {
            return;
        }
        MainMenu.syncAudio();
    }

    public final void onUpdate()
    {
        Input.update();

        if (exitRequested)
        {
            // The dialog comes from the update call rather than the press handler, and the flag
            // clears whichever answer is given, so declining returns to the menu and a later press
            // asks again.
            boolean confirmed = GameMIDlet.instance.showYesNoDialog("Exit", "Are you sure you want to quit?");
            if (confirmed)
            {
                GameMIDlet.instance.exit();
            }
            exitRequested = false;
        }
    }

    public final void onPaint(Graphics graphics)
    {
         // The background is drawn first and Input.paint last, so the buttons sit over the
         // background and Input's drawing is on top of everything.
         Bitmap.drawBitmap(graphics, background, 0, 0);
         Bitmap.drawBitmap(graphics, poleImage, polePos.x, polePos.y);
         Bitmap.drawBitmap(graphics, playImage, playPos.x, playPos.y);
         Bitmap.drawBitmap(graphics, helpImage, helpPos.x, helpPos.y);
         Bitmap.drawBitmap(graphics, creditsImage, creditsPos.x, creditsPos.y);
         Bitmap.drawBitmap(graphics, exitImage, exitPos.x, exitPos.y);

        // The sound button swaps images at the same position according to Config.soundEnabled.
        if (Config.soundEnabled)
        {
            Bitmap.drawBitmap(graphics, soundOnImage, soundPos.x, soundPos.y);
        }
        else
        {
            Bitmap.drawBitmap(graphics, soundOffImage, soundPos.x, soundPos.y);
        }
        Bitmap.drawBitmap(graphics, feedbackImage, feedbackPos.x, feedbackPos.y);
         Bitmap.drawBitmap(graphics, facebookImage, facebookPos.x, facebookPos.y);
         Bitmap.drawBitmap(graphics, moreGamesImage, moreGamesPos.x, moreGamesPos.y);
        Input.paint(graphics);
    }

    public final void onKeyPressed(int keyCode)
    {
        // Input is updated first so Input.position is current for the simulated tap; the key code
        // is passed as the pointer id, and nothing happens while the position is null.
        Input.keyPressed(keyCode);
        if ((keyCode == 103 || keyCode == 102 || keyCode == 108) && Input.position != null)
        {
            onPointerPressed(keyCode, (int) Input.position.x, (int) Input.position.y);
        }

    }

    public final void onKeyReleased(int keyCode)
    {
        Input.keyReleased(keyCode);
        if ((keyCode == 103 || keyCode == 102 || keyCode == 108) && Input.position != null)
        {
            int ptrX = (int) Input.position.x;
            int ptrY = (int) Input.position.y;
        }
    }

    public final void onPointerPressed(int pointerId, int x, int y)
    {
        // Rectangles are tested in the order play, help, credits, exit, more games, feedback,
        // sound and the facebook button. Bounds run inclusively from each corner to the corner
        // plus the image size, so a press on an overlap goes to the earlier button and a press
        // outside all of them does nothing.
        System.out.println(new StringBuffer().append("x: ").append(x).append(" y: ").append(y).toString());

        if (x >= playPos.x && x <= playPos.x + playImage.getWidth() && y >= playPos.y && y <= playPos.y + playImage.getHeight())
        {
            // Play clicks before switching screens; help and credits switch first and click
            // after.
            Config.playClick();
            Config.changeView(606);
            System.out.println("play pressed");
        }
        else if (x >= helpPos.x && x <= helpPos.x + helpImage.getWidth() && y >= helpPos.y && y <= helpPos.y + helpImage.getHeight())
        {
            System.out.println("help pressed");
            Config.changeView(604);
            Config.playClick();
        }
        else if (x >= creditsPos.x && x <= creditsPos.x + creditsImage.getWidth() && y >= creditsPos.y && y <= creditsPos.y + creditsImage.getHeight())
        {
            System.out.println("credits pressed");
            Config.changeView(605);
            Config.playClick();
        }
        else if (x >= exitPos.x && x <= exitPos.x + exitImage.getWidth() && y >= exitPos.y && y <= exitPos.y + exitImage.getHeight() + (25.0f))
        {
            // The exit area also takes presses up to 25 pixels below its image, and no click sound
            // is played.
            System.out.println("exit pressed");
            exitRequested = true;
        }
        else if (x >= moreGamesPos.x && x <= moreGamesPos.x + moreGamesImage.getWidth() && y >= moreGamesPos.y &&
                 y <= moreGamesPos.y + moreGamesImage.getHeight())
        {
            System.out.println("More Games");
            Config.playClick();
            PlatformService.openURL("http://www.games-studio.example/moreapps.php");
        }
        else if (x >= feedbackPos.x && x <= feedbackPos.x + feedbackImage.getWidth() && y >= feedbackPos.y && y <= feedbackPos.y + feedbackImage.getHeight())
        {
            Config.playClick();
            System.out.println("Feedback");
            GameMIDlet.instance.showFeedbackForm();
        }
        else if (x >= soundPos.x && x <= soundPos.x + soundOnImage.getWidth() && y >= soundPos.y && y <= soundPos.y + soundOnImage.getHeight())
        {
            // The hit rectangle uses the sound-on image size in both states, and audio is
            // refreshed only when the toggle turns sound on.
            Config.playClick();
            System.out.println("sound");
            Config.soundEnabled = !Config.soundEnabled;
            if (Config.soundEnabled)
            {
                MainMenu.refreshAudio();
            }
        }
        else if (x >= facebookPos.x && x <= facebookPos.x + facebookImage.getWidth() && y >= facebookPos.y && y <= facebookPos.y + facebookImage.getHeight())
        {
            Config.playClick();
            System.out.println("FB");
            PlatformService.openURL("http://www.facebook.com/ExampleStudio");
        }
    }

    public final void onPointerDragged(int pointerId, int x, int y)
    {
        // not used
    }

    public final void onPointerReleased(int pointerId, int x, int y)
    {
        // not used
    }

    public final void onKeyRepeated(int keyCode)
    {
        // not used
    }

    public final void onBackPressed()
    {
        // Same effect as the exit button: the confirmation appears on the next onUpdate.
        exitRequested = true;
    }

    public final void pause()
    {
    }

    public final void resume()
    {
        // Reapplies the audio setting on resume, which is skipped while sound is off.
        MainMenu.refreshAudio();
    }

    public final void releaseResources()
    {
        // Drops the button positions and images, after which onPaint and onPointerPressed would
        // dereference null, so the menu must not be painted or pressed again.
        playPos = null;
        helpPos = null;
        creditsPos = null;
        exitPos = null;

        facebookPos = null;
        moreGamesPos = null;
        feedbackPos = null;
        soundPos = null;

        playImage = null;
        helpImage = null;
        creditsImage = null;
        exitImage = null;

        facebookImage = null;
        moreGamesImage = null;
        feedbackImage = null;
        soundOnImage = null;
        soundOffImage = null;
    }
}
