/*
 * Shows two seek bars, one for the original sound volume and one for the background music volume.
 * Each progress change is logged and passed on to an IsetVolumeWeight callback if one has been
 * set. setHasMusic turns the music bar on or off. When a music effect is stored in MusicBean and
 * music is on, it also locks the original bar. setOriginMusicVolume pushes progress values into
 * both bars, and it forces music to 0 when there is no music.
 */
package com.aliyun.svideo.editor.effects.sound;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;

import com.aliyun.svideo.base.widget.beauty.listener.OnProgresschangeListener;
import com.aliyun.svideo.base.widget.beauty.seekbar.BeautySeekBar;
import com.aliyun.svideo.editor.R;
import com.aliyun.svideo.editor.effects.control.BaseChooser;
import com.aliyun.svideo.editor.publish.MusicBean;

public class SetVolumeView extends BaseChooser {


    /**
     * Both bars are looked up in init from the inflated layout, so they stay null until init runs.
     */
    private BeautySeekBar mSeekBarOrigin,mSeekBarMusic;

    private IsetVolumeWeight isetVolumeWeight;

    /**
     * Decides whether the music bar is enabled and whether setOriginMusicVolume keeps the music
     * progress it is given.
     */
    private boolean hasMusic;

    private int progressOrigin,progressMusic;

    public IsetVolumeWeight getIsetVolumeWeight() {
        return isetVolumeWeight;
    }

    /**
     * 设置原声，配乐权重接口
     * @param isetVolumeWeight
     */
    public void setIsetVolumeWeight(IsetVolumeWeight isetVolumeWeight){
        this.isetVolumeWeight = isetVolumeWeight;
    }

    public SetVolumeView(@NonNull Context context) {
        this(context, null);
    }

    public SetVolumeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SetVolumeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_volume, this);

        mSeekBarOrigin = (BeautySeekBar) findViewById(R.id.volume_origin);
        mSeekBarOrigin.setProgressChangeListener(new OnProgresschangeListener() {
            @Override
            public void onProgressChange(int progress) {
                Log.d("progress","原声音量级别："+progress);
                // With no callback set, a progress change is only logged.
                if (isetVolumeWeight!=null){
                    isetVolumeWeight.setOrigineWeight(progress);
                }
            }
        });

        mSeekBarMusic = (BeautySeekBar) findViewById(R.id.volume_music);
        // Uses whatever hasMusic holds at the moment init runs; a later setHasMusic call updates
        // the bar again.
        mSeekBarMusic.setEnabled(hasMusic);
        mSeekBarMusic.setProgressChangeListener(new OnProgresschangeListener() {
            @Override
            public void onProgressChange(int progress) {
                Log.d("progress","配乐音量级别："+progress);
                if (isetVolumeWeight!=null){
                    isetVolumeWeight.setMusicWeight(progress);
                }
            }
        });
    }

    public void setHasMusic(boolean hasMusic){
        this.hasMusic = hasMusic;
        if (mSeekBarMusic!=null){
            Log.d("hasMusic",hasMusic+"");
            mSeekBarMusic.setSeekBarEnabled(hasMusic);
        }
        // Only when a music effect exists and music is on is the original bar locked, leaving the
        // music bar as the one that can be adjusted.
        if (MusicBean.mEffectBean!=null){
            if (hasMusic==true){
                mSeekBarOrigin.setSeekBarEnabled(false);
            }
        }
    }

    /**
     * 根据传入进度，设置权重
     * @param originProgress
     * @param musicProgress
     */
    public void setOriginMusicVolume(int originProgress,int musicProgress){
        progressOrigin = originProgress;
        // For example, setOriginMusicVolume(50, 80) with hasMusic false sets the bars to 50 and 0.
        if (hasMusic==true){
            progressMusic = musicProgress;
        }else {
            progressMusic = 0;
        }
        mSeekBarOrigin.setProgress(progressOrigin);
        mSeekBarMusic.setProgress(progressMusic);
    }

    /**
     * Receives raw seek bar progress: setOrigineWeight for the original bar and setMusicWeight for
     * the music bar.
     */
    public interface IsetVolumeWeight{
        void setOrigineWeight(int progress);
        void setMusicWeight(int progress);
    }

    @Override
    public boolean isPlayerNeedZoom() {
        return false;
    }

}
