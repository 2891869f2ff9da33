/*
 * Drives SplashActivity under Robolectric through each outcome of its start-up remote config
 * fetch. The outcomes are a failed fetch, nothing published, the in_rv_mode flag, and an update
 * prompt whose new_app_id is either a package id or a download link. Every test goes through
 * start, which resets shown dialogs and points the remoteconfig.file system property at the wanted
 * content before building the activity. dialog, message and click then act on the alert it shows,
 * and next reads what it launched.
 */
package com.haloi.tv;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import prinebex.hc.com.vn.ahtivi.v2.base.MainActivity;
import prinebex.hc.com.vn.ahtivi.v2.splash.SplashActivity;

public class SplashActivityTest extends AppTestBase {

    /** Starts the splash with the given published remote config (null: none, "" : a missing file). */
    private static SplashActivity start(String published) throws Exception {
        // Clears dialogs recorded by an earlier start, so dialog() only sees this activity's
        // alert.
        ShadowDialog.reset();
        // A null argument leaves the property unset, so the fetch succeeds with nothing published
        // and the defaults apply.
        System.clearProperty("remoteconfig.file");
        if (published != null) {
            File f = File.createTempFile("remoteconfig", ".properties");
            // Only the unique path is kept. For "" the file stays absent, so reading it fails and
            // the fetch fails.
            f.delete();
            f.deleteOnExit();
            if (!published.isEmpty()) Files.writeString(f.toPath(), published);
            System.setProperty("remoteconfig.file", f.getPath());
        }
        SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Returns once the splash has settled, either finishing after its launch decision or
        // waiting on an alert.
        idleUntil(() -> a.isFinishing() || dialog() != null);
        return a;
    }

    private static AlertDialog dialog() {
        AlertDialog d = null;
        // Keeps the last alert dialog that is still showing, so dismissed ones are skipped; null
        // when none shows.
        for (Dialog x : ShadowDialog.getShownDialogs()) if (x instanceof AlertDialog && x.isShowing()) d = (AlertDialog) x;
        return d;
    }

    private static String message() {
        // Throws a NullPointerException when no alert is showing.
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static void click(int button) {
        dialog().getButton(button).performClick();
        // Idles the main looper so the work the click posts has run before the test checks its
        // effect.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String next(SplashActivity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent() != null ? i.getComponent().getClassName() : i.getDataString();
    }

    @Test
    public void failedFetchOffersTryAgainAndExit() throws Exception {
        SplashActivity a = start("");
        assertEquals(a.getString(R.string.pl_check_network), message());
        // Cleared before the retry, so the second fetch succeeds with nothing published and the
        // splash goes on to MainActivity.
        System.clearProperty("remoteconfig.file");
        click(BUTTON_POSITIVE);
        idleUntil(a::isFinishing);
        assertEquals(MainActivity.class.getName(), next(a));

        a = start("");
        click(BUTTON_NEGATIVE);
        assertTrue(a.isFinishing());
        assertNull(next(a));
    }

    @Test
    public void launchDecision() throws Exception {
        // With nothing published the app's own MainActivity starts; in_rv_mode=1 leads to the
        // veltarix MainActivity instead.
        assertEquals(MainActivity.class.getName(), next(start(null)));
        assertEquals(veltarix.MainActivity.class.getName(), next(start("in_rv_mode=1")));
        // A published new_app_id keeps the splash open on a prompt that shows the published
        // message.
        SplashActivity a = start("new_app_id=com.other.app\nmessage=Get the new app");
        assertFalse(a.isFinishing());
        assertNull(next(a));
        assertEquals("Get the new app", message());
    }

    @Test
    public void updatePromptOpensStoreOrExits() throws Exception {
        SplashActivity a = start("new_app_id=com.other.app");
        click(BUTTON_POSITIVE);
        assertEquals("market://details?id=com.other.app", next(a));
        assertTrue(a.isFinishing());

        a = start("new_app_id=com.other.app");
        click(BUTTON_NEUTRAL);
        assertTrue(a.isFinishing());
        assertNull(next(a));
    }

    @Test
    public void updateFromLinkNeedsStoragePermission() throws Exception {
        String[] perm = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Runs the same prompt twice, refusing the storage permission first and then granting it.
        for (int grant : new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            // A new_app_id that is a URL makes the positive button download the file rather than
            // open the store.
            SplashActivity a = start("new_app_id=" + server.baseUrl() + "home.apk");
            click(BUTTON_POSITIVE);
            PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
            assertEquals(perm[0], r.requestedPermissions[0]);
            // Also granted on the application, so a later permission check agrees with the result
            // passed in.
            if (grant == PackageManager.PERMISSION_GRANTED) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perm);
            a.onRequestPermissionsResult(r.requestCode, perm, new int[]{grant});
            if (grant == PackageManager.PERMISSION_DENIED) {
                assertEquals(a.getString(R.string.no_permission_write_data), ShadowToast.getTextOfLatestToast());
                assertTrue(a.isFinishing());
            } else {
                // The download runs behind a progress dialog, and the splash finishes after
                // handing over the install intent.
                assertTrue(a.progressDialog.isShowing());
                idleUntil(a::isFinishing);
                Intent install = shadowOf(a).getNextStartedActivity();
                assertEquals("application/vnd.android.package-archive", install.getType());
                // The install intent points at the downloaded file, which must not be empty.
                assertTrue(new File(install.getData().getPath()).length() > 0);
            }
        }
    }

    @Test
    public void sslProviderCallbacks() throws Exception {
        SplashActivity a = start(null);
        // After start the splash shows the dialog fragment tagged GooglePlayServicesErrorDialog.
        // It is dismissed first so the next wait proves that the failure callback shows it again.
        idleUntil(() -> errorDialog(a) != null);
        errorDialog(a).dismiss();
        idleUntil(() -> errorDialog(a) == null);
        a.onProviderInstallFailed(9, null);
        idleUntil(() -> errorDialog(a) != null);
        assertTrue(errorDialog(a).getDialog().isShowing());
        // Only checks that the success callback returns without throwing.
        a.onProviderInstalled();
    }

    private static DialogFragment errorDialog(SplashActivity a) {
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("GooglePlayServicesErrorDialog");
    }
}
