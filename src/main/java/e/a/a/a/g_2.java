/*
 * Holds an int code and a text message. toString prints them as "Response Code: …, Debug Message:
 * …".
 */
package e.a.a.a;

public final class g_2 {
    public int a_4;
    public String b;

    @Override
    public String toString() {
        int responseCode = this.a_4;
        int unused = e.d.b.d.k.l.i_2.a;
        // The code is not printed as a raw int; it is first passed through zza, and that result's
        // toString is printed.
        return "Response Code: " + e.d.b.d.k.l.a.zza(responseCode).toString() + ", Debug Message: " + b;
    }
}
