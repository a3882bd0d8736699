package app.util3;

import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import dalvinex.anonymous.chat.utils.AppGlobals;

import java.util.List;

public class InstallReferrerListener implements e.a.b.a.c_2 {
    public final e.a.b.a.a installReferrerClient;

    public InstallReferrerListener(AppGlobals appGlobals, e.a.b.a.a installReferrerClient) {
        this.installReferrerClient = installReferrerClient;
    }

    public void a(int responseCode) {
        switch (responseCode) {
            case 0:
                Log.e("AChat", "onInstallReferrerSetupFinished: " + responseCode);
                AppGlobals.setBooleanPref("checkedForReferrer", true);
                try {
                    String gReferrer = installReferrerClient.a().a.getString("install_referrer");
                    Log.e("AChat", "onInstallReferrerSetupFinished: referrer: " + gReferrer);

                    if (!TextUtils.isEmpty(gReferrer) && gReferrer.startsWith("refCode=")) {
                        String separator = "refCode==";

                        String refCode = "";
                        for (String data : (List<String>) k.q.e_2.s(gReferrer, new char[]{}, false, 0, 6)) {
                            if (k.q.e_2.c(data, separator, false, 2)) {
                                refCode = e.e.e.a.a.a.w(data, separator);
                                break;
                            }
                        }
                        AppGlobals.setStringPref("referrerCode", refCode);

                        separator = "room=";
                        String roomId = "";
                        for (String data : (List<String>) k.q.e_2.s(gReferrer, new char[]{}, false, 0, 6)) {
                            if (k.q.e_2.c(data, separator, false, 2)) {
                                roomId = e.e.e.a.a.a.w(data, separator);
                                break;
                            }
                        }
                        AppGlobals.setStringPref("roomIdCode", roomId);
                    }

                    // Close the connection to the referrer service.
                    e.a.b.a.b_2 client = (e.a.b.a.b_2) installReferrerClient;
                    client.a_4 = 3;
                    if (client.d_5 != null) {
                        d.s.h0.a.x("InstallReferrerClient", "Unbinding from service.");
                        client.b.unbindService(client.d_5);
                        client.d_5 = null;
                    }
                    client.c = null;
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;

            case 2:
                Log.e("AChat", "onInstallReferrerSetupFinished: NOT SUPORTED");
                AppGlobals.setBooleanPref("checkedForReferrer", true);
                break;

            case 1:
                Log.e("AChat", "onInstallReferrerSetupFinished: NOT AVAILABLE");
                break;
        }
    }
}
