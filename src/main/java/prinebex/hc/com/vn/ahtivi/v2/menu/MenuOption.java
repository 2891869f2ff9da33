/*
 * A menu row that carries its own id and title; its type id picks the row layout, and that layout
 * picks the holder.
 */
package prinebex.hc.com.vn.ahtivi.v2.menu;

import android.view.ViewGroup;

import com.haloi.tv.R;

import prinebex.hc.com.vn.ahtivi.v2.holder.ContentViewHolder;
import prinebex.hc.com.vn.ahtivi.v2.holder.MenuViewHolder;
import vn.com.hc.projectbase.item.ItemHolder;
import vn.com.hc.projectbase.network.NetworkItem;

/**
 * A menu row; one whose type id is R.string.header_title is a section header.
 */
public class MenuOption extends NetworkItem {
    private final String id;

    public MenuOption(String id, String title) {
        this.id = id;
        this.title = title;
    }

    @Override
    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getViewType(int position) {
        // Header rows use item_content and all others use item_menu. createItemHolder maps these
        // layouts back to holders, so the two must change together.
        return getTypeId() == R.string.header_title ? R.layout.item_content : R.layout.item_menu;
    }

    @Override
    public ItemHolder createItemHolder(int viewType, ViewGroup parent) {
        return viewType == R.layout.item_content ? new ContentViewHolder(parent) : new MenuViewHolder(parent);
    }
}
