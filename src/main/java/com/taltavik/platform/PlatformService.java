/*
 * Static helpers built on the running GameMIDlet instance: opening URLs, showing error alerts,
 * random numbers, short numeric ids, starting and stopping the render loop, and HTTP text and
 * image fetches. The HTTP fetches follow 301/302 redirects themselves, and a redirect to an image
 * URL goes to the image loader. An instance of the class is a background bitmap. dragBy moves it
 * horizontally and scrolls it vertically. draw tiles it with a second copy so the horizontal
 * scroll wraps around.
 */
package com.taltavik.platform;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.LevelScreen;
import unnamed.Game;

public class PlatformService{
    /**
     * width and height are the loaded bitmap's size; offsetX is the horizontal scroll in pixels,
     * and scrollY is the vertical scroll kept by scroll().
     */
    public int width, height, offsetX;
    public Bitmap image;
    public float scrollY;
    public PlatformService() {

    }

    /**
     * platformRequest returns true when the MIDlet must exit before the platform can serve the
     * request, so the game exits in that case. Otherwise the canvas is told it is being hidden.
     */
    public static void openURL(String url){
        try{
            if(GameMIDlet.instance.platformRequest(url)){
                GameMIDlet.instance.exit();
            }else{
                GameMIDlet.instance.gameCanvas.hideNotify();
            }
        }catch(Exception e){
            System.out.println("error:PlatformService.openURL->" + e);
        }
    }
    public static void showError(String message) {

        Alert alert = new Alert("Error", message, null, AlertType.ERROR);
        Command closeCommand = new Command("Close", Command.OK, 1);
        // -2 is Alert.FOREVER, so the alert stays until Close is pressed, and that command goes to
        // the MIDlet's command listener.
        alert.setTimeout(-2);
        alert.addCommand(closeCommand);
        alert.setCommandListener(GameMIDlet.instance);
        GameMIDlet.instance.display.setCurrent(alert);
        final String marker = "334co3434pyr45454i34ght 343re344n444de443r434ed 3434id343ea3434s34";
        if (marker.equals("A")) {
            return;
        }
    }


