package vn.com.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import vn.com.hc.projectbase.model.BaseModel;

/**
 * Row of an item list, built around the row inflated from the item's layout.
 */
public abstract class BaseViewHolder<T extends BaseModel> extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public TextView textView;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Shows the item's title; holders with other views override it.
     */
    public void bind(T item) {
        if (textView != null) {
            textView.setText(item.title);
        }
    }

    @SuppressWarnings("unchecked")
    public void onBind(BaseModel item) {
        itemView.setClickable(isClickable());
        bind((T) item);
    }

    protected boolean isClickable() {
        return false;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public Activity getActivity() {
        return (Activity) getContext();
    }

    public RecyclerView.Adapter getAdapter() {
        return ((RecyclerView) itemView.getParent()).getAdapter();
    }
}
