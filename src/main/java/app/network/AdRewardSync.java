/*
 * Sends one reward request to the server for each ad counted as unrewarded in preferences, on the
 * IO executor. It then adds the number of failed requests back into the stored counter. The
 * counter is zeroed before sending, so the loop works on a local snapshot, and an optional
 * callback learns on the main thread whether any request failed.
 */
package app.network;

import android.os.Handler;
import android.os.Looper;

import dalvinex.anonymous.chat.backend.response.ACResponse;
import dalvinex.anonymous.chat.utils.AppGlobals;

import app.auth2.Credentials;
import app.auth2.CredentialsManager;
import app.util.AppUtils;

import java.io.IOException;

import retrofit2.Response;

public class AdRewardSync {

    /**
     * Returns at once, because all work runs on the IO executor and the blocking execute() calls
     * never run on the caller's thread. When the stored count is zero or below, nothing is sent
     * and the callback is never called.
     */
    public static void checkUnrewardedAds(final AdRewardCallback callback) {
        AppUtils.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                int unrewarded = AppGlobals.getIntPref("unrewarded_ads_count");
                if (unrewarded > 0) {
                    Credentials credentials = CredentialsManager.getInstance().getCredentials();
                    // Zeroed before the loop, so ads counted while the requests run are added to a
                    // fresh value instead of being sent again by this pass.
                    AppGlobals.setIntPref("unrewarded_ads_count", 0);
                    int failed = 0;
                    while (unrewarded > 0) {
                        unrewarded--;
                        try {
                            Response<ACResponse<Void>> response = AppUtils.getApiService()
                                    .requestReward(
                                            credentials.userId,
                                            credentials.password,
                                            "0000").execute();
                            if(!response.isSuccessful()) {
                                failed++;
                            }
                        } catch (IOException ignored) {
                            failed++;
                        }
                    }
                    // Rewards that could not be requested are stored again for a later attempt
                    if(failed > 0) {
                        // Re-reads the preference rather than writing failed alone, so ads counted
                        // during the loop are kept: 3 pending with 1 failure and 2 added meanwhile
                        // leaves 2 + 1 = 3.
                        AppGlobals.setIntPref("unrewarded_ads_count",
                                AppGlobals.getIntPref("unrewarded_ads_count") + failed);
                    }

                    if(callback != null) {
                        final boolean hasFailures = failed > 0;
                        // Posted to the main looper so the callback runs on the main thread, not
                        // on the IO thread that did the requests.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(hasFailures);
                            }
                        });
                    }
                }
            }
        });
    }

    public interface AdRewardCallback {
        void onResult(boolean hasFailures);
    }
}
