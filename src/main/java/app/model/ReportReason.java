/*
 * Reasons for reporting a user. Each is tied to a string resource for its localized label, and the
 * constant name serves as the stored value.
 */
package app.model;

import android.content.Context;

import dalvinex.anonymous.chat.R;

public enum ReportReason implements LabeledValue {
    report_annoying(R.string.report_user_annoying),
    report_underage(R.string.report_user_underage),
    report_spam(R.string.report_user_spam),
    report_porn(R.string.report_user_porn),
    report_pedofile(R.string.report_user_pedophile),
    report_fraud(R.string.report_user_fraud);

    private int labelId;

    ReportReason(int labelId) {
        this.labelId = labelId;
    }

    /**
     * Returns names such as report_spam, so renaming a constant changes what is stored.
     */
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
     * Reverse lookup by localized label in the context's current locale. Throws
     * IllegalArgumentException on null or unmatched text rather than returning null.
     */
    public static ReportReason fromLabel(Context context, String label) {
        if (label == null) {
            throw new IllegalArgumentException("label cannot be null");
        }

        for (ReportReason value : ReportReason.values()) {
            if (label.equals(value.getLabel(context))) {
                return value;
            }
        }
        throw new IllegalArgumentException("There is no value found by given label");
    }
}
