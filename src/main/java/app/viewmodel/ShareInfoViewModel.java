package app.viewmodel;

import d.s.d0;
import d.s.u;

import dalvinex.anonymous.chat.backend.model.ApiError;
import dalvinex.anonymous.chat.backend.response.ACResponse;
import dalvinex.anonymous.chat.backend.response.ShareInfoResponse;

import app.auth2.Credentials;
import app.auth2.CredentialsManager;
import app.chat.conversation.ViewState;
import app.message.ContactDetails;
import app.network.ChatCallback;
import app.util.AppUtils;

public class ShareInfoViewModel extends d0 {
    public u<ContactDetails> shareInfo;
    public u<ViewState> status = new u<>(new ViewState(ViewState.State.SUCCESS));

    /**
     * status starts as SUCCESS. It stays LOADING until one of the callbacks below replaces it.
     */
    public void loadShareInfo() {
        status.j(new ViewState(ViewState.State.LOADING));
        // Credentials are read fresh on each call.
        Credentials credentials = CredentialsManager.getInstance().getCredentials();
        AppUtils.getApiService().getShareInfo(credentials.userId, credentials.password).H(new ChatCallback<ACResponse<ShareInfoResponse>>() {
            @Override // app.network.ChatCallback
            public void onResponse(o.d_2<ACResponse<ShareInfoResponse>> call, ACResponse<ShareInfoResponse> response) {
                // A response with no data counts as an error, with no error type given.
                if (response.getData() == null) {
                    status.j(new ViewState(ViewState.State.ERROR));
                    return;
                }
                status.j(new ViewState(ViewState.State.SUCCESS));
                ContactDetails details = new ContactDetails();
                response.getData().getCode();
                details.status = response.getData().getStatus();
                details.description = response.getData().getDescription();
                details.url = response.getData().getUrl();
                details.systemMessage = response.getData().getSystemMessage();
                details.message = response.getData().getMessage();
                shareInfo.j(details);
            }

            @Override // app.network.ChatCallback
            public void onNetworkFailure(o.d_2<ACResponse<ShareInfoResponse>> call, Throwable throwable) {
                status.j(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_NETWORK));
            }

            @Override // app.network.ChatCallback
            public void onParseFailure(o.d_2<ACResponse<ShareInfoResponse>> call, Throwable throwable) {
                // Parse failures are reported as a server error, not a network one.
                status.j(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_SERVER));
            }

            @Override // app.network.ChatCallback
            public void onApiError(o.d_2<ACResponse<ShareInfoResponse>> call, ApiError error) {
                // A missing ApiError still gives an ERROR_API state, with an empty message.
                status.j(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_API, error != null ? error.getMessage() : ""));
            }

            @Override // app.network.ChatCallback
            public void onCanceled(o.d_2<ACResponse<ShareInfoResponse>> call) {
                // A cancel puts status back to SUCCESS instead of leaving it LOADING, so no error
                // is shown.
                status.j(new ViewState(ViewState.State.SUCCESS));
            }
        });
    }
}
