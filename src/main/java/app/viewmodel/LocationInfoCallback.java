/*
 * Delivers the outcome of a location request into a LocationViewModel. Every path clears the
 * owner's loading flag. A success posts the response data, and each kind of failure, as well as a
 * cancel, posts null.
 */
package app.viewmodel;

import dalvinex.anonymous.chat.backend.model.ApiError;
import dalvinex.anonymous.chat.backend.model.LocationInfo;
import dalvinex.anonymous.chat.backend.response.ACResponse;

import app.network.ChatCallback;

import retrofit2.Call;

public class LocationInfoCallback extends ChatCallback<ACResponse<LocationInfo>> {
    /**
     * The view model whose location and loading fields are written by each callback.
     */
    public final LocationViewModel owner;

    public LocationInfoCallback(LocationViewModel owner) {
        this.owner = owner;
    }

    @Override // app.network.ChatCallback
    public void onSuccess(Call<ACResponse<LocationInfo>> call, ACResponse<LocationInfo> response) {
        owner.loading = false;
        // postValue delivers on the main thread later, while loading is cleared at once; the data
        // is posted as it arrives, null included.
        owner.location.postValue(response.getData());
    }

    @Override // app.network.ChatCallback
    public void onNetworkFailure(Call<ACResponse<LocationInfo>> call, Throwable throwable) {
        // Posting null still wakes observers, so the UI learns the attempt ended without a
        // location.
        owner.location.postValue(null);
        owner.loading = false;
    }

    @Override // app.network.ChatCallback
    public void onParseFailure(Call<ACResponse<LocationInfo>> call, Throwable throwable) {
        owner.location.postValue(null);
        owner.loading = false;
    }

    @Override // app.network.ChatCallback
    public void onApiError(Call<ACResponse<LocationInfo>> call, ApiError error) {
        owner.location.postValue(null);
        owner.loading = false;
    }

    @Override // app.network.ChatCallback
    public void onCanceled(Call<ACResponse<LocationInfo>> call) {
        owner.location.postValue(null);
        owner.loading = false;
    }
}
