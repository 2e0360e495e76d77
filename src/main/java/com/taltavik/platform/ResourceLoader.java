/*
 * Reads text resources from the application jar: whole files as strings, or comma-terminated
 * numbers parsed into an h-by-w short grid in row-major order. Both go through readChunk, which
 * hands back up to 1000 chars per read. Either loader returns null on any failure.
 */
package com.taltavik.platform;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ResourceLoader {

    /**
     * Every value, including the last, must end with a comma. Any other character, such as a space
     * or line break, becomes part of the number text and makes parsing fail. For example, w=2, h=1
     * and "3,-4," give [[3,-4]].
     */
    public static short[][] loadShortGrid(String resource, int w, int h) {
        if (!resource.startsWith("/")) {
            resource = "/" + resource;
        }
        short[][] levelData = new short[h][w];
        String str = "";
        InputStreamReader reader = null;
        try {
            final InputStream is = ResourceLoader.class
                    .getResourceAsStream(resource);
            reader = new InputStreamReader(is);
            char[] data = null;
            int index = 0;
            char ch;
            data = readChunk(reader);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    while (true) {
                        ch = data[index++];
                        // The next chunk is fetched right after the current one's last char is
                        // taken. At end of stream data becomes null, which only throws if more
                        // values are still needed.
                        if (index >= data.length) {
                            index = 0;
                            data = readChunk(reader);
                        }
                        if (ch == ',') {
                            levelData[y][x] = Short.parseShort(str);
                            str = "";
                            break;
                        }
                        str = str + ch;
                    }
                }
            }
            reader.close();
            return levelData;
        } catch (Exception e) {
            System.out.println("Exception LoadResources:" + e);
            // Closing the reader closes the stream; a missing resource leaves no reader.
            try {
                reader.close();
            } catch (Exception x) {
            }
            return null;
        }
    }

    /**
     * A missing resource makes the InputStreamReader constructor throw, so null is returned. Text
     * is decoded with the platform default encoding.
     */
    public static String loadText(String resource) {
        if (!resource.startsWith("/")) {
            resource = "/" + resource;
        }
        InputStream is = null;
        InputStreamReader reader = null;
        char[] data = null;
        String str = "";
        try{
            is = ResourceLoader.class
                    .getResourceAsStream(resource);
            reader = new InputStreamReader(is);
            while ((data = readChunk(reader)) != null) {
                str += new String(data);
            }
            reader.close();
            return str;
        }catch (Exception e) {
            System.out.println(e);
            return null;
        }
    }

    /**
     * One read may return fewer than 1000 chars even mid-stream. A short chunk is trimmed to its
     * count, so callers can rely on its length, and end of stream yields null.
     */
    private static char[] readChunk(InputStreamReader input) throws IOException {
        final char[] dest = new char[1000];
        final int count = input.read(dest, 0, dest.length);
        if (count == -1)
            return null;
        if (count < dest.length) {
            final char[] next = new char[count];
            System.arraycopy(dest, 0, next, 0, count);
            return next;
        }
        return dest;
    }

}
