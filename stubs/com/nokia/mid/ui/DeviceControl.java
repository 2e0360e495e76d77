// Plain stand-in for the Nokia UI API's com.nokia.mid.ui.DeviceControl (backlight control); compile and
// test class paths only, never the run class path.
package com.nokia.mid.ui;

public class DeviceControl {
    private static int lightLevel = -1;

    /**
     * num is ignored here; in the Nokia UI API it selects which light is set.
     */
    public static void setLights(int num, int level) {
        lightLevel = level;
    }

    /** The last level passed to setLights, -1 if none. */
    public static int getLightLevel() {
        return lightLevel;
    }
}
