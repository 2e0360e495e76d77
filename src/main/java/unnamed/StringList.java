/*
 * Wraps an array of lines, keeping the passed array itself, not a copy.
 */
package unnamed;

public final class StringList {
    public String[] lines;

    public StringList(String[] lines) {
        this.lines = lines;
    }
}
