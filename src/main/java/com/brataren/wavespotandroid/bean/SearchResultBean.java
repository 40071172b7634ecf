/*
 * Groups the parts of one search result: a single user, video, music and comment object, plus
 * lists of users, music entries and locations. Each getter returns the stored reference as it is,
 * so a caller that changes a returned object or list changes the one held here.
 */
package com.brataren.wavespotandroid.bean;

import com.brataren.wavespotandroid.bean.music.MusicSearchListBean;

import java.util.ArrayList;

public class SearchResultBean {
    /**
     * Any of these fields stays null until its setter is called, so callers must check before use.
     */
    private SearchUserInfoBean user;

    //视频作品查询
    private VideoInfoBean video;

    //音乐作品查询
    private MusicInfoBean music;

    //评论查询
    private CommentInfoBean comment;

    //用户、音乐、地点分区
    private ArrayList<FansBean> userList;
    /**
     * The lists are typed as ArrayList rather than List, so the setters accept only that concrete
     * type.
     */
    private ArrayList<MusicSearchListBean> musicList;
    private ArrayList<SearchLocationBean> positionList;


    public SearchUserInfoBean getUser() {
        return user;
    }

    public void setUser(SearchUserInfoBean user) {
        this.user = user;
    }

    public VideoInfoBean getVideo() {
        return video;
    }

    public void setVideo(VideoInfoBean video) {
        this.video = video;
    }

    public MusicInfoBean getMusic() {
        return music;
    }

    public void setMusic(MusicInfoBean music) {
        this.music = music;
    }

    public CommentInfoBean getComment() {
        return comment;
    }

    public void setComment(CommentInfoBean comment) {
        this.comment = comment;
    }

    public ArrayList<FansBean> getUserList() {
        return userList;
    }

    /**
     * Stores the caller's list reference without copying it, so later changes by the caller show
     * through getUserList.
     */
    public void setUserList(ArrayList<FansBean> userList) {
        this.userList = userList;
    }

    public ArrayList<MusicSearchListBean> getMusicList() {
        return musicList;
    }

    public void setMusicList(ArrayList<MusicSearchListBean> musicList) {
        this.musicList = musicList;
    }

    public ArrayList<SearchLocationBean> getPositionList() {
        return positionList;
    }

    public void setPositionList(ArrayList<SearchLocationBean> positionList) {
        this.positionList = positionList;
    }
}
