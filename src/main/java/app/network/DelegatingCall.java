/*
 * Base Retrofit Call wrapper that forwards execution, cancellation and status queries to a held
 * delegate. enqueue is left to subclasses, and clone is abstract so that each returns its own
 * wrapper type. delegate is public and mutable, so a subclass can swap in a fresh call.
 */
package app.network;

import java.io.IOException;

import okhttp3.Request;

import okio.Timeout;

import retrofit2.Call;
import retrofit2.Response;

public abstract class DelegatingCall<T> implements Call<T> {

    public Call<T> delegate;

    public DelegatingCall(Call<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean isExecuted() {
        return delegate.isExecuted();
    }

    @Override
    public void cancel() {
        delegate.cancel();
    }

    @Override
    public Response<T> execute() throws IOException {
        return delegate.execute();
    }

    @Override
    public Request request() {
        return delegate.request();
    }

    @Override
    public boolean isCanceled() {
        return delegate.isCanceled();
    }

    @Override
    public Timeout timeout() {
        return delegate.timeout();
    }

    @Override
    public abstract Call<T> clone();
}
