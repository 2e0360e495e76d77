package unnamed;

import java.util.Vector;

/**
 * Tracking parameters in the order they were put; a value may be null (an unset account id).
 */
final class AnalyticsParams {
    /**
     * Parallel lists: element i of keys belongs to element i of values. A repeated key is kept as
     * a second entry.
     */
    final Vector keys = new Vector();
    final Vector values = new Vector();

    final void put(String key, String value) {
        keys.addElement(key);
        values.addElement(value);
    }
}
