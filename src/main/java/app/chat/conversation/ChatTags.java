/*
 * Holds one constant tag string, assigned once in a static initializer.
 */
package app.chat.conversation;

public class ChatTags {
    public final static String TAG;

    static {
        String tag = "p1";
        TAG = tag;
    }
}
