/*
 * Power-up store products, each constant holding its Play Billing product id. All three are
 * listed, in declaration order, for the product details query.
 */
package app.model;

import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.List;

public enum PowerUp {
    powerup_1("powerup_1_week_new"),
    powerup_2("powerup_1_month_new"),
    powerup_3("powerup_3_months");

    private String sku;

    PowerUp(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public static List<String> getAvailableSkus() {
        List<String> result = new ArrayList<>();

        result.add(powerup_1.getSku());
        result.add(powerup_2.getSku());
        result.add(powerup_3.getSku());

        return result;
    }

    public static List<QueryProductDetailsParams.Product> getAvailableProducts() {
        List<QueryProductDetailsParams.Product> result = new ArrayList<>();

        for (String sku : getAvailableSkus()) {
            // Each sku becomes a one-time (inapp) product entry, so the returned list has the same
            // three entries in the same order.
            QueryProductDetailsParams.Product.Builder builder = QueryProductDetailsParams.Product.newBuilder();
            builder.setProductId(sku);
            builder.setProductType("inapp");
            result.add(builder.build());
        }
        return  result;
    }
}
