/*
 * Splash screen that starts crash reporting, fetches Firebase Remote Config and routes the user
 * from its values. After activation, checkVersionAndLaunch opens veltarix MainActivity, opens the
 * app's main screen when the package name equals new_app_id, or shows an update dialog. Updating
 * either opens the store listing or downloads an APK with Ion, asking for storage permission first
 * on Android 6+, then opens the installer. Security-provider install callbacks are handled too,
 * with a retry after a Play services resolution returns.
 */
package prinebex.hc.com.vn.ahtivi.v2.splash;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.security.ProviderInstaller;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.haloi.tv.R;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.Calendar;

import veltarix.MainActivity;

import prinebex.hc.com.vn.ahtivi.v2.wtv.MainWorldActivity;

import vn.com.app.ActivitiBase;
import vn.com.app.ApplicationBase;
import vn.com.hc.projectbase.core.api.ResultCallback;

public class SplashActivity extends ActivitiBase {

    /**
     * Set when the Play services resolution returns and consumed once by onPostResume.
     */
    private boolean resolutionRequested = false;
    private int playServicesRequestCode = 125;
    /**
     * Kept so the progress dialog's cancel listener can stop a download still in flight; null
     * until a download starts.
     */
    private Future<File> downloadTask = null;
    /**
     * Matched in onRequestPermissionsResult to resume the download after the storage prompt.
     */
    private int storagePermissionRequestCode = 526;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crashlytics is started before the layout and config work so that crashes later in
        // onCreate are reported.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.splash_screen);
        fetchRemoteConfig();
    }

    private void fetchRemoteConfig() {
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .build();
        remoteConfig.setConfigSettings(configSettings);
        // These XML defaults are what getString returns for keys the server has not supplied.
        remoteConfig.setDefaults(R.xml.config_default);
        // The argument is the cache expiration in seconds, so a fetch within 300 seconds of a
        // successful one may be answered from the local cache; binding the listener to this
        // activity detaches it when the activity stops.
        remoteConfig.fetch(300).addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    // Activation makes the fetched values visible to getString; without it
                    // checkVersionAndLaunch would read only defaults or earlier activated values.
                    remoteConfig.activateFetched();
                    checkVersionAndLaunch();
                } else {
                    // Try again re-runs the whole fetch, so a repeated failure shows a fresh
                    // dialog each time.
                    new AlertDialog.Builder(SplashActivity.this).setTitle(R.string.app_name).setMessage(getString(R.string.pl_check_network)).setPositiveButton(R.string.lb_tryagain, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            fetchRemoteConfig();
                        }
                    }).setNegativeButton(R.string.lb_exit, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).create().show();
                }
            }
        });
    }

    /**
     * Example routes: in_rv_mode "1" skips every other check; in_rv_mode "0" outside the calendar
     * window shows the update dialog when the package name differs from new_app_id and opens
     * getMainActivityClass() when it matches.
     */
    private void checkVersionAndLaunch() {
        final String newAppId = FirebaseRemoteConfig.getInstance().getString("new_app_id");
        // in_rv_mode must hold an integer string, or parseInt throws NumberFormatException.
        int show = Integer.parseInt(FirebaseRemoteConfig.getInstance().getString("in_rv_mode"));
        // Calendar.MONTH is zero-based, so February is logged as 1.
        Log.e("Hehe1", Calendar.getInstance().get(Calendar.YEAR) + "- " + Calendar.getInstance().get(Calendar.MONTH) + "- " + Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        // in_rv_mode 1, or 1 to 14 February 2018, opens the wallpaper activity instead
        if (show != 1) {
            if (!(Calendar.getInstance().get(Calendar.YEAR) == 2018 && Calendar.getInstance().get(Calendar.MONTH) == Calendar.FEBRUARY && Calendar.getInstance().get(Calendar.DAY_OF_MONTH) <= 14)) {
                if (!getPackageName().equals(newAppId)) {
                // The text comes from the remote message key, and setCancelable(false) below
                // leaves only the update and exit buttons to close the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(FirebaseRemoteConfig.getInstance().getString("message"));
                builder.setPositiveButton(R.string.lb_update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A value starting with http is a download URL and anything else a package
                        // id for the store; only the store branch finishes here, because the
                        // download branch keeps the activity for its progress dialog.
                        if (newAppId.startsWith("http")) {
                            downloadUpdate(newAppId);
                        } else {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + newAppId));
                                startActivity(intent);
                            } catch (ActivityNotFoundException ignored) {
                                // When no app handles the market scheme, the same listing opens as
                                // a web page.
                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=" + newAppId));
                                startActivity(intent);
                            }
                            finish();
                        }
                    }
                });
                builder.setNeutralButton(R.string.lb_exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }).setCancelable(false);
                builder.create().show();

            } else {

                    Intent intent = new Intent(SplashActivity.this, getMainActivityClass());
                    startActivity(intent);
                    finish();
                }
            } else {
                ApplicationBase.effectiveDate = "";
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        } else {
            ApplicationBase.effectiveDate = "";
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request is handled here; other codes stop at the superclass call.
        if (requestCode == storagePermissionRequestCode) {
            // An empty grantResults array, as when the prompt is interrupted, counts as a denial
            // and closes the splash.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Re-reads new_app_id, the same value checkVersionAndLaunch passed to
                // downloadUpdate.
                downloadUpdate(FirebaseRemoteConfig.getInstance().getString("new_app_id"));
            } else {
                showMessage(R.string.no_permission_write_data);
                finish();
            }
        }
    }

    private void downloadUpdate(final String url) {
        // The runtime check applies only from Android 6.0; without the permission the download
        // waits for onRequestPermissionsResult to call back in.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storagePermissionRequestCode);
        } else {
            // Cancelling this dialog stops an unfinished download and closes the splash.
            showProgressDialog(getString(R.string.loading_data), true, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (downloadTask != null && !downloadTask.isDone()) {
                        try {
                            downloadTask.cancel(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    finish();
                }
            });
            // The last four characters of the given URL are dropped
            String newUrl = url.substring(0, url.length() - 4);
            try {
                // The APK is always written to NewTivi.apk inside a folder named after the app at
                // the external storage root.
                String root = Environment.getExternalStorageDirectory().getAbsolutePath();
                File myDir = new File(root + "/" + getString(R.string.app_name));
                if (!myDir.exists()) {
                    myDir.mkdirs();
                }
                File file = new File(myDir.getAbsolutePath() + "/NewTivi.apk");
                // Ion drives the shared progress dialog while writing, and the stored future lets
                // the cancel listener stop it.
                downloadTask = Ion.with(getApplicationContext()).load(newUrl).progressDialog(progressDialog).write(file).setCallback(new FutureCallback<File>() {
                    @Override
                    public void onCompleted(Exception e, File result) {
                        hideProgressDialog();
                        // A download counts only with no exception and a non-empty file; a
                        // zero-length file goes to the retry dialog.
                        if (e == null && result != null && result.length() > 0) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // The APK MIME type makes the system offer a package installer for the
                            // file.
                            intent.setDataAndType(Uri.fromFile(result), "application/vnd.android.package-archive");
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        } else {
                            new AlertDialog.Builder(SplashActivity.this).setTitle(R.string.app_name).setMessage("\u0110\u00e3 c\u00f3 l\u1ed7i khi t\u1ea3i d\u1eef li\u1ec7u, b\u1ea1n c\u00f3 mu\u1ed1n th\u1eed l\u1ea1i?").setPositiveButton(R.string.lb_yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Retry passes the original url, so the four characters are
                                    // trimmed from it once again, not a second time from the
                                    // trimmed one.
                                    downloadUpdate(url);
                                }
                            }).setNegativeButton(R.string.lb_no, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    proceedToApp();
                                }
                            }).create().show();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private Class getMainActivityClass() {
        // The check ignores case, so app_adn "wtivi" or "WTiVi" picks MainWorldActivity and any
        // other value the v2 base MainActivity.
        return "WTiVi".equalsIgnoreCase(getString(R.string.app_adn)) ? MainWorldActivity.class : prinebex.hc.com.vn.ahtivi.v2.base.MainActivity.class;
    }

    @Override
    public void onProviderInstalled() {
        Log.e("SSL", "ProviderInstalled");
        // Both a successful install and an unavailable provider end in proceedToApp.
        proceedToApp();
    }

    @Override
    public void onProviderInstallFailed(int errorCode, Intent intent) {
        Log.e("SSL", "ProviderInstallFailed");
        // The error dialog's result returns to onActivityResult under playServicesRequestCode, and
        // onPostResume then retries the install.
        if (GooglePlayServicesUtil.isUserRecoverableError(errorCode)) {
            // Recoverable error. Show a dialog prompting the user to
            // install/update/enable Google Play services.
            GooglePlayServicesUtil.showErrorDialogFragment(
                    errorCode,
                    this,
                    playServicesRequestCode,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // The user chose not to take the recovery action
                            onSslUnavailable();
                        }
                    });
        } else {
            // Google Play services is not available.
            onSslUnavailable();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == playServicesRequestCode) {
            resolutionRequested = true;
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (resolutionRequested) {
            // The retry starts only once the activity has resumed, not inside onActivityResult;
            // clearing the flag afterwards limits it to one retry per result.
            ProviderInstaller.installIfNeededAsync(this, this);
        }
        resolutionRequested = false;
    }


    private void onSslUnavailable() {
        Log.e("SSL", "ProviderInstallerNotAvailable");
        proceedToApp();
    }

    private void proceedToApp() {
    }

    @Override
    public void onResult(ResultCallback callback) {

    }
}
