/*
 * Abstract type with a boolean query a() and a method b that takes an e_2.
 */
package e.a.a.a;

public abstract class a {
    public abstract boolean a();

    public abstract void b(e_2 listener);
}
