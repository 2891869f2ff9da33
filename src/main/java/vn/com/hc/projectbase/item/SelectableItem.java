/*
 * Model for a selectable list row that creates its own ItemHolder, holds an optional select
 * listener, and shares one static selected id with every other SelectableItem.
 */
package vn.com.hc.projectbase.item;

import android.view.ViewGroup;

import vn.com.adapter.BaseViewHolder;
import vn.com.hc.projectbase.model.BaseModel;

public abstract class SelectableItem extends BaseModel {
    public abstract String getId();

    /**
     * Static, so across all subclasses only one item counts as selected at a time; ItemHolder
     * calls equals on it, so it must not be null.
     */
    public static String selectedId = "";
    private SelectListener listener;

    public abstract ItemHolder createItemHolder(int viewType, ViewGroup parent);

    @Override
    public BaseViewHolder<?> createViewHolder(int viewType, ViewGroup parent) {
        return createItemHolder(viewType, parent);
    }

    public SelectableItem setListener(SelectListener listener) {
        this.listener = listener;
        return this;
    }

    public boolean hasListener() {
        return null != listener;
    }

    /**
     * Subclasses return false so that clicks notify the listener without moving the selection.
     */
    protected boolean isSelectable() {
        return true;
    }

    /**
     * Returns true only when a listener was set and has been called.
     */
    public boolean notifyListener() {
        if (null != listener){
            listener.onSelected();
            return true;
        }
        return false;
    }

    public interface SelectListener {
        void onSelected();
    }
}
