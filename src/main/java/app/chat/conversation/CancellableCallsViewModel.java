/*
 * Base for view models that keep their Retrofit calls in one list so they can be stopped together,
 * and that read the current credentials for requests.
 */
package app.chat.conversation;

import app.auth2.Credentials;
import app.auth2.CredentialsManager;
import retrofit2.Call;

import java.util.ArrayList;
import java.util.List;

public class CancellableCallsViewModel {

    public List<Call> calls = new ArrayList<>();

    public void cancelAll() {
        for (Call call : calls) {
            if (!call.isCanceled()) {
                call.cancel();
            }
        }
        calls.clear();
    }

    public Credentials getApi() {
        return CredentialsManager.getInstance().getCredentials();
    }
}
