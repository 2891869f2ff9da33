/*
 * Shows a SelectableItem's title in one text view, but only for items whose type id is the
 * header_title string resource, then passes the item on to ItemHolder's own bind.
 */
package prinebex.hc.com.vn.ahtivi.v2.holder;

import android.view.View;

import com.hc.khao.R;

import vn.com.hc.projectbase.item.ItemHolder;
import vn.com.hc.projectbase.item.SelectableItem;
import vn.com.hc.projectbase.model.BaseModel;

public class ContentViewHolder extends ItemHolder {
    @Override
    public void bind(BaseModel item) {
        // Any BaseModel passed here must be a SelectableItem, or this cast throws
        // ClassCastException.
        bind((SelectableItem) item);
    }

    public ContentViewHolder(View itemView) {
        super(itemView);
        try {
            textView = itemView.findViewById(R.id.view_content);


        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    protected void onSelected(SelectableItem item) {

    }

    @Override
    protected void onDeselected(SelectableItem item) {

    }

    @Override
    public void bind(SelectableItem item) {
        // The type id is compared with a resource id from com.haloi.tv.R, while the view id above
        // comes from com.hc.khao.R.
        if(item.getTypeId() == com.haloi.tv.R.string.header_title)
        {
            textView.setText(item.title);
        }

        super.bind(item);

    }


}
