/*
 * Binds comment notifications. Each row has an unread dot, the commenter's name cut to 28 by
 * ellipsize, the comment text, a relative time, the commenter's avatar and the commented video's
 * cover. Each image is loaded only when its URL differs from the one stored as a tag on its view,
 * so rebinding a row with the same item skips the reload. The avatar, the name and click_layout
 * are child click targets.
 */
package com.brataren.wavespotandroid.client.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.bean.CommentMsgBean;
import com.brataren.wavespotandroid.util.CommonUtils;
import com.brataren.wavespotandroid.util.DateUtils;
import com.brataren.wavespotandroid.util.ImageLoader;

import java.util.List;

public class MessageCommentAdapter extends BaseQuickAdapter<CommentMsgBean, BaseViewHolder> {

    public MessageCommentAdapter(int layoutResId, @Nullable List<CommentMsgBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, CommentMsgBean item) {
        bindComment(holder,item);
    }

    protected void bindComment(BaseViewHolder holder,final CommentMsgBean bean){
        // setGone shows the view when its flag is true, so the dot appears only for unread items.
        holder.setGone(R.id.view_read,!bean.isRead());
        holder.setText(R.id.tv_name,CommonUtils.ellipsize(bean.getOriginatorNickName(),28))
                .setText(R.id.tv_desc,bean.getCommentContent())
                .setText(R.id.tv_time,DateUtils.formatRelativeTime(bean.getCreateTime(),1));

        // The tag is stored under the view's own id. equals is called on the bean's URL, so the
        // avatar URL must be non-null when this runs.
        if(!bean.getOriginatorHeadPicture().equals(holder.getView(R.id.img_t).getTag(R.id.img_t))){
            ImageLoader.getInstance().loadImage(mContext,bean.getOriginatorHeadPicture(),(ImageView) holder.getView(R.id.img_t),R.mipmap.icon_head_pic);
            holder.getView(R.id.img_t).setTag(R.id.img_t,bean.getOriginatorHeadPicture());
        }

        // The cover uses the same tag check, with icon_default_pic as placeholder. The cover URL
        // must also be non-null, because equals is called on it.
        if(!bean.getVideoFocusImg().equals(holder.getView(R.id.iv_focusImg).getTag(R.id.iv_focusImg))){
            ImageLoader.getInstance().loadImage(mContext,bean.getVideoFocusImg(),(ImageView) holder.getView(R.id.iv_focusImg),R.mipmap.icon_default_pic);
            holder.getView(R.id.iv_focusImg).setTag(R.id.iv_focusImg,bean.getVideoFocusImg());
        }
        holder.addOnClickListener(R.id.img_t)
                .addOnClickListener(R.id.tv_name)
                .addOnClickListener(R.id.click_layout);
    }
}
