/*
 * Binds a music list with two row kinds: view type 3 is a header describing one track with an
 * inline player, and view type 1 is a recorded video card. The header's player follows the item's
 * isPlaying flag on every bind, so starting or stopping playback means changing that flag and
 * rebinding the row. Taps on the header image, the use button and the video card are not handled
 * here. They are reported through the adapter's child-click listener instead.
 */
package com.brataren.wavespotandroid.client.adapter;

import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.bean.music.MusicMultiItem;
import com.brataren.wavespotandroid.bean.music.VideoBean;
import com.brataren.wavespotandroid.util.StringUtils;
import com.brataren.wavespotandroid.view.HotGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import java.util.List;

public class MusicListAdapter extends BaseMultiItemQuickAdapter<MusicMultiItem,BaseViewHolder> {

    public MusicListAdapter(List<MusicMultiItem> data) {
        super(data);
        // Types 3 and 1 must match the values MusicMultiItem reports and the cases in convert; any
        // other type is left unbound.
        addItemType(3, R.layout.item_music_header);
        addItemType(1, R.layout.music_video_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MusicMultiItem item) {
        switch (helper.getItemViewType()) {
            case 3:
                bindHeaderItem(helper, item);
                break;
            case 1:
                bindVideoItem(helper, item);
                break;
        }
    }

    /**
     * 声音Item
     */
    private void bindHeaderItem(BaseViewHolder helper, MusicMultiItem item) {
        // Placeholder and error both use the default picture, so a missing or failing cover URL
        // still shows an image. dontAnimate turns off Glide's transition when recycled rows
        // rebind.
        Glide.with(mContext)
                .load(item.getFocusImg())
                .apply(new RequestOptions()
                        .error(R.mipmap.icon_default_pic)
                        .placeholder(R.mipmap.icon_default_pic)
                        .centerCrop().dontAnimate()
                )
                .into((ImageView) helper.getView(R.id.iv_head));
        helper.setText(R.id.tv_title, item.getMusicName());
        // Labels are built by string concatenation, so a null singer shows as the literal text
        // "null".
        helper.setText(R.id.tv_maker, "作者："+item.getMusicSinger());
        helper.setText(R.id.tv_used_times, "使用"+item.getMusicUsed()+"次");
        ImageView stateIv = helper.getView(R.id.iv_music_state);
        // The state icon is marked selected exactly while the item is playing.
        stateIv.setSelected(item.isPlaying());

        helper.addOnClickListener(R.id.iv_head);

        helper.addOnClickListener(R.id.btn_use);

        final HotGSYVideoPlayer player = helper.getView(R.id.music_player);
        // When the item is not playing, only a pause is issued; the player keeps whatever source
        // it was last given.
        if (!item.isPlaying()) {
            player.onVideoPause();
        } else {
            // Each bind of a playing item calls setUp and prepareVideo again with the music URL.
            // Looping is turned on and touch gestures on the player widget are turned off.
            player.setThumbPlay(true);
            player.setUp(item.getMusicUrl(), true, null, null);
            player.setIsTouchWiget(false);
            player.setLooping(true);
            // These overrides only delegate to the base callback; onComplete also logs the
            // player's current state.
            player.setVideoAllCallBack(new GSYSampleCallBack(){
                @Override
                public void onPrepared(String url, Object... objects) {
                    super.onPrepared(url, objects);
                }

                @Override
                public void onAutoComplete(String url, Object... objects) {
                    super.onAutoComplete(url, objects);
                }

                @Override
                public void onComplete(String url, Object... objects) {
                    super.onComplete(url, objects);
                    Log.d("onAutoComplete",player.getCurrentState()+"playerState");
                }
            });
            player.prepareVideo();
        }

    }

    /**
     * 录制视频作品Item
     */
    public void bindVideoItem(BaseViewHolder helper, MusicMultiItem item) {
        int position = helper.getLayoutPosition();
        // Type 1 rows must carry a non-null VideoBean, otherwise getTitle throws
        // NullPointerException.
        VideoBean videoBean = item.getMobileVideo();
        helper.setText(R.id.tv_title,videoBean.getTitle());
        helper.setText(R.id.tv_name,videoBean.getUserNickName());
        helper.setText(R.id.tv_like_count, StringUtils.formatCount(videoBean.getSupportNum()));

        // The cover and the avatar use the same options, so both fall back to the default picture
        // on a missing or failing URL.
        Glide.with(mContext)
                .load(videoBean.getFocusImg())
                .apply( new RequestOptions()
                        .error(R.mipmap.icon_default_pic)
                        .placeholder(R.mipmap.icon_default_pic)
                        .centerCrop()
                        .dontAnimate())
                .into((ImageView) helper.getView(R.id.iv_focusimg));
        Glide.with(mContext)
                .load(videoBean.getUserheadPicture())
                .apply( new RequestOptions()
                        .error(R.mipmap.icon_default_pic)
                        .placeholder(R.mipmap.icon_default_pic)
                        .centerCrop().dontAnimate()
                )
                .into((ImageView) helper.getView(R.id.img_t));

        // The whole card is registered for child clicks, so the item click is handled by the
        // adapter's listener.
        helper.addOnClickListener(R.id.rl_item);
    }

    /**
     * Precondition: tv_loading_more must be laid out by a StaggeredGridLayoutManager, or this cast
     * throws ClassCastException. Setting full span stretches that view across every column.
     */
    public void setLoadingMoreFullSpan(BaseViewHolder holder, MusicMultiItem item) {
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.getView(R.id.tv_loading_more).getLayoutParams();
        layoutParams.setFullSpan(true);
    }
}
