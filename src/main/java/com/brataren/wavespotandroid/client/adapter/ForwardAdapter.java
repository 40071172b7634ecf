/*
 * Binds each ForwardUserBean into a row that shows only the user's avatar. convert hands every
 * item to bindForwardUser, which loads the picture through ImageLoader with the default head image
 * as placeholder.
 */
package com.brataren.wavespotandroid.client.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.bean.ForwardUserBean;
import com.brataren.wavespotandroid.util.ImageLoader;
import com.brataren.wavespotandroid.util.StringUtils;

import java.util.List;

public class ForwardAdapter extends BaseQuickAdapter<ForwardUserBean, BaseViewHolder> {

    public ForwardAdapter(int layoutResId, @Nullable List<ForwardUserBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ForwardUserBean item) {
        bindForwardUser(holder, item);
    }

    /**
     * Loads the avatar on every bind, with no tag check. An empty URL shows the default picture.
     */
    protected void bindForwardUser(BaseViewHolder holder,ForwardUserBean bean){
        if(StringUtils.isNotEmpty(bean.getHeadPicture())){
            ImageLoader.getInstance().loadImage(mContext,bean.getHeadPicture(),(ImageView) holder.getView(R.id.img_header),R.mipmap.icon_head_pic);
        }else{
            ImageLoader.getInstance().loadImage(mContext,null,(ImageView) holder.getView(R.id.img_header),R.mipmap.icon_head_pic);
        }

        // The avatar is the only child click target in this row; a tap reaches the item-child
        // click listener with R.id.img_header as the view id.
        holder.addOnClickListener(R.id.img_header);
    }
}
