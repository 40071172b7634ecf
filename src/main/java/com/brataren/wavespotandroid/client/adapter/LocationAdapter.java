/*
 * Lists PositionBean places and returns the tapped one to the Activity that hosts the list.
 * bindLocation fills the name, address and distance fields, hides the address and distance when
 * they are empty, and sets a click handler on the row layout. That handler calls
 * finishWithLocation, which sets the result and closes that Activity.
 */
package com.brataren.wavespotandroid.client.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.bean.PositionBean;
import com.brataren.wavespotandroid.util.StringUtils;

import java.util.List;

public class LocationAdapter extends BaseQuickAdapter<PositionBean, BaseViewHolder> {

    public LocationAdapter(int layoutResId, @Nullable List<PositionBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, PositionBean item) {
        bindLocation(holder, item);
    }

    protected void bindLocation(BaseViewHolder holder, final PositionBean bean){
        // setGone's flag means "visible", so each field shows only when its value is non-empty; an
        // empty address hides tv_address_name.
        holder.setGone(R.id.tv_address_name, !StringUtils.isEmpty(bean.getAddr()))
                .setGone(R.id.tv_distance, !StringUtils.isEmpty(bean.getDistance()));
        // The row at adapter position 0 uses the color_80_white resource. Every other row uses -1,
        // which as an ARGB int is 0xFFFFFFFF, opaque white.
        holder.setTextColor(R.id.tv_name,holder.getAdapterPosition()==0?mContext.getResources().getColor(R.color.color_80_white):-1);
        // "m" is appended to the distance even when it is empty, but in that case the view has
        // just been hidden.
        holder.setText(R.id.tv_name,bean.getName())
                .setText(R.id.tv_address_name,bean.getAddr())
                .setText(R.id.tv_distance,bean.getDistance()+"m");
        // A new listener replaces the old one on each bind, so a recycled row reports the bean it
        // now shows, captured as final.
        holder.getView(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithLocation(bean.getName(),bean.getAddr());
            }
        });
    }

    /**
     * mContext must be an Activity. Returns the address as "address" and the name as "region" with
     * RESULT_OK, then closes.
     */
    private void finishWithLocation(String name,String area){
        Intent intent = new Intent();
        intent.putExtra("address", area);
        intent.putExtra("region", name);
        ((Activity)mContext).setResult(Activity.RESULT_OK, intent);
        ((Activity)mContext).finish();
        ((Activity)mContext).overridePendingTransition(android.R.anim.fade_in,R.anim.slide_out_right);
    }
}
