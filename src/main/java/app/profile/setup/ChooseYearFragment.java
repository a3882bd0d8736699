/*
 * Offers a birth-year wheel whose range and default are derived from the current year. onCreate
 * computes the bounds, onViewCreated applies them and starts on the stored year or the default,
 * and both the change listener and validateAndSave write the year into the profile.
 */
package app.profile.setup;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import dalvinex.anonymous.chat.R;

import java.util.Calendar;

public class ChooseYearFragment extends ProfileStepFragment {
    /**
     * Set in onCreate, which the fragment lifecycle runs before onViewCreated reads these fields.
     */
    public int defaultYear;
    public int maxYear;
    public int minYear;
    public NumberPicker yearPicker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_choose_year, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NumberPicker numberPicker = (NumberPicker) view.findViewById(R.id.picker_birth_year);
        this.yearPicker = numberPicker;
        numberPicker.setMinValue(this.minYear);
        this.yearPicker.setMaxValue(this.maxYear);
        // A birth year of zero or less is treated as not yet chosen.
        if (this.profile.getBirthYear() > 0) {
            this.yearPicker.setValue(this.profile.getBirthYear());
        } else {
            this.yearPicker.setValue(this.defaultYear);
        }
        // Stops the wheel from wrapping from the oldest year straight to the youngest.
        this.yearPicker.setWrapSelectorWheel(false);
        this.yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                ChooseYearFragment.this.profile.setBirthYear(newVal);
            }
        });
        TextView yearInfo = (TextView) view.findViewById(R.id.choose_year_info);
        // 63 is Html.FROM_HTML_MODE_COMPACT.
        Spanned text = Html.fromHtml(getString(R.string.choose_year_description), 63);
        yearInfo.setText(text);
    }

    @Override
    public boolean validateAndSave() {
        // Saved here as well as in the listener, so a default that was never scrolled still
        // reaches the profile.
        this.profile.setBirthYear(this.yearPicker.getValue());
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Calendar calendar = Calendar.getInstance();
        // 1 is Calendar.YEAR
        int currentYear = calendar.get(1);
        // With current year Y, the range is Y-100 to Y-18, and the wheel starts at Y-25.
        this.minYear = currentYear - 100;
        this.maxYear = currentYear - 18;
        this.defaultYear = currentYear - 25;
    }
}
