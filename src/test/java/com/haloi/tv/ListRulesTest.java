/*
 * Checks list rules in the app: how many pages a paged request reports, when it asks the server
 * for another page, how the related-content pager splits episodes and related items into tabs,
 * where ads go in feeds, and how YouTube video ids are taken from links. Some tests drive a real
 * MainActivity against the catalog server or a one-off HttpServer, and the rest call the classes
 * directly. The screen helpers (start, top, list, idle) come from MainScreenTest by static import.
 */
package com.haloi.tv;

import static com.haloi.tv.MainScreenTest.*;
import static org.junit.Assert.*;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.hc.adsutil.model.AdItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import prinebex.hc.com.vn.ahtivi.v2.base.MainActivity;
import prinebex.hc.com.vn.ahtivi.v2.base.PagedRequest;
import prinebex.hc.com.vn.ahtivi.v2.model.Category;
import prinebex.hc.com.vn.ahtivi.v2.model.MediaItem;
import prinebex.hc.com.vn.ahtivi.v2.network.ItemCache;
import prinebex.hc.com.vn.ahtivi.v2.related.FeedFragment;
import prinebex.hc.com.vn.ahtivi.v2.related.FeedWithAdsFragment;
import prinebex.hc.com.vn.ahtivi.v2.related.RelatedPagerAdapter;
import prinebex.hc.com.vn.ahtivi.v2.youtube.YoutubeUtils;
import vn.com.app.ApplicationBase;
import vn.com.hc.projectbase.model.BaseModel;

public class ListRulesTest extends AppTestBase {

    /**
     * A PagedRequest that holds `ads` AdItems first and then `media` MediaItems, with the given
     * server paging. The override only makes getPageCount callable from this test.
     */
    static class Pages extends PagedRequest {
        Pages(int media, int ads, Paging serverPaging) {
            super(RuntimeEnvironment.getApplication());
            for (int i = 0; i < media + ads; i++) items.add(i < ads ? new AdItem(context) : new MediaItem());
            paging = serverPaging;
        }

        @Override
        public int getPageCount() {
            return super.getPageCount();
        }
    }

