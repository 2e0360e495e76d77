import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * Build-time generator of the level maps /maps/<dir>/w_W_L.dat, the files LevelScreen loads.
 * Run: java src/build/java/MapGenerator.java <levels.txt> <outdir>
 *
 * Input: one command per line, '#' starts a comment. Numbers below zero count from the far
 * end: column -1 is the last column, row -3 the third row from the bottom.
 *   level W L cols rows dir B N   start a map (dir: jungle, water, night or boss) drawn with
 *                             the tile set whose left corner is B, tops B+1, right corner
 *                             B+N-1, and one palette row lower (B+8...) the walls and the fill
 *   block c1 c2 r1 r2         solid block: top row of corners and tops, walls and fill below
 *   gap c1 c2                 clear the columns (every row) and turn their neighbours into edges
 *   gaps c1 c2 every width    a gap of width columns at c1, c1+every, ... up to c2
 *   plat c1 c2 r              one row of top tiles (standable, passable from below)
 *   ladder a1 a2 b1 b2 r1 r2 step  plat a1..a2 at row r1, b1..b2 at r1-step, alternating up to r2
 *   at r code:c ...           put each code in row r at its column c
 *   line r code c1 c2 step    put code in row r every step columns from c1 to c2
 * Output: rows*cols decimal values, each followed by a comma, row-major, no whitespace.
 */
public class MapGenerator {

