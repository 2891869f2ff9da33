/*
 * A playable item from the API, built on ShareObject for its fields and drawn with the channel
 * layout in lists. Opening it either shows a locked-content dialog or passes the item to a new
 * PlayerFragment added over the current screen.
 */
package prinebex.hc.com.vn.ahtivi.v2.model;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;

import com.haloi.tv.R;
import com.hc.shareobject.ShareObject;

import java.io.Serializable;

import prinebex.hc.com.vn.ahtivi.v2.holder.AlbumViewHolder;
import prinebex.hc.com.vn.ahtivi.v2.related.PlayerFragment;
import vn.com.adapter.BaseViewHolder;
import vn.com.homescreenV1.HomeActivityBase;

public class MediaItem extends ShareObject implements Serializable {

    @Override
    public BaseViewHolder<?> createViewHolder(int typeId, ViewGroup container) {
        return new AlbumViewHolder(container);
    }

    @Override
    public int getViewType(int typeId) {
        return R.layout.item_channel;
    }

    @Override
    public void open(HomeActivityBase parentActivity) {
        // A status of 1 marks locked content, and any other value opens the player. status must be
        // non-null, since intValue() is called on it.
        if (status.intValue() == 1) {
            showLockedDialog(parentActivity);
        } else {
            Bundle bundle = new Bundle();
            // PlayerFragment reads this same key in initViews and updateFromArguments.
            bundle.putSerializable("media content", this);
            parentActivity.addFragment(new PlayerFragment(), bundle);
        }
    }

    /**
     * Takes a Context, so the activity passed to open owns the dialog. The fixed message can be
     * cancelled, and its one button only dismisses it.
     */
    private void showLockedDialog(Context parentActivity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);
        builder.setMessage("Nội dung đang bị khóa, bạn vui lòng xem nội dung khác và thử lại sau.");
        builder.setCancelable(true);
        builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
