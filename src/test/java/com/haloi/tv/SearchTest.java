/*
 * Tests the search screen. A query is typed through the toolbar search button and the SearchView
 * and submitted. Results come in pages with ads. A new query reuses the same fragment without
 * adding to the back stack. An empty query is ignored, and a query with no results shows a toast.
 */
package com.haloi.tv;

import static com.haloi.tv.MainScreenTest.*;
import static org.junit.Assert.*;

import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import prinebex.hc.com.vn.ahtivi.v2.base.MainActivity;
import prinebex.hc.com.vn.ahtivi.v2.base.PagedRequest;
import prinebex.hc.com.vn.ahtivi.v2.search.SearchFragment;

public class SearchTest extends AppTestBase {

    static Fragment search(MainActivity a, String query) throws Exception {
        // Opens search from R.id.search, finds the SearchView anywhere in the window, and submits
        // the query, since the second argument is true.
        a.findViewById(R.id.search).performClick();
        idle();
        SearchView sv = find(a.getWindow().getDecorView());
        sv.setQuery(query, true);
        idle();
        return top(a);
    }

    static SearchView find(View v) {
        // Searches depth first and returns the first match, or null when there is none.
        if (v instanceof SearchView) return (SearchView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            SearchView s = find(((ViewGroup) v).getChildAt(i));
            if (s != null) return s;
        }
        return null;
    }

    @Test
    public void searchPagesAdsTitleAndReload() throws Exception {
        MainActivity a = start();
        Fragment f = search(a, "phim");
        assertTrue(f instanceof SearchFragment);
        assertEquals("Tìm kiếm - phim", a.getTitle().toString());
        PagedRequest p = (PagedRequest) list(f).getAdapter();
        // The first page of 20 items shows as 21 rows with one ad. Scrolling to row 20 loads the
        // next page: 1 to 20, A, 21 to 23, A makes 25.
        idleUntil(() -> p.getItems().size() == 21);
        list(f).scrollToPosition(20);
        idleUntil(() -> p.getItems().size() == 25);
        assertEquals("1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,A,21,22,23,A", ids(p.getItems()));

        int stacked = a.getSupportFragmentManager().getBackStackEntryCount();
        // A second query must return the same fragment and leave the back stack count unchanged.
        assertSame(f, search(a, "hoa hồng"));
        assertEquals(stacked, a.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("Tìm kiếm - hoa hồng", a.getTitle().toString());
        idleUntil(() -> ids(((PagedRequest) list(f).getAdapter()).getItems()).equals("1,2,3,4,5,A"));

        // An empty query must leave the title and results as they were.
        search(a, "");
        assertEquals("Tìm kiếm - hoa hồng", a.getTitle().toString());
        search(a, "không có");
        // No results shows a toast and empties the list, still without adding to the back stack.
        idleUntil(() -> "Không tìm thấy nội dung nào!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ids(((PagedRequest) list(f).getAdapter()).getItems()));
        assertEquals(stacked, a.getSupportFragmentManager().getBackStackEntryCount());
    }
}
