/*
 * Stand-in for part of the video-chat SDK (not served by any registry here), under the short name the app uses for it.
 * A request builder: the extra rules (a) a list query is asked with.
 */
package e.e.c.o;

import java.util.ArrayList;
import java.util.List;

public class e_2 {
    public final List<a> a = new ArrayList<>();
}
