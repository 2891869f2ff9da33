/*
 * Shows one wallpaper full-screen from the URL in the launching Intent's "wallpaper attach" extra,
 * and lets the user share that URL as text or set the image as the device wallpaper. onCreate
 * binds the view and the two buttons, and onResume starts the image load. Only that load's
 * completion callback fills bitmap, so setWallpaper does nothing until a load has succeeded.
 * Sharing and display both read the URL through getWallpaperUrl.
 */
package veltarix;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.hc.khao.R;

import java.io.IOException;

import vn.com.util.ImageUtil;

public class DetailActivity extends AppCompatActivity {
    private ImageView wallpaperView;
    private Bitmap bitmap;

    /* onResume*/


    @Override
    protected void onResume() {
        super.onResume();
        // The load runs again on every resume. The listener keeps the loaded Bitmap so the
        // set-wallpaper button can reuse it, while failure and cancel leave bitmap as it was.
        ImageLoader.getInstance().displayImage(getWallpaperUrl(), wallpaperView, ImageUtil.getOptions(R.drawable.drawable_plate_holder, this), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason reason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                DetailActivity.this.bitmap = loadedImage;
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /* onStart*/


    @Override
    protected void onStart() {
        super.onStart();

    }

    /* onCreateView*/


    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    /* onCreate*/


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.haloi.tv.R.layout.activiy_detail);

        // wallpaperView must be assigned here, because onResume runs after onCreate and hands this
        // view to the image loader.
        wallpaperView = findViewById(com.haloi.tv.R.id.item_wallpaper);
        //set wallpaper
        findViewById(com.haloi.tv.R.id.bt_set_wallpaper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWallpaper();
            }
        });
        //Share
        findViewById(com.haloi.tv.R.id.bt_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });

    }

    /**
     * Shares only the URL as plain text, not the image, and the chooser asks the user to pick the
     * receiving app each time.
     */
    private void share() {

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Romantic wallpaper");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, getWallpaperUrl());
        startActivity(Intent.createChooser(sharingIntent, "Share wallpaper"));
    }
    //set wallpaper

    private void setWallpaper() {
        // A tap before any load has completed finds bitmap null and does nothing, with no message
        // shown.
        if (bitmap != null) {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
            try {
                wallpaperManager.setBitmap(bitmap);
                Toast.makeText(this, "Wallpaper changed!", Toast.LENGTH_SHORT).show();
                // Only a successful set closes the screen; on failure the user is told, the trace
                // is printed and the screen stays open.
                supportFinishAfterTransition();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "Wallpaper not changed!", Toast.LENGTH_SHORT).show();
            }catch (Exception e){
                e.printStackTrace();
                Toast.makeText(this, "Wallpaper not changed!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns null when the activity was started without the "wallpaper attach" extra.
     */
    private String getWallpaperUrl() {
        return getIntent().getStringExtra("wallpaper attach");
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // The toolbar's Up button closes the screen and reverses the shared-element
            // transition, and every other item goes to the superclass.
            case android.R.id.home:
                supportFinishAfterTransition();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
}
