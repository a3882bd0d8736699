/*
 * Five rating steps from extremely negative to extremely positive, stored by constant name and
 * shown by a localized label; their ordinals run 0 to 4 in that order.
 */
package app.model;

import android.content.Context;

import dalvinex.anonymous.chat.R;

public enum UserRating implements LabeledValue {
    extremely_negative(R.string.rate_user_extremely_negative),
    negative(R.string.rate_user_negative),
    neutral(R.string.rate_user_neutral),
    positive(R.string.rate_user_positive),
    extremely_positive(R.string.rate_user_extremely_positive);

    private int labelId;

    UserRating(int labelId) {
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
     * Reverse lookup by localized label in the context's locale, throwing IllegalArgumentException
     * for null or unmatched text.
     */
    public static UserRating fromLabel(Context context, String label) {
        if (label == null) {
            throw new IllegalArgumentException("label cannot be null");
        }

        for (UserRating value : UserRating.values()) {
            if (label.equals(value.getLabel(context))) {
                return value;
            }
        }
        throw new IllegalArgumentException("There is no value found by given label");
    }
}
