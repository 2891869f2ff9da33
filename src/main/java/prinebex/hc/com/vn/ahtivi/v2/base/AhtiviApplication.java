/*
 * Holds process-wide settings: a language code loaded from a string resource at startup, and the
 * ad-network switch the player reads.
 */
package prinebex.hc.com.vn.ahtivi.v2.base;

import com.haloi.tv.R;

import vn.com.app.ApplicationBase;

public class AhtiviApplication extends ApplicationBase{

    public static String language = "2";

    public static boolean useStartAppAds = false;

    @Override
    public void onCreate() {
        super.onCreate();
        language = getString(R.string.language);
    }

    @Override
    protected void setupServices() {

    }
}
