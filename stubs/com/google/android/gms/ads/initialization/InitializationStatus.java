/*
 * Stand-in for the AdMob SDK's InitializationStatus (com.google.android.gms.ads.initialization, not
 * served by any registry here): the stand-in SDK has no mediation adapters to report.
 */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
