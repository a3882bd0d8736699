/*
 * Stand-in for the AdMob SDK's LoadAdError (com.google.android.gms.ads, not served by any registry
 * here): the reason an ad did not load. The stand-ins' one failure is NO_FILL.
 */
package com.google.android.gms.ads;

public class LoadAdError {
    /** The SDK's code for "the request succeeded but no ad was returned". */
    private static final int ERROR_CODE_NO_FILL = 3;

    private final int code;
    private final String message;
    private final String domain;

    public LoadAdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    static LoadAdError noFill() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads");
    }

    @Override
    public String toString() {
        return "LoadAdError{code=" + code + ", message=" + message + ", domain=" + domain + "}";
    }
}
