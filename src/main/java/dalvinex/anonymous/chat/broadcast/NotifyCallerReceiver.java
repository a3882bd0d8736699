/*
 * Broadcast receiver that, when the intent reports a successful login, installs a
 * CallActivityStarter as the VoIP session listener and then tells the server the call is accepted.
 * The request goes through the API service with the stored user id and password plus the target
 * and qbid extras, and runs asynchronously, so onReceive returns before the reply arrives.
 */
package dalvinex.anonymous.chat.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.chat.core.calls.CallActivityStarter;
import app.auth2.Credentials;
import app.auth2.CredentialsManager;
import app.network.ChatCallback;
import app.util.AppUtils;
import app.voip.ui.VoipSessionListener;

import dalvinex.anonymous.chat.backend.model.ApiError;
import dalvinex.anonymous.chat.backend.response.ACResponse;

import retrofit2.Call;

public class NotifyCallerReceiver extends BroadcastReceiver {

    /**
     * Tag is voip. followed by the class simple name, NotifyCallerReceiver.
     */
    public static final String LOG_TAG = new StringBuilder("voip.").append(NotifyCallerReceiver.class.getSimpleName())
            .toString();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(LOG_TAG, new StringBuilder("onReceive: ").append(intent.getExtras()).toString());
        // A missing login_result extra counts as false, and then the broadcast is only logged.
        if (intent.getBooleanExtra("login_result", false)) {
            VoipSessionListener sessionListener = VoipSessionListener.getInstance(context);
            CallActivityStarter callActivityStarter = new CallActivityStarter();
            Log.d(VoipSessionListener.TAG, "setCallActivityStarter");
            // Set before the accept request is sent, so the starter is already on the shared
            // session listener whatever the reply turns out to be.
            sessionListener.listener = callActivityStarter;

            String target = intent.getStringExtra("target");
            // Defaults to 0 when the qbid extra is absent, and that 0 is sent to the server as is.
            int qbId = intent.getIntExtra("qbid", 0);
            Credentials credentials = CredentialsManager.getInstance().getCredentials();
            AppUtils.getApiService()
                .acceptCall(credentials.userId
                    , credentials.password
                    , target
                    , qbId
                )
                .enqueue(new ChatCallback<ACResponse<Void>>() {
                    @Override
                    public void onSuccess(Call<ACResponse<Void>> call, ACResponse<Void> response) {
                        Log.d(LOG_TAG, "on callAccept api success");
                    }

                    @Override
                    public void onApiError(Call<ACResponse<Void>> call, ApiError apiError) {

                    }

                    @Override
                    public void onCanceled(Call<ACResponse<Void>> call) {

                    }

                    @Override
                    public void onNetworkFailure(Call<ACResponse<Void>> call, Throwable t) {

                    }

                    @Override
                    public void onParseFailure(Call<ACResponse<Void>> call, Throwable t) {

                    }
                });
        }
    }
}
