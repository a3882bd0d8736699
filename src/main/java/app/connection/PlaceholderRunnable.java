/*
 * A Runnable whose run method does nothing at all.
 */
package app.connection;

public class PlaceholderRunnable implements Runnable {

    @Override
    public void run() {
        // do nothing
    }
}
