package vn.com.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageUtil {

    /**
     * Shows the placeholder while loading, for an empty url and on failure; caches in memory and
     * on disk.
     */
    public static DisplayImageOptions getOptions(int placeholderRes, Context context) {
        Drawable placeholder = ContextCompat.getDrawable(context, placeholderRes);
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
