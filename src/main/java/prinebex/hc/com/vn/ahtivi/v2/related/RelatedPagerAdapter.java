/*
 * Builds the pages of the related-content pager from two item lists, featured and related, each
 * shown only when non-empty. The constructor turns empty lists into null, so getCount, getItem and
 * getPageTitle only need null checks. Before returning a new fragment, getItem stores that page's
 * list in ItemCache under the fragment's class name, which is where the fragment looks it up when
 * it loads.
 */
package prinebex.hc.com.vn.ahtivi.v2.related;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import prinebex.hc.com.vn.ahtivi.v2.model.MediaItem;
import prinebex.hc.com.vn.ahtivi.v2.network.ItemCache;

public class RelatedPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<MediaItem> relatedItems;
    private ArrayList<MediaItem> featuredItems;

    public RelatedPagerAdapter(FragmentManager fm, ArrayList<MediaItem> items, ArrayList<MediaItem> featuredItems) {
        super(fm);
        this.featuredItems = featuredItems;
        this.relatedItems = items;

        if (this.featuredItems != null && this.featuredItems.size() == 0) {
            this.featuredItems = null;
        }

        if (this.relatedItems != null && this.relatedItems.size() == 0) {
            this.relatedItems = null;
        }
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // Page 0 shows featured items when they exist and related items otherwise. Any later page
        // shows related items.
        switch (position) {
            case 0:
                if (featuredItems != null) {
                    fragment = new FeedWithAdsFragment();
                    ItemCache.getInstance().put(FeedWithAdsFragment.class.getName(), featuredItems);
                } else {
                    fragment = new FeedFragment();
                    ItemCache.getInstance().put(FeedFragment.class.getName(), relatedItems);
                }
                break;
            default:
                fragment = new FeedFragment();
                ItemCache.getInstance().put(FeedFragment.class.getName(), relatedItems);
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Both lists give 2 pages, neither gives 0, and exactly one gives 1.
        return (relatedItems != null && featuredItems != null) ? 2 : ((relatedItems == null && featuredItems == null) ? 0 : 1);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = "Liên quan";
        // Only page 0 can be titled "Phần", and only when featured items exist. Every other page
        // keeps "Liên quan".
        switch (position) {
            case 0:
                if (position == 0) {
                    title = featuredItems != null ? "Phần" : "Liên quan";
                }
        }
        return title;
    }
}
