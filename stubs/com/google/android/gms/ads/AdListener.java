// Stand-in for the Google Mobile Ads SDK, which cannot be reached here: the callbacks of a banner
// or an interstitial, each doing nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
    public static final int ERROR_CODE_NO_FILL = 3;

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
