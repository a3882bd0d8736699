/*
 * Contract for values kept as a string and shown as a label resolved through a context; getLabelId
 * defaults to 0 when no resource backs the label.
 */
package app.model;

import android.content.Context;

public interface LabeledValue {

    String getValue();

    String getLabel(Context c);

    default int getLabelId() {
        return 0;
    }

}
