/*
 * Empty abstract fragment type for this app's screens, adding nothing to FragmentBase.
 */
package prinebex.hc.com.vn.ahtivi.v2.base;

import vn.com.app.FragmentBase;

public abstract class AhtiviFragment extends FragmentBase {
}
