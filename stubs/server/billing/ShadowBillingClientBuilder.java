/*
 * Part of the billing stand-in (see PlayBilling): under Robolectric, the billing library's own
 * BillingClient.Builder hands out a PlayBilling client, with the purchases listener the app set on
 * the builder, instead of the library's client of Google Play's service. The app's code builds its
 * client as it would on a device (BillingClient.newBuilder(...).setListener(...).build()).
 * src/test/resources/robolectric.properties names this shadow.
 */
package billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PurchasesUpdatedListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.lang.reflect.Field;

@Implements(value = BillingClient.Builder.class, isInAndroidSdk = false)
public class ShadowBillingClientBuilder {
    @RealObject
    private BillingClient.Builder builder;

    @Implementation
    protected BillingClient build() {
        return new PlayBilling(purchasesListener());
    }

    /** The listener that setListener(...) put on the builder (its one field of that type). */
    private PurchasesUpdatedListener purchasesListener() {
        for (Field field : BillingClient.Builder.class.getDeclaredFields()) {
            if (field.getType() == PurchasesUpdatedListener.class) {
                try {
                    field.setAccessible(true);
                    return (PurchasesUpdatedListener) field.get(builder);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalStateException("The billing library's builder holds no purchases listener");
    }
}
