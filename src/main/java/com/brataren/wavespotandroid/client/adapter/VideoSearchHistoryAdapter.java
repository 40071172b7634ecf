/*
 * Shows search history rows in two layouts, type 0 using the delete-history layout and type 1 the
 * history word layout; only type 1 rows are bound. Each word row hands its full, unshortened word
 * to the OnShareListener: the delete icon calls onSelectMoments and the rest of the row calls the
 * listener's other callback.
 */
package com.brataren.wavespotandroid.client.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.bean.VideoSearchMultiItem;
import com.brataren.wavespotandroid.client.listener.OnShareListener;
import com.brataren.wavespotandroid.util.CommonUtils;

import java.util.List;

public class VideoSearchHistoryAdapter extends BaseMultiItemQuickAdapter<VideoSearchMultiItem, BaseViewHolder> {

    private OnShareListener shareListener;

    @Override
    protected void convert(BaseViewHolder helper, VideoSearchMultiItem item) {
        // Type 0 rows pass through convertItem without binding, so they show their layout as
        // inflated.
        convertItem(helper, item);
    }

    public VideoSearchHistoryAdapter(@Nullable List<VideoSearchMultiItem> data, OnShareListener listener) {
        super(data);

        addItemType(0, R.layout.view_item_delete_searchhistory);
        addItemType(1, R.layout.view_item_searchhistory);

        // Must be non-null before any history row is clicked, since the click handlers call it
        // directly.
        shareListener = listener;
    }

    protected void convertItem(BaseViewHolder helper, VideoSearchMultiItem item) {
        if (helper.getItemViewType() == 1) {
            convertHistoryItem(helper, item);
        }
    }

    private void convertHistoryItem(BaseViewHolder helper, final VideoSearchMultiItem item) {

        // The shown text is shortened by CommonUtils.ellipsize with a limit of 32, while the click
        // callbacks still pass the full word.
        helper.setText(R.id.text1, CommonUtils.ellipsize(item.getHistoryWord(), 32));

        helper.getView(R.id.iv_search_item_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareListener.onSelectMoments(item.getHistoryWord());
            }
        });

        helper.getView(R.id.click_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareListener.onSelectWeChat(item.getHistoryWord());
            }
        });
    }
}
