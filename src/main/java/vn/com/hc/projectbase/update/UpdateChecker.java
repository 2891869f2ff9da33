/*
 * Asks the server whether a newer app version exists and, if so, shows a dialog that can't be
 * dismissed by back or outside taps. checkVersion sends the action through JsonRequestBuilder with
 * the OS name and SDK level and no loading indicator. Only a successful result with hasUpdate set
 * shows the dialog, and errors are ignored. With forceUpdate set, both buttons end the process,
 * the update button doing so after opening the update URL. Subclasses can override the action,
 * params, title, dialog and URL opening.
 */
package vn.com.hc.projectbase.update;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AlertDialog;

import com.hc.baseresource.R;

import java.util.LinkedHashMap;

import vn.com.hc.projectbase.core.UrlUtils;
import vn.com.hc.projectbase.core.api.ParamPair;
import vn.com.hc.projectbase.core.api.JsonRequestBuilder;
import vn.com.hc.projectbase.core.api.RequestManager;
import vn.com.hc.projectbase.core.api.ResultCallback;
import vn.com.hc.projectbase.core.api.ResultListener;

/**
 * Basic implemented version update checker dialog display controller.
 */
public class UpdateChecker {

    public void checkVersion(final Context context, final ResultCallback callback) {
        JsonRequestBuilder builder = new JsonRequestBuilder<>(getRequestAction(), UpdateInfo.class,
                context, callback);
        builder.showLoading = false;
        builder.listener = new ResultListener<UpdateInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(boolean success, final UpdateInfo updateInfo, UrlUtils utils) {
                try {
                    // Exceptions while building or showing the dialog, such as showing it on a
                    // finished activity, are swallowed so that a late result can't crash the app.
                    if (success && updateInfo != null && updateInfo.hasUpdate) {
                        showUpdateDialog(context, updateInfo);
                    }
                } catch (Exception e) {
                    // ignored
                }
            }

            @Override
            public void onError(String message) {

            }
        };
        builder.params = buildParams(context);
        builder.execute();
    }

    protected LinkedHashMap<String, String> buildParams(Context context) {
        // For example, on API level 28 this yields os=Android and os_version=28.
        return RequestManager.toParams(ParamPair.of("os", "Android"), ParamPair.of("os_version", String.valueOf(Build.VERSION.SDK_INT)));
    }

    protected void showUpdateDialog(final Context context, final UpdateInfo updateInfo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Because the dialog is not cancelable, the user must pick one of the two buttons.
        builder.setTitle(getTitleResId())
                .setMessage(updateInfo.message)
                .setCancelable(false)
                .setNegativeButton(R.string.close_dialog_update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (updateInfo.forceUpdate) {
                            // System.exit ends the process at once, so a forced update leaves no
                            // way to keep using the app.
                            System.exit(0);
                        } else {
                            dialog.dismiss();
                        }
                    }
                })
                .setPositiveButton(R.string.do_update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The viewer is started before the possible exit so that the update link
                        // still opens.
                        openUrl(updateInfo.updateUrl, context);
                        dialog.dismiss();
                        if (updateInfo.forceUpdate) {
                            System.exit(0);
                        }
                    }
                });
        builder.create().show();
    }

    protected void openUrl(String url, Context context) {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(url));
            // Failures such as a null URL or no app to handle it are silently ignored.
            context.startActivity(browserIntent);
        } catch (Exception e) {
            // ignored
        }
    }

    protected int getTitleResId() {
        return R.string.have_new_update_dialog_title;
    }

    protected String getRequestAction() {
        // This is the server action name; override it to point at another endpoint.
        return "checkVersionInfo";
    }

}
