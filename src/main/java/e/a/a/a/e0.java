/*
 * Holds a Context and creates a d0 from itself, the n_2 and the b0.
 */
package e.a.a.a;

import android.content.Context;

public final class e0 {
    public final Context a;
    public final d0 b;

    public e0(Context context, n_2 listener, b0 callback) {
        this.a = context;
        // `this` is passed before b is assigned, so d0 must not read e0.b inside its constructor.
        this.b = new d0(this, listener, callback);
    }
}
