/*
 * OkHttp interceptor that rebuilds each request with a User-Agent naming the app, the Android
 * version and the device. When a device id is known, it also adds an X-ACHAT-DeviceId header
 * carrying that id in a JSON snippet passed through Base64Encoder. The constructor reads
 * ANDROID_ID once and replaces it with its SHA-1 hex digest, and intercept reuses that value for
 * every request.
 */
package app.network;

import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import app.util.AppUtils;
import app.util2.Base64Encoder;

import dalvinex.anonymous.chat.utils.AppGlobals;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;

/**
 * Interceptor that adds the device id token to the request headers
 */
public class DeviceHeaderInterceptor implements Interceptor {

    public String deviceId;

    public DeviceHeaderInterceptor() {
        try{
            deviceId = Settings.Secure.getString(
                AppGlobals.appContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        } catch (Throwable t) {
            // deviceId stays null here, so intercept adds neither the header nor the id suffix.
            AppUtils.logException(t);
            return;
        }
        if (!TextUtils.isEmpty(deviceId)) {
            try {
                MessageDigest md = MessageDigest.getInstance("SHA-1");
                // If any hashing step throws, deviceId keeps the value read from Settings.
                byte[] bytes = deviceId.getBytes("UTF-8");
                md.update(bytes, 0, bytes.length);
                byte[] sha1hash = md.digest();
                StringBuilder buf = new StringBuilder();
                for (byte data : sha1hash) {
                    // The mask removes the byte's sign extension: for 0xA3, (data >>> 4) & 0x0F is
                    // 0xA, written as 'a', then the low nibble 3 follows, giving "a3".
                    int halfbyte = (data >>> 4) & 0x0F;
                    int two_halfs = 0;
                    do {
                        if ((0 <= halfbyte) && (halfbyte <= 9))
                            buf.append((char) ('0' + halfbyte));
                        else
                            buf.append((char) ('a' + (halfbyte - 10)));
                        halfbyte = data & 0x0F;
                    } while(two_halfs++ < 1);
                }
                deviceId = buf.toString();
            } catch (Throwable t) {
                AppUtils.logException(t);
            }
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        RealInterceptorChain interceptorChain = (RealInterceptorChain) chain;
        Request request = interceptorChain.request();
        StringBuilder userAgent = new StringBuilder();
        userAgent.append(String.format(Locale.getDefault(),
                                       "%s-%s(%d), " +
                                           "Android %s(%d) %s, " +
                                           "%s %s(%s)",
                                        // achat-info
                                       "achat",
                                       "2.81",
                                       281,
                                        // android-info
                                        Build.VERSION.RELEASE,
                                        Build.VERSION.SDK_INT,
                                        System.getProperty("os.version"),
                                        // device model info
                                        Build.BRAND,
                                        Build.MODEL,
                                        Build.DEVICE));
        for (int i = 0, length = userAgent.length(); i < length; ++i) {
            char c = userAgent.charAt(i);
            // Control characters other than tab, and anything from 0x7F up, become '?', because
            // OkHttp rejects header values that contain them.
            if ((c <= '\u001f' && c != '\t') || c >= '\u007f')
                userAgent.setCharAt(i, '?');
        }
        Request.Builder requestBuilder = request.newBuilder();
        // The copied builder keeps the original method and body.
        requestBuilder.method(request.method(), request.body());
        try {
            if(!TextUtils.isEmpty(deviceId)) {
                // Appended after the cleanup loop; a hashed id holds only hex characters.
                userAgent.append(", " + deviceId);
                String headerJson = "{\"type\":\"android\",\"device_id\":\"" + deviceId + "\" }";
                requestBuilder.header(
                    "X-ACHAT-DeviceId",
                    Base64Encoder.encode(headerJson.getBytes("UTF-8")));
            }
        } catch (Throwable t) {
            AppUtils.logError("There is a problem adding id token", t);
        }
        // header replaces any User-Agent already on the request.
        requestBuilder.header("User-Agent", userAgent.toString());
        return interceptorChain.proceed(requestBuilder.build());
    }
}
