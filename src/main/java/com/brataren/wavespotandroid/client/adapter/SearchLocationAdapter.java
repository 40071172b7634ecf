/*
 * Binds one location search result per row: the name always shows, while the region and distance
 * views stay visible only when their text is non-empty. convert casts each item to
 * SearchLocationBean, so the data list must hold only that type.
 */
package com.brataren.wavespotandroid.client.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.bean.SearchLocationBean;
import com.brataren.wavespotandroid.util.StringUtils;

import java.util.List;

public class SearchLocationAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (SearchLocationBean) item);
    }

    public SearchLocationAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    protected void bindItem(BaseViewHolder holder, SearchLocationBean bean) {
        holder.setGone(R.id.tv_address_name, !StringUtils.isEmpty(bean.getRegion()))
                .setGone(R.id.tv_distance, !StringUtils.isEmpty(bean.getDistance()));
        // The row at adapter position 0 gets the color_80_white resource; every other row gets -1,
        // which as an ARGB int is opaque white.
        holder.setTextColor(R.id.tv_name, holder.getAdapterPosition() == 0 ? mContext.getResources().getColor(R.color.color_80_white) : -1);
        holder.setText(R.id.tv_name, bean.getPosition()).setText(R.id.tv_address_name, bean.getRegion())
                .setText(R.id.tv_distance, bean.getDistance());
        // Taps on the layout view reach whatever item-child click listener the owner registers.
        holder.addOnClickListener(R.id.layout);
        // The divider shows on every row except the last item of the current data.
        holder.setGone(R.id.line, holder.getLayoutPosition() != (getData().size() - 1));
    }
}
