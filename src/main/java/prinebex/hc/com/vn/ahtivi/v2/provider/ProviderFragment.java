/*
 * Shows the content of one provider as category sections in a grid. The Provider comes from the
 * fragment arguments. Its id becomes the provider_id request parameter, and the PagedRequest
 * adapter fetches Category objects from the "contentgroup" content group. When a load reports
 * loadmore with a positive total, the listener rebuilds the adapter's list as, for each category,
 * a header row, up to three grid rows of its items, then an ad. The span lookup makes headers, ads
 * and the loading row fill a whole row, and onResume shows the provider's name as the title.
 */
package prinebex.hc.com.vn.ahtivi.v2.provider;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.haloi.tv.R;
import com.hc.adsutil.model.AdItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONObject;

import prinebex.hc.com.vn.ahtivi.v2.base.AhtiviBaseActivity;
import prinebex.hc.com.vn.ahtivi.v2.base.PagedRequest;
import prinebex.hc.com.vn.ahtivi.v2.model.Category;
import prinebex.hc.com.vn.ahtivi.v2.model.MediaItem;
import prinebex.hc.com.vn.ahtivi.v2.model.Provider;
import prinebex.hc.com.vn.ahtivi.v2.network.DefaultParams;

import vn.com.hc.projectbase.model.BaseModel;
import vn.com.hc.projectbase.model.JsonCloneable;
import vn.com.hc.projectbase.request.ApiResponse;
import vn.com.hc.projectbase.request.ItemResolver;
import vn.com.hc.projectbase.request.PageListener;

/**
 * Theo dõi nhà cung cấp
 * <p/>
 * Danh sách nội dung sẽ được tổng hợp theo các trt Category
 */
public class ProviderFragment extends AhtiviBaseActivity {

    private PagedRequest adapter;

    /**
     * Thông tin nhà cung cấp
     */
    private Provider provider;

    @Override
    protected void loadData() {
        // createAdapter and onResume both dereference provider, so the "provider data" argument
        // must hold a Provider.
        provider = (Provider) getArguments().getSerializable("provider data");
        super.loadData();

        recyclerView.setPadding(0, 0, 0, 0);
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        adapter = new PagedRequest(getContext());
        adapter.setFragment(this)
                .setDataField(getString(R.string.field_group))
                .setStartPage(1)
                .setContentGroup("contentgroup")
                .setItemResolver(new ItemResolver() {
                    @Override
                    public Class getItemClass(JSONObject jsonObject) {
                        return Category.class;
                    }

                    @Override
                    public int getHeaderTitle(JsonCloneable jsonCloneable) {
                        return R.string.category_header_title;
                    }
                })
                .setListener(new PageListener() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onLoaded(boolean loadmore, int total, ApiResponse response) {
                        if (loadmore && total > 0) {
                            // Paging is switched off before the loop below replaces the loaded
                            // categories with flattened rows.
                            adapter.setLoadMore(false);
                            ArrayList<BaseModel> models = new ArrayList<>();
                            Category category;
                            for (BaseModel model : adapter.getItems()) {
                                ArrayList<BaseModel> categoryRows = new ArrayList<>();
                                category = (Category) model;
                                // Each category keeps a reference to this provider.
                                category.provider = provider;
                                categoryRows.add(category);
                                if (category.items != null) {
                                    final int limit = getResources().getInteger(R.integer.number_column);
                                    int i = 0;
                                    // At most three grid rows of items are examined. With
                                    // number_column 4, the first 12 items are checked. Items whose
                                    // flag is 1 are skipped without a later item taking their
                                    // place, so a section can show fewer than 12.
                                    for (; i < limit * 3 && i < category.items.size(); i++) {
                                        MediaItem item = category.items.get(i);
                                        if (item.flag.intValue() != 1)
                                            categoryRows.add(item);
                                    }
                                }
                                // categoryRows always holds the header. A category with no item
                                // left is dropped together with its ad.
                                if (categoryRows.size() > 1) {
                                    models.addAll(categoryRows);
                                    models.add(new AdItem(getActivity()));
                                }
                            }
                            // The flat list replaces the adapter's items in place, and a full
                            // refresh follows because positions and view types all change.
                            adapter.getItems().clear();
                            adapter.getItems().addAll(models);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
        // The default parameters plus provider_id scope the request to this provider.
        LinkedHashMap<String, String> params = DefaultParams.defaultParams();
        params.put("provider_id", provider.id);
        adapter.setParams(params);
        adapter.setSpacing(0);

        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.number_column));
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Category headers, ads and the loading row take every column, while media items
                // take one. With 3 columns, a header fills its row and items sit three per row.
                boolean spansAllColumns = adapter != null & (adapter.getItemAt(position) instanceof Category
                        || adapter.getItemAt(position) instanceof AdItem
                        || adapter.getItemViewType(position) == PagedRequest.VIEW_TYPE_LOADING);
                return spansAllColumns ? getResources().getInteger(R.integer.number_column) : 1;
            }
        });
        return gridLayoutManager;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set again on every resume.
        getHomeActivity().setTitle(provider.name);
    }
}
