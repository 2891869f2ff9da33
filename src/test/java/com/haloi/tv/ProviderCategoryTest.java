/*
 * Runs against a catalog of its own, written to a temporary file and served by a second
 * ContentServer on a free port, with baseUrl pointed at it in place of the shared server. It
 * checks three things: that the provider screen lists its categories with items and ads, that a
 * category opened from it stacks on top, and that a category without a provider replaces home.
 */
package com.haloi.tv;

import static com.haloi.tv.MainScreenTest.*;
import static org.junit.Assert.*;

import android.support.v4.app.Fragment;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import prinebex.hc.com.vn.ahtivi.v2.base.MainActivity;
import prinebex.hc.com.vn.ahtivi.v2.base.PagedRequest;
import prinebex.hc.com.vn.ahtivi.v2.category.CategoryFragment;
import prinebex.hc.com.vn.ahtivi.v2.provider.ProviderFragment;
import vn.com.app.ApplicationBase;

/** Against an own catalog: provider p with a 14-item category (item 2 flagged), a one-item and an all-flagged one. */
public class ProviderCategoryTest extends AppTestBase {
    private ContentServer own;

    @Before
    public void ownCatalog() throws Exception {
        // Items 1 to 14 are named m1 to m14, and only item 2 has flag 1. Category "h" has no
        // provider.
        StringBuilder items = new StringBuilder(), ids = new StringBuilder();
        for (int i = 1; i <= 14; i++) {
            items.append(",{\"id\":\"" + i + "\",\"name\":\"m" + i + "\",\"flag\":" + (i == 2 ? 1 : 0) + "}");
            ids.append(",\"" + i + "\"");
        }
        File f = File.createTempFile("catalog", ".json");
        f.deleteOnExit();
        Files.writeString(f.toPath(), "{\"providers\":[{\"id\":\"p\",\"name\":\"Kênh P\"}],\"groups\":[],\"categories\":["
                + "{\"id\":\"c\",\"name\":\"Dài\",\"provider\":\"p\",\"items\":[" + ids.substring(1) + "]},"
                + "{\"id\":\"d\",\"name\":\"Một\",\"provider\":\"p\",\"items\":[\"1\"]},"
                + "{\"id\":\"e\",\"name\":\"Ẩn\",\"provider\":\"p\",\"items\":[\"2\"]},"
                + "{\"id\":\"h\",\"name\":\"Rời\",\"items\":[\"3\",\"4\"]}],\"items\":[" + items.substring(1) + "]}");
        // Started before each test and stopped in @After, so each test gets a fresh server while
        // the shared one from AppTestBase keeps running.
        own = ContentServer.start(0, f);
        ApplicationBase.baseUrl = own.baseUrl();
    }

    @After
    public void stopOwn() {
        own.stop();
    }

    static void loaded(Fragment f, String ids) throws Exception {
        // Waits until the joined ids match exactly, including ad and Category entries.
        idleUntil(() -> ids(((PagedRequest) list(f).getAdapter()).getItems()).equals(ids));
    }

    @Test
    public void providerScreenAndCategoryOnTop() throws Exception {
        MainActivity a = start();
        row(list(top(a)), "Kênh P").performClick();
        idle();
        Fragment provider = top(a);
        assertTrue(provider instanceof ProviderFragment);
        assertEquals("Kênh P", a.getTitle().toString());
        // The expected provider list leaves out flagged item 2, shows items 1 and 3 to 12 of "c"
        // followed by an ad, and shows "d" with item 1 and an ad. The all-flagged "e" does not
        // appear.
        loaded(provider, "Category,1,3,4,5,6,7,8,9,10,11,12,A,Category,1,A");
        idle();
        row(list(provider), "Dài").performClick();
        idle();
        assertTrue(top(a) instanceof CategoryFragment);
        // The provider's view must survive, since the category is added on top of it.
        assertNotNull(provider.getView());
        assertEquals("Dài", a.getTitle().toString());
        // Inside the category, all 14 items are expected, including the flagged item 2.
        loaded(top(a), "1,2,3,4,5,6,7,8,9,10,11,12,13,14");
    }

    @Test
    public void homeCategoryReplacesScreen() throws Exception {
        MainActivity a = start();
        Fragment home = top(a);
        row(list(home), "Rời").performClick();
        idle();
        assertTrue(top(a) instanceof CategoryFragment);
        // The home view is expected to be gone, since this category replaces the home screen.
        assertNull(home.getView());
        assertEquals("Rời", a.getTitle().toString());
        loaded(top(a), "3,4");
    }
}