    static ArrayList<MediaItem> media(int n) {
        ArrayList<MediaItem> l = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            MediaItem m = new MediaItem();
            m.id = "" + i;
            l.add(m);
        }
        return l;
    }

    @Test
    public void pageCount() {
        // With no server paging, 42 local items still count as one page. With Paging(41, 20), the
        // expected 3 matches 41 rounded up in pages of 20, even though only six items are loaded.
        assertEquals(1, new Pages(39, 3, null).getPageCount());
        assertEquals(3, new Pages(5, 1, new PagedRequest.Paging(41, 20)).getPageCount());
    }

    /** Pages of 20, 20 and 5 items; category "t" sends a total of 40, category "n" none. */
    @Test
    public void pagingWithAndWithoutServerTotal() throws Exception {
        List<String> asked = new CopyOnWriteArrayList<>();
        HttpServer own = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Reads category_id and page_index from the query with regexes and records them as, for
        // example, "n2". Pages 1 and 2 get 20 items, page 3 gets 5 and any later page gets none.
        // Ids are page * 100 + i, so no two pages share an id. Only category "t" gets "total":40.
        own.createContext("/api/", ex -> {
            String q = ex.getRequestURI().getQuery();
            String category = q.replaceAll(".*category_id=(\\w+).*", "$1");
            int page = Integer.parseInt(q.replaceAll(".*page_index=(\\d+).*", "$1"));
            asked.add(category + page);
            StringBuilder data = new StringBuilder();
            for (int i = 0; i < (page < 3 ? 20 : page == 3 ? 5 : 0); i++) data.append(i > 0 ? ",{" : "{").append("\"id\":\"").append(page * 100 + i).append("\"}");
            byte[] body = ("{\"error\":0,\"error_message\":\"\"," + (category.equals("t") ? "\"total\":40," : "") + "\"data\":[" + data + "]}").getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        own.start();
        try {
            MainActivity a = MainScreenTest.start();
            // baseUrl is switched only after start, so the home screen loads from the catalog
            // server and only the category requests reach this handler.
            ApplicationBase.baseUrl = "http://127.0.0.1:" + own.getAddress().getPort() + "/api/";
            for (String id : new String[]{"n", "t"}) {
                Category c = new Category();
                c.id = id;
                c.name = id;
                c.open(a);
                idle();
                Fragment f = top(a);
                // For "n" the list must grow to 20, 40 and then 45. Each step scrolls to the last
                // row to trigger the next load. For "t" it stops at 40.
                for (int rows : id.equals("n") ? new int[]{20, 40, 45} : new int[]{20, 40}) {
                    idleUntil(() -> ((PagedRequest) list(f).getAdapter()).getItems().size() == rows);
                    list(f).scrollToPosition(rows - 1);
                    idle();
                }
                // The pause and idle give any extra page request time to arrive, so that the
                // assertion below would record it.
                Thread.sleep(200);
                idle();
            }
            // Exact request order: "n" stops after page 3, which is short (5 of 20). "t" stops
            // after page 2 even though that page was full, because the total of 40 is reached.
            assertEquals(List.of("n1", "n2", "n3", "t1", "t2"), asked);
        } finally {
            own.stop(0);
        }
    }

    @Test
    public void relatedPagesTitlesAndCache() {
        ArrayList<MediaItem> episodes = media(2), related = media(3);
        // Arguments are (null, related, episodes). When both lists are non-empty, the episodes tab
        // comes first.
        RelatedPagerAdapter both = new RelatedPagerAdapter(null, related, episodes);
        assertEquals(2, both.getCount());
        assertEquals("Phần", both.getPageTitle(0));
        assertEquals("Liên quan", both.getPageTitle(1));
        assertTrue(both.getItem(0) instanceof FeedWithAdsFragment);
        // getItem also stores the list in ItemCache under the fragment's class name, where the new
        // fragment is expected to read it.
        assertSame(episodes, ItemCache.getInstance().get(FeedWithAdsFragment.class.getName()));
        assertTrue(both.getItem(1) instanceof FeedFragment);
        assertSame(related, ItemCache.getInstance().get(FeedFragment.class.getName()));

        RelatedPagerAdapter relatedOnly = new RelatedPagerAdapter(null, related, new ArrayList<>());
        assertEquals(1, relatedOnly.getCount());
        assertEquals("Liên quan", relatedOnly.getPageTitle(0));
        assertTrue(relatedOnly.getItem(0) instanceof FeedFragment);
        RelatedPagerAdapter episodesOnly = new RelatedPagerAdapter(null, null, episodes);
        assertEquals(1, episodesOnly.getCount());
        assertEquals("Phần", episodesOnly.getPageTitle(0));
        // An empty or null list drops its tab, so with both empty the pager has no pages.
        assertEquals(0, new RelatedPagerAdapter(null, new ArrayList<>(), null).getCount());
        assertNull(ItemCache.getInstance().get("none"));
    }

    /**
     * Adds the fragment and returns the indexes of its AdItems, followed by the total size. For
     * example, "0,20,40,42" means ads at 0, 20 and 40 among 42 rows.
     */
    static String adPositions(MainActivity a, Fragment f) {
        a.addFragment(f, new Bundle());
        idle();
        ArrayList<BaseModel> items = ((PagedRequest) list(f).getAdapter()).getItems();
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < items.size(); i++) if (items.get(i) instanceof AdItem) s.append(i).append(",");
        return s.append(items.size()).toString();
    }

    @Test
    public void feedAdPositions() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ItemCache.getInstance().put(FeedWithAdsFragment.class.getName(), media(39));
        ItemCache.getInstance().put(FeedFragment.class.getName(), media(39));
        // With 39 cached items, FeedWithAdsFragment puts an ad first and then one after every 20
        // rows (39 + 3 = 42). FeedFragment puts one ad first and one last (39 + 2 = 41).
        assertEquals("0,20,40,42", adPositions(a, new FeedWithAdsFragment()));
        assertEquals("0,40,41", adPositions(a, new FeedFragment()));
    }

    @Test
    public void youtubeVideoId() {
        assertEquals("Qa1bC2dE3fG", YoutubeUtils.getVideoId("https://www.youtube.com/watch?v=Qa1bC2dE3fG"));
        // The id may follow other query parameters and ends at the next '&'.
        assertEquals("Uv6wX7yZ8a_", YoutubeUtils.getVideoId("https://m.youtube.com/watch?feature=share&v=Uv6wX7yZ8a_&t=3"));
        assertEquals("Hx1aB2cD3eF", YoutubeUtils.getVideoId("https://youtu.be/Hx1aB2cD3eF"));
        assertEquals("Tk3mN4pQ5rS", YoutubeUtils.getVideoId("https://www.youtube.com/embed/Tk3mN4pQ5rS"));
        // A link that is not from YouTube, or null, gives the empty string rather than null.
        assertEquals("", YoutubeUtils.getVideoId("http://video.example/cogai.mp4"));
        assertEquals("", YoutubeUtils.getVideoId(null));
    }
}
