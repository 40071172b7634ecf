package com.brataren.wavespotandroid.event;

/**
 * 视频的新评论数
 */
public class CommentCountEvent {
    private final int count;

    public CommentCountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
