/*
 * Shows a home group's name as a clickable row; a tap hands the group to the host activity through
 * onAttachActivity.
 */
package prinebex.hc.com.vn.ahtivi.v2.holder;

import android.view.View;

import com.haloi.tv.R;

import prinebex.hc.com.vn.ahtivi.v2.base.MainActivity;
import prinebex.hc.com.vn.ahtivi.v2.model.HomeGroupTitle;
import vn.com.adapter.BaseViewHolder;

public class TitleViewHolder extends BaseViewHolder<HomeGroupTitle> {


    public TitleViewHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.tv_title);
        // The row is marked clickable both on the view and through the isClickable override below.
        itemView.setClickable(true);
    }

    @Override
    protected boolean isClickable() {
        return true;
    }

    @Override
    public void bind(final HomeGroupTitle item) {
        textView.setText(item.getName());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host activity must be the v2 base MainActivity, or this cast throws
                // ClassCastException on tap.
                item.onAttachActivity((MainActivity) getActivity());
            }
        });
    }

}
