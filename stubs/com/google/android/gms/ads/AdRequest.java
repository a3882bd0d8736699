/*
 * Stand-in for the AdMob SDK's AdRequest (com.google.android.gms.ads, not served by any registry
 * here): an empty request, made through its Builder.
 */
package com.google.android.gms.ads;

public class AdRequest {
    protected AdRequest(Builder builder) {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
