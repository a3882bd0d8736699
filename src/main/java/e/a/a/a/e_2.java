/*
 * Interface whose b method receives a g_2 and whose c method takes no arguments.
 */
package e.a.a.a;

public interface e_2 {
    void b(g_2 billingResult);

    void c();
}
