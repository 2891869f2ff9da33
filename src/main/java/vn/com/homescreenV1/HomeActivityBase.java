package vn.com.homescreenV1;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.hc.baseresource.R;

import vn.com.app.ActivitiBase;
import vn.com.app.FragmentBase;
import vn.com.hc.projectbase.item.SelectableItem;
import vn.com.hc.projectbase.item.SelectionManager;
import vn.com.hc.projectbase.network.NetworkItem;
import vn.com.hc.projectbase.request.ApiRequest;

/**
 * Main screen: one container of stacked screens, the home screen at the bottom.
 */
public abstract class HomeActivityBase extends ActivitiBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        SelectionManager.getInstance().setListener(new SelectionManager.Listener() {
            @Override
            public void onSelected(SelectableItem item) {
                if (item instanceof NetworkItem) {
                    onItemSelected((NetworkItem) item);
                }
            }
        });
        // The first session timeout brings up a fresh main screen.
        ApiRequest.onSessionTimeout = new ApiRequest.OnSessionTimeout() {
            @Override
            public void onSessionTimeout() {
                startActivity(getMainIntent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        };
        // A screen stacked with add leaves the one below resumed, so back resumes that one again
        // as a replaced screen would be: it shows its title once more.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            private int entries = getSupportFragmentManager().getBackStackEntryCount();

            @Override
            public void onBackStackChanged() {
                int now = getSupportFragmentManager().getBackStackEntryCount();
                Fragment top = getSupportFragmentManager().findFragmentById(R.id.container);
                if (now < entries && top != null && top.isResumed()) {
                    top.onResume();
                }
                entries = now;
            }
        });
        if (savedInstanceState == null) {
            Fragment home = createHomeFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.container, home).commit();
            showFragment(home);
        }
    }

    /**
     * Stacks the screen on top, or hands the bundle to the same kind of screen already on top
     * when that one takes it.
     */
    public void addFragment(Fragment fragment, Bundle bundle) {
        Fragment top = getSupportFragmentManager().findFragmentById(R.id.container);
        if (top instanceof FragmentBase && top.getClass() == fragment.getClass()
                && ((FragmentBase) top).updateFromArguments(bundle)) {
            return;
        }
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).addToBackStack(null).commit();
        showFragment(fragment);
    }

    /**
     * Puts the screen in place of the one on top; back brings that one again.
     */
    public void replaceFragment(Fragment fragment, Bundle bundle) {
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
        showFragment(fragment);
    }

    @Override
    public void onBackPressed() {
        Fragment top = getSupportFragmentManager().findFragmentById(R.id.container);
        if (top instanceof FragmentBase && ((FragmentBase) top).handleBackPress()) {
            return;
        }
        super.onBackPressed();
    }

    public abstract void onItemSelected(NetworkItem item);

    protected abstract void showFragment(Fragment fragment);

    protected abstract HomeFragmentBase createHomeFragment();

    protected abstract Intent getMainIntent();
}
