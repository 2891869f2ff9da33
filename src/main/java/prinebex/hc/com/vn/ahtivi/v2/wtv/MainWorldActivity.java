package prinebex.hc.com.vn.ahtivi.v2.wtv;

import android.content.Intent;

import prinebex.hc.com.vn.ahtivi.v2.base.MainActivity;

/**
 * The main screen of the WTiVi build.
 */
public class MainWorldActivity extends MainActivity {

    @Override
    protected Intent getMainIntent() {
        return new Intent(this, MainWorldActivity.class);
    }
}
