/*
 * Shows a two-column staggered grid of wallpapers for one category at a time, with a navigation
 * drawer that switches categories, opens outside pages or shows a disclaimer. Each category is a
 * URL prefix plus an image count, and loadWallpapers builds each image URL as prefix + index +
 * ".jpg" and mixes in ad items. currentUrl remembers the category on screen, so picking it again
 * keeps the existing list. The best category loads at start.
 */
package veltarix;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.haloi.tv.R;
import com.hc.adsutil.model.AdItem;

import java.util.ArrayList;

import veltarix.model.WallpaperItem;
import vn.com.hc.projectbase.request.ItemAdapter;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    private RecyclerView recyclerView;
    private String currentUrl;

    /**
     * Category prefixes: an image URL is a prefix followed by a zero-based index and ".jpg", so
     * index 0 of bestUrl ends in "f0.jpg".
     */
    private String bestUrl = "http://wallpaper1.example/romantic/f";
    private String newestUrl = "http://wallpaper2.example/images/k";
    private String inLoveUrl = "http://wallpaper3.example/images/s";
    private String nightUrl = "http://wallpaper4.example/images/o";
    private String kissUrl = "http://wallpaper5.example/kisswallpapers/m";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_wall);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        recyclerView = findViewById(R.id.list_wallpaper);
        // Starts on the best category with 239 images, the same pair the best_wall drawer entry
        // uses.
        loadWallpapers(bestUrl, 239);

    }

    /**
     * Rebuilds the grid only when url differs from currentUrl, so selecting the shown category
     * again leaves the adapter and scroll position untouched.
     */
    private void loadWallpapers(String url, int size) {
        if (currentUrl == null || !currentUrl.equals(url)) {
            currentUrl = url;
            recyclerView.setAdapter(null);
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            // Left as a raw list because it holds both AdItem and WallpaperItem objects for the
            // same adapter.
            ArrayList items = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                // an ad item after every twelve wallpapers
                if (i > 0 && i % 12 == 0) {
                    items.add(new AdItem(this));
                }
                items.add(new WallpaperItem(url + i + ".jpg"));
            }
            ItemAdapter adapter = new ItemAdapter(this, items);
            adapter.setFlag(false);
            adapter.setMode(0);
            recyclerView.setAdapter(adapter);
        }
    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back reaches the superclass only when isDrawerOpen reports false.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // The bar title changes to the tapped item's title for every item, even those that open
        // another screen or a dialog.
        getSupportActionBar().setTitle(item.getTitle());
        if (id == R.id.best_wall) {
            loadWallpapers(bestUrl, 239);
        } else if (id == R.id.newst_wall) {
            loadWallpapers(newestUrl, 137);
        } else if (id == R.id.inlove_wall) {
            loadWallpapers(inLoveUrl, 191);
        } else if (id == R.id.night_wall) {
            loadWallpapers(nightUrl, 99);
        } else if (id == R.id.kiss_wall_paper) {
            loadWallpapers(kissUrl, 197);
        } else if (id == R.id.nav_view_more) {
            // Opens the store listing for this app's own package name in whatever app handles the
            // view intent.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        } else if (id == R.id.nav_disclaimer) {
            showDisclaimer();
        } else if (id == R.id.nav_privacy) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.policy-site.example/privacy-policy.html")));
        }

        // Every selection closes the drawer and returns true, so the tapped item is shown as
        // selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Builds a dialog whose OK button has a null listener, so the button only dismisses it.
     */
    private void showDisclaimer() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name)
                .setMessage("All Pictures used in this Application have been taken from the Internet. " +
                        "If any company, person has copyright to any particular picture " +
                        "and wants it to be removed from the App, Please mail us at contact@mail.example with " +
                        "the specific Picture. We will instantly comply.")
                .setPositiveButton("OK", null);
        builder.create().show();
    }


}
