/*
 * Binds like and forward notifications into one row layout. messageType, fixed at construction,
 * picks the verb, and each item's own type picks the noun. The row shows the name cut to 28, a
 * time formatted into the txt_message_time string, and a line such as "喜欢了你的作品". The avatar and
 * the video cover each reload only when their non-empty URL differs from the one tagged on the
 * view, and show a default image when the URL is empty. The avatar, name and click_layout are
 * child click targets.
 */
package com.brataren.wavespotandroid.client.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.bean.NoticeInfoBean;
import com.brataren.wavespotandroid.util.CommonUtils;
import com.brataren.wavespotandroid.util.DateUtils;
import com.brataren.wavespotandroid.util.ImageLoader;
import com.brataren.wavespotandroid.util.StringUtils;

import java.util.List;

public class MessageLikeAdapter extends BaseQuickAdapter<NoticeInfoBean, BaseViewHolder> {
    /**
     * Set once by the constructor. The value 4 selects the forward wording; 3 and any other value
     * select the like wording.
     */
    private int messageType;

    @Override
    protected void convert(BaseViewHolder holder, NoticeInfoBean item) {
        bindLikeMessage(holder, item);
    }

    public MessageLikeAdapter(int layoutResId, @Nullable List<NoticeInfoBean> data,int type) {
        super(layoutResId, data);
        messageType = type;
    }

    protected void bindLikeMessage(BaseViewHolder holder, final NoticeInfoBean bean){
        holder.setGone(R.id.view_read,!bean.isRead());
        holder.setText(R.id.tv_name,CommonUtils.ellipsize(bean.getOriginatorNickName(),28))
                .setText(R.id.tv_time,String.format(mContext.getString(R.string.txt_message_time),DateUtils.formatRelativeTime(bean.getCreateTime(),1)));

        // Bean type 0 names the target a work (作品); any other value names it a comment (评论).
        String typeName = bean.getType()==0?"作品":"评论";
        // Example: messageType 4 with bean type 0 gives "转发了你的作品" ("forwarded your work").
        // messageType 3, or any unlisted value, with bean type 1 gives "喜欢了你的评论" ("liked your
        // comment").
        switch (messageType){
            case 3:{
                //喜欢
                holder.setText(R.id.tv_desc,"喜欢了你的"+typeName);
            }
            break;
            case 4:{
                //转发
                holder.setText(R.id.tv_desc,"转发了你的"+typeName);
            }
            break;
            default:{
                holder.setText(R.id.tv_desc,"喜欢了你的"+typeName);
            }
        }

        // Loads only non-empty URLs that differ from the one tagged on the view. An empty URL
        // shows the default head image.
        if(StringUtils.isNotEmpty(bean.getOriginatorHeadPicture())) {
            if (!bean.getOriginatorHeadPicture().equals(holder.getView(R.id.img_t).getTag(R.id.img_t))) {
                ImageLoader.getInstance().loadImage(mContext, bean.getOriginatorHeadPicture(), (ImageView) holder.getView(R.id.img_t), R.mipmap.icon_head_pic);
                holder.getView(R.id.img_t).setTag(R.id.img_t, bean.getOriginatorHeadPicture());
            }
        } else {
            ImageLoader.getInstance().loadImage(mContext, null, (ImageView) holder.getView(R.id.img_t), R.mipmap.icon_head_pic);
            holder.getView(R.id.img_t).setTag(R.id.img_t, null);
        }

        // The cover follows the same rule as the avatar, with icon_default_pic as placeholder.
        // Clearing the tag on an empty URL means a later row with a real URL is never skipped by
        // the tag check.
        if(StringUtils.isNotEmpty(bean.getVideoFocusImg())) {
            if (!bean.getVideoFocusImg().equals(holder.getView(R.id.iv_focusImg).getTag(R.id.iv_focusImg))) {
                ImageLoader.getInstance().loadImage(mContext, bean.getVideoFocusImg(), (ImageView) holder.getView(R.id.iv_focusImg), R.mipmap.icon_default_pic);
                holder.getView(R.id.iv_focusImg).setTag(R.id.iv_focusImg, bean.getVideoFocusImg());
            }
        } else {
            ImageLoader.getInstance().loadImage(mContext, null, (ImageView) holder.getView(R.id.iv_focusImg), R.mipmap.icon_default_pic);
            holder.getView(R.id.iv_focusImg).setTag(R.id.iv_focusImg, null);
        }

        holder.addOnClickListener(R.id.img_t)
                .addOnClickListener(R.id.tv_name)
                .addOnClickListener(R.id.click_layout);
    }
}
