// Plain stand-in for the Nokia In-App Payment API's listener; compile and test class paths only.
package com.nokia.payment;

public interface NPayListener {
    void productDataReceived(ProductData[] data);

    void purchaseCompleted(PurchaseData data);
}
