/*
 * Binds a SelectableItem row and turns a click into a selection. On bind, the item's id is
 * compared with the shared static SelectableItem.selectedId to choose onSelected or onDeselected.
 * On click, the new id is stored and the adapter rebinds every row, so the old selection redraws
 * as deselected; then the item is recorded with SelectionManager and its listener is notified.
 */
package vn.com.hc.projectbase.item;

import android.view.View;

import vn.com.adapter.BaseViewHolder;
import vn.com.hc.projectbase.model.BaseModel;

/**
 * Holder for {@link vn.com.hc.projectbase.item.SelectableItem}, able to select the item and unselect last selected
 * item if any.
 */
public abstract class ItemHolder extends BaseViewHolder {
    @Override
    public void onBind(BaseModel item) {
        // The cast throws ClassCastException if the model bound here is not a SelectableItem.
        bind((SelectableItem) item);
    }

    public ItemHolder(View itemView) {
        super(itemView);
    }

    public void bind(final SelectableItem item) {
        if (item.getId().equals(SelectableItem.selectedId)) {
            onSelected(item);
        } else {
            onDeselected(item);
        }

        itemView.setClickable(true);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on the item that is already selected, or on an item with no listener,
                // does nothing; a non-selectable item with a listener still notifies it but leaves
                // the selection unchanged.
                if (!SelectableItem.selectedId.equals(item.getId()) && item.hasListener()) {
                    if (item.isSelectable()) {
                        SelectableItem.selectedId = item.getId();
                        getAdapter().notifyDataSetChanged();
                        SelectionManager.getInstance().select(item);
                    }
                    item.notifyListener();
                }
            }
        });
    }

    protected abstract void onSelected(SelectableItem item);

    protected abstract void onDeselected(SelectableItem item);
}
