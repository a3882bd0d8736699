/*
 * Runnable that, each time it runs, reports z.i and a new empty list to the SkuDetailsListener
 * given at construction.
 */
package e.a.a.a;

import java.util.ArrayList;

import app.billing2.SkuDetailsListener;

public final class g0 implements Runnable {
    public final SkuDetailsListener o;

    @Override
    public final void run() {
        // A fresh list is made per run, so a listener that changes it affects no other call.
        o.onSkuDetailsResponse(z.i, new ArrayList<>());
    }

    public g0(SkuDetailsListener listener) {
        this.o = listener;
    }
}
