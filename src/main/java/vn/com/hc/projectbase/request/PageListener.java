package vn.com.hc.projectbase.request;

/**
 * Hears a paged list's loads; both calls do nothing unless overridden.
 */
public class PageListener {

    /**
     * Before a page is requested.
     */
    public void onStart() {
    }

    /**
     * After a page's items were added; loadmore tells whether paging was on.
     */
    public void onLoaded(boolean loadmore, int total, ApiResponse response) {
    }
}
