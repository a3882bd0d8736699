/*
 * Stand-in for the video-chat SDK's list that turns into one comma-separated string (the SDK is not
 * served by any registry here).
 */
package com.quickblox.core.helper;

import java.util.ArrayList;

public class StringifyArrayList<T> extends ArrayList<T> {
    /** The items' strings joined with "," and no spaces. */
    public String getItemsAsString() {
        StringBuilder builder = new StringBuilder();
        for (T item : this) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(item);
        }
        return builder.toString();
    }
}
