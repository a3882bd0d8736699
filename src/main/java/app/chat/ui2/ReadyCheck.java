/*
 * A single check that reports whether its implementer is ready.
 */
package app.chat.ui2;

public interface ReadyCheck {
    boolean isReady();
}
