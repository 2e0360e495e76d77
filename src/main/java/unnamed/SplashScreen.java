package unnamed;

import com.taltavik.platform.Bitmap;
import javax.microedition.lcdui.Graphics;

/**
 * Shows the logo centred on a white screen, then switches to the main menu. All key and pointer
 * input is ignored.
 */
public final class SplashScreen extends Screen {

    private Bitmap logo = new Bitmap("/images/company_logo.png");

    /**
     * Set when the screen is constructed, so the three-second wait counts from creation, not from
     * the first paint.
     */
    private long startTime = System.currentTimeMillis();

    @Override // Screen
    public final void onKeyRepeated(int key) {
    }

    @Override // Screen
    public final void releaseResources() {
        // onPaint reads the logo without a null check. Config.changeView clears Game.currentCanvas
        // before calling releaseResources, so this screen is not painted after this point.
        this.logo = null;
    }

    @Override // Screen
    public final void resume() {
    }

    @Override // Screen
    public final void onBackPressed() {
    }

    @Override // Screen
    public final void pause() {
    }

    @Override // Screen
    public final void onUpdate() {
        // show the logo for three seconds, then open the main menu
        if (System.currentTimeMillis() - this.startTime > 3000) {
            System.out.println("changeView");
            // changeView releases this screen. The time check keeps passing, so this call repeats
            // on every update that still reaches this screen.
            Config.changeView(601);
        }
    }

    @Override // Screen
    public final void onPaint(Graphics graphics) {
        Bitmap.fillRect(graphics, 0, 0, Game.screenWidth, Game.screenHeight, 255, 255, 255);
        Bitmap.drawBitmap(graphics, this.logo, (Game.screenWidth / 2) - (this.logo.getWidth() / 2), (Game.screenHeight / 2) - (this.logo.getHeight() / 2));
    }

    @Override // Screen
    public final void onKeyPressed(int key) {
    }

    @Override // Screen
    public final void onKeyReleased(int key) {
    }

    @Override // Screen
    public final void onPointerPressed(int pointer, int x, int y) {
    }

    @Override // Screen
    public final void onPointerReleased(int pointer, int x, int y) {
    }

    @Override // Screen
    public final void onPointerDragged(int pointer, int x, int y) {
    }
}
