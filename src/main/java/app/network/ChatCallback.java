/*
 * Adapts Retrofit's two callback methods into five outcome hooks for backend calls, and logs every
 * non-success outcome through AppUtils.logException. onResponse splits on the HTTP status and then
 * on the body's own success flag; onFailure splits on cancellation, JSON parse errors and
 * everything else. Both entry points are final, so subclasses only implement the hooks, and each
 * delivered result reaches exactly one hook.
 */
package app.network;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import dalvinex.anonymous.chat.backend.model.ApiError;
import dalvinex.anonymous.chat.backend.response.ACResponse;

import app.util.AppUtils;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ChatCallback<T extends ACResponse> implements Callback<T> {

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            // A 2xx status is not enough, because the ACResponse body carries its own success
            // flag; when it is false, the body's error goes to onApiError.
            if (response.body().isSuccess()) {
                onSuccess(call, response.body());
            } else {
                onApiError(call, response.body().getError());
            }
        } else {
            // Starts empty so the log message can still be built when there is no error body or
            // reading it fails.
            String errorbody = "";
            try {
                errorbody = response.errorBody() != null ? response.errorBody().string() : "";
            } catch (IOException e) {
                AppUtils.logException(new Exception("Unable to read error body"));
            }
            Exception exception = new Exception(new StringBuilder()
                    .append("Server response error.  Code: ")
                    .append(response.raw().code())
                    .append(", body: ")
                    .append(errorbody).toString());
            AppUtils.logException(exception);

            // A non-2xx status goes to onParseFailure with the logged exception, since there is no
            // separate hook for HTTP errors.
            onParseFailure(call, exception);
        }
    }

    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        // Checked first, so a canceled call, whose failure can also be an IOException, goes to
        // onCanceled and not to onNetworkFailure.
        if (call.isCanceled()) {
            if(call.isExecuted()) {
                // The query is left out because it may carry the user's credentials
                AppUtils.logException(new Exception(new StringBuilder()
                        .append("Canceled call to the server: ")
                        .append(call.request().url().newBuilder().query(null).build().toString()).toString()));
            } else {
                AppUtils.logException(new Exception("Canceled unexecuted call to server"));
            }
            onCanceled(call);
        } else if (t instanceof MalformedJsonException || t instanceof JsonParseException) {
            AppUtils.logException(new Exception("Server response cannot be parsed.", t));
            onParseFailure(call, t);
        } else {
            AppUtils.logException(new Exception("Network error while executing the call", t));
            onNetworkFailure(call, t);
        }
    }

    public abstract void onCanceled(Call<T> call);

    public abstract void onSuccess(final Call<T> call, T response);

    public abstract void onApiError(final Call<T> call, final ApiError error);

    public abstract void onParseFailure(final Call<T> call, final Throwable t);

    public abstract void onNetworkFailure(final Call<T> call, final Throwable t);
}
