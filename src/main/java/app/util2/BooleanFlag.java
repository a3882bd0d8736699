/*
 * Mutable flag holder; enabled starts false and callers set it directly.
 */
package app.util2;

public class BooleanFlag {
    public boolean enabled = false;

    public BooleanFlag() {
        enabled = false;
    }
}
