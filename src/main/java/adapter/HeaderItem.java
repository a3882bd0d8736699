/*
 * Billing list entry carrying a section title, shown with the header layout.
 */
package adapter;

public class HeaderItem extends BillingItem {
    public String title;

    public HeaderItem(String title) {
        this.title = title;
    }

    @Override
    public int getViewType() {
        return ITEM_HEADER;
    }
}
