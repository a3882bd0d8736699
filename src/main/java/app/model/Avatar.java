/*
 * Catalog of 64 avatar pictures. Each constant ties a unique numeric id (1 to 64, each used once)
 * to a bundled drawable, a level from 2 to 5, a gender, a store product id and a display price.
 * All avatars of one level share one product id and one price whatever their gender, so the store
 * list needs only one product per level. The static helpers build that product list for a billing
 * query, filter the catalog by level and gender, and map a stored id back to its constant.
 */
package app.model;

import com.android.billingclient.api.QueryProductDetailsParams;

import dalvinex.anonymous.chat.R;

import java.util.ArrayList;
import java.util.List;

public enum Avatar {
    /**
     * Each level block holds eight male and eight female entries. The first argument matches the
     * drawable number, but ids do not follow declaration order, so look constants up with findById
     * rather than by ordinal.
     */
    LEVEL_2_MALE_1(5, R.drawable.avatar_5, 2, Gender.male, "avatar2_3", "$4.99 USD"),
    LEVEL_2_MALE_2(6, R.drawable.avatar_6, 2, Gender.male, "avatar2_3", "$4.99 USD"),
    LEVEL_2_MALE_3(7, R.drawable.avatar_7, 2, Gender.male, "avatar2_3", "$4.99 USD"),
    LEVEL_2_MALE_4(8, R.drawable.avatar_8, 2, Gender.male, "avatar2_3", "$4.99 USD"),
    LEVEL_2_MALE_5(33, R.drawable.avatar_33, 2, Gender.male, "avatar2_3", "$4.99 USD"),
    LEVEL_2_MALE_6(34, R.drawable.avatar_34, 2, Gender.male, "avatar2_3", "$4.99 USD"),
    LEVEL_2_MALE_7(35, R.drawable.avatar_35, 2, Gender.male, "avatar2_3", "$4.99 USD"),
    LEVEL_2_MALE_8(36, R.drawable.avatar_36, 2, Gender.male, "avatar2_3", "$4.99 USD"),

    LEVEL_3_MALE_1(1, R.drawable.avatar_1, 3, Gender.male, "avatar3", "$9.99 USD"),
    LEVEL_3_MALE_2(2, R.drawable.avatar_2, 3, Gender.male, "avatar3", "$9.99 USD"),
    LEVEL_3_MALE_3(3, R.drawable.avatar_3, 3, Gender.male, "avatar3", "$9.99 USD"),
    LEVEL_3_MALE_4(4, R.drawable.avatar_4, 3, Gender.male, "avatar3", "$9.99 USD"),
    LEVEL_3_MALE_5(41, R.drawable.avatar_41, 3, Gender.male, "avatar3", "$9.99 USD"),
    LEVEL_3_MALE_6(42, R.drawable.avatar_42, 3, Gender.male, "avatar3", "$9.99 USD"),
    LEVEL_3_MALE_7(43, R.drawable.avatar_43, 3, Gender.male, "avatar3", "$9.99 USD"),
    LEVEL_3_MALE_8(44, R.drawable.avatar_44, 3, Gender.male, "avatar3", "$9.99 USD"),

    LEVEL_4_MALE_1(17, R.drawable.avatar_17, 4, Gender.male, "avatar4_3", "$12.99 USD"),
    LEVEL_4_MALE_2(18, R.drawable.avatar_18, 4, Gender.male, "avatar4_3", "$12.99 USD"),
    LEVEL_4_MALE_3(19, R.drawable.avatar_19, 4, Gender.male, "avatar4_3", "$12.99 USD"),
    LEVEL_4_MALE_4(20, R.drawable.avatar_20, 4, Gender.male, "avatar4_3", "$12.99 USD"),
    LEVEL_4_MALE_5(49, R.drawable.avatar_49, 4, Gender.male, "avatar4_3", "$12.99 USD"),
    LEVEL_4_MALE_6(50, R.drawable.avatar_50, 4, Gender.male, "avatar4_3", "$12.99 USD"),
    LEVEL_4_MALE_7(51, R.drawable.avatar_51, 4, Gender.male, "avatar4_3", "$12.99 USD"),
    LEVEL_4_MALE_8(52, R.drawable.avatar_52, 4, Gender.male, "avatar4_3", "$12.99 USD"),

