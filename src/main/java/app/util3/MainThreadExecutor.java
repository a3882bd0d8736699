/*
 * Executor that posts each submitted Runnable to a Handler on the main Looper, so commands run
 * later on the main thread in posting order.
 */
package app.util3;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class MainThreadExecutor implements Executor {
    public Handler mainHandler;

    public MainThreadExecutor(NoOpToken noOpToken) {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void execute(Runnable command) {
        mainHandler.post(command);
    }
}
