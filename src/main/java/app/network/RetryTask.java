/*
 * Runnable posted by RetryCall that re-enqueues the call with the original callback, which counts
 * as another attempt.
 */
package app.network;

import retrofit2.Callback;

public class RetryTask implements Runnable {

    public final RetryCall call;
    public final Callback callback;

    public RetryTask(RetryCall call, Callback callback) {
        this.call = call;
        this.callback = callback;
    }

    @Override
    public void run() {
        call.enqueue(callback);
    }
}
