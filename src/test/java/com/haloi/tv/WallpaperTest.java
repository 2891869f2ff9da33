/*
 * Exercises the wallpaper part of the app: the veltarix MainActivity grid, whose adapter mixes ad
 * rows into wallpaper rows, its navigation drawer categories and links, and DetailActivity's up,
 * share and set-wallpaper actions. pick and tap drive the drawer menu and the grid through the
 * shared main field, and the intents they return feed the detail checks. detailLoadsSharesAndSets
 * gives DetailActivity a PNG it writes locally, so loading the image needs no network.
 */
package com.haloi.tv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import veltarix.DetailActivity;
import veltarix.MainActivity;

public class WallpaperTest extends AppTestBase {
    /**
     * Set by each test before pick or tap, which both read it.
     */
    private MainActivity main;

    /** Picks a drawer item; returns the activity it started, if any. */
    private Intent pick(int id) {
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // Runs the item's action as a drawer tap would, then idles so its posted work finishes.
        menu.performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Every pick must retitle the action bar with the item's title, whether or not it starts
        // an activity.
        assertEquals(menu.findItem(id).getTitle(), main.getSupportActionBar().getTitle());
        // null when the item only swaps the grid's contents.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Taps the grid row at position; returns the DetailActivity intent it started. */
    private Intent tap(RecyclerView list, int position) {
        // A tall enough measure and layout binds view holders down to the tapped row; without it
        // findViewHolderForAdapterPosition has none to return.
        list.measure(480, 4000);
        list.layout(0, 0, 480, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void gridCategoriesDrawerAndDetailUp() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.list_wallpaper);
        RecyclerView.Adapter best = list.getAdapter();
        // 239 wallpapers plus 19 ad rows: one ad after each full run of 12 wallpapers, never as
        // the last row, so (239 - 1) / 12 = 19.
        assertEquals(239 + 19, best.getItemCount());
        // Position 12 comes right after wallpapers 0 to 11, so it is the first ad row.
        assertEquals(R.layout.item_ad, best.getItemViewType(12));
        assertEquals(R.layout.item_wallpaper, best.getItemViewType(13));
        assertEquals("http://wallpaper1.example/romantic/f1.jpg", tap(list, 1).getStringExtra("wallpaper attach"));

        int[] ids = {R.id.newst_wall, R.id.inlove_wall, R.id.night_wall, R.id.kiss_wall_paper};
        int[] sizes = {137, 191, 99, 197};
        for (int i = 0; i < ids.length; i++) {
            assertNull(pick(ids[i]));
            // Same rule per category, e.g. 137 wallpapers plus 136 / 12 = 11 ads gives 148 rows.
            assertEquals(sizes[i] + (sizes[i] - 1) / 12, list.getAdapter().getItemCount());
        }
        // The last category picked is kiss. Row 13 there comes after one ad row, so it is the
        // thirteenth wallpaper.
        Intent detail = tap(list, 13);
        assertEquals("http://wallpaper5.example/kisswallpapers/m12.jpg", detail.getStringExtra("wallpaper attach"));
        RecyclerView.Adapter kiss = list.getAdapter();
        pick(R.id.kiss_wall_paper);
        // Picking the category already shown keeps its adapter, while going back to best builds a
        // new one.
        assertSame(kiss, list.getAdapter());
        pick(R.id.best_wall);
        assertNotSame(best, list.getAdapter());

        main.findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Replace with your own action", ((TextView) main.findViewById(R.id.snackbar_text)).getText().toString());

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opened without animation, so the first back press must close the drawer instead of
        // leaving.
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        // The close animates, so time is advanced and the scroll computed before the drawer counts
        // as shut.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());
        // With the drawer shut, back finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());

        // Built from the intent the grid tap produced, so the detail screen gets that wallpaper's
        // extra.
        DetailActivity up = Robolectric.buildActivity(DetailActivity.class, detail).setup().get();
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, up.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        assertEquals("wallpaper", up.findViewById(R.id.item_wallpaper).getTransitionName());
        // clickMenuItem returns true when the home item was handled.
        assertTrue(shadowOf(up).clickMenuItem(android.R.id.home));
        assertTrue(up.isFinishing());
    }

    @Test
    public void drawerLinks() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent more = pick(R.id.nav_view_more);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + main.getPackageName(), more.getDataString());
        Intent privacy = pick(R.id.nav_privacy);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("http", privacy.getData().getScheme());
        // The disclaimer starts nothing but shows an alert, which the positive button closes.
        assertNull(pick(R.id.nav_disclaimer));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void detailLoadsSharesAndSets() throws Exception {
        File png = File.createTempFile("wall", ".png");
        png.deleteOnExit();
        // A 30x20 image, whose width later identifies both the loaded bitmap and the one set as
        // wallpaper.
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        String url = "file://" + png.getAbsolutePath();
        ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class,
                new Intent().putExtra("wallpaper attach", url)).create().start();
        DetailActivity detail = controller.get();
        // Before resume the press must do nothing: no toast, and the activity stays.
        detail.findViewById(R.id.bt_set_wallpaper).performClick();
        assertFalse(detail.isFinishing());
        assertNull(ShadowToast.getLatestToast());

        controller.resume().visible();
        ImageView view = detail.findViewById(R.id.item_wallpaper);
        // Waits until the ImageView holds a bitmap 30 pixels wide, i.e. the written PNG.
        idleUntil(() -> view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 30);
        detail.findViewById(R.id.bt_share).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share goes through a chooser whose wrapped intent carries the image URL as its text.
        assertEquals(url, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        detail.findViewById(R.id.bt_set_wallpaper).performClick();
        // The system wallpaper now holds the 30-pixel-wide bitmap, and the activity closes after
        // its toast.
        assertEquals(30, shadowOf(WallpaperManager.getInstance(detail)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
        assertEquals("Wallpaper changed!", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
    }
}
