package app.model;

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
     * Lists only the three chat boosts. voice and video keep their SKUs but are not returned here.
     */
    public static List<String> getAvailableSkus() {
        List<String> result = new ArrayList<>();

        result.add(chat_30.getSku());
        result.add(chat_90.getSku());
        result.add(chat_180.getSku());

        return result;
    }

    /**
     * Builds one entry per SKU from getAvailableSkus, in the same order, each with type "inapp".
     */
    public static List<e.a.a.a.o_2.b_2> getAvailableProducts() {
        List<e.a.a.a.o_2.b_2> result = new ArrayList<>();

        for (String sku : getAvailableSkus()) {
            e.a.a.a.o_2.b_2.a builder = new e.a.a.a.o_2.b_2.a();
            builder.a = sku;
            builder.b = "inapp";
            result.add(builder.a());
        }
        return  result;
    }

}
