/*
 * Gson-mapped content provider that can appear in lists. Opening it, by click or directly,
 * replaces the current fragment with a ProviderFragment that receives the whole object under
 * "provider data".
 */
package prinebex.hc.com.vn.ahtivi.v2.model;

import android.os.Bundle;
import android.view.ViewGroup;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import prinebex.hc.com.vn.ahtivi.v2.home.Listable;
import prinebex.hc.com.vn.ahtivi.v2.provider.ProviderFragment;
import vn.com.adapter.BaseViewHolder;
import vn.com.homescreenV1.HomeActivityBase;
import vn.com.hc.projectbase.model.BaseModel;

public class Provider extends BaseModel implements Serializable, Listable {
    @SerializedName("id") public String id;

    @SerializedName("name") public String name;

    @Override
    public BaseViewHolder<?> createViewHolder(int typeId, ViewGroup container) {
        return null;
    }

    @Override
    public int getViewType(int listViewTypeId) {
        return 0;
    }

    @Override
    public void open(HomeActivityBase activity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("provider data", this);
        activity.replaceFragment(new ProviderFragment(), bundle);
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public String getUniqueId() {
        // Concatenated with no separator: id "3" and name "abc" give "3abc", and a null part
        // becomes "null".
        return id + name;
    }

    @Override
    public void onItemClick(HomeActivityBase parentActivity) {
        open(parentActivity);
    }
}
