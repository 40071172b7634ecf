/*
 * Binds WorksMultiItem rows with two layouts picked by view type. Type 0 rows show only a cover
 * image. Type 1 rows read a WorksListBean whose status decides between showing like and play
 * counts or showing a status icon. The listType given at construction is read only by the counts
 * branch.
 */
package com.brataren.wavespotandroid.client.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.bean.WorksListBean;
import com.brataren.wavespotandroid.bean.WorksMultiItem;
import com.brataren.wavespotandroid.util.ImageLoader;
import com.brataren.wavespotandroid.util.StringUtils;

import java.util.List;

public class MineWorksAdapter extends BaseMultiItemQuickAdapter<WorksMultiItem, BaseViewHolder> {
    /**
     * Fixed at construction. A value of 0 makes the divider and play block visible in counts rows,
     * and any other value makes them invisible.
     */
    private int listType;

    public MineWorksAdapter(List<WorksMultiItem> data, int listType) {
        super(data);
        this.listType = listType;
        // These view type numbers must match the cases in convert; an item that reports any other
        // type gets no binding at all.
        addItemType(0, R.layout.layout_mine_drafts);
        addItemType(1, R.layout.layout_mine_works);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorksMultiItem item) {
        switch (helper.getItemViewType()) {
            case 0:
                // With an empty cover URL nothing is loaded, so a recycled view keeps whatever
                // picture it showed before.
                if (StringUtils.isNotEmpty(item.getFocusImg())) {
                    ImageLoader.getInstance().loadImage(mContext, item.getFocusImg(), (ImageView) helper.getView(R.id.iv_focusImg), R.mipmap.icon_default_pic);
                }
                break;
            case 1:
                bindWorksItem(helper, item);
                break;
        }
    }

    private void bindWorksItem(BaseViewHolder helper, WorksMultiItem item) {
        WorksListBean worksListBean = item.getWorksListBean();
        // The same empty-URL rule applies here, and a null WorksListBean would throw at this call.
        if (StringUtils.isNotEmpty(worksListBean.getFocusImg())) {
            ImageLoader.getInstance().loadImage(mContext, worksListBean.getFocusImg(), (ImageView) helper.getView(R.id.iv_focusImg), R.mipmap.icon_default_pic);
        }
        int status = worksListBean.getStatus();
        // Status 1 and any unlisted value fall into the default branch together with 0. In that
        // branch setGone(false) hides the status layout and setGone(true) shows the bottom counts.
        // With listType 1, the line and play block are set invisible rather than gone, so they
        // still take up space.
        switch (status) {
            case 0:
            default:
                helper.setGone(R.id.layout_status, false).setGone(R.id.layout_bottom, true).setVisible(R.id.line, listType == 0)
                        .setVisible(R.id.layout_play, listType == 0 ? true : false)
                        .setText(R.id.tv_like, StringUtils.formatCount(worksListBean.getLikeSum()))
                        .setText(R.id.tv_play, StringUtils.formatCount(worksListBean.getPv()));
                break;
            // Statuses 2 and 3 swap the bottom counts for the status layout and differ only in
            // which icon they show.
            case 2:
                helper.setGone(R.id.layout_status, true).setGone(R.id.layout_bottom, false)
                        .setImageResource(R.id.iv_status, R.mipmap.icon_works_auditing);
                break;
            case 3:
                helper.setGone(R.id.layout_status, true).setGone(R.id.layout_bottom, false)
                        .setImageResource(R.id.iv_status, R.mipmap.icon_works_failed);
        }
    }
}
