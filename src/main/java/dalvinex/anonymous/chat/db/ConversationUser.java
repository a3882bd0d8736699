/*
 * Wraps a Profile as a User with no extra fields, filled only by the inherited internalConvert.
 */
package dalvinex.anonymous.chat.db;

import dalvinex.anonymous.chat.backend.model.Profile;

public class ConversationUser extends User {

    public static ConversationUser convert(Profile p) {
        ConversationUser u = new ConversationUser();
        u.internalConvert(p);
        return u;
    }
}
