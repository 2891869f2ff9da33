package vn.com.hc.projectbase.request;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;

import vn.com.adapter.BaseViewHolder;
import vn.com.hc.projectbase.model.BaseModel;

/**
 * List of models of any kind: each item's view type is its row layout, and the item builds its
 * holder around that inflated row.
 */
public class ItemAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    protected Context context;
    protected ArrayList<BaseModel> items;
    private final SparseArray<BaseModel> modelOfType = new SparseArray<>();
    private boolean flag;
    private int mode;

    public ItemAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    /**
     * With the flag set, rows fade in as they are bound.
     */
    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * The list view type id each item's getViewType is asked with.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        BaseModel item = items.get(position);
        int viewType = item.getViewType(mode);
        modelOfType.put(viewType, item);
        return viewType;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return modelOfType.get(viewType).createViewHolder(viewType, (ViewGroup) row);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.onBind(items.get(position));
        if (flag) {
            holder.itemView.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
        }
    }
}
