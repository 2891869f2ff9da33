package vn.com.homescreenV1;

import com.hc.baseresource.R;

import vn.com.app.ActivityBase;

/**
 * The list at the bottom of the main screen's stack.
 */
public abstract class HomeFragmentBase extends ActivityBase {

    @Override
    public void onResume() {
        super.onResume();
        getHomeActivity().setTitle(R.string.app_name);
    }
}
