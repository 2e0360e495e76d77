/*
 * Keeps game-wide settings and saved progress in static fields and switches the current screen.
 * init must run first. It loads the click sound and fonts, sets up the keyboard cursor on
 * non-touch devices, and reads the top name, top score and unlocked level count from Storage,
 * writing a default for each missing key. It then installs the splash screen. changeView later
 * replaces Game.currentCanvas by numeric view id, and playClick plays the shared click sound,
 * loading it on demand.
 */
package unnamed;

import com.taltavik.platform.GameMIDlet;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SoundEntry;
import com.taltavik.platform.Storage;

public final class Config {

    /**
     * Null until a load succeeds; changeView to view 602 unloads it and sets it back to null when
     * sound is off.
     */
    private static SoundEntry clickSound;
    public static boolean initialized = false;
    public static boolean soundEnabled = true;
    public static boolean resourcesReleased;

    public static String topName = "";

    public static float topScore = 0.0f;
    public static int unlockedLevels = 0;
    public static Font2 font = null;
    public static boolean rateRequested = false;

    public static void init() {
        // Loads the click only when sound is on and mixing is supported; playClick retries the
        // load on first use.
        loadClickSound();
        // Any exception while loading fonts is ignored, so font stays null if the first load
        // fails.
        try {
            font = new Font2("fonts/gameplay/fonts");
            new Font2("images/gameworld/gui/gameOver/fonts");
        } catch (Exception e) {
        }
        // On touch devices Input is never initialised, so its position stays null and its update
        // and paint do nothing.
        if (!GameMIDlet.instance.isTouchSupported()) {
            Input.init();
        }
        initialized = true;
        // A missing key gets a default that is written straight back, so the next start reads it
        // instead; the name default is "Player".
        String storedName = Storage.read("topName");
        if (storedName != null) {
            topName = storedName;
        } else {
            topName = "Player";
            Storage.write("topName", topName);
        }
        String storedScore = Storage.read("topScore");
        if (storedScore != null) {
            // The parse is unguarded: stored text that is not a number throws out of init after
            // initialized is already true and before the splash screen is set.
            topScore = Float.parseFloat(storedScore);
        } else {
            topScore = 0.0f;
            Storage.write("topScore", new StringBuffer().append(topScore).append("").toString());
        }
        String storedLevels = Storage.read("unLockedLevels");
        if (storedLevels != null) {
            unlockedLevels = Integer.parseInt(storedLevels);
        } else {
            // A first run unlocks one level and saves it under the same key that saveProgress
            // writes.
            unlockedLevels = 1;
            saveProgress();
        }
        Game.currentCanvas = new SplashScreen();
    }

    public static void changeView(int viewId) {
        try {
            System.out.println("ChangeView to: " + viewId);
            Screen screen = Game.currentCanvas;
            // The slot is emptied before the old screen is released, so nothing paints it
            // mid-release; an id with no case, or an exception, leaves it null.
            Game.currentCanvas = null;
            PlatformService.sleep(100);
            screen.releaseResources();
            switch (viewId) {
                case 601:
                    Game.currentCanvas = new MainMenu();
                    break;
                case 602:
                    if (!soundEnabled && clickSound != null) {
                        clickSound.unload();
                        clickSound = null;
                    }
                    Game.currentCanvas = new LevelScreen();
                    break;
                case 606:
                    Game.currentCanvas = new LevelSelectScreen();
                    break;
                case 603:
                    Game.currentCanvas = new HighScoresScreen();
                    break;
                case 604:
                    Game.currentCanvas = new HelpScreen();
                    break;
                case 605:
                    Game.currentCanvas = new AboutScreen();
                    break;
            }
            // A pending rate request is served once, after the new screen is in place.
            if (rateRequested) {
                rateRequested = false;
                GameMIDlet.instance.rateMyApp();
            }
        } catch (Exception e) {
            PlatformService.showError(new StringBuffer().append("changeView ex: ").append(e).toString());
        }
    }

    public static void saveProgress() {
        // Stored as decimal text, e.g. 3 becomes "3", which init reads back with parseInt.
        Storage.write("unLockedLevels", new StringBuffer().append(unlockedLevels).append("").toString());
    }

    private static void loadClickSound() {
        if (soundEnabled && Game.mixingSupported) {
            try {
                clickSound = new SoundEntry(100, "/audio/click.wav", 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void playClick() {
        // Loads the click when it is missing and plays it; a failed load gives up this click and
        // is tried again on the next one.
        while (soundEnabled && Game.mixingSupported) {
            if (clickSound != null) {
                clickSound.play();
                return;
            }
            loadClickSound();
            if (clickSound == null) {
                return;
            }
        }
    }
}
