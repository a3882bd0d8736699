/*
 * Wraps an int as a LabeledValue whose value and label are the same decimal text, for example 18
 * for both, with the label id left at the default 0.
 */
package app.model;

import android.content.Context;

public class NumericLabel implements LabeledValue {

    public final int value;

    public NumericLabel(int value) {
        this.value = value;
    }

    @Override
    public String getValue() {
        return value + "";
    }

    @Override
    public String getLabel(Context c) {
        return value + "";
    }
}
