/*
 * Gson-mapped category of media items, drawn as a title row in lists. Opening it passes the whole
 * object, serialized, to a CategoryFragment. Whether that fragment is added over the current one
 * or replaces it depends on whether a provider is attached. A click and a direct open take the
 * same path.
 */
package prinebex.hc.com.vn.ahtivi.v2.model;

import android.os.Bundle;
import android.view.ViewGroup;

import com.google.gson.annotations.SerializedName;
import com.haloi.tv.R;

import java.io.Serializable;
import java.util.ArrayList;

import prinebex.hc.com.vn.ahtivi.v2.category.CategoryFragment;
import prinebex.hc.com.vn.ahtivi.v2.holder.CategoryViewHolder;
import prinebex.hc.com.vn.ahtivi.v2.home.Listable;
import vn.com.adapter.BaseViewHolder;
import vn.com.homescreenV1.HomeActivityBase;
import vn.com.hc.projectbase.model.BaseModel;

public class Category extends BaseModel implements Serializable, Listable {
    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("items")
    public ArrayList<MediaItem> items;

    @SerializedName("listChild")
    public ArrayList<HomeGroupTitle> listChild;

    /**
     * Has no SerializedName. When set, it makes open add the fragment on top instead of replacing
     * the current one.
     */
    public Provider provider;

    @Override
    public void open(HomeActivityBase activity) {
        Bundle bundle = new Bundle();
        // CategoryFragment reads this key. putSerializable needs the item, child and provider
        // types to be Serializable, and each one shown here is.
        bundle.putSerializable("Category data", this);

        // With a provider the category fragment is added over the current fragment; without one it
        // replaces it.
        if (provider != null) {
            activity.addFragment(new CategoryFragment(), bundle);
        } else {
            activity.replaceFragment(new CategoryFragment(), bundle);
        }
    }

    @Override
    public BaseViewHolder<?> createViewHolder(int typeId, ViewGroup container) {
        return new CategoryViewHolder(container);
    }

    @Override
    public int getViewType(int listViewTypeId) {
        return R.layout.item_category_title;
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public String getUniqueId() {
        // Plain concatenation with no separator: id "7" and name "News" give "7News", and a null
        // part appears as the text "null".
        return id + name;
    }

    @Override
    public void onItemClick(HomeActivityBase parentActivity) {
        open(parentActivity);
    }
}
