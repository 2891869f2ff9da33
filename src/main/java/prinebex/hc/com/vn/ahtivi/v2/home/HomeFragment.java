/*
 * Builds the home list from one POST of the "home" action with the default parameters.
 * createAdapter gives the ItemAdapter the rows list and starts the request; on success, showHome
 * clears and refills that same list and notifies the adapter. Rows come in order: a providers
 * header and its rows, a categories header and its rows, then the group titles.
 */
package prinebex.hc.com.vn.ahtivi.v2.home;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.haloi.tv.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import prinebex.hc.com.vn.ahtivi.v2.menu.MenuOption;
import prinebex.hc.com.vn.ahtivi.v2.model.Category;
import prinebex.hc.com.vn.ahtivi.v2.model.HomeGroupTitle;
import prinebex.hc.com.vn.ahtivi.v2.model.Provider;
import prinebex.hc.com.vn.ahtivi.v2.network.ApiConfig;
import prinebex.hc.com.vn.ahtivi.v2.network.DefaultParams;
import vn.com.hc.projectbase.item.SelectableItem;
import vn.com.hc.projectbase.model.BaseModel;
import vn.com.hc.projectbase.model.JsonCloneable;
import vn.com.hc.projectbase.request.ApiRequest;
import vn.com.hc.projectbase.request.ApiResponse;
import vn.com.hc.projectbase.request.ItemAdapter;
import vn.com.hc.projectbase.request.RequestListener;
import vn.com.homescreenV1.HomeFragmentBase;

/**
 * Trang chủ: the providers and the categories as menu rows under their headers, then the group
 * titles, as the server's "home" action lists them.
 */
public class HomeFragment extends HomeFragmentBase {

    /**
     * Shared with the adapter by reference, so it is only cleared and refilled, never replaced.
     */
    private final ArrayList<BaseModel> rows = new ArrayList<>();
    private final Gson gson = new Gson();
    private ItemAdapter adapter;

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        // The adapter is assigned before the request starts, so it is set by the time the response
        // callback uses it.
        adapter = new ItemAdapter(getContext(), rows);
        ApiRequest request = new ApiRequest("home", new ApiConfig(), getActivity(), this);
        request.setMethod(Request.Method.POST);
        request.setParams(DefaultParams.defaultParams());
        request.execute(new RequestListener() {
            @Override
            public void onStart() {
                getBaseActivity().showProgressDialog(getString(R.string.loading_data), false, null);
            }

            @Override
            public void onFailure(String message) {
                getBaseActivity().hideProgressDialog();
                getBaseActivity().showMessage(R.string.pl_check_network);
            }

            @Override
            public void onComplete(boolean successful, JsonCloneable responseData, ApiResponse apiResponse) {
                getBaseActivity().hideProgressDialog();
                // An unsuccessful result only hides the dialog and leaves the list as it was.
                if (successful) {
                    showHome(apiResponse.optJSONObject(getString(R.string.field_data)));
                }
            }
        });
        return adapter;
    }

    private void showHome(JSONObject data) {
        rows.clear();
        addMenu(R.string.title_providers, data.optJSONArray("providers"), Provider.class);
        addMenu(R.string.title_categories, data.optJSONArray("categories"), Category.class);
        JSONArray groups = data.optJSONArray("groups");
        // A missing "groups" array adds no rows, because the null check is part of the loop
        // condition.
        for (int i = 0; groups != null && i < groups.length(); i++) {
            rows.add(gson.fromJson(groups.optJSONObject(i).toString(), HomeGroupTitle.class));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Adds a header row, then one selectable row per element, read by Gson as type; a missing
     * array still adds the header. For example, two providers, three categories and one group give
     * 1 + 2 + 1 + 3 + 1 = 8 rows.
     */
    private void addMenu(int titleId, JSONArray array, Class<? extends Listable> type) {
        // The header's type id makes MenuOption pick the header layout, and its title also serves
        // as its id.
        rows.add(new MenuOption(getString(titleId), getString(titleId)).setTypeId(R.string.header_title));
        for (int i = 0; array != null && i < array.length(); i++) {
            final Listable listable = gson.fromJson(array.optJSONObject(i).toString(), type);
            rows.add(new MenuOption(listable.getUniqueId(), listable.getTitle()).setListener(new SelectableItem.SelectListener() {
                @Override
                public void onSelected() {
                    listable.onItemClick(getHomeActivity());
                }
            }));
        }
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }
}
