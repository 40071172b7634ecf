package com.brataren.wavespotandroid.bean;

/**
 * Each search slot starts as null and stays null until its setter is called. Check for null before
 * reading a slot.
 */
public class SearchResultBean {
    private SearchUserInfoBean user;

    //视频作品查询
    private VideoInfoBean video;

    //音乐作品查询
    private MusicInfoBean music;

    //评论查询
    private CommentInfoBean comment;


    /**
     * The user result slot, held next to the video, music and comment slots.
     */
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
}
