/*
 * Drives the player screen: a locked item, a YouTube item followed by a direct video, the episode
 * and related tabs with their ads, fullscreen orientation, error messages, and closing the player
 * when loading is cancelled or the connection fails. setFillForTests is switched around each open
 * to check when an interstitial gets loaded. Helpers find child fragments and read the private
 * interstitialAd field by reflection.
 */
package com.haloi.tv;

import static android.content.pm.ActivityInfo.*;
import static com.haloi.tv.MainScreenTest.*;
import static org.junit.Assert.*;

import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.hc.exoplayer.extent.VideoPlayerFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;

import prinebex.hc.com.vn.ahtivi.v2.base.MainActivity;
import prinebex.hc.com.vn.ahtivi.v2.base.PagedRequest;
import prinebex.hc.com.vn.ahtivi.v2.model.MediaItem;
import prinebex.hc.com.vn.ahtivi.v2.related.FeedFragment;
import prinebex.hc.com.vn.ahtivi.v2.related.FeedWithAdsFragment;
import prinebex.hc.com.vn.ahtivi.v2.related.PlayerFragment;
import prinebex.hc.com.vn.ahtivi.v2.youtube.YouTubeFragment;
import vn.com.app.ApplicationBase;

public class PlayerTest extends AppTestBase {

    /**
     * Opens an item with the given id and status and idles once. Content that arrives over the
     * network may still need idleUntil afterwards.
     */
    static void open(MainActivity a, String id, int status) {
        MediaItem m = new MediaItem();
        m.id = id;
        m.status = status;
        m.open(a);
        idle();
    }

    static String text(Fragment f, int id) {
        return text(f.getView(), id);
    }

    static String text(android.view.View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static Fragment player(Fragment p) {
        // The child fragment in layout_ahtivi_player: a YouTubeFragment or a VideoPlayerFragment,
        // depending on the item.
        return p.getChildFragmentManager().findFragmentById(R.id.layout_ahtivi_player);
    }

    static Fragment tab(Fragment p, Class<?> c) {
        for (Fragment f : p.getChildFragmentManager().getFragments()) if (c.isInstance(f)) return f;
        return null;
    }

    static boolean adLoaded(Fragment p) throws Exception {
        // Looks up the field by its name, so renaming it in PlayerFragment makes this throw
        // NoSuchFieldException.
        Field f = PlayerFragment.class.getDeclaredField("interstitialAd");
        f.setAccessible(true);
        return ((InterstitialAd) f.get(p)).isLoaded();
    }

    @Test
    public void playsSwitchesAndTurns() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = controller.get();
        // Status 1 must show a dialog whose message contains "khóa" and must not open the player.
        open(a, "9", 1);
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message).contains("khóa"));
        assertFalse(top(a) instanceof PlayerFragment);

        InterstitialAd.setFillForTests(true);
        open(a, "1", 0);
        Fragment p = top(a);
        idleUntil(() -> text(p, R.id.tv_content_title).equals("Phim Hoa Hồng Trên Cát"));
        assertTrue(player(p) instanceof YouTubeFragment);
        ViewPager vp = p.getView().findViewById(R.id.viewpager_video_detail);
        assertEquals("Phần", vp.getAdapter().getPageTitle(0));
        assertEquals("Liên quan", vp.getAdapter().getPageTitle(1));
        idle();
        Fragment episodes = tab(p, FeedWithAdsFragment.class);
        // The episode tab starts with an ad, followed by items 5 down to 2. The related tab has an
        // ad at each end.
        assertEquals("A,5,4,3,2", ids(((PagedRequest) list(episodes).getAdapter()).getItems()));
        assertEquals("A,6,7,8,A", ids(((PagedRequest) list(tab(p, FeedFragment.class)).getAdapter()).getItems()));

        InterstitialAd.setFillForTests(false);
        // Switching to episode 2 keeps the same PlayerFragment. With fill off, no ad is loaded,
        // the episode tab goes away, and item 6 leaves the related list.
        row(list(episodes), "Phim Hoa Hồng Trên Cát - Tập 2").performClick();
        idleUntil(() -> text(p, R.id.tv_content_title).endsWith("Tập 2"));
        assertSame(p, top(a));
        assertFalse(adLoaded(p));
        assertNull(tab(p, FeedWithAdsFragment.class));
        assertEquals("A,7,8,A", ids(((PagedRequest) list(tab(p, FeedFragment.class)).getAdapter()).getItems()));
        Fragment video = player(p);
        assertTrue(video instanceof VideoPlayerFragment);
        // Opening "3" while a video plays must reuse the same player fragment and leave no
        // progress dialog showing.
        open(a, "3", 0);
        assertSame(video, player(p));
        assertFalse(a.progressDialog.isShowing());

        // Fullscreen requests sensor landscape. The configuration change must keep the same
        // activity, and back must return to portrait with the player still on top.
        video.getView().findViewById(R.id.btn_fullscreen).performClick();
        assertEquals(SCREEN_ORIENTATION_SENSOR_LANDSCAPE, a.getRequestedOrientation());
        Configuration c = new Configuration(a.getResources().getConfiguration());
        c.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(c);
        assertSame(a, controller.get());
        a.onBackPressed();
        idle();
        assertEquals(SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        assertSame(p, top(a));

        open(a, "16", 0);
        idleUntil(() -> text(p, R.id.tv_content_title).equals("Phim Ngọn Đèn Biển"));
        // Item 16 still shows its title, but a dialog whose message contains "lỗi" must appear.
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message).contains("lỗi"));
    }

    @Test
    public void cancelAndFailureClosePlayer() throws Exception {
        MainActivity a = start();
        Fragment home = top(a);
        // A port that takes connections and never answers; closing it resets them.
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            // The socket accepts connections into its backlog of 5 but never reads them, so each
            // request hangs.
            ApplicationBase.baseUrl = "http://127.0.0.1:" + silent.getLocalPort() + "/api/";
            open(a, "1", 0);
            // While the request hangs, the progress dialog stays up; cancelling it must return to
            // home.
            assertTrue(a.progressDialog.isShowing());
            a.progressDialog.cancel();
            idle();
            assertSame(home, top(a));
            InterstitialAd.setFillForTests(true);
            open(a, "1", 0);
            Fragment p = top(a);
            // Closing the socket resets the waiting connections, so the load fails. The player
            // must close back to home without an ad having loaded.
            silent.close();
            idleUntil(() -> top(a) == home);
            assertFalse(adLoaded(p));
            // The cancelled request's reset must reach nobody (its detached player would throw).
            Thread.sleep(200);
            idle();
        }
    }
}
