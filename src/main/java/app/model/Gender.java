/*
 * Gender choices, each with a string resource for its localized label; the stored value is the
 * lowercase constant name.
 */
package app.model;

import android.content.Context;

import dalvinex.anonymous.chat.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum Gender implements LabeledValue {
    male(R.string.gender_male),
    female(R.string.gender_female),
    other(R.string.gender_other);

    private int labelId;

    Gender(int labelId) {
        this.labelId = labelId;
    }

    @Override
    public String getValue() {
        return name();
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(labelId);
    }

    @Override
    public int getLabelId() {
        return labelId;
    }

    /**
     * Compares against labels resolved in the given context's locale. Throws
     * IllegalArgumentException on null or on text that matches no label.
     */
    public static Gender fromLabel(Context context, String label) {
        if (label == null) {
            throw new IllegalArgumentException("label cannot be null");
        }

        for (Gender value : Gender.values()) {
            if (label.equals(value.getLabel(context))) {
                return value;
            }
        }
        throw new IllegalArgumentException("There is no value found by given label");
    }

    /**
     * Drops other, giving male and female in that order; all three values still exist for
     * fromLabel and for stored values.
     */
    public static Gender[] availableValues() {
        List<Gender> result = new ArrayList<>(Arrays.asList(Gender.values()));
        result.remove(other);

        return result.toArray(new Gender[]{});
    }
}
