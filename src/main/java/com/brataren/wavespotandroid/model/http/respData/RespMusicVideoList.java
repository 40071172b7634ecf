/*
 * Holds a single MusicVideoListBean, not a list, next to a CallBackBean. Each field is read and
 * written through its own accessor without checks.
 */
package com.brataren.wavespotandroid.model.http.respData;

import com.brataren.wavespotandroid.bean.CallBackBean;
import com.brataren.wavespotandroid.bean.music.MusicVideoListBean;

public class RespMusicVideoList {

    /**
     * Null until setMusicVideoList is called, and the getter returns the stored object without
     * copying it.
     */
    private MusicVideoListBean musicVideoList;
    private CallBackBean callback;

    public MusicVideoListBean getMusicVideoList() {
        return musicVideoList;
    }

    public void setMusicVideoList(MusicVideoListBean musicVideoList) {
        this.musicVideoList = musicVideoList;
    }

    public CallBackBean getCallback() {
        return callback;
    }

    public void setCallback(CallBackBean callback) {
        this.callback = callback;
    }
}
