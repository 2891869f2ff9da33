/*
 * Binds a Category to a row that shows its title and, on click, calls the category's onItemClick
 * with the row's activity.
 */
package prinebex.hc.com.vn.ahtivi.v2.holder;

import android.view.View;

import com.haloi.tv.R;

import prinebex.hc.com.vn.ahtivi.v2.model.Category;
import vn.com.adapter.BaseViewHolder;
import vn.com.homescreenV1.HomeActivityBase;

public class CategoryViewHolder extends BaseViewHolder<Category> {

    public CategoryViewHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.tv_category_title);
    }

    @Override
    public void bind(final Category item) {
        textView.setText(item.getTitle());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's context is cast to HomeActivityBase, so the row must live in one.
                item.onItemClick((HomeActivityBase) getActivity());
            }
        });
    }
}
