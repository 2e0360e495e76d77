// Plain stand-in for the Nokia In-App Payment API's purchase data; compile and test class paths only.
package com.nokia.payment;

public class PurchaseData {
    private final String productId;
    private final int status;

    public PurchaseData(String productId, int status) {
        this.productId = productId;
        this.status = status;
    }

    public String getProductId() {
        return productId;
    }

    public int getStatus() {
        return status;
    }
}
