/*
 * Shows a wallpaper thumbnail in a grid cell and, on tap, opens DetailActivity with the item's URL
 * in the "wallpaper attach" extra. The thumbnail is animated into the detail screen as the shared
 * element named "wallpaper".
 */
package veltarix.model;

import android.content.Intent;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.haloi.tv.R;

import veltarix.DetailActivity;

import vn.com.adapter.BaseViewHolder;
import vn.com.util.ImageUtil;

public class WallpaperViewHolder extends BaseViewHolder<WallpaperItem> {

    public WallpaperViewHolder(View view) {
        super(view);
        imageView = itemView.findViewById(R.id.item_wallpaper);
    }

    @Override
    public void bind(final WallpaperItem item) {
        // The image and the click listener are both set again on each bind, so a recycled cell
        // shows and opens the item it is now bound to.
        ImageLoader.getInstance().displayImage(item.getThumbUrl(), imageView, ImageUtil.getOptions(com.hc.khao.R.drawable.drawable_plate_holder, getContext()));

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail((AppCompatActivity) getContext(), item);
            }
        });
    }

    private void openDetail(AppCompatActivity activity, WallpaperItem item) {
        Intent detailIntent = new Intent(activity, DetailActivity.class);
        detailIntent.putExtra("wallpaper attach", item.getThumbUrl());
        activity.startActivity(detailIntent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity, imageView, "wallpaper").toBundle());
    }
}
