/*
 * Builds a table of facts about the app, the screen and the phone as text values when a
 * full-screen Canvas is constructed, but only while GameMIDlet.iap is false. Each value is turned
 * into a string by appending "", so a null from a lookup becomes the text "null". Four private
 * helpers each try a fixed chain of system property keys in order and keep the first result that
 * is not null, "null" or empty. platformInfo is private and static, so each construction replaces
 * the map, and nothing in this class reads it back. paint draws nothing.
 */
package unnamed;

import com.taltavik.platform.GameMIDlet;
import com.taltavik.platform.ObjectMap;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.Storage;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Device Info
 */
public final class DeviceInfoScreen extends Canvas
{
    private static ObjectMap platformInfo;
    public DeviceInfoScreen()
    {

        // In MIDP, full-screen mode can change the size a Canvas reports, so this runs before
        // getWidth and getHeight are read into screenWidth and screenHeight.
        setFullScreenMode(true);
        // When iap is true, nothing is built and platformInfo keeps whatever map an earlier
        // construction left, or null if none was built.
        if (!GameMIDlet.iap)
        {
            platformInfo = new ObjectMap();
            platformInfo.put("platform", "J2me");
            // getAppProperty returns null for an attribute the descriptor lacks, and the appended
            // "" turns that into the text "null".
            platformInfo.put("appName", GameMIDlet.instance.getAppProperty("MIDlet-Name") + "");
            platformInfo.put("appVersion", GameMIDlet.instance.getAppProperty("MIDlet-Version") + "");
            platformInfo.put("screenWidth", getWidth() + "");
            platformInfo.put("screenHeight", getHeight() + "");
            // Math.abs(Integer.MIN_VALUE) is still negative, so in that one case the session id is
            // "-2147483648".
            platformInfo.put("sessionID", Math.abs(GameMIDlet.instance.random.nextInt()) + "");

            platformInfo.put("scoreUUID", Storage.read("UUID") + "");
            platformInfo.put("iap_uid", Storage.read("iap_uid") + "");
            platformInfo.put("gaID", GameMIDlet.tracker.analytics.getId() + "");
            platformInfo.put("isTouch", GameMIDlet.instance.isTouchSupported() + "");

            /*******************  Permission Values *********************/
            platformInfo.put("uuid", "NULL");
            // The helpers never return null, so a value that is not found is stored as "", while
            // the raw getProperty reads for mcc, mnc, smsc and locale below store "null".
            platformInfo.put("imei", getImei() + "");
            platformInfo.put("imsi", getImsi() + "");
            platformInfo.put("cellId", getCellId() + "");
            platformInfo.put("mcc", System.getProperty("com.nokia.mid.mcc") + "");
            platformInfo.put("mnc", System.getProperty("com.nokia.mid.mnc") + "");
            platformInfo.put("smsc", System.getProperty("wireless.messaging.sms.smsc") + "");
            platformInfo.put("locale", System.getProperty("microedition.locale") + "");
            platformInfo.put("lac", getLac() + "");
            // Stored as "true" or "false" depending only on whether the property exists, not on
            // its value.
            platformInfo.put("pimSupport", (System.getProperty("microedition.pim.version") != null) + "");
            platformInfo.put("isSigned", (GameMIDlet.instance.getAppProperty("MIDlet-Certificate-1-1") != null) + "");
            // The null test comes first so indexOf is never called on a missing property; the
            // value is "true" only when the encodings list contains the video/3gpp substring.
            platformInfo.put("support3gp", ((System.getProperty("video.encodings") != null && System.getProperty("video.encodings").indexOf("video/3gpp") != -1)) + "");
            // Appending "" to 0.0 gives the text "0.0" for both coordinates.
            platformInfo.put("lattitude", 0.0 + "");
            platformInfo.put("longitude", 0.0 + "");
            platformInfo.put("adLocation", "");

            platformInfo.put("version", "1");
            platformInfo.put("customUA", PlatformService.buildUserAgent() + "");
        }
    }

    @Override
    protected void paint(Graphics g)
    {
    }

