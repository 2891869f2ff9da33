/*
 * Grid model for one wallpaper: it stores the image URL as its thumbnail URL and has the adapter
 * build a WallpaperViewHolder, using the item_wallpaper layout id as its view type.
 */
package veltarix.model;

import android.view.ViewGroup;

import com.haloi.tv.R;

import java.io.Serializable;

import vn.com.adapter.BaseViewHolder;
import vn.com.hc.projectbase.model.BaseModel;

public class WallpaperItem extends BaseModel implements Serializable{
    public WallpaperItem(String wallpaperUrl) {
        this.thumbUrl = wallpaperUrl;
    }

    @Override
    public BaseViewHolder<?> createViewHolder(int viewType, ViewGroup parent) {
        return new WallpaperViewHolder(parent);
    }

    @Override
    public int getViewType(int position) {
        return R.layout.item_wallpaper;
    }


}
