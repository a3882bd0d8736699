/*
 * Immutable pair of a result g_2 and a raw List.
 */
package e.a.a.a;

import java.util.List;

public final class a0 {
    public final List a;
    public final g_2 b;

    /**
     * The argument order is (g_2, list), but it is stored in fields named a and b the other way
     * round.
     */
    public a0(g_2 billingResult, List list) {
        this.a = list;
        this.b = billingResult;
    }
}
