/*
 * Shows a list of music entries in a RecyclerView and forwards row taps to one optional
 * OnMusicSeek listener. setData replaces the adapter's own list and triggers a full rebind.
 * onBindViewHolder then hands each position and entry to MusicViewHolder.updateData, which fills
 * in the title, use count, cover, artist and playing state. Each holder's click handlers read the
 * entry and position stored by its latest bind, so a reused holder reports the row it currently
 * shows. Clicks are dropped while no listener is set.
 */
package com.aliyun.apsaravideo.music.music;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.apsaravideo.music.R;
import com.aliyun.svideo.base.http.MusicFileBean;
import com.aliyun.svideo.base.widget.RoundSquareView;
import com.bumptech.glide.d_2;
import com.bumptech.glide.f.a.c_2;
import com.bumptech.glide.f.g;

import java.util.ArrayList;
import java.util.List;

public class MusicAdapter extends RecyclerView.Adapter {

    /**
     * Owned by the adapter and filled only through setData, so the caller's list can change later
     * without affecting what is shown.
     */
    private List<EffectBody<MusicFileBean>> dataList;
    private OnMusicSeek onMusicSeek;
    /**
     * Used by every holder to read the use-count format string and to request the cover.
     */
    private Context context;

    public MusicAdapter(Context context){
        this.context = context;
        dataList = new ArrayList<>();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        return new MusicViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.aliyun_svideo_layout_music_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only ever creates MusicViewHolder.
        MusicViewHolder musicHolder = (MusicViewHolder) viewHolder;
        musicHolder.updateData(i,dataList.get(i));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Clears before adding, so each call replaces the rows rather than appending to them; an empty
     * list leaves zero rows.
     */
    public void setData(ArrayList<EffectBody<MusicFileBean>> dataMusicFiles, int type) {
        dataList.clear();
        dataList.addAll(dataMusicFiles);
        notifyDataSetChanged();
    }

    /**
     * Every callback receives the position stored by the holder's latest bind, not a position
     * looked up at click time.
     */
    public interface OnMusicSeek {
        void goMusicList(int postion, String musicId);

        void onPlayMusic(int position, EffectBody<MusicFileBean> data);

        void onSelectMusic(int position, EffectBody<MusicFileBean> data);
    }

    public void setOnMusicSeekListener(OnMusicSeek onMusicSeek) {
        this.onMusicSeek = onMusicSeek;
    }

    private class MusicViewHolder extends RecyclerView.ViewHolder {

        /**
         * Set by updateData. The listeners made once in the constructor read these fields at click
         * time, so the holder must be bound before a click reports anything useful.
         */
        private EffectBody<MusicFileBean> mData;
        private int mPosition;
        private TextView musicName;
        private TextView musicSinger;
        private RoundSquareView ivMusicFocusImg;
        private TextView musicNumber;
        private TextView btnUse;
        private ImageView ivMusicState;

        private MusicViewHolder(@NonNull View itemView) {
            super(itemView);
            musicName = itemView.findViewById(R.id.aliyun_music_name);
            musicSinger = itemView.findViewById(R.id.aliyun_music_artist);
            ivMusicFocusImg = itemView.findViewById(R.id.iv_music_focusImg);
            musicNumber = itemView.findViewById(R.id.aliyun_music_number);
            btnUse = itemView.findViewById(R.id.btn_use);
            ivMusicState = itemView.findViewById(R.id.iv_music_state);

            ivMusicState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMusicSeek != null){
                        onMusicSeek.onPlayMusic(mPosition,mData);
                    }
                }
            });

            btnUse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (onMusicSeek != null) {
                        onMusicSeek.onSelectMusic(mPosition, mData);
                    }
                }
            });
        }

        private void updateData(int position, EffectBody<MusicFileBean> music) {
            mData = music;
            mPosition = position;
            MusicFileBean data = mData.getData();
            musicName.setText(data.getTitle());
            musicNumber.setText(String.format(context.getString(R.string.music_number), data.getUseTime()));
            // The cover is requested from data.getImage() with icon_default_pic passed to both
            // option calls, and the bitmap delivered to setResource is placed on ivMusicFocusImg.
            d_2.c(context).g()
                    .a(g.c().f(R.mipmap.icon_default_pic).h(R.mipmap.icon_default_pic))
                    .b(data.getImage())
                    .a(new c_2(ivMusicFocusImg) {
                        @Override
                        protected void setResource(Bitmap bitmap) {
                            ivMusicFocusImg.setImageBitmap(bitmap);
                        }
                    });
            // A null or empty artist hides the line with GONE so it takes no space. For example,
            // artist "Adele" shows a labelled line, while artist "" removes it.
            if (data.getArtist() != null && !data.getArtist().isEmpty()) {
                musicSinger.setVisibility(View.VISIBLE);
                musicSinger.setText("作者： "+data.getArtist());
            } else {
                musicSinger.setVisibility(View.GONE);
            }
            // The selected state mirrors the entry's playing flag and is refreshed on every bind,
            // so a reused holder drops any earlier item's state.
            ivMusicState.setSelected(music.isPlaying());

            // Replaced on each bind and captures this bind's local data, so the musicId sent is
            // always that of the entry last bound.
            musicName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onMusicSeek != null) {
                        onMusicSeek.goMusicList(mPosition, data.musicId);
                    }

                }
            });
        }

    }
}
