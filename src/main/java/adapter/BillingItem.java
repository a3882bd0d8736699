/*
 * Base billing list entry; subclasses report their row view type.
 */
package adapter;

public abstract class BillingItem {
    public static final int ITEM_AVATAR = 0;
    public static final int ITEM_HEADER = 1;

    public abstract int getViewType();
}
