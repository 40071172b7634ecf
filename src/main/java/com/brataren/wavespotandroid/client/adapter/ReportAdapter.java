/*
 * Binds ReportBean rows, showing each item's text and a marker icon that appears only while the
 * item is clicked. A divider appears on every row but the last. Taps on the row go to the
 * child-click listener.
 */
package com.brataren.wavespotandroid.client.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.bean.ReportBean;

import java.util.List;

public class ReportAdapter extends BaseQuickAdapter<ReportBean, BaseViewHolder> {

    public ReportAdapter(@LayoutRes int layoutResId, @Nullable List<ReportBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, ReportBean item) {
        helper.setText(R.id.tv_report, item.getReport())
                .setGone(R.id.iv_report, item.isClick())
                .setGone(R.id.iv_line, helper.getLayoutPosition() != getItemCount()-1);
        helper.addOnClickListener(R.id.layout_report);

    }
}
