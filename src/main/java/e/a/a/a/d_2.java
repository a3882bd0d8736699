/*
 * Implements l_2 by wrapping each result and list of Play Billing Purchase objects into an m_2,
 * then passing it to A on the stored object.
 */
package e.a.a.a;

import com.android.billingclient.api.Purchase;

import java.util.List;

public final class d_2 implements l_2 {
    public final b.a.o_2<m_2> a;

    public final void a(g_2 billingResult, List<Purchase> purchases) {
        m_2 result = new m_2(billingResult, purchases);
        // A new m_2 is built for every call, so each call passes its own result.
        a.A(result);
    }

    public d_2(b.a.o_2<m_2> deferred) {
        a = deferred;
    }
}
