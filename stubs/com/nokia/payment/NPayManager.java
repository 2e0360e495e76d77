// Plain stand-in for the Nokia In-App Payment API's com.nokia.payment.NPayManager (a billing service);
// compile and test class paths only. It answers unpaid: it never reports a purchase to its listener.
package com.nokia.payment;

import javax.microedition.midlet.MIDlet;

public class NPayManager {
    private NPayListener listener;

    public NPayManager(MIDlet midlet) {
    }

    public void setNPayListener(NPayListener listener) {
        this.listener = listener;
    }
}
