package app.viewmodel;

import dalvinex.anonymous.chat.backend.model.ApiError;
import dalvinex.anonymous.chat.backend.model.LocationInfo;
import dalvinex.anonymous.chat.backend.response.ACResponse;

import app.network.ChatCallback;

/**
 * Every outcome clears owner.loading. Every failure and a cancellation publish null as the
 * location.
 */
public class LocationInfoCallback extends ChatCallback<ACResponse<LocationInfo>> {
    public final LocationViewModel owner;

    public LocationInfoCallback(LocationViewModel owner) {
        this.owner = owner;
    }

    @Override // app.network.ChatCallback
    public void onResponse(o.d_2<ACResponse<LocationInfo>> call, ACResponse<LocationInfo> response) {
        owner.loading = false;
        owner.location.j(response.getData());
    }

    @Override // app.network.ChatCallback
    public void onNetworkFailure(o.d_2<ACResponse<LocationInfo>> call, Throwable throwable) {
        owner.location.j(null);
        owner.loading = false;
    }

    @Override // app.network.ChatCallback
    public void onParseFailure(o.d_2<ACResponse<LocationInfo>> call, Throwable throwable) {
        owner.location.j(null);
        owner.loading = false;
    }

    @Override // app.network.ChatCallback
    public void onApiError(o.d_2<ACResponse<LocationInfo>> call, ApiError error) {
        owner.location.j(null);
        owner.loading = false;
    }

    @Override // app.network.ChatCallback
    public void onCanceled(o.d_2<ACResponse<LocationInfo>> call) {
        owner.location.j(null);
        owner.loading = false;
    }
}