    /**
     * Each step runs only while the current value is still null, "null" or empty, so the first
     * usable key wins and later keys are never read. Any exception, such as a SecurityException
     * from getProperty, ends the search and keeps the value from the last lookup that returned.
     */
    private static String getImei()
    {
        String imei = "";
        try
        {
            if ((imei = System.getProperty("com.imei")) == null || imei.equals("null") || imei.equals("")) 
            {
                imei = System.getProperty("phone.imei");
            }
            if (imei == null || imei.equals("null") || imei.equals(""))
            {
                imei = System.getProperty("com.nokia.IMEI");
            }
            if (imei == null || imei.equals("null") || imei.equals(""))
            {
                imei = System.getProperty("com.nokia.mid.imei");
            }
            if (imei == null || imei.equals("null") || imei.equals(""))
            {
                imei = System.getProperty("com.sonyericsson.imei");
            }
            if (imei == null || imei.equals("null") || imei.equals(""))
            {
                imei = System.getProperty("IMEI");
            }
            if (imei == null || imei.equals("null") || imei.equals(""))
            {
                imei = System.getProperty("com.motorola.IMEI");
            }
            if (imei == null || imei.equals("null") || imei.equals(""))
            {
                imei = System.getProperty("com.samsung.imei");
            }
            if (imei == null || imei.equals("null") || imei.equals(""))
            {
                imei = System.getProperty("com.siemens.imei");
            }
            if (imei == null || imei.equals("null") || imei.equals(""))
            {
                imei = System.getProperty("com.lge.imei");
            }
            if (imei == null || imei.equals("null") || imei.equals(""))
            {
                imei = System.getProperty("imei");
            }
        }
        catch (Exception e)
        {
        }
        // Maps a null from the last key tried to "", so callers always get a string.
        return imei == null ? "" : imei;
    }

    /**
     * Walks its own chain of IMSI keys in the same first-usable-wins way as getImei.
     */
    private static String getImsi()
    {
        String imsi = "";
        try
        {
            if ((imsi = System.getProperty("IMSI")) == null || imsi.equals("null") || imsi.equals(""))
            {
                imsi = System.getProperty("phone.imsi");
            }
            if (imsi == null || imsi.equals("null") || imsi.equals(""))
            {
                imsi = System.getProperty("com.nokia.mid.mobinfo.IMSI");
            }
            if (imsi == null || imsi.equals("null") || imsi.equals(""))
            {
                imsi = System.getProperty("com.nokia.mid.imsi");
            }
            if (imsi == null || imsi.equals("null") || imsi.equals(""))
            {
                imsi = System.getProperty("IMSI");
            }
            if (imsi == null || imsi.equals("null") || imsi.equals(""))
            {
                imsi = System.getProperty("imsi");
            }
        }
        catch (Exception e)
        {
        }
        return imsi == null ? "" : imsi;
    }

    /**
     * Same pattern for the cell id, trying generic keys first and then vendor-specific ones.
     */
    private static String getCellId()
    {
        String cellId = "";
        try
        {
            if ((cellId = System.getProperty("phone.cid")) == null || cellId.equals("null") || cellId.equals(""))
            {
                cellId = System.getProperty("CellID");
            }
            if (cellId == null || cellId.equals("null") || cellId.equals(""))
            {
                cellId = System.getProperty("Cell-ID");
            }
            if (cellId == null || cellId.equals("null") || cellId.equals(""))
            {
                cellId = System.getProperty("com.nokia.mid.cellid");
            }
            if (cellId == null || cellId.equals("null") || cellId.equals("")) // sony ericsson
            {
                cellId = System.getProperty("com.sonyericsson.net.cellid");
            }
            if (cellId == null || cellId.equals("null") || cellId.equals("")) // samsung
            {
                cellId = System.getProperty("com.samsung.cellid");
            }
            if (cellId == null || cellId.equals("null") || cellId.equals(""))
            {
                cellId = System.getProperty("com.siemens.cellid");
            }
        }
        catch (Exception e)
        {
        }

        return cellId == null ? "" : cellId;
    }

    /**
     * Same pattern for the location area code, with only three keys to try.
     */
    private static String getLac()
    {
        String lac = "";
        try
        {
            if ((lac = System.getProperty("phone.lac")) == null || lac.equals("null") || lac.equals(""))
            {
                lac = System.getProperty("com.nokia.mid.lac");
            }
            if (lac == null || lac.equals("null") || lac.equals("")) // sony ericsson
            {
                lac = System.getProperty("com.sonyericsson.net.lac");
            }
        }
        catch (Exception e)
        {
        }

        return lac == null ? "" : lac;
    }
}
