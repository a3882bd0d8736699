package app.chat.ui2;

/**
 * The age listener that PanelHostFragment hands to RangeFilterDialog. AgeRangeChangeListener
 * writes the chosen ages into outer's filter and then refreshes outer's age text.
 */
public final class RangeFilterListener implements RangeFilterDialog.RangeFilterListener {
    public final PanelHostFragment outer;

    public RangeFilterListener(PanelHostFragment outer) {
        this.outer = outer;
    }
}
