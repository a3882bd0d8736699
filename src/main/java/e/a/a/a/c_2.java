/*
 * Implements i_2 by wrapping each result and token pair into a new j_2, which it hands to A on the
 * object it was built with.
 */
package e.a.a.a;

public final class c_2 implements i_2 {
    public final b.a.o_2<j_2> a;

    public final void a(g_2 billingResult, String purchaseToken) {
        j_2 result = new j_2(billingResult, purchaseToken);
        a.A(result);
    }

    public c_2(b.a.o_2<j_2> deferred) {
        a = deferred;
    }
}
