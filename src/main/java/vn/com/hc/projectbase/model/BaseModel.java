/*
 * Base for Gson-mapped list models, carrying a title and thumbnail URL and letting subclasses
 * supply a view holder and view type. Each model also gets a type id, which is either set
 * explicitly or, while it is still 0, derived lazily from the class name. The derived id goes
 * through a static cache keyed by class name and is then stored on the instance.
 */
package vn.com.hc.projectbase.model;

import android.view.ViewGroup;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

import vn.com.adapter.BaseViewHolder;
import vn.com.homescreenV1.HomeActivityBase;

/**
 * Base common item model. Implement method {@link #createViewHolder(int, ViewGroup)}
 * to customize view holder for item view.
 */
public class BaseModel extends JsonCloneable {
    @SerializedName("title")
    public String title;
    @SerializedName("thumbUrl")
    protected String thumbUrl;
    /**
     * Maps each class name to its derived type id; created lazily in computeTypeId and shared by
     * all subclasses.
     */
    protected static HashMap<String, Integer> typeIdCache;
    private int typeId;

    public BaseModel() {
    }

    /**
     * Returns null unless a subclass overrides it.
     */
    public BaseViewHolder<?> createViewHolder(int viewType, ViewGroup parent) {
        return null;
    }

    public int getViewType(int position) {
        return 0;
    }

    /**
     * Note: compute typeId from class name if typeId is 0
     */
    public int getTypeId() {
        // Zero means not yet computed, so setTypeId(0) makes the next call derive the id again;
        // the lock is the runtime class.
        if (typeId == 0) {
            synchronized (BaseModel.this.getClass()) {
                if (typeId == 0) {
                    typeId = computeTypeId();
                }
            }
        }
        return typeId;
    }

    protected int computeTypeId() {
        if (typeIdCache == null) {
            synchronized (BaseModel.class) {
                if (typeIdCache == null) {
                    typeIdCache = new HashMap<>();
                }
            }
        }
        if (!typeIdCache.containsKey(getClass().getName())) {
            synchronized (BaseModel.this.getClass()) {
                if (!typeIdCache.containsKey(getClass().getName())) {
                    // auto push a default type id
                    int autoId = 0;
                    String name = getClass().getName();
                    for (int i = 0; i < name.length(); i++) {
                        // The id is the sum of the name's char codes, e.g. a name "Ab" gives 65 +
                        // 98 = 163, so two names with the same characters in another order get the
                        // same id.
                        autoId += name.charAt(i);
                    }
                    typeIdCache.put(getClass().getName(), autoId);
                }
            }
        }
        return typeIdCache.get(getClass().getName());
    }

    public BaseModel setTypeId(int typeId) {
        this.typeId = typeId;
        return this;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    /**
     * No-op hook for subclasses that need the hosting activity.
     */
    public void onAttachActivity(HomeActivityBase activity) {

    }
}
