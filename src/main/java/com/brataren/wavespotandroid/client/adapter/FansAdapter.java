/*
 * Binds each FansBean into a list row: nickname and signature cut by CommonUtils.ellipsize, an
 * avatar loaded through ImageLoader, and a follow button whose label, top icon and visibility come
 * from the bean's attention type. convert passes each row to bindFanItem. bindFanItem also
 * registers the avatar, name, description and follow button as child click targets, so the screen
 * hosting the list gets taps on them through the adapter's item-child click listener.
 */
package com.brataren.wavespotandroid.client.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.bean.FansBean;
import com.brataren.wavespotandroid.util.CommonUtils;
import com.brataren.wavespotandroid.util.ImageLoader;
import com.brataren.wavespotandroid.util.StringUtils;

import java.util.List;

public class FansAdapter extends BaseQuickAdapter<FansBean, BaseViewHolder> {

    public FansAdapter(@LayoutRes int layoutResId, @Nullable List<FansBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, FansBean item) {
        bindFanItem(holder, item);
    }

    /**
     * Runs on every bind of a recycled row, so each view it touches must be set again here.
     * ellipsize is given a limit of 24 for the nickname and 36 for the signature.
     */
    protected void bindFanItem(BaseViewHolder holder, final FansBean bean){
        holder.setText(R.id.tv_name, CommonUtils.ellipsize(bean.getNickName(),24))
                .setText(R.id.tv_desc, CommonUtils.ellipsize(bean.getSignature(),36));
        // Reloads the avatar only when the URL differs from the one tagged on this view, so
        // rebinding the same row does not reload it. An empty URL shows the default image and
        // clears the tag.
        if(StringUtils.isNotEmpty(bean.getHeadPicture())&&!bean.getHeadPicture().equals(holder.getView(R.id.img_t).getTag(R.id.img_t))) {
            ImageLoader.getInstance().loadImage(mContext, bean.getHeadPicture(), (ImageView) holder.getView(R.id.img_t), R.mipmap.icon_head_pic);
            holder.getView(R.id.img_t).setTag(R.id.img_t,bean.getHeadPicture());
        } else if (!StringUtils.isNotEmpty(bean.getHeadPicture())) {
            ImageLoader.getInstance().loadImage(mContext, null, (ImageView) holder.getView(R.id.img_t), R.mipmap.icon_head_pic);
            holder.getView(R.id.img_t).setTag(R.id.img_t, null);
        }
        // Attention type 0, 1 and 2 show the button with the follow, already-following or
        // mutual-follow label and its matching top icon, with 12px between icon and text. Type 3
        // hides the button. Any other value matches no case, so the button keeps whatever state
        // the recycled row last had.
        TextView textView = holder.getView(R.id.btn_follow);
        switch (bean.getAttentionType()){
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
        // Only the view ids are registered here; a tap reaches the item-child click listener set
        // by the caller, with the tapped view's id and the row position.
        holder.addOnClickListener(R.id.img_t)
                .addOnClickListener(R.id.tv_name)
                .addOnClickListener(R.id.tv_desc)
                .addOnClickListener(R.id.btn_follow);
    }
}
