/*
 * Searches content by the keyword in the fragment arguments and shows the paged MediaItem results
 * in a grid. The keyword and mode 1 are added to the default parameters of the PagedRequest for
 * the "search" content group, and a message is shown when nothing matches. After each load that
 * reports loadmore with a positive total, one ad is added to the list. When new arguments arrive,
 * updateFromArguments reloads only if the keyword changed, and each adapter build sets the title
 * from the keyword.
 */
package prinebex.hc.com.vn.ahtivi.v2.search;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.hc.adsutil.model.AdItem;
import com.hc.khao.R;

import java.util.LinkedHashMap;

import org.json.JSONObject;

import prinebex.hc.com.vn.ahtivi.v2.base.AhtiviBaseActivity;
import prinebex.hc.com.vn.ahtivi.v2.base.PagedRequest;
import prinebex.hc.com.vn.ahtivi.v2.model.Category;
import prinebex.hc.com.vn.ahtivi.v2.model.MediaItem;
import prinebex.hc.com.vn.ahtivi.v2.network.ApiConfig;
import prinebex.hc.com.vn.ahtivi.v2.network.DefaultParams;

import vn.com.hc.projectbase.request.ApiResponse;
import vn.com.hc.projectbase.request.PageListener;

/**
 * Tìm kiếm nội dung
 */
public class SearchFragment extends AhtiviBaseActivity {

    public String keyword;
    private PagedRequest adapter;

    private void updateTitle() {
        // Only the title trims the keyword; the request parameter keeps it as given.
        getHomeActivity().setTitle("Tìm kiếm - " + this.keyword.trim());
    }

    /**
     * A null keyword, or one equal to the current keyword, triggers nothing. A new keyword is
     * written into this fragment's own arguments because loadData reads the keyword from there.
     * True is returned in every case.
     */
    @Override
    public boolean updateFromArguments(Bundle bundle) {
        String kw = bundle.getString("keyword");
        if (kw != null && !kw.equals(keyword)) {
            getArguments().putString("keyword", kw);
            loadData();
        }
        return true;
    }

    @Override
    protected void loadData() {
        keyword = getArguments().getString("keyword");
        super.loadData();
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        updateTitle();

        adapter = new PagedRequest(getContext());
        adapter.setFragment(this)
                .setStartPage(1)
                .setApiConfig(new ApiConfig() {
                    @Override
                    public Class getItemClass(JSONObject jsonObject) {
                        return MediaItem.class;
                    }
                })
                .setDataField(getString(R.string.field_data))
                .setContentGroup("search")
                .setEmptyMessage("Không tìm thấy nội dung nào!")
                .setSpacing(0);
        LinkedHashMap<String, String> params = DefaultParams.defaultParams();
        params.put("keyword", keyword);
        params.put("mode", "1");
        adapter.setParams(params);
        adapter.setListener(new PageListener() {
            @Override
            public void onLoaded(boolean loadmore, int total, ApiResponse response) {
                // The base onLoaded runs before the ad is added, and a load with no results or
                // without loadmore adds no ad.
                super.onLoaded(loadmore, total, response);
                if (loadmore && total > 0) {
                    adapter.addItem(new AdItem(getActivity()));
                }
            }
        });
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(com.haloi.tv.R.integer.number_column));
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Categories, ads and the loading row span the whole row, and each result takes
                // one column.
                boolean spansAllColumns = adapter != null & (adapter.getItemAt(position) instanceof Category
                        || adapter.getItemAt(position) instanceof AdItem
                        || adapter.getItemViewType(position) == PagedRequest.VIEW_TYPE_LOADING);
                return spansAllColumns ? getResources().getInteger(com.haloi.tv.R.integer.number_column) : 1;
            }
        });
        return gridLayoutManager;
    }
}
