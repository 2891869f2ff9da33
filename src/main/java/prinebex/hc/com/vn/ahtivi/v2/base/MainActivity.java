/*
 * Home screen activity of the app. On creation it looks once for packages listed as older apps and
 * offers to uninstall them, then stores a preference flag so the check does not run again. The
 * options menu carries a search view, and a submitted query opens a SearchFragment over the
 * current content. The home content comes from HomeFragment, and PlayerFragment calls
 * onPlayerShown and onPlayerHidden as the player appears and goes away.
 */
package prinebex.hc.com.vn.ahtivi.v2.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.haloi.tv.R;

import prinebex.hc.com.vn.ahtivi.v2.home.HomeFragment;
import prinebex.hc.com.vn.ahtivi.v2.search.SearchFragment;
import vn.com.hc.projectbase.network.NetworkItem;
import vn.com.homescreenV1.HomeActivityBase;
import vn.com.homescreenV1.HomeFragmentBase;

public class MainActivity extends HomeActivityBase {

    /**
     * Set in onCreateOptionsMenu, the only place the query listener is attached, so it is always
     * set before a query can arrive.
     */
    private MenuItem searchItem;

    /**
     * Empty or null queries are ignored. A non-empty query collapses the search view and adds a
     * SearchFragment with the text under "keyword". Returning false leaves SearchView to run its
     * own default handling as well.
     */
    private SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {

            if (!TextUtils.isEmpty(query)) {
                MenuItemCompat.collapseActionView(searchItem);
                // Start search fragment.
                Bundle bundle = new Bundle();
                bundle.putString("keyword", query);
                addFragment(new SearchFragment(), bundle);
            }
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            return false;
        }
    };

    private boolean pendingSearch = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs on every creation, but checkOldApps does nothing once its preference flag has been
        // stored.
        checkOldApps();
    }

    private void checkOldApps() {
        // A missing key reads as null and is treated like false, so a fresh install runs the
        // check.
        Boolean confirmedRun = vn.com.util.PrefsHelper.getInstance(this).get("ConfirmUninstall", Boolean.class);

        if (confirmedRun == null || !confirmedRun) {
            // Check old apps
            final String[] oldApps = getResources().getStringArray(R.array.olds_package);
            // Only the first installed package found triggers a dialog, and the loop breaks after
            // showing it, so at most one dialog appears per run.
            if (oldApps != null && oldApps.length > 0) {
                for (String pkg : oldApps) {
                    if (isAppInstalled(pkg)) {
                        new AlertDialog.Builder(this)
                                .setTitle(getString(R.string.app_name))
                                .setMessage(String.format(getString(R.string.confirm_uninstall_old_app), getString(R.string.app_name)))
                                .setPositiveButton(R.string.lb_yes, new DialogInterface.OnClickListener() {
                                    // On yes, every listed package that is still installed gets
                                    // its own uninstall screen, not just the one that triggered
                                    // the dialog. With two old apps installed, two ACTION_DELETE
                                    // screens start.
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // Remove old apps
                                        for (String pkg : oldApps) {
                                            if (isAppInstalled(pkg)) {
                                                // The package: scheme URI tells ACTION_DELETE which
                                                // app to offer for removal.
                                                Uri packageUri = Uri.parse("package:" + pkg);

                                                Intent uninstallIntent =
                                                        new Intent(Intent.ACTION_DELETE, packageUri);
                                                startActivity(uninstallIntent);
                                            }
                                        }
                                    }
                                })
                                .setNegativeButton(R.string.lb_no, null)
                                .create()
                                .show();

                        break;
                    }
                }
            }

            // Stored right after the dialog is shown, before any answer, and also when no old app
            // was found. So the check never repeats, even if the user says no or dismisses the
            // dialog.
            vn.com.util.PrefsHelper.getInstance(this).put("ConfirmUninstall", true);
        }
    }

    /**
     * getPackageInfo throws for a package that is not installed. Any exception is read as not
     * installed, so a failed lookup also returns false.
     */
    private boolean isAppInstalled(final String packageName) {
        PackageManager pm = getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (Exception e) {
            installed = false;
        }
        return installed;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // main_menu must hold an item with id search whose action view is a SearchView; otherwise
        // the next lines throw.
        getMenuInflater().inflate(R.menu.main_menu, menu);

        searchItem = menu.findItem(R.id.search);
        searchItem.setIcon(R.drawable.ic_actionbar_search);
        ((SearchView) MenuItemCompat.getActionView(searchItem))
                .setOnQueryTextListener(queryListener);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onItemSelected(NetworkItem item) {
    }

    @Override
    protected void showFragment(Fragment fragment) {
    }

    @Override
    protected HomeFragmentBase createHomeFragment() {
        // Supplies the fragment that HomeActivityBase shows as home content.
        return new HomeFragment();
    }

    public void onPlayerShown() {
    }

    public void onPlayerHidden() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing())
            System.exit(0);
    }

    @Override
    protected Intent getMainIntent() {
        // The main intent HomeActivityBase asks for targets this same activity class.
        return new Intent(this, MainActivity.class);
    }

}
