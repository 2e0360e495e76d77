/*
 * Assembles the analytics request parameters for the account in accountId. Screen size and colour
 * depth are added only when their fields hold real values, and -1 in any of them means unknown and
 * drops that parameter.
 */
package unnamed;

public abstract class AnalyticsTracker {

    private int screenHeight = -1;
    private int screenWidth = -1;
    private int colorDepth = -1;
    private String accountId;

    public final String getId() {
        return accountId;
    }

    final AnalyticsParams buildParams() {
        AnalyticsParams params = new AnalyticsParams();

        params.put("utmac", accountId);

        // Every number in this cookie value is a literal zero, so the same string is sent on every
        // call.
        params.put("utmcc", "__utma%3D" + 0 + "."
                + 0 + "."
                + 0L + "."
                + 0L + "."
                + 0L + "."
                + 0 + ";");

        // Resolution needs both sides known, e.g. width 240 and height 320 give 240x320.
        if (screenWidth != -1 && screenHeight != -1) {
            params.put("utmsr", screenWidth + "x" + screenHeight);
        }

        // Number of colours to bits per pixel
        int bits = 32;
        if (colorDepth != -1) {
            StringBuffer cd = new StringBuffer();

            // colorDepth is a number of colours, and each listed power of two maps to its bit
            // count, e.g. 65536 gives 16-bit; any other count keeps the 32 set above.
            switch (colorDepth) {
                case 2:
                    bits = 1;
                    break;
                case 4:
                    bits = 2;
                    break;
                case 16:
                    bits = 4;
                    break;
                case 256:
                    bits = 8;
                    break;
                case 65536:
                    bits = 16;
                    break;
                case 16777216:
                    bits = 24;
                    break;
            }

            cd.append(bits).append("-bit");
            params.put("utmsc", cd.toString());
        }

        return params;
    }
}
