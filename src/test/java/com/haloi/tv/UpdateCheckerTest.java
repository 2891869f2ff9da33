/*
 * Checks that UpdateChecker.checkVersion ends in a non-forced update dialog whose buttons act:
 * positive opens the store page and negative only dismisses. A subclass records the UpdateInfo
 * passed to showUpdateDialog, which also tells the test when the asynchronous check has answered.
 */
package com.haloi.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import vn.com.hc.projectbase.update.UpdateChecker;
import vn.com.hc.projectbase.update.UpdateInfo;

public class UpdateCheckerTest extends AppTestBase {

    @Test
    public void checkVersionShowsUpdateDialog() throws Exception {
        AppCompatActivity a = Robolectric.setupActivity(AppCompatActivity.class);
        // An array, since the anonymous class can only write through an effectively final
        // reference.
        UpdateInfo[] shown = new UpdateInfo[1];
        UpdateChecker checker = new UpdateChecker() {
            @Override
            protected void showUpdateDialog(Context context, UpdateInfo info) {
                shown[0] = info;
                super.showUpdateDialog(context, info);
            }
        };
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            // Reset each round, so the wait below is for this check's answer and not the previous
            // one.
            shown[0] = null;
            checker.checkVersion(a, null);
            idleUntil(() -> shown[0] != null);
            // the server forces the update below os_version 21: a forced dialog's buttons would exit
            assertFalse(shown[0].forceUpdate);
            AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
            d.getButton(button).performClick();
            // Idles so the click's dismissal and any launch have happened before the checks.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(d.isShowing());
            Intent i = shadowOf(a).getNextStartedActivity();
            if (button == DialogInterface.BUTTON_NEGATIVE) {
                // The negative button dismisses the dialog without launching anything.
                assertNull(i);
            } else {
                // The positive button opens the Play Store page for com.haloi.tv as a plain view
                // intent.
                assertEquals(Intent.ACTION_VIEW, i.getAction());
                assertEquals("https://play.google.com/store/apps/details?id=com.haloi.tv", i.getDataString());
            }
        }
    }
}
