// Stand-in for the AdMob interstitial (ads are not rebuilt): loads nothing by itself. loadAd
// makes it loaded only after a test's own setFillForTests(true); show() then calls the
// listener's onAdOpened and onAdClosed.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private static volatile boolean fill;

    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /** Whether later loadAd calls succeed; false by default. */
    public static void setFillForTests(boolean fillRequests) {
        fill = fillRequests;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = fill;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        if (listener != null) {
            listener.onAdOpened();
            listener.onAdClosed();
        }
    }
}
