/*
 * Fetches share information with the stored credentials, turns it into ContactDetails and reports
 * progress and errors through status. loadShareInfo posts LOADING and enqueues the request. The
 * anonymous callback maps each outcome to a ViewState and posts details only on a success that
 * carries data.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import dalvinex.anonymous.chat.backend.model.ApiError;
import dalvinex.anonymous.chat.backend.response.ACResponse;
import dalvinex.anonymous.chat.backend.response.ShareInfoResponse;

import app.auth2.Credentials;
import app.auth2.CredentialsManager;
import app.chat.conversation.ViewState;
import app.message.ContactDetails;
import app.network.ChatCallback;
import app.util.AppUtils;

import retrofit2.Call;

public class ShareInfoViewModel extends ViewModel {
    /**
     * Must hold a MutableLiveData before a successful response arrives, since the callback posts
     * into it.
     */
    public MutableLiveData<ContactDetails> shareInfo;
    /**
     * Starts at SUCCESS, so observers see an idle state before the first load.
     */
    public MutableLiveData<ViewState> status = new MutableLiveData<>(new ViewState(ViewState.State.SUCCESS));

    public void loadShareInfo() {
        status.postValue(new ViewState(ViewState.State.LOADING));
        Credentials credentials = CredentialsManager.getInstance().getCredentials();
        AppUtils.getApiService().getShareInfo(credentials.userId, credentials.password).enqueue(new ChatCallback<ACResponse<ShareInfoResponse>>() {
            @Override // app.network.ChatCallback
            public void onSuccess(Call<ACResponse<ShareInfoResponse>> call, ACResponse<ShareInfoResponse> response) {
                // A response without data counts as an error and posts no details.
                if (response.getData() == null) {
                    status.postValue(new ViewState(ViewState.State.ERROR));
                    return;
                }
                status.postValue(new ViewState(ViewState.State.SUCCESS));
                // Fields are mapped as received: status to subtitle, description to body, url to
                // title, system message to footer and message to imageUrl.
                ContactDetails details = new ContactDetails();
                response.getData().getCode();
                details.subtitle = response.getData().getStatus();
                details.body = response.getData().getDescription();
                details.title = response.getData().getUrl();
                details.footer = response.getData().getSystemMessage();
                details.imageUrl = response.getData().getMessage();
                shareInfo.postValue(details);
            }

            @Override // app.network.ChatCallback
            public void onNetworkFailure(Call<ACResponse<ShareInfoResponse>> call, Throwable throwable) {
                // Network failures and parse failures are told apart by error type, ERROR_NETWORK
                // here and ERROR_SERVER below.
                status.postValue(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_NETWORK));
            }

            @Override // app.network.ChatCallback
            public void onParseFailure(Call<ACResponse<ShareInfoResponse>> call, Throwable throwable) {
                status.postValue(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_SERVER));
            }

            @Override // app.network.ChatCallback
            public void onApiError(Call<ACResponse<ShareInfoResponse>> call, ApiError error) {
                // A null ApiError yields an empty message rather than a null one.
                status.postValue(new ViewState(ViewState.State.ERROR, ViewState.ErrorType.ERROR_API, error != null ? error.getMessage() : ""));
            }

            @Override // app.network.ChatCallback
            public void onCanceled(Call<ACResponse<ShareInfoResponse>> call) {
                // A cancel returns status to SUCCESS instead of an error, ending the loading state
                // quietly.
                status.postValue(new ViewState(ViewState.State.SUCCESS));
            }
        });
    }
}
