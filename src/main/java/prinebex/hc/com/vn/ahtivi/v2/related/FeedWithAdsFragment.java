/*
 * Shows the featured media items in a grid with paging off, placing an ad at the start and at
 * every twentieth position of the final list. The list comes from ItemCache under this class's
 * name, where RelatedPagerAdapter stores it before the fragment is created.
 */
package prinebex.hc.com.vn.ahtivi.v2.related;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.hc.adsutil.model.AdItem;
import com.hc.khao.R;

import java.util.ArrayList;

import prinebex.hc.com.vn.ahtivi.v2.base.AhtiviBaseActivity;
import prinebex.hc.com.vn.ahtivi.v2.base.PagedRequest;
import prinebex.hc.com.vn.ahtivi.v2.model.MediaItem;
import prinebex.hc.com.vn.ahtivi.v2.network.ItemCache;
import vn.com.hc.projectbase.model.BaseModel;

/**
 * Fragment hiển thị danh sách các phần, chèn quảng cáo sau mỗi 20 mục
 */
public class FeedWithAdsFragment extends AhtiviBaseActivity{

    public ArrayList<MediaItem> items;
    private PagedRequest adapter;

    @Override
    protected void loadData() {
        items = ItemCache.getInstance().get(FeedWithAdsFragment.class.getName());
        super.loadData();
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        ArrayList<BaseModel> models = new ArrayList<>();

        models.add(new AdItem(getActivity()));
        models.addAll(items);

        // Each insert grows the list, so the positions count earlier ads. With 45 items the list
        // starts at 46 entries. Ads go in at 20 (size 47) and at 40 (size 48), and the loop stops
        // at 60. That leaves ads at 0, 20 and 40 with 19 items between them. With 19 or fewer
        // items, no ad is added after the first.
        for (int i = 1; i*20 < models.size(); i++) {
            models.add(i*20, new AdItem(getActivity()));
        }
        adapter = new PagedRequest(getHomeActivity(), models);
        adapter.setLoadMore(false);
        adapter.setSpacing(getResources().getDimensionPixelSize(R.dimen.padding_half_small));
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(com.haloi.tv.R.integer.number_column));
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Ads and the loading row fill the row, and each media item takes one column.
                boolean spansAllColumns = adapter != null & (adapter.getItemAt(position) instanceof AdItem
                        || adapter.getItemViewType(position) == PagedRequest.VIEW_TYPE_LOADING);
                return spansAllColumns ? getResources().getInteger(com.haloi.tv.R.integer.number_column) : 1;
            }
        });
        return gridLayoutManager;
    }
}
