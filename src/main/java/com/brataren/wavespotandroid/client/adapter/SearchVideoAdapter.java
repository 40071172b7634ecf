/*
 * Binds one search result per row, drawing the video's title, formatted like count and cover, and
 * the author's nickname and head picture. Each image is loaded with Glide, centre-cropped, with
 * icon_default_pic as both placeholder and error image and no fade animation. Items are cast to
 * SearchResultBean, so the data list must hold only that type.
 */
package com.brataren.wavespotandroid.client.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.bean.SearchResultBean;
import com.brataren.wavespotandroid.bean.SearchUserInfoBean;
import com.brataren.wavespotandroid.bean.VideoInfoBean;
import com.brataren.wavespotandroid.util.StringUtils;

import java.util.List;

public class SearchVideoAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper,(SearchResultBean)item);
    }

    public SearchVideoAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    protected void bindItem(BaseViewHolder holder, SearchResultBean bean) {
        VideoInfoBean video = bean.getVideo();
        // With no video, title, like count and cover are reset, so a recycled holder
        // does not keep what it last showed.
        if (video != null) {
            holder.setText(R.id.tv_title, video.getTitle());
            holder.setText(R.id.tv_like_count, StringUtils.formatCount(video.getSupportNumber()));
            Glide.with(mContext).load(video.getFocusImg())
                    .apply(new RequestOptions().error(R.mipmap.icon_default_pic).placeholder(R.mipmap.icon_default_pic).centerCrop().dontAnimate()).into((ImageView) holder.getView(R.id.iv_focusimg));
        } else {
            holder.setText(R.id.tv_title, "");
            holder.setText(R.id.tv_like_count, "");
            // Clearing first cancels any load still pending for this view, so a late image from an
            // earlier item cannot overwrite the default picture set next.
            Glide.with(mContext).clear((ImageView) holder.getView(R.id.iv_focusimg));
            ((ImageView) holder.getView(R.id.iv_focusimg)).setImageResource(R.mipmap.icon_default_pic);
        }
        SearchUserInfoBean user = bean.getUser();
        // As with the video, a missing user blanks the nickname and shows the default picture
        // instead of leaving the previous item's values in place.
        if (user != null) {
            holder.setText(R.id.tv_name, user.getNickName());
            Glide.with(mContext).load(user.getHeadPicture())
                    .apply(new RequestOptions().error(R.mipmap.icon_default_pic).placeholder(R.mipmap.icon_default_pic).centerCrop().dontAnimate()).into((ImageView) holder.getView(R.id.img_t));
        } else {
            holder.setText(R.id.tv_name, "");
            Glide.with(mContext).clear((ImageView) holder.getView(R.id.img_t));
            ((ImageView) holder.getView(R.id.img_t)).setImageResource(R.mipmap.icon_default_pic);
        }
        // Taps on rl_item go to the owner's item-child click listener.
        holder.addOnClickListener(R.id.rl_item);
    }
}
