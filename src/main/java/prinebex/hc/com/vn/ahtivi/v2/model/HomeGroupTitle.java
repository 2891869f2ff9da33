/*
 * Gson-mapped heading row for a group on the home screen, linked to a category by categoryId. Its
 * view type and holder supply the title row layout. When attached to an activity, it opens its
 * category through a temporary Category.
 */
package prinebex.hc.com.vn.ahtivi.v2.model;

import android.view.ViewGroup;

import com.google.gson.annotations.SerializedName;
import com.haloi.tv.R;

import java.io.Serializable;

import prinebex.hc.com.vn.ahtivi.v2.holder.TitleViewHolder;
import vn.com.adapter.BaseViewHolder;
import vn.com.hc.projectbase.model.BaseModel;
import vn.com.homescreenV1.HomeActivityBase;

public class HomeGroupTitle extends BaseModel implements Serializable {

    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("categoryId")
    public String categoryId;

    public String subtitle = null;

    /**
     * Gson uses a no-argument constructor when one exists, so parsed rows get the same type id as
     * rows built in code.
     */
    public HomeGroupTitle() {
        setTypeId(R.string.home_goup_title);
    }

    public String getName() {
        return name;
    }

    @Override
    public BaseViewHolder<?> createViewHolder(int typeId, ViewGroup container) {
        return new TitleViewHolder(container);
    }

    @Override
    public int getViewType(int listViewTypeId) {
        return R.layout.item_home_group_title;
    }

    /**
     * Opens the category that this row names, as a category opens from the home screen.
     */
    @Override
    public void onAttachActivity(HomeActivityBase activity) {
        // The temporary Category has no provider, so open replaces the current fragment rather
        // than adding one.
        Category category = new Category();
        category.id = categoryId;
        category.name = name;
        category.open(activity);
    }
}
