package unnamed;

import com.taltavik.platform.Bitmap;
import javax.microedition.lcdui.Graphics;

/**
 * About Screen displays About Screen.
 */
public final class AboutScreen extends Screen
{
    /**
     * Y offset of the first row. It starts at the screen height, so the text enters from below.
     */
    private int scrollY = 0;
    private int lastTouchY;//last touch y while dragging the text
    /**
     * Pixels moved per frame while not dragging.
     */
    private int scrollSpeed = 1;
    private boolean dragging = false;
    private int textY;
    private Bitmap backButton;
    private Bitmap background;
    private Font2 bodyFont, headingFont;
    /**
     * One row per entry, drawn at the same row index as bodyLines, so the two arrays must stay in
     * step. A heading with "" entries under it leaves room for body rows, and a body "" leaves
     * room beside a heading.
     */
    private String[][] headingLines = new String[][]
            {
                    /* Heading */
                    {"Jungle Adventures"},
                    {""},
                    {""},
                    {""},
                    {"Copyright 2015"},
                    {"Sample Games"},
                    {""},
                    {""},
                    {"Info and Support"},
                    {""},
                    {""},
                    {""},
                    {"Privacy Policy"},
                    {""},
                    {""},
                    {"Disclaimer"},
                    {""},
                    {""},
                    {""},
                    {""},
                    {""},
                    {""},
                    {""},
                    {""},
                    {""},
                    {"Credits"},
                    {""},
                    {"Project Lead"},
                    {""},
                    {""},
                    {""},
                    {""},
                    {"Programmer"},
                    {""},
                    {""},
                    {""},
                    {"JAVA port by"},
                    {""},
                    {""},
                    {""},
                    {"Artist"},
                    {""},
                    {""},
                    {""},
                    {""},
                    {""},
                    {"Story"},
                    {""},
                    {""},
                    {""},
                    {"Level Design"},
                    {""},
                    {""},
                    {"Animation"},
                    {""},
                    {""},
                    {"Testing"},
                    {""},
                    {""},
                    {"Quality Assurance"},
                    {""},
                    {""},
                    {""},
                    {"Like us on Facebook"},
                    {"facebook.com/SampleGames"},
                    {""},
                    {""},
                    {"Thanks for playing!"}
            };
    /**
     * Row i here shares a y position with headingLines row i. Adding or removing a row shifts
     * every later pairing.
     */
    private String[][] bodyLines = new String[][]
            {
                    {""},
                    {""},
                    {"Version 1.2.0"},
                    {""},
                    {""},
                    {""},
                    {""},
                    {""},
                    {""},
                    {"www.samplegames.example"},
                    {"support [at] samplegames.example"},
                    {""},
                    {""},
                    {"www.samplegames.example/privacy"},
                    {""},
                    {""},
                    {"This software is provided without"},
                    {"warranty of any kind. Developer"},
                    {"will not be liable to any damages or"},
                    {"loss relating to your use of this"},
                    {"software. Visit www.samplegames.example"},
                    {"for more details."},
                    {""},
                    {""},
                    {""},
                    {""},
                    {""},
                    {""},
                    {"Alex Carter"},
                    {"Jordan Blake"},
                    {""},
                    {""},
                    {""},
                    {"Chris Morgan"},
                    {""},
                    {""},
                    {""},
                    {"Taylor Reed"},
                    {""},
                    {""},
                    {""},
                    {"Sam Porter"},
                    {"Jordan Blake"},
                    {"Robin Hayes"},
                    {"Casey Quinn"},
                    {""},
                    {""},
                    {"Jordan Blake"},
                    {"Casey Quinn"},
                    {""},
                    {""},
                    {"Drew Ellis"},
                    {""},
                    {""},
                    {"Jordan Blake"},
                    {""},
                    {""},
                    {"Drew J. Ellis"},
                    {""},
                    {""},
                    {"Alex Carter"},
                    {"Jordan Blake"}
            };

    public AboutScreen()
    {
        // Begin with the text just below the visible area.
        scrollY = Game.screenHeight;
        backButton = new Bitmap("images/gameworld/gui/buttons/backward.png");
        background = new Bitmap("/images/gameworld/backgrounds/jungle2.png");
        Point position = new Point(0, Game.screenHeight - backButton.getHeight());

        try
        {
            // If loading the font throws, headingFont stays null. Both onUpdate and onPaint use it
            // for row height.
            headingFont = new Font2("fonts/about/fonts");
        }
        catch (Exception e)
        {
        }
        bodyFont = Config.font;

        // Syncs the audio on entry; resume calls refreshAudio to match.
        MainMenu.syncAudio();

    }

    /**
     * description : This function should contain the code (features) needed to be executed per frame.
     */
    public void onUpdate()
    {
        // Input state is advanced once per frame before scrolling.
        Input.update();

        if (!dragging)
        {
            // Auto-scroll pauses while a finger is down, so dragging fully controls the position.
            scrollY -= scrollSpeed;
        }


        // The wrap point is the height of all heading rows at their 1.5-line pitch plus one screen
        // height. With 68 rows, a 20 px line height and a 320 px screen, scrollY resets once it
        // reaches -(68*30+320) = -2360.
        if (scrollY <= -((headingLines.length * ((headingFont.getLineHeight() * 3) / 2)) + Game.screenHeight))
        {
            scrollY = Game.screenHeight;
        }
    }

