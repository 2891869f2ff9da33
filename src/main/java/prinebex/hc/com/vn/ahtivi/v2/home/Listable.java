package prinebex.hc.com.vn.ahtivi.v2.home;

import vn.com.homescreenV1.HomeActivityBase;

/**
 * What the home screen lists as a menu row.
 */
public interface Listable {
    void open(HomeActivityBase activity);

    String getTitle();

    String getUniqueId();

    void onItemClick(HomeActivityBase parentActivity);
}
