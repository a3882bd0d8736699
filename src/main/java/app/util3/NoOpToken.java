/*
 * Empty marker class with no members, taken by MainThreadExecutor's constructor.
 */
package app.util3;

public class NoOpToken {}