    /**
     * description : This function should contain the statements to draw(graphics) the respective objects.
     *
     * @param g (Graphics) : Object of Graphics.
     */
    public void onPaint(Graphics g)
    {
        // Row index, reused for both passes.
        int ind = 0;
        // Background is centred, whatever its size relative to the screen.
        Bitmap.drawBitmap(g, background, Game.screenWidth / 2 - background.getWidth() / 2, Game.screenHeight / 2 - background.getHeight() / 2);

        content:
        {
            while (ind < headingLines.length)
            {
                if (headingLines == null)
                {

                    break content;
                }
                // Rows are 1.5 line heights apart, in integer math. A 20 px line gives a 30 px
                // pitch, so row 4 sits at scrollY + 120.
                textY = ind * ((headingFont.getLineHeight() * 3) / 2) + scrollY;
                headingFont.drawText(headingLines[ind][0].toUpperCase(), g, Game.screenWidth / 2 - headingFont.getTextWidth(headingLines[ind][0].toUpperCase()) / 2, textY);
                ind++;
            }

            ind = 0;
            while (ind < bodyLines.length)
            {

                if (bodyLines == null)
                {
                    break content;
                }
                // Body rows use the heading font's pitch so they line up with their heading rows.
                int y = ind * ((headingFont.getLineHeight() * 3) / 2) + scrollY;
                bodyFont.drawText(bodyLines[ind][0].toUpperCase(), g, Game.screenWidth / 2 - bodyFont.getTextWidth(bodyLines[ind][0].toUpperCase()) / 2, y);
                ind++;
            }


            // Back button is drawn last so it stays on top of the scrolling text, pinned to the
            // bottom-left corner.
            Bitmap.drawBitmap(g, backButton, 0, Game.screenHeight - backButton.getHeight());
        }


        // Input overlay is drawn after the content, outside the labelled block.
        Input.paint(g);
    }

    /**
     * description: This function should call the functions needed to be executed when a Key is pressed.
     *
     * @param key (int) : Code of the key which is pressed.
     */
    public void onKeyPressed(int key)
    {
        // Keys 103, 102 and 108 are replayed as a press at the current touch point.
        Input.keyPressed(key);
        // these keys act as a tap at the current touch point
        if (key == 103 || key == 102 || key == 108)
        {
            if (Input.position != null)
            {
                onPointerPressed(key, (int) Input.position.x, (int) Input.position.y);
            }
        }

        // Key 101 leaves for state 601 without the click, unlike a tap on the back button.
        if (key == 101)
        {
            Config.changeView(601);
        }
    }

    /**
     * description : This function should call the functions needed to be executed when a Key is released.
     *
     * @param key (int) : Code of the key which is released
     */
    public void onKeyReleased(int key)
    {
        // Releases the matching keys as pointer releases, so dragging ends for key input too.
        Input.keyReleased(key);
        if (key == 103 || key == 102 || key == 108)
        {
            if (Input.position != null)
            {
                onPointerReleased(key, (int) Input.position.x, (int) Input.position.y);
            }
        }
    }
    /**
     * description : This function should contain the code needed to be executed when a key is held.
     *
     * @param key (int) : Code of the key which is held.
     */
    public void onKeyRepeated(int key)
    {
    }

    /**
     * description : This function should contain the code needed to be executed when a Touch - Pressed is called.
     *
     * @param id          (int) : Id of the specific pointer.
     * @param x           (int) : X co-ordinate of the point.
     * @param y           (int) : Y co-ordinate of the point.
     */
    public void onPointerPressed(int id, int x, int y)
    {
        System.out.println("x : " + x + " " + "y : " + y);
        // The hit area is 1.5 times the button's width and height, measured from the bottom-left
        // corner. A 40x40 button accepts x in (0,60) and y within the bottom 60 px.
        if (x > 0 && x < backButton.getWidth() + (backButton.getWidth() * 50 / 100)
                && y > Game.screenHeight - (backButton.getHeight() + (backButton.getHeight() * 50 / 100))
                && y < Game.screenHeight)
        {

            Config.playClick();
            Config.changeView(601);

        }
        // Every press, including one on the back button, starts a drag from this y.
        lastTouchY = y;
        dragging = true;
    }

    /**
     * description : This function should contain the code needed to be executed when a Touch - Released is called
     *
     * @param id          (int) : Id of the specific pointer.
     * @param x           (int) : X co-ordinate of the point.
     * @param y           (int) : Y co-ordinate of the point.
     */
    public void onPointerReleased(int id, int x, int y)
    {
        dragging = false;

    }

    /**
     * description : This function should contain the code needed to be executed when a Touch-dragged is called
     *
     * @param x  (int) : X co-ordinate of the point.
     * @param y  (int) : Y co-ordinate of the point.
     * @param id (int) : Id of the specific pointer.
     */
    public void onPointerDragged(int id, int x, int y)
    {

        // Drag moves the text at half the finger distance. A 40 px drag down moves the text 20 px
        // down.
        scrollY = scrollY + (y - lastTouchY) / 2;
        lastTouchY = y - (y - lastTouchY) % 2; // an odd pixel stays for the next move

    }

    /**
     * description : This function should contain the code needed to be executed when this screen is paused.
     */
    public void pause()
    {
    }

    public void onBackPressed()
    {
        Config.changeView(601);
    }
    /**
     * description : This function should contain the code needed to be executed when this screen is resumed.
     */
    public void resume()
    {
        MainMenu.refreshAudio();
    }

    /**
     * description : This function should contain the code needed to Dispose or Uninitialize the class objects.
     */
    public void releaseResources()
    {
        backButton = null;
        background = null;
        headingLines = null;
        bodyLines = null;
        bodyFont = null;
        headingFont = null;
    }
}