    LEVEL_5_MALE_1(25, R.drawable.avatar_25, 5, Gender.male, "avatar5_3", "$19.99 USD"),
    LEVEL_5_MALE_2(26, R.drawable.avatar_26, 5, Gender.male, "avatar5_3", "$19.99 USD"),
    LEVEL_5_MALE_3(27, R.drawable.avatar_27, 5, Gender.male, "avatar5_3", "$19.99 USD"),
    LEVEL_5_MALE_4(28, R.drawable.avatar_28, 5, Gender.male, "avatar5_3", "$19.99 USD"),
    LEVEL_5_MALE_5(57, R.drawable.avatar_57, 5, Gender.male, "avatar5_3", "$19.99 USD"),
    LEVEL_5_MALE_6(58, R.drawable.avatar_58, 5, Gender.male, "avatar5_3", "$19.99 USD"),
    LEVEL_5_MALE_7(59, R.drawable.avatar_59, 5, Gender.male, "avatar5_3", "$19.99 USD"),
    LEVEL_5_MALE_8(60, R.drawable.avatar_60, 5, Gender.male, "avatar5_3", "$19.99 USD"),

    LEVEL_2_FEMALE_1(9, R.drawable.avatar_9, 2, Gender.female, "avatar2_3", "$4.99 USD"),
    LEVEL_2_FEMALE_2(10, R.drawable.avatar_10, 2, Gender.female, "avatar2_3", "$4.99 USD"),
    LEVEL_2_FEMALE_3(15, R.drawable.avatar_15, 2, Gender.female, "avatar2_3", "$4.99 USD"),
    LEVEL_2_FEMALE_4(16, R.drawable.avatar_16, 2, Gender.female, "avatar2_3", "$4.99 USD"),
    LEVEL_2_FEMALE_5(37, R.drawable.avatar_37, 2, Gender.female, "avatar2_3", "$4.99 USD"),
    LEVEL_2_FEMALE_6(38, R.drawable.avatar_38, 2, Gender.female, "avatar2_3", "$4.99 USD"),
    LEVEL_2_FEMALE_7(39, R.drawable.avatar_39, 2, Gender.female, "avatar2_3", "$4.99 USD"),
    LEVEL_2_FEMALE_8(40, R.drawable.avatar_40, 2, Gender.female, "avatar2_3", "$4.99 USD"),

    LEVEL_3_FEMALE_1(11, R.drawable.avatar_11, 3, Gender.female, "avatar3", "$9.99 USD"),
    LEVEL_3_FEMALE_2(12, R.drawable.avatar_12, 3, Gender.female, "avatar3", "$9.99 USD"),
    LEVEL_3_FEMALE_3(13, R.drawable.avatar_13, 3, Gender.female, "avatar3", "$9.99 USD"),
    LEVEL_3_FEMALE_4(14, R.drawable.avatar_14, 3, Gender.female, "avatar3", "$9.99 USD"),
    LEVEL_3_FEMALE_5(45, R.drawable.avatar_45, 3, Gender.female, "avatar3", "$9.99 USD"),
    LEVEL_3_FEMALE_6(46, R.drawable.avatar_46, 3, Gender.female, "avatar3", "$9.99 USD"),
    LEVEL_3_FEMALE_7(47, R.drawable.avatar_47, 3, Gender.female, "avatar3", "$9.99 USD"),
    LEVEL_3_FEMALE_8(48, R.drawable.avatar_48, 3, Gender.female, "avatar3", "$9.99 USD"),

    LEVEL_4_FEMALE_1(21, R.drawable.avatar_21, 4, Gender.female, "avatar4_3", "$12.99 USD"),
    LEVEL_4_FEMALE_2(22, R.drawable.avatar_22, 4, Gender.female, "avatar4_3", "$12.99 USD"),
    LEVEL_4_FEMALE_3(23, R.drawable.avatar_23, 4, Gender.female, "avatar4_3", "$12.99 USD"),
    LEVEL_4_FEMALE_4(24, R.drawable.avatar_24, 4, Gender.female, "avatar4_3", "$12.99 USD"),
    LEVEL_4_FEMALE_5(53, R.drawable.avatar_53, 4, Gender.female, "avatar4_3", "$12.99 USD"),
    LEVEL_4_FEMALE_6(54, R.drawable.avatar_54, 4, Gender.female, "avatar4_3", "$12.99 USD"),
    LEVEL_4_FEMALE_7(55, R.drawable.avatar_55, 4, Gender.female, "avatar4_3", "$12.99 USD"),
    LEVEL_4_FEMALE_8(56, R.drawable.avatar_56, 4, Gender.female, "avatar4_3", "$12.99 USD"),

