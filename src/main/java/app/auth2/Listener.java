/*
 * Empty marker interface that declares no methods of its own.
 */
package app.auth2;

public interface Listener {
}
