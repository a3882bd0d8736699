/*
 * Handles a Play Billing product-details reply for BillingManager. On an OK result it caches each
 * returned ProductDetails in the manager's productDetailsMap by product id. It also saves the
 * formatted prices of one-time ("inapp") products, as a Gson-serialized id-to-price map, in the
 * "billing_item_prices" string preference. An empty list or any other response code is only
 * logged, and the cache and preference stay as they were.
 */
package app.billing2;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.google.gson.Gson;

import dalvinex.anonymous.chat.utils.AppGlobals;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SkuDetailsListener implements ProductDetailsResponseListener {
    public final BillingManager billing;
    public SkuDetailsListener(BillingManager billing) {
        this.billing = billing;
    }

    @Override
    public final void onProductDetailsResponse(BillingResult billingResult, List productDetailsList) {
        BillingManager manager = this.billing;
        Intrinsics.checkNotNullParameter(manager, "this$0");
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        Intrinsics.checkNotNullParameter(productDetailsList, "productDetailsList");
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Intrinsics.checkNotNullExpressionValue(debugMessage, "billingResult.debugMessage");
        // Code 0 is BillingResponseCode.OK; every other code goes to the Log.wtf branch with no
        // retry.
        if (responseCode == 0) {
            Log.i(BillingManager.TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
            if (productDetailsList.isEmpty()) {
                Log.e(BillingManager.TAG, "onSkuDetailsResponse: Found null or empty SkuDetails. Check to see if the SKUs you requested are correctly published in the Google Play Console.");
            } else {
                // Rebuilt for each reply and written whole at the end, so the preference holds
                // only this reply's prices, not a merge with earlier ones.
                HashMap _prices = new HashMap();
                String _currency = null;
                Iterator iterator = productDetailsList.iterator();

                while(iterator.hasNext()) {
                    ProductDetails productDetail = (ProductDetails)iterator.next();
                    String pId = productDetail.getProductId();
                    Intrinsics.checkNotNullExpressionValue(pId, "productDetail.productId");
                    // A duplicate product id overwrites the earlier entry; subscription products
                    // are cached here even though they get no price below.
                    manager.productDetailsMap.put(pId, productDetail);
                    if (Intrinsics.areEqual(productDetail.getProductType(), "inapp")) {
                        ProductDetails.OneTimePurchaseOfferDetails offerDetails = productDetail.getOneTimePurchaseOfferDetails();
                        // Throws NullPointerException if an inapp product has no one-time offer
                        // details, which stops the loop before the preference is written.
                        Intrinsics.checkNotNull(offerDetails);
                        String formattedPrice = offerDetails.getFormattedPrice();
                        Intrinsics.checkNotNullExpressionValue(formattedPrice, "productDetail.oneTimePurchaseOfferDetails!!.formattedPrice");
                        // For example, an inapp product "p1" priced "$1.99" is saved as
                        // {"p1":"$1.99"}.
                        _prices.put(pId, formattedPrice);
                    }

                    // Decided by the first product alone: its currency code if it is inapp,
                    // otherwise the literal "USD".
                    if (_currency == null) {
                        if (Intrinsics.areEqual(productDetail.getProductType(), "inapp")) {
                            ProductDetails.OneTimePurchaseOfferDetails offerDetails = productDetail.getOneTimePurchaseOfferDetails();
                            Intrinsics.checkNotNull(offerDetails);
                            _currency = offerDetails.getPriceCurrencyCode();
                        } else {
                            _currency = "USD";
                        }
                    }
                }

                AppGlobals.setStringPref("billing_item_prices", new Gson().toJson(_prices));
            }
        } else {
            Log.wtf(BillingManager.TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
        }

    }
}
