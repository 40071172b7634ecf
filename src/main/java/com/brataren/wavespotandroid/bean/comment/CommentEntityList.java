/*
 * Pairs a list of CommentListBean entries with a separate commentSum count, using plain accessors.
 */
package com.brataren.wavespotandroid.bean.comment;

import java.util.List;

public class CommentEntityList {

    private List<CommentListBean> commentEntityList;
    /**
     * commentSum is stored on its own and is not derived from the list size. The two can differ,
     * since nothing here keeps them in step.
     */
    private int commentSum;

    public List<CommentListBean> getCommentEntityList() {
        return commentEntityList;
    }

    public void setCommentEntityList(List<CommentListBean> commentEntityList) {
        this.commentEntityList = commentEntityList;
    }

    public int getCommentSum() {
        return commentSum;
    }

    public void setCommentSum(int commentSum) {
        this.commentSum = commentSum;
    }

}