    /**
     * An interrupt ends the sleep early and is ignored.
     */
    public static void sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (Exception e) {}
    }

    /**
     * Returns 0 to range-1; range must be positive or Random.nextInt throws.
     */
    public static int nextRandom(int range){
        return GameMIDlet.instance.random.nextInt(range);
    }
    /**
     * Returns min to min+range-1, e.g. min 5 and range 3 give 5, 6 or 7.
     */
    public static int nextRandomInRange(int min, int range) {
        return (min + GameMIDlet.instance.random.nextInt(range));
    }
    /**
     * Appends three random numbers of 0–99 (one or two digits each) to the seed and hashes the
     * result. For example, seed "a" with draws 7, 42, 0 hashes "a7420".
     */
    public static String makeUniqueId(String seed) {
        final int range = 100;
        String str ="";
        for(int i = 0;i<3;i++){
            str = str + PlatformService.nextRandom(range) ;
        }
        str = seed+str;
        return PlatformService.hashString(str);
    }
    /**
     * Polynomial hash starting at 17 with multiplier 31 over each character's code. For example,
     * "ab" gives 17*31+97=624, then 624*31+98=19442. Overflow wraps silently before the sign is
     * dropped.
     */
    public static String  hashString(String key){
        int hash = 17;
        for(int i = 0; i<key.length(); i++){
            hash = hash*31 + key.substring(i,i+1).hashCode();
        }
        if(hash < 0)hash = -hash;
        return (hash) + "";
    }
    /**
     * The flag is set before the thread starts, so the loop sees it on its first check.
     * stopRenderThread only clears it, and the thread ends after its current frame.
     */
    public static void startRenderThread(){
        GameCanvas canvas = GameMIDlet.instance.gameCanvas;
        canvas.renderLoopRunning = true;
        final Thread t = new RenderThread(canvas);
        t.start();
    }
    public static void stopRenderThread(){
        GameMIDlet.instance.gameCanvas.renderLoopRunning = false;
    }

    /**
     * A non-null params string makes this a POST with params as the form body; null makes it a
     * GET. The response body is returned as a String. It returns null on any exception, on a
     * redirect without Location, or on a redirect to an image.
     */
    public static String httpRequest(String url, String params){
        HttpConnection c = null;
        InputStream is = null;
        OutputStream os = null;
        System.out.println("connection server: " + url);
        try{

            String userAgent = PlatformService.buildUserAgent();
            c = (HttpConnection)Connector.open(url);
            if(params != null){
                c.setRequestMethod(HttpConnection.POST);
            }else{
                c.setRequestMethod(HttpConnection.GET);
            }

            // A User-Agent already present on the connection is kept.
            if(c.getRequestProperty("User-Agent") == null){
                c.setRequestProperty("User-Agent",userAgent);
            }
            c.setRequestProperty("Accept_Language", "en-US");
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if(params != null){
                os = c.openOutputStream();
                os.write(params.getBytes());
            }

            int code = c.getResponseCode();

            // A redirect closes this connection and repeats the request against Location with the
            // same params. Targets whose URL contains .jpg, .png or .gif are fetched as images
            // instead, and that image is discarded.
            if(code == 302 || code == 301){
                String nextUrl = c.getHeaderField("Location");
                try{c.close();}catch(Exception e){}
                if(nextUrl != null){
                    if(nextUrl.indexOf(".jpg") != -1 || nextUrl.indexOf(".png") != -1 || nextUrl.indexOf(".gif") != -1){
                        PlatformService.loadImageFromUrl(nextUrl);
                        return null;
                    }
                    return httpRequest(nextUrl, params);
                }
                return null;
            }

            StringBuffer response = new StringBuffer();
            is = c.openDataInputStream();

            int ch;

            // Each byte is appended as one char of value 0–255, with no charset decoding.
            while ((ch = is.read()) != -1)
            {

                response.append((char) ch);

            }

            System.out.println("Server response: " + response);
            return new String(response);

        }catch(Exception e){
            System.out.println("error in conn:" + e);
            return null;
        }finally{
            // Streams that were never opened are null; their close throws, and the empty catch
            // absorbs it, so a GET with no output stream still closes the connection.
            try{is.close();}catch(Exception e){}
            try{os.close();}catch(Exception e){}
            try{c.close();}catch(Exception e){}
        }
    }

    /**
     * Follows redirects to image URLs recursively, and hands other redirect targets to
     * httpRequest, whose result is dropped. It returns null for any redirect that does not end in
     * an image and for any failure.
     */
    private static Bitmap loadImageFromUrl(String url){
        HttpConnection c = null;
        DataInputStream is = null;
        System.out.println("connection server: " + url);
        try{
            c = (HttpConnection) Connector.open(url);

            int code = c.getResponseCode();

            if( code == 302 || code == 301){
                String nextUrl = c.getHeaderField("Location");
                try{c.close();}catch(Exception e){}

                if(nextUrl != null){
                    if(nextUrl.indexOf(".jpg") != -1 || nextUrl.indexOf(".png") != -1 || nextUrl.indexOf(".gif") != -1){
                        return loadImageFromUrl(nextUrl);
                    }
                    httpRequest(nextUrl,null);
                }
                return null;
            }

            // getLength is -1 when the server sends no length; the array allocation then throws,
            // and the method returns null.
            int length = (int)c.getLength();
            byte[] data = new byte[length];

            is = new DataInputStream(c.openInputStream());

            // readFully blocks until exactly length bytes have arrived, or throws if the stream
            // ends first.
            is.readFully(data);

            return new Bitmap(Image.createImage(data,0,data.length));
        }catch (Exception e){
            return null;
        }finally{
            if (c != null){
                try{
                    c.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
            }

            if (is != null){
                try{
                    is.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Missing properties appear as the text "null", giving something like "1.0 (JavaME; null;
     * Profile/MIDP-2.0 Configuration/CLDC-1.1)".
     */
    public static String buildUserAgent(){
        String appVersion = GameMIDlet.instance.getAppProperty("MIDlet-Version");
        String profile = GameMIDlet.instance.getAppProperty("MicroEdition-Profile");
        String configuration = GameMIDlet.instance.getAppProperty("MicroEdition-Configuration");
        String platform = System.getProperty("microedition.platform");
        String userAgent = appVersion + " (JavaME; " + platform + "; " + "Profile/" + profile + " Configuration/" + configuration + ")";
        return userAgent;
    }

    /**
     * Loads the bitmap and caches its size; horizontal scrolling starts at offset 0.
     */
    public PlatformService(String fileName){
        image = new Bitmap(fileName);
        width = image.getWidth();
        height = image.getHeight();
        offsetX = 0;
    }
    /**
     * x is subtracted and truncated to int, so a drag of 2.7 px moves offsetX left by 2; y goes to
     * scroll().
     */
    public void dragBy(float x, float y){
        offsetX = (int)(offsetX - x);
        scroll(y);
    }
    public void scroll(float y){
        // Moves scrollY opposite to y, scaled by the image height per map pixel.
        scrollY += (-y*((float)height/(LevelScreen.tileMap.pixelHeight)));
        // Clamps the scroll: while y is positive, the image bottom may not rise above the screen
        // bottom; while y is negative, the top may not move below 0. For example, height 400 on a
        // 320 screen stops scrollY at -80.
        if(y>0 && scrollY+height < Game.screenHeight){
            scrollY = Game.screenHeight-height;
        }else if(y<0 && scrollY>0){
            scrollY = 0;
        }
    }

    /**
     * When the right edge is inside the screen, a second copy is drawn to the right; when offsetX
     * is positive, a copy is drawn to the left. A full width of travel resets offsetX to 0, which
     * looks the same. For example, width 240 on a 240 screen at offsetX -50 draws the second copy
     * at 190.
     */
    public void draw(Graphics g, float y){
        Bitmap.drawBitmap(g, image, offsetX-(int)((float)width-width)/2, 0);
        if(offsetX + width < Game.screenWidth){
            Bitmap.drawBitmap(g, image, offsetX-(int)((float)width-width)/2+width, 0);
            if(offsetX + width <= 0)
                offsetX = 0;
        }else if(offsetX > 0){
            Bitmap.drawBitmap(g, image, offsetX-(int)((float)width-width)/2-width, 0);
            if(offsetX >= width)
                offsetX = 0;
        }
    }
}
