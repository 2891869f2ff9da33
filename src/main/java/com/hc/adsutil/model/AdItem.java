package com.hc.adsutil.model;

import android.content.Context;
import android.view.ViewGroup;

import com.hc.baseresource.R;

import vn.com.adapter.BaseViewHolder;
import vn.com.hc.projectbase.model.BaseModel;

/**
 * A list row that holds an ad slot; no ads are served, so the row shows its placeholder.
 */
public class AdItem extends BaseModel {

    public AdItem(Context context) {
        title = context.getString(R.string.ad_placeholder);
    }

    @Override
    public BaseViewHolder<?> createViewHolder(int viewType, ViewGroup parent) {
        BaseViewHolder<AdItem> holder = new BaseViewHolder<AdItem>(parent) {
        };
        holder.textView = parent.findViewById(R.id.tv_ad);
        return holder;
    }

    @Override
    public int getViewType(int position) {
        return R.layout.item_ad;
    }
}
