/*
 * Turns range bar thumb moves into an age filter. Both thumb labels are parsed to ints and written
 * as ageFrom and ageTo on the filter reached through the dialog's listener, and then the age text
 * is refreshed. A selection that spans the dialog's whole min-to-max range is stored as 0..0.
 */
package app.chat.ui2;

import com.appyvet.materialrangebar.RangeBar;

public class AgeRangeChangeListener implements RangeBar.OnRangeBarChangeListener {

    public final RangeFilterDialog filterFragment;

    public AgeRangeChangeListener(RangeFilterDialog filterFragment) {
        this.filterFragment = filterFragment;
    }

    @Override
    public void onRangeChangeListener(RangeBar rangeBar, int lowerThumbIndex, int upperThumbIndex, String lowerThumbValue, String upperThumbValue) {
        if (this.filterFragment.listener != null) {
            // If a label fails to parse, values already parsed are kept and the rest stay 0. For
            // example, lower "25" with a bad upper label gives 25..0.
            int minAge = 0, maxAge = 0;
            try {
                minAge = Integer.parseInt(lowerThumbValue);
                maxAge = Integer.parseInt(upperThumbValue);
            } catch (NumberFormatException ignore) {
            }
            // The full range means no age filter
            if (minAge == this.filterFragment.minValue && maxAge == this.filterFragment.maxValue) {
                minAge = 0;
                maxAge = 0;
            }

            // The cast assumes the dialog's listener is a RangeFilterListener; any other type
            // throws ClassCastException here.
            RangeFilterListener listener = (RangeFilterListener) this.filterFragment.listener;
            listener.outer.filter.setAgeFrom(minAge);
            listener.outer.filter.setAgeTo(maxAge);
            listener.outer.updateAgeText();
        }

    }

}
