/*
 * Call wrapper that retries after a network failure. Failed attempts below the third are
 * rescheduled on a Handler with a growing delay. Responses and final failures reach the caller
 * with this wrapper as the call.
 */
package app.network;

import android.os.Handler;
import android.util.Log;

import dalvinex.anonymous.chat.backend.response.ACResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RetryCall<T extends ACResponse> extends DelegatingCall<T> {

    public static final String TAG = RetryCall.class.getSimpleName();

    public int retryCount = 0;

    public RetryCall(Call<T> delegate) {
        super(delegate);
    }

    @Override
    public void enqueue(final Callback<T> callback) {
        // Counts every attempt including the first, so failures after attempts 1 and 2 are retried
        // and the third failure is final.
        retryCount++;
        Log.d(TAG, "enqueue call");
        Callback<T> retryingCallback = new Callback<T>() {

            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                Log.d(TAG, "onResponse() called");
                // Any HTTP response, error statuses included, is passed on without a retry.
                callback.onResponse(RetryCall.this, response);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                if (isCanceled()) {
                    Log.d(TAG, "onFailure() called but call is canceled");
                    callback.onFailure(RetryCall.this, t);
                    return;
                }
                if (retryCount >= 3) {
                    Log.d(TAG, "Max tries reached. Failing the call");
                    callback.onFailure(RetryCall.this, t);
                } else {
                    // The delay is 1000 ms after the first failure and 8000 ms after the second.
                    // The Handler uses the looper of the thread running onFailure.
                    Log.d(TAG, "Retrying the call");
                    // A Retrofit call can be enqueued only once, so each retry needs a fresh
                    // clone.
                    delegate = delegate.clone();
                    // the delay grows with the cube of the attempt count
                    new Handler().postDelayed(
                        new RetryTask(RetryCall.this, callback),
                            1000 * retryCount * retryCount * retryCount);
                }
            }
        };
        delegate.enqueue(retryingCallback);
    }

    @Override
    public Call<T> clone() {
        // The copy starts again with retryCount 0.
        return new RetryCall<T>(delegate.clone());
    }
}
