/*
 * Empty abstract activity type for this app, adding nothing to ActivityBase.
 */
package prinebex.hc.com.vn.ahtivi.v2.base;

import vn.com.app.ActivityBase;

public abstract class AhtiviBaseActivity extends ActivityBase {
}
