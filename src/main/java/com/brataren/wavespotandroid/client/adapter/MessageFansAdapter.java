/*
 * Binds "new follower" notifications. Each row shows an unread dot, the follower's name cut to 28,
 * a line joining the relative time with the fixed text "关注了你" ("followed you"), the avatar, and a
 * follow button driven by the item's favorite value. The avatar reloads only when its URL differs
 * from the tag stored on the view. The avatar, name and follow button are child click targets, so
 * the hosting screen handles follow taps through the adapter's item-child click listener.
 */
package com.brataren.wavespotandroid.client.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.bean.FansMsgBean;
import com.brataren.wavespotandroid.util.CommonUtils;
import com.brataren.wavespotandroid.util.DateUtils;
import com.brataren.wavespotandroid.util.ImageLoader;

import java.util.List;

public class MessageFansAdapter extends BaseQuickAdapter<FansMsgBean, BaseViewHolder> {

    public MessageFansAdapter(int layoutResId, @Nullable List<FansMsgBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, FansMsgBean item) {
        bindFansMessage(holder, item);
    }

    protected void bindFansMessage(BaseViewHolder holder, final FansMsgBean bean){
        // The dot is visible only while the item is unread, because setGone treats true as
        // visible.
        holder.setGone(R.id.view_read,!bean.isRead());
        holder.setText(R.id.tv_name,CommonUtils.ellipsize(bean.getOriginatorNickName(),28))
                .setText(R.id.tv_desc,DateUtils.formatRelativeTime(bean.getCreateTime(),1)+"  关注了你");

        // The tag is stored under the view's own id. equals is called on the bean's URL, so the
        // avatar URL must be non-null here.
        if(!bean.getOriginatorHeadPicture().equals(holder.getView(R.id.img_t).getTag(R.id.img_t))){
            ImageLoader.getInstance().loadImage(mContext,bean.getOriginatorHeadPicture(),(ImageView) holder.getView(R.id.img_t),R.mipmap.icon_head_pic);
            holder.getView(R.id.img_t).setTag(R.id.img_t,bean.getOriginatorHeadPicture());
        }

        // Favorite values 0, 1 and 2 show the button with the follow, already-following or
        // mutual-follow label and top icon, with 12px padding. Value 3 hides it. Any other value
        // matches no case and leaves the button as the recycled row had it.
        TextView textView = holder.getView(R.id.btn_follow);
        switch (bean.getFavorite()){
            case 0:
                //关注
                holder.setGone(R.id.btn_follow,true);
                holder.setText(R.id.btn_follow,mContext.getString(R.string.add_follow));
                textView.setCompoundDrawablesWithIntrinsicBounds (null,ContextCompat.getDrawable(mContext,R.mipmap.icon_add_follow),null, null);
                textView.setCompoundDrawablePadding(12);
                break;
            case 1:
                //已关注
                holder.setGone(R.id.btn_follow,true);
                holder.setText(R.id.btn_follow,mContext.getString(R.string.already_follow));
                textView.setCompoundDrawablesWithIntrinsicBounds (null,ContextCompat.getDrawable(mContext,R.mipmap.icon_follewed),null, null);
                textView.setCompoundDrawablePadding(12);
                break;
            case 2:
                //互相关注
                holder.setGone(R.id.btn_follow,true);
                holder.setText(R.id.btn_follow,mContext.getString(R.string.each_follow));
                textView.setCompoundDrawablesWithIntrinsicBounds (null,ContextCompat.getDrawable(mContext,R.mipmap.icon_follew_each),null, null);
                textView.setCompoundDrawablePadding(12);
                break;
            case 3:
                holder.setGone(R.id.btn_follow,false);
                break;
        }
        holder.addOnClickListener(R.id.img_t)
                .addOnClickListener(R.id.tv_name)
                .addOnClickListener(R.id.btn_follow);
    }
}
