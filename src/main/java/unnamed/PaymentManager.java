/*
 * Tracks whether the single in-app product has been bought and listens for purchase callbacks. At
 * construction it creates the payment manager and registers itself as listener. On first run it
 * also stores a random id with status "0", and it sets GameMIDlet.iap when the stored status
 * equals hashUid of that id. A completed purchase of productId writes that matching status, so the
 * unlock persists across runs.
 */
package unnamed;

import com.nokia.payment.NPayListener;
import com.nokia.payment.NPayManager;
import com.nokia.payment.ProductData;
import com.nokia.payment.PurchaseData;
import com.taltavik.platform.GameMIDlet;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.Storage;

import java.util.Random;

public class PaymentManager
        extends StoreFactory
        implements NPayListener {

    private String productId = "success-1";
    private String[] extraProductIds = new String[0];
    private static NPayManager payManager;
    private boolean payReady = false;

    public PaymentManager() {
        // Resolve mobile network code and set product ID accordingly
        try {
            // If the system property is absent, the resulting exception is caught and the default
            // product id stays.
            if (System.getProperty("com.nokia.mid.mnc").toLowerCase().indexOf("404") != -1
                    || System.getProperty("com.nokia.mid.mnc").toLowerCase().indexOf("405") != -1) {
                productId = "success-1";
            }
        } catch (Exception e) {
        }

        // Initialize in-app payment
        try {
            payManager = new NPayManager(GameMIDlet.instance);
            payManager.setNPayListener(this);
            // payReady becomes true only here, once the manager and listener are set up.
            payReady = true;
        } catch (Exception e) {
        }

        // Initialize IAP
        try {
            // First run only: the random generator is advanced three times before the id is drawn,
            // and the status starts as "0".
            if (Storage.read("iap_uid") == null) {
                final Random r = new Random(System.currentTimeMillis());
                r.nextInt();
                r.nextInt();
                r.nextInt();
                Storage.write("iap_uid", Math.abs(r.nextInt()) + "");
                Storage.write("iap_status", "0");
            }
            final int hash = Integer.parseInt(Storage.read("iap_uid"));
            // Unlocked only when the stored status string equals the derived value for this
            // device's id. Any read or parse failure leaves iap unchanged.
            final boolean iapFound = Storage.read("iap_status").equals(hashUid(hash) + "");
            if (iapFound) {
                GameMIDlet.iap = true;
            }
        } catch (Exception e) {
        }
    }

    private void waitForPayReady() {
        // Callbacks block, polling every 500 ms, until the constructor has finished creating the
        // manager.
        while (!payReady) {
            PlatformService.sleep(500);
        }
    }

    public void purchaseCompleted(final PurchaseData purchaseData) {
        waitForPayReady();
        try {
            // Statuses 0 and 2 are treated as successful. Only a purchase of productId unlocks the
            // game and stores the matching status.
            if ((purchaseData.getStatus() == 0) || (purchaseData.getStatus() == 2)) {
                if (purchaseData.getProductId().equals(productId)) {
                    GameMIDlet.iap = true;
                    final int hash = Integer.parseInt(Storage.read("iap_uid"));
                    Storage.write("iap_status", hashUid(hash) + "");
                } else {
                    for (int i = 0; i < extraProductIds.length; i++) {
                        purchaseData.getProductId().equals(extraProductIds[i]);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public void productDataReceived(ProductData[] data) {
        waitForPayReady();
        if (data == null) {
            System.out.println("Product data is null");
            return;
        }
    }

    /**
     * Integer arithmetic, so the divisions truncate. Example: 300 / 3 = 100, + 500 = 600, - 445 =
     * 155, << 1 = 310, / 3 = 103, - 776 = -673.
     */
    private static long hashUid(final long id) {
        long val = id;
        val /= 3;
        val += 500;
        val -= 445;
        val <<= 1;
        val /= 3;
        val -= 776;
        return val;
    }
}
