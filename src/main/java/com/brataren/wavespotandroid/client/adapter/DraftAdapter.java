/*
 * Shows saved drafts as rows, each with a title and a focus image loaded from a local file path,
 * falling back to a default picture. Clicks on the title, image and delete button reach the host
 * through the base adapter's child-click listener.
 */
package com.brataren.wavespotandroid.client.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.bean.DraftBean;
import com.brataren.wavespotandroid.util.ImageLoader;
import com.brataren.wavespotandroid.util.StringUtils;

import java.io.File;
import java.util.List;

public class DraftAdapter extends BaseQuickAdapter<DraftBean, BaseViewHolder>{

    public DraftAdapter(@LayoutRes int layoutResId, @Nullable List<DraftBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DraftBean item) {
        bindDraft(helper, item);
    }

    protected void bindDraft(BaseViewHolder helper, DraftBean item) {
        helper.setText(R.id.tv_title, item.getTitle());
        // A draft without focusImg shows the default image and clears the recycled view's tag.
        if (StringUtils.isNotEmpty(item.getFocusImg())){
            // The path is cached as a tag keyed by the image view's id. A recycled view already
            // tagged with the same path skips the reload and keeps its image.
            if (!item.getFocusImg().equals(helper.getView(R.id.iv_focusImg).getTag(R.id.iv_focusImg))){
                // focusImg is treated as a file path on the device, so the loader receives a File
                // rather than a URL string.
                ImageLoader.getInstance().loadImage(mContext, new File(item.getFocusImg()), (ImageView) helper.getView(R.id.iv_focusImg), R.mipmap.icon_default_pic);
                helper.getView(R.id.iv_focusImg).setTag(R.id.iv_focusImg, item.getFocusImg());
            }
        } else {
            ImageLoader.getInstance().loadImage(mContext, null, (ImageView) helper.getView(R.id.iv_focusImg), R.mipmap.icon_default_pic);
            helper.getView(R.id.iv_focusImg).setTag(R.id.iv_focusImg, null);
        }
        // The host tells a delete tap from an open tap by the child view id it receives.
        helper.addOnClickListener(R.id.tv_title)
                .addOnClickListener(R.id.iv_focusImg)
                .addOnClickListener(R.id.btn_delete);
    }
}
