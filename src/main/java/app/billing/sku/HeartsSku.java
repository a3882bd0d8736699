/*
 * Lists the heart-pack products for billing: four regular constants and four promo constants. The
 * promo constants repeat the regular SKU strings, so a promo differs only by its constant, not by
 * the product that is queried.
 */
package app.billing.sku;

import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.List;

public enum HeartsSku {
    SMALL("hearts_9"),
    MEDIUM("hearts_29"),
    LARGE("hearts_69"),
    EXTRA_LARGE("hearts_129"),
    /**
     * Same SKU as SMALL, so code that compares by getSku cannot tell the two apart.
     */
    SMALL_PROMO("hearts_9"),
    MEDIUM_PROMO("hearts_29"),
    LARGE_PROMO("hearts_69"),
    EXTRA_LARGE_PROMO("hearts_129");

    private String sku;
    HeartsSku(String sku){
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    /**
     * Returns the SKUs of all eight constants in declaration order, so each string appears twice.
     */
    public static List<String> itemSkus(){
        List<String> items = new ArrayList<>();
        for (HeartsSku value : HeartsSku.values()) {
            items.add(value.getSku());
        }
        return items;
    }

    public static List<HeartsSku> promoItems(){
        List<HeartsSku> items = new ArrayList<>();
        items.add(SMALL_PROMO);
        items.add(MEDIUM_PROMO);
        items.add(LARGE_PROMO);
        items.add(EXTRA_LARGE_PROMO);
        return items;
    }

    /**
     * One "inapp" entry per pack SKU, SMALL to EXTRA_LARGE; the promo constants share those SKUs.
     */
    public static List<QueryProductDetailsParams.Product> getAvailableProducts() {
        List<QueryProductDetailsParams.Product> result = new ArrayList<>();
        for (HeartsSku value : new HeartsSku[]{SMALL, MEDIUM, LARGE, EXTRA_LARGE}) {
            QueryProductDetailsParams.Product.Builder builder = QueryProductDetailsParams.Product.newBuilder();
            builder.setProductId(value.getSku());
            builder.setProductType("inapp");
            result.add(builder.build());
        }
        return result;
    }
}
