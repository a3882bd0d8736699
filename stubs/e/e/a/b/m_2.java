/*
 * Stand-in for part of the video-chat SDK (not served by any registry here), under the short name the app uses for it.
 * The push manager: it keeps the application context and the session listeners added to it.
 */
package e.e.a.b;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class m_2 {
    private static final m_2 INSTANCE = new m_2();

    public Context context;
    public final List<Object> e_4 = new ArrayList<>();

    public static m_2 b() {
        return INSTANCE;
    }

    public void e(Context context) {
        this.context = context.getApplicationContext();
    }
}
