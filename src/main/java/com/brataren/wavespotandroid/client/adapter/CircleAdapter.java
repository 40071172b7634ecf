/*
 * Binds each circle post row: author avatar and name, a cover image sized to the video's aspect
 * ratio, title, relative time, forward count, the latest forwarder's avatar, and a two-tab
 * ViewPager of forwarder lists built by CircleTabAdapter on the shared FragmentManager. Every
 * bind, with or without payloads, goes through updateItemView. That method first runs the base
 * bind, and so convert and bindItem, and then fills the views itself. An empty payload list means
 * a full bind; any payload means only the forward count text is refreshed.
 */
package com.brataren.wavespotandroid.client.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.bean.CircleBean;
import com.brataren.wavespotandroid.bean.CircleVideoBean;
import com.brataren.wavespotandroid.bean.ForwardUserBean;
import com.brataren.wavespotandroid.bean.HomeUserBean;
import com.brataren.wavespotandroid.util.CommonUtils;
import com.brataren.wavespotandroid.util.DateUtils;
import com.brataren.wavespotandroid.util.ImageLoader;
import com.brataren.wavespotandroid.util.StringUtils;
import com.brataren.wavespotandroid.view.tabbar.HorizontalNavigationBar;

import java.util.ArrayList;
import java.util.List;

public class CircleAdapter extends BaseQuickAdapter<CircleBean, BaseViewHolder> {
    private List<CircleBean> beans;
    /**
     * Passed to every row's CircleTabAdapter, so the tab fragments of all rows are held by this
     * one manager.
     */
    private FragmentManager fragmentManager;

    /**
     * RecyclerView calls this overload for every bind, and an empty payload list here means a full
     * bind.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> list) {
        updateItemView(holder, position, list);
    }

    public CircleAdapter(int layoutResId, @Nullable List<CircleBean> data, FragmentManager fragmentManager) {
        super(layoutResId, data);
        this.fragmentManager = fragmentManager;
        // Each bind refreshes this list from the base adapter's data, so it always matches the
        // list the adapter displays.
        beans = data;
    }

    public void updateItemView(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> list) {
        beans = getData();
        // The base bind runs first, so anything convert or a subclass's bindItem sets on these
        // view ids is overwritten by the code below.
        super.onBindViewHolder(holder, position, list);
        if (list.isEmpty()){

            // Positions at or past the data size get only the base bind.
            if (position < beans.size()) {
                CircleBean bean = beans.get(position);
                // 小记的作者信息
                if (bean.getSocialUser() != null) {
                    HomeUserBean socialUser = bean.getSocialUser();
                    // 头像
                    if (StringUtils.isNotEmpty(socialUser.getHeadPicture())) {
                        ImageLoader.getInstance().loadImage(mContext, socialUser.getHeadPicture(),
                                (ImageView) holder.getView(R.id.img_header), R.mipmap.icon_head_pic);
                    }
                    holder.setText(R.id.tv_name, socialUser.getNickName());
                }
                // 视频信息
                if (bean.getSocialVideo() != null) {
                    CircleVideoBean socialVideo = bean.getSocialVideo();
                    // The cover is always 270dp wide. Its height defaults to 331dp and is replaced
                    // by one that keeps the source aspect ratio when both source sizes are
                    // positive, which also keeps the divisor above zero. For example, at density 2
                    // the width is 540px, and a 1080x1920 source gives 540*1920/1080 = 960px;
                    // integer division drops any fraction.
                    int realFocusImgWidth = CommonUtils.dpToPx(mContext, 270);
                    int realFocusImgHeight = CommonUtils.dpToPx(mContext, 331);
                    if (socialVideo.getFocusImgHeight() > 0 && socialVideo.getFocusImgWidth() > 0) {
                        realFocusImgHeight = (realFocusImgWidth * socialVideo.getFocusImgHeight())
                                / socialVideo.getFocusImgWidth();
                    }
                    holder.getView(R.id.iv_focusImg).setLayoutParams(
                            new RelativeLayout.LayoutParams(CommonUtils.dpToPx(mContext, 270), realFocusImgHeight));
                    holder.setText(R.id.tv_title, socialVideo.getTitle())
                            .setText(R.id.tv_time, DateUtils.formatRelativeTime(bean.getCreateTime(), 1))
                            .setText(R.id.tv_forward_number, String.format(mContext.getString(R.string.txt_forward_number), StringUtils.formatCount(socialVideo.getShareInNum())));

                    // 封面
                    if (StringUtils.isNotEmpty(socialVideo.getFocusImg())) {
                        ImageLoader.getInstance().loadImage(mContext, socialVideo.getFocusImg(), (ImageView) holder.getView(R.id.iv_focusImg), R.mipmap.icon_default_pic);
                    }
                }
                // 最新转发的头像
                if (bean.getSocialFastForwardUser() != null) {
                    ForwardUserBean socialFastForwardUser = bean.getSocialFastForwardUser();
                    // 头像
                    if (StringUtils.isNotEmpty(socialFastForwardUser.getHeadPicture())) {
                        ImageLoader.getInstance().loadImage(mContext, socialFastForwardUser.getHeadPicture(),
                                (ImageView) holder.getView(R.id.img_forward), R.mipmap.icon_head_pic);
                    }
                }
                HorizontalNavigationBar navigationBar = holder.getView(R.id.tabLayout);
                ViewPager viewPager = holder.getView(R.id.viewpager);
                List<String> titles = new ArrayList<>();
                titles.add("今日");
                titles.add("最新");
                // A new pager adapter with an empty fragment cache is built on every full bind, so
                // a recycled row shows this post's today and newest forward lists.
                CircleTabAdapter Adapter = new CircleTabAdapter(fragmentManager, titles, bean.getTodayForwardList(),
                        bean.getNewForwardList());
                viewPager.setAdapter(Adapter);
                // FragmentStatePagerAdapter adds its fragments to the container with this id, so
                // each row's pager needs its own id. Adapter position plus one gives distinct ids
                // above zero.
                viewPager.setId(holder.getAdapterPosition()+1);
                viewPager.setCurrentItem(0);
                // The bar gets the same two titles as the pager and starts on the first tab,
                // matching setCurrentItem(0) above.
                navigationBar.setItems(titles);
                navigationBar.setCurrentChannelItem(0);
                navigationBar.setViewPager(viewPager);
                // Taps on these ids are reported through the base adapter's item-child click
                // listener.
                holder.addOnClickListener(R.id.iv_more)
                        .addOnClickListener(R.id.iv_focusImg)
                        .addOnClickListener(R.id.img_header)
                        .addOnClickListener(R.id.tv_name);
                holder.addOnClickListener(R.id.img_forward);
            }
        }else {
            // Payload bind: only the forward count is redrawn, with the same string format as the
            // full bind.
            CircleVideoBean socialVideo = beans.get(position).getSocialVideo();
            TextView textView=(TextView) holder.getView(R.id.tv_forward_number);
            textView.setText(String.format(mContext.getString(R.string.txt_forward_number), StringUtils.formatCount(socialVideo.getShareInNum())));
        }
    }


    /**
     * The base bind calls this before updateItemView writes its own values, and it hands off to
     * bindItem.
     */
    @Override
    protected void convert(BaseViewHolder helper, CircleBean cirItem) {
        bindItem(helper, cirItem);
    }


    // Empty by default; subclasses may override.
    protected void bindItem(BaseViewHolder helper, CircleBean cirItem) {
    }


}
