/*
 * Store products for chat boosts, each constant holding the product id sent to Play Billing. Only
 * the three chat durations go into the listing helpers; voice and video have skus but are not
 * listed.
 */
package app.model;

import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.List;

public enum ChatBoost {
    chat_30("boost_chat_30_new"),
    chat_90("boost_chat_90"),
    chat_180("boost_chat_180"),
    voice("boost_voice"),
    video("boost_video");

    private String sku;

    ChatBoost(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    /**
     * The order is chat_30, chat_90, chat_180; voice and video are left out, so they never reach
     * the product query built below.
     */
    public static List<String> getAvailableSkus() {
        List<String> result = new ArrayList<>();

        result.add(chat_30.getSku());
        result.add(chat_90.getSku());
        result.add(chat_180.getSku());

        return result;
    }

    public static List<QueryProductDetailsParams.Product> getAvailableProducts() {
        List<QueryProductDetailsParams.Product> result = new ArrayList<>();

        for (String sku : getAvailableSkus()) {
            QueryProductDetailsParams.Product.Builder builder = QueryProductDetailsParams.Product.newBuilder();
            builder.setProductId(sku);
            // Each sku becomes a one-time product entry, so the returned list keeps the same three
            // items in the same order.
            builder.setProductType("inapp");
            result.add(builder.build());
        }
        return  result;
    }

}
