package vn.com.app;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.security.ProviderInstaller;

import vn.com.hc.projectbase.core.api.ResultCallback;

/**
 * Base activity: progress dialog, short messages, pause state, and the security provider update
 * started on create.
 */
public abstract class ActivitiBase extends AppCompatActivity implements ProviderInstaller.ProviderInstallListener {
    private static final String TAG = "ActivitiBase";
    public ProgressDialog progressDialog;
    public boolean isPaused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The outcome arrives in onProviderInstalled or onProviderInstallFailed.
        ProviderInstaller.installIfNeededAsync(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
    }

    @Override
    protected void onPause() {
        isPaused = true;
        super.onPause();
    }

    public void showProgressDialog(String message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.setOnCancelListener(cancelListener);
        progressDialog.show();
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showMessage(int messageId) {
        Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onProviderInstalled() {
        Log.i(TAG, "Security provider is up to date");
    }

    @Override
    public void onProviderInstallFailed(int errorCode, Intent recoveryIntent) {
        Log.w(TAG, "Security provider update failed: " + errorCode);
    }

    /**
     * Receives the callback of a request this activity started once the request has finished;
     * screens that wait for one override it.
     */
    public void onResult(ResultCallback callback) {
    }
}
