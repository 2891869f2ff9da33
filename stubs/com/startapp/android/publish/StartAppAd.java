// Stand-in for the StartApp ad (ads are not rebuilt): loads nothing by itself. loadAd makes it
// ready only after a test's own setFillForTests(true); showAd() uses it up.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {

    private static volatile boolean fill;

    private boolean ready;

    public StartAppAd(Context context) {
    }

    /** Whether later loadAd calls succeed; false by default. */
    public static void setFillForTests(boolean fillRequests) {
        fill = fillRequests;
    }

    public void loadAd() {
        ready = fill;
    }

    public boolean isReady() {
        return ready;
    }

    /** True when an ad was ready and is now shown. */
    public boolean showAd() {
        if (!ready) return false;
        ready = false;
        return true;
    }
}