    LEVEL_5_FEMALE_1(29, R.drawable.avatar_29, 5, Gender.female, "avatar5_3", "$19.99 USD"),
    LEVEL_5_FEMALE_2(30, R.drawable.avatar_30, 5, Gender.female, "avatar5_3", "$19.99 USD"),
    LEVEL_5_FEMALE_3(31, R.drawable.avatar_31, 5, Gender.female, "avatar5_3", "$19.99 USD"),
    LEVEL_5_FEMALE_4(32, R.drawable.avatar_32, 5, Gender.female, "avatar5_3", "$19.99 USD"),
    LEVEL_5_FEMALE_5(61, R.drawable.avatar_61, 5, Gender.female, "avatar5_3", "$19.99 USD"),
    LEVEL_5_FEMALE_6(62, R.drawable.avatar_62, 5, Gender.female, "avatar5_3", "$19.99 USD"),
    LEVEL_5_FEMALE_7(63, R.drawable.avatar_63, 5, Gender.female, "avatar5_3", "$19.99 USD"),
    LEVEL_5_FEMALE_8(64, R.drawable.avatar_64, 5, Gender.female, "avatar5_3", "$19.99 USD");

    private int id;

    private final int resourceId;

    private final int level;

    private final Gender gender;

    /**
     * Product id shared by all sixteen avatars of a level; for example, every level 3 entry uses
     * avatar3.
     */
    private String sku;

    /**
     * Fixed display text set per constant, the same for every avatar of a level.
     */
    private String price;

    Avatar(int id, int resourceId, int level, Gender gender, String sku, String price) {
        this.id = id;
        this.resourceId = resourceId;
        this.level = level;
        this.gender = gender;
        this.sku = sku;
        this.price = price;
    }

    public int getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public Gender getGender() {
        return gender;
    }

    public int getResourceId() {
        return resourceId;
    }

    /**
     * The picture shipped with the app for the id (its drawable), so id 5 gives avatar_5.
     */
    public String getResourceUrl() {
        // The URL ends with the integer generated in R.drawable, not with id, so for
        // LEVEL_2_MALE_1 it ends with the value of R.drawable.avatar_5.
        return "android.resource://dalvinex.anonymous.chat/" + resourceId;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Takes the first male entry of each level because both genders of a level share one sku. The
     * result has four entries in level order 2 to 5, with no duplicates.
     */
    public static List<String> getAvailableSkus() {
        List<String> result = new ArrayList<>();

        result.add(LEVEL_2_MALE_1.getSku());
        result.add(LEVEL_3_MALE_1.getSku());
        result.add(LEVEL_4_MALE_1.getSku());
        result.add(LEVEL_5_MALE_1.getSku());

        return result;
    }

    public static List<QueryProductDetailsParams.Product> getAvailableProducts() {
        List<QueryProductDetailsParams.Product> result = new ArrayList<>();

        for (String sku : getAvailableSkus()) {
            QueryProductDetailsParams.Product.Builder builder = QueryProductDetailsParams.Product.newBuilder();
            builder.setProductId(sku);
            // inapp marks a one-time product in Play Billing rather than a subscription.
            builder.setProductType("inapp");
            result.add(builder.build());
        }
        return  result;
    }

    /**
     * Linear scan that keeps declaration order; for example, level 2 with male gives the eight
     * LEVEL_2_MALE entries. A level outside 2 to 5, Gender.other or a null gender gives an empty
     * list rather than null, because equals(null) is false.
     */
    public static List<Avatar> getItems(int level, Gender myGender) {
        List<Avatar> result = new ArrayList<>();

        for (Avatar avatar : Avatar.values()) {
            if (avatar.level == level && avatar.getGender().equals(myGender)) {
                result.add(avatar);
            }
        }
        return result;
    }

    /**
     * Returns null when no constant has the id, for example 0 or 65, so callers must check the
     * result.
     */
    public static Avatar findById(int id) {
        for (Avatar avatar : Avatar.values()) {
            if (avatar.getId() == id) {
                return avatar;
            }
        }
        return null;
    }
}
