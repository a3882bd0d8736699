package app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Constant names do not follow their SKUs. powerup_2 maps to "powerup_1_month_new", so look up by
 * SKU, not by name.
 */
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

    /**
     * Returns all three SKUs in declaration order.
     */
    public static List<String> getAvailableSkus() {
        List<String> result = new ArrayList<>();

        result.add(powerup_1.getSku());
        result.add(powerup_2.getSku());
        result.add(powerup_3.getSku());

        return result;
    }

    /**
     * Builds one "inapp" entry per SKU, in the order of getAvailableSkus.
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
