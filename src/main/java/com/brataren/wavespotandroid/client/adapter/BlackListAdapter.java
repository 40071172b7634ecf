/*
 * Binds block-list rows: each row shows the user's nickname and a button whose background and text
 * depend on the entry's pull-black type. Clicks on the name and the button go to the base
 * adapter's item-child click listener.
 */
package com.brataren.wavespotandroid.client.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.bean.BlackListBean;
import com.brataren.wavespotandroid.util.CommonUtils;

import java.util.List;

public class BlackListAdapter extends BaseQuickAdapter<BlackListBean, BaseViewHolder> {

    public BlackListAdapter(@LayoutRes int layoutResId, @Nullable List<BlackListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BlackListBean item) {
        bindBlackListItem(helper, item);
    }

    protected void bindBlackListItem(BaseViewHolder helper, BlackListBean item) {
        // The nickname is cut to 24 by CommonUtils.ellipsize before display.
        helper.setText(R.id.tv_name, CommonUtils.ellipsize(item.getNickName(), 24));
        // Type 0 gets a red button with txt_black and type 1 a black button with txt_remove. Any
        // other value leaves the button as the recycled view last had it.
        switch (item.getPullBlackType()) {
            case 0:
                helper.setBackgroundRes(R.id.btn_remove, R.drawable.bg_red_corner_btn).setText(R.id.btn_remove, R.string.txt_black);
                break;
            case 1:
                helper.setBackgroundRes(R.id.btn_remove, R.drawable.bg_black_corner_btn).setText(R.id.btn_remove, R.string.txt_remove);
                break;
            default:
                break;
        }

        helper.addOnClickListener(R.id.tv_name).addOnClickListener(R.id.btn_remove);
    }
}
