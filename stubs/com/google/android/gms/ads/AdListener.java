// Stand-in for the AdMob ad listener (ads are not rebuilt): no-op callbacks.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdOpened() {
    }
}
