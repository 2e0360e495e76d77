// Plain stand-in for the Nokia UI API's multipoint touch listener; compile and test class paths only.
package com.nokia.mid.ui.multipointtouch;

public interface MultipointTouchListener {
    void pointersChanged(int[] pointerIds);
}
