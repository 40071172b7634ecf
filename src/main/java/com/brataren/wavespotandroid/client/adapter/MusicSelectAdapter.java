/*
 * Binds RespMusicList rows into a layout chosen by the caller, showing name, singer, use count,
 * cover image and a play-state icon with an inline player. Playback follows item.isPlay() on every
 * bind. Taps on the use button, the state icon and the name go to the adapter's child-click
 * listener.
 */
package com.brataren.wavespotandroid.client.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.model.http.respData.RespMusicList;
import com.brataren.wavespotandroid.util.ImageLoader;
import com.brataren.wavespotandroid.view.HotGSYVideoPlayer;

import java.util.List;

public class MusicSelectAdapter extends BaseQuickAdapter<RespMusicList, BaseViewHolder> {
    /**
     * Kept separately from mContext and used only to read the music_number format string.
     */
    private Context context;

    public MusicSelectAdapter(int layoutResId, @Nullable List<RespMusicList> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RespMusicList item) {
        // music_number must be a format string taking the use count as its single argument.
        helper.setText(R.id.aliyun_music_name, item.getMusicName())
                .setText(R.id.aliyun_music_artist, "作者： " + item.getMusicSinger())
                .setText(R.id.aliyun_music_number, String.format(context.getString(R.string.music_number), item.getMusicUsed()));
        helper.addOnClickListener(R.id.btn_use)
                .addOnClickListener(R.id.iv_music_state)
                .addOnClickListener(R.id.aliyun_music_name);

        ImageView stateIv = helper.getView(R.id.iv_music_state);
        stateIv.setSelected(item.isPlay());
        // The view's tag under its own id records the last cover URL loaded, so rebinding the same
        // item skips reloading the image. getFocusImg must not return null, or equals throws
        // NullPointerException.
        if (!item.getFocusImg().equals(helper.getView(R.id.iv_music_focusImg).getTag(R.id.iv_music_focusImg))) {
            ImageLoader.getInstance().loadImage(mContext, item.getFocusImg(), (ImageView) helper.getView(R.id.iv_music_focusImg), R.mipmap.icon_default_pic);
            helper.getView(R.id.iv_music_focusImg).setTag(R.id.iv_music_focusImg, item.getFocusImg());
        }
        final HotGSYVideoPlayer player = helper.getView(R.id.music_player);
        // When not playing, the player is only paused. When playing, every bind calls setUp and
        // prepareVideo again, with looping on and touch gestures off.
        if (!item.isPlay()) {
            player.onVideoPause();
        } else {
            player.setThumbPlay(true);
            player.setUp(item.getMusicUrl(), true, null, null);
            player.setIsTouchWiget(false);
            player.setLooping(true);
            player.prepareVideo();
        }

    }
}
