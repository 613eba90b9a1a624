// Stand-in for Google's Mobile Ads SDK (AdMob) initialisation status; the app reads nothing of it.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
