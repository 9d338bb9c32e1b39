// Stand-in for the StartApp SDK, which cannot be reached here: with nothing to serve, showAd shows
// nothing.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {
    private StartAppAd() {
    }

    public static void showAd(Context context) {
    }
}