    /**
     * One map is open at a time. A non-null t means a level command has started a map that is not
     * yet written. W and L name its file w_W_L.dat; base and width pick its tile set.
     */
    private static int W, L, cols, rows, base, width;
    private static String dir;
    private static short[][] t;
    /**
     * Number of maps written, reported once the input is done.
     */
    private static int made;

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java MapGenerator.java <levels.txt> <outdir>");
            System.exit(2);
        }
        File out = new File(args[1]);
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(args[0]), "US-ASCII"));
        String line;
        int n = 0;
        try {
            // n counts every physical line, blank and comment lines too, so an error message names
            // the line in the file.
            while ((line = in.readLine()) != null) {
                n++;
                // Everything from the first '#' on is dropped before trimming, so a comment may
                // follow a command.
                int h = line.indexOf('#');
                if (h >= 0) line = line.substring(0, h);
                line = line.trim();
                if (line.length() == 0) continue;
                // The line is trimmed and non-empty, so a[0] is always the command word.
                String[] a = line.split("\\s+");
                try {
                    command(a, out);
                } catch (RuntimeException e) {
                    // An error stops the run with file, line number, message and the stripped
                    // command. The map open at that moment is never written, because the exception
                    // leaves main before the final write.
                    throw new RuntimeException(args[0] + ":" + n + ": " + e.getMessage() + ": " + line, e);
                }
            }
            // The last map has no later level command to write it.
            if (t != null) write(out);
        } finally {
            in.close();
        }
        System.out.println("MapGenerator: " + made + " maps written to " + out);
    }

    private static void command(String[] a, File out) throws IOException {
        String c = a[0];
        if (c.equals("level")) {
            // Starting a map first checks and writes the one before, so maps are written in input
            // order.
            if (t != null) write(out);
            W = Integer.parseInt(a[1]);
            L = Integer.parseInt(a[2]);
            cols = Integer.parseInt(a[3]);
            rows = Integer.parseInt(a[4]);
            dir = a[5];
            base = Integer.parseInt(a[6]);
            width = Integer.parseInt(a[7]);
            if (cols < 20 || rows < 14) throw new RuntimeException("map smaller than the screen");
            // A new grid is all zeros, so every cell starts empty.
            t = new short[rows][cols];
            return;
        }
        if (t == null) throw new RuntimeException("command before level");
        if (c.equals("block")) {
            block(col(a, 1), col(a, 2), row(a, 3), row(a, 4));
        } else if (c.equals("gap")) {
            gap(col(a, 1), col(a, 2));
        } else if (c.equals("gaps")) {
            // Only whole gaps are placed; a gap that would reach past end is dropped. For example,
            // gaps 10 40 10 3 clears 10-12, 20-22 and 30-32 but not 40-42.
            int end = col(a, 2), every = num(a, 3), w = num(a, 4);
            for (int x = col(a, 1); x + w - 1 <= end; x += every) gap(x, x + w - 1);
        } else if (c.equals("plat")) {
            // Writes only top tiles (base+1) and overwrites whatever the cells held.
            for (int x = col(a, 1), e = col(a, 2), r = row(a, 3); x <= e; x++) set(x, r, base + 1);
        } else if (c.equals("ladder")) {
            // Rows run upward from r1 in steps of step while the row stays at or below r2,
            // alternating the a and b spans. With 25 rows, ladder 5 8 12 15 -3 -9 3 puts 5..8 at
            // row 22, 12..15 at 19 and 5..8 at 16.
            int step = num(a, 7), top = row(a, 6);
            boolean first = true;
            for (int r = row(a, 5); r >= top; r -= step, first = !first) {
                int c1 = first ? col(a, 1) : col(a, 3), c2 = first ? col(a, 2) : col(a, 4);
                for (int x = c1; x <= c2; x++) set(x, r, base + 1);
            }
        } else if (c.equals("at")) {
            int r = row(a, 1);
            for (int i = 2; i < a.length; i++) {
                String[] p = a[i].split(":");
                if (p.length != 2) throw new RuntimeException("expected code:column, got " + a[i]);
                // Columns here are parsed directly rather than through col, so negatives are
                // mapped on the next line the same way.
                int x = Integer.parseInt(p[1]);
                set(x < 0 ? cols + x : x, r, Integer.parseInt(p[0]));
            }
        } else if (c.equals("line")) {
            int r = row(a, 1), code = num(a, 2), e = col(a, 4), step = num(a, 5);
            for (int x = col(a, 3); x <= e; x += step) set(x, r, code);
        } else {
            throw new RuntimeException("unknown command");
        }
    }

    /**
     * The top row r1 takes corners and tops; lower rows add 8 for walls and fill. With base 81 and
     * width 7 the top row is 81, 82...82, 87 and the rows below are 89, 90...90, 95. A one-column
     * block gets only the left tile, because x == c1 is tested first.
     */
    private static void block(int c1, int c2, int r1, int r2) {
        int right = base + width - 1;
        for (int r = r1; r <= r2; r++)
            for (int x = c1; x <= c2; x++) {
                int d = r == r1 ? 0 : 8;
                set(x, r, x == c1 ? base + d : x == c2 ? right + d : base + 1 + d);
            }
    }

    /**
     * Clears whole columns in every row. Then a top (base+1) or fill (base+9) beside the gap
     * becomes an edge: right edge on the gap's left, left edge on its right. Other values, markers
     * included, are left as they are. With base 81 and width 7, a left neighbour 82 becomes 87 and
     * 90 becomes 95; a right neighbour 82 becomes 81 and 90 becomes 89.
     */
    private static void gap(int c1, int c2) {
        int right = base + width - 1;
        for (int r = 0; r < rows; r++) {
            for (int x = c1; x <= c2; x++) t[r][x] = 0;
            // The neighbour checks skip the map's outer columns.
            if (c1 > 0) {
                int v = t[r][c1 - 1];
                if (v == base + 1) t[r][c1 - 1] = (short) right;
                else if (v == base + 9) t[r][c1 - 1] = (short) (right + 8);
            }
            if (c2 + 1 < cols) {
                int v = t[r][c2 + 1];
                if (v == base + 1) t[r][c2 + 1] = (short) base;
                else if (v == base + 9) t[r][c2 + 1] = (short) (base + 8);
            }
        }
    }

    private static void set(int x, int r, int v) {
        // gap writes t directly instead of through set, so an out-of-map gap column throws
        // ArrayIndexOutOfBoundsException. main still reports it with its line.
        if (x < 0 || x >= cols || r < 0 || r >= rows) throw new RuntimeException("cell " + x + "," + r + " outside the map");
        t[r][x] = (short) v;
    }

    /**
     * A missing argument is reported by its index; a non-number throws NumberFormatException,
     * whose message reaches the line report.
     */
    private static int num(String[] a, int i) {
        if (i >= a.length) throw new RuntimeException("missing argument " + i);
        return Integer.parseInt(a[i]);
    }

    private static int col(String[] a, int i) {
        int v = num(a, i);
        // -1 becomes cols-1. A value below -cols stays negative, and set then rejects it.
        return v < 0 ? cols + v : v;
    }

    private static int row(String[] a, int i) {
        int v = num(a, i);
        return v < 0 ? rows + v : v;
    }

    /** True for ids Constants.drawTile draws; anything else non-zero is a marker. */
    private static boolean drawn(int v) {
        return v >= 81 && v <= 87 || v >= 89 && v <= 95 || v >= 97 && v <= 103 || v >= 105 && v <= 111
                || v >= 113 && v <= 119 || v >= 121 && v <= 127 || v >= 129 && v <= 135 || v >= 137 && v <= 143
                || v >= 145 && v <= 149 || v >= 153 && v <= 157 || v >= 161 && v <= 165 || v >= 169 && v <= 173
                || v >= 177 && v <= 181 || v >= 185 && v <= 189 || v >= 193 && v <= 197 || v >= 201 && v <= 205
                || v >= 198 && v <= 200 || v >= 206 && v <= 256 || v >= 257 && v <= 267 || v >= 273 && v <= 277;
    }

    private static void write(File out) throws IOException {
        // dx is overwritten by every 48 found, so it ends as the column of the last 48 in
        // row-major order. That one is the 48 compared with the start.
        int starts = 0, exits = 0, bosses = 0, sx = -1, dx = -1;
        for (int r = 0; r < rows; r++)
            for (int x = 0; x < cols; x++) {
                int v = t[r][x];
                if (v == 50) { starts++; sx = x; }
                if (v == 48) dx = x;
                if (v == 49) exits++;
                if (v == 150) bosses++;
                // Constants.render reads the left neighbour of a visited cell, so column 0 holds no marker.
                if (x == 0 && v != 0 && !drawn(v)) throw new RuntimeException("marker " + v + " in column 0");
            }
        String id = "w_" + W + "_" + L;
        if (starts != 1) throw new RuntimeException(id + ": " + starts + " starts (50), need 1");
        if (dx <= sx) throw new RuntimeException(id + ": no 48 right of the start");
        // Level 5 needs exactly one 150 and no 49. Every other level needs exactly one 49, and
        // 150s are not checked there.
        if (L == 5 ? exits != 0 || bosses != 1 : exits != 1)
            throw new RuntimeException(id + ": " + exits + " exits (49), " + bosses + " bosses (150)");
        File d = new File(out, dir);
        if (!d.isDirectory() && !d.mkdirs()) throw new IOException("cannot create " + d);
        StringBuilder sb = new StringBuilder(rows * cols * 2);
        for (int r = 0; r < rows; r++)
            for (int x = 0; x < cols; x++) sb.append(t[r][x]).append(',');
        OutputStream os = new FileOutputStream(new File(d, id + ".dat"));
        try {
            os.write(sb.toString().getBytes("US-ASCII"));
        } finally {
            os.close();
        }
        made++;
        // Marks the map as written, so neither the next level command nor the end of main writes
        // it again.
        t = null;
    }
}
