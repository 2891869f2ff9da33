/*
 * Shows one category's content as a paged grid. loadData takes the Category from the "Category
 * data" argument, then the base class builds the layout manager and the adapter. The adapter
 * requests pages with the default parameters plus the category's id. The screen title is set to
 * the category name each time the screen resumes.
 */
package prinebex.hc.com.vn.ahtivi.v2.category;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.haloi.tv.R;

import org.json.JSONObject;

import java.util.LinkedHashMap;

import prinebex.hc.com.vn.ahtivi.v2.base.AhtiviBaseActivity;
import prinebex.hc.com.vn.ahtivi.v2.base.PagedRequest;
import prinebex.hc.com.vn.ahtivi.v2.model.Category;
import prinebex.hc.com.vn.ahtivi.v2.model.MediaItem;
import prinebex.hc.com.vn.ahtivi.v2.network.ApiConfig;
import prinebex.hc.com.vn.ahtivi.v2.network.DefaultParams;

/**
 * Nội dung của một danh mục, theo trang
 */
public class CategoryFragment extends AhtiviBaseActivity {

    private Category category;

    @Override
    protected void loadData() {
        // This must come before super.loadData, which calls createAdapter, and createAdapter reads
        // category.id.
        category = (Category) getArguments().getSerializable("Category data");
        super.loadData();
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        PagedRequest adapter = new PagedRequest(getContext());
        adapter.setFragment(this)
                .setStartPage(1)
                .setApiConfig(new ApiConfig() {
                    @Override
                    public Class getItemClass(JSONObject jsonObject) {
                        return MediaItem.class;
                    }
                })
                .setDataField(getString(R.string.field_data))
                .setContentGroup("category");
        LinkedHashMap<String, String> params = DefaultParams.defaultParams();
        params.put("category_id", category.id);
        adapter.setParams(params);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // The column count comes from a resource, so it can differ per screen configuration.
        return new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.number_column));
    }

    @Override
    public void onResume() {
        super.onResume();
        getHomeActivity().setTitle(category.name);
    }
}
