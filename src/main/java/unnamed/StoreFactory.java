/*
 * Creates the payment store by reflection only when the content RequestListener class exists;
 * otherwise, or on any instantiation error, throws ClassNotFoundException.
 */
package unnamed;

public abstract class StoreFactory {

    public static StoreFactory createStore() throws ClassNotFoundException {
        try {
            Class.forName("javax.microedition.content.RequestListener");

            return (StoreFactory) Class.forName("unnamed.PaymentManager").newInstance();

        } catch (Exception ex) {
            throw new ClassNotFoundException("No IAP");
        }
    }

}
