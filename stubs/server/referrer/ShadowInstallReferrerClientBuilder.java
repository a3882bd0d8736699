/*
 * Part of the install referrer stand-in (see PlayInstallReferrer): under Robolectric, the install
 * referrer library's own InstallReferrerClient.Builder hands out a PlayInstallReferrer client
 * instead of the library's client of the Play Store's service. The app's code builds its client as
 * it would on a device (InstallReferrerClient.newBuilder(...).build()).
 * src/test/resources/robolectric.properties names this shadow.
 */
package referrer;

import com.android.installreferrer.api.InstallReferrerClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = InstallReferrerClient.Builder.class, isInAndroidSdk = false)
public class ShadowInstallReferrerClientBuilder {
    @Implementation
    protected InstallReferrerClient build() {
        return new PlayInstallReferrer();
    }
}
