/*
 * Shows one album entry: the ShareObject's thumbnail goes into the image view through the shared
 * ImageLoader, its title into the text view, and a tap opens the object in the host activity.
 */
package prinebex.hc.com.vn.ahtivi.v2.holder;

import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.haloi.tv.R;
import com.hc.shareobject.ShareObject;

import vn.com.adapter.BaseViewHolder;
import vn.com.homescreenV1.HomeActivityBase;
import vn.com.util.ImageUtil;

public class AlbumViewHolder extends BaseViewHolder<ShareObject> {

    public AlbumViewHolder(View itemView) {
        super(itemView);
        // imageView and textView are inherited fields, filled once here so that bind only updates
        // their content.
        imageView = itemView.findViewById(R.id.item_album_thumb);
        textView = itemView.findViewById(R.id.item_album_song);
    }

    @Override
    public void bind(final ShareObject item) {
        ImageLoader.getInstance().displayImage(item.thumbnailUrl, imageView, ImageUtil.getOptions(com.hc.khao.R.drawable.drawable_plate_holder, getActivity()));
        textView.setText(item.title);
        // Each bind installs a new listener that captures the current item, so a recycled holder
        // opens the item it was last bound to.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.open((HomeActivityBase) getActivity());
            }
        });
    }
}
