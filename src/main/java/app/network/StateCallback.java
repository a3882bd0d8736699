/*
 * Callback base that turns a request's failure outcomes into ViewState values set on a shared
 * MutableLiveData; it defines no success handling itself.
 */
package app.network;

import androidx.lifecycle.MutableLiveData;

import app.chat.conversation.ViewState;

import dalvinex.anonymous.chat.backend.model.ApiError;
import dalvinex.anonymous.chat.backend.response.ACResponse;

import retrofit2.Call;

public abstract class StateCallback<T extends ACResponse> extends ChatCallback<T> {

    public final MutableLiveData<ViewState> state;

    public StateCallback(MutableLiveData<ViewState> state) {
        this.state = state;
    }

    @Override
    public void onCanceled(Call<T> call) {
        // A canceled request is reported as SUCCESS, not as an error.
        state.setValue(new ViewState(ViewState.State.SUCCESS));
    }

    @Override
    public void onNetworkFailure(Call<T> call, Throwable t) {
        // setValue must run on the main thread, as LiveData requires.
        state.setValue(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_NETWORK));
    }

    @Override
    public void onParseFailure(Call<T> call, Throwable t) {
        state.setValue(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_SERVER));
    }

    @Override
    public void onApiError(Call<T> call, ApiError apiError) {
        // API errors carry the ApiError message; parse failures use the same ERROR_SERVER type
        // without one.
        state.setValue(new ViewState(ViewState.State.ERROR,
            ViewState.ErrorType.ERROR_SERVER, apiError.getMessage()));
    }
}
