/*
 * Builds a Friend, a User subtype with no members of its own, from a backend Profile by handing it
 * to the inherited internalConvert.
 */
package dalvinex.anonymous.chat.db.model;

import dalvinex.anonymous.chat.backend.model.Profile;
import dalvinex.anonymous.chat.db.User;

public class Friend extends User {

    public static Friend convert(final Profile input) {
        final Friend user = new Friend();
        user.internalConvert(input);
        return user;
    }
}
