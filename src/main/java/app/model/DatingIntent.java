/*
 * Choices for what a user is looking for. Each constant ties a string resource for its localized
 * label to a drawable for its icon. Values are stored by constant name and shown by label, and
 * fromLabel turns a shown label back into a constant.
 */
package app.model;

import android.content.Context;

import dalvinex.anonymous.chat.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum DatingIntent implements LabeledValue {

    FLIRT(R.string.intent_flirt, R.drawable.ic_flirt),
    RELATIONSHIP(R.string.intent_relationship, R.drawable.ic_relationship),
    MARRIAGE(R.string.intent_marriage, R.drawable.ic_marriage),
    SUGAR_DADDY(R.string.intent_sugar_daddy, R.drawable.ic_sugar_daddy),
    FRIENDS(R.string.intent_friends, R.drawable.ic_friends),
    CASUAL(R.string.intent_casual, R.drawable.ic_casual);

    private int labelId;

    private int imageId;

    DatingIntent(int labelId, int imageId) {
        this.labelId = labelId;
        this.imageId = imageId;
    }

    /**
     * The stored form is the constant name, for example FLIRT, so renaming a constant changes the
     * stored value.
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
     * Matches against strings resolved through the given context, so the label must come from the
     * same locale. Null or unmatched text throws IllegalArgumentException instead of returning
     * null.
     */
    public static DatingIntent fromLabel(Context context, String label) {
        if (label == null) {
            throw new IllegalArgumentException("label cannot be null");
        }

        for (DatingIntent value : DatingIntent.values()) {
            if (label.equals(value.getLabel(context))) {
                return value;
            }
        }
        throw new IllegalArgumentException("There is no value found by given label");
    }

    /**
     * Copies all values, drops SUGAR_DADDY and keeps declaration order, giving five entries:
     * FLIRT, RELATIONSHIP, MARRIAGE, FRIENDS, CASUAL.
     */
    public static DatingIntent[] availableValues() {
        List<DatingIntent> result = new ArrayList<>(Arrays.asList(DatingIntent.values()));
        result.remove(SUGAR_DADDY);

        return result.toArray(new DatingIntent[]{});
    }

    public int getImageId() {
        return imageId;
    }
}
