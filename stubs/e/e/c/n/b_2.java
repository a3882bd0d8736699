/*
 * Stand-in for part of the video-chat SDK (not served by any registry here), under the short name the app uses for it.
 * The base of the queries of a list of users: a query with an optional request builder (j) that
 * adds rules to it.
 */
package e.e.c.n;

import com.app.core.query.Query;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;

import e.e.c.o.e_2;

public abstract class b_2 extends Query<ArrayList<QBUser>> {
    public e_2 j;
}
