/*
 * Puts a MenuOption's title in a text view and mirrors the item's selection in the view's selected
 * state, which state-based drawables can react to.
 */
package prinebex.hc.com.vn.ahtivi.v2.holder;

import android.view.View;

import com.haloi.tv.R;

import prinebex.hc.com.vn.ahtivi.v2.menu.MenuOption;
import vn.com.hc.projectbase.item.ItemHolder;
import vn.com.hc.projectbase.item.SelectableItem;

public class MenuViewHolder extends ItemHolder {
    public MenuViewHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.tv_menu_title);
    }

    @Override
    protected void onSelected(SelectableItem item) {
        // Calling onDeselected first refreshes the title, so both paths show the current
        // MenuOption title before the selected flag is set.
        onDeselected(item);
        textView.setSelected(true);
    }

    @Override
    protected void onDeselected(SelectableItem item) {
        textView.setText(((MenuOption) item).getTitle());
        textView.setSelected(false);
    }
}
