/*
 * Wraps one CommentListBean as a row for a com.chad multi-type adapter, with a view type, a reply
 * count, a list of child comments and a show flag. The fields are independent: replyCount is not
 * computed from childrenList, and isShow does not change which children are stored.
 */
package com.brataren.wavespotandroid.bean.comment;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class CommentMultiItem implements MultiItemEntity, Serializable {
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_ITEM = 1;
    /**
     * Holds TYPE_NORMAL or TYPE_ITEM without any check. An item whose type was never set reports
     * 0, matching TYPE_NORMAL.
     */
    private int itemType;
    private CommentListBean commentListBean;
    private int replyCount;

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setCommentListBean(CommentListBean commentListBean) {
        this.commentListBean = commentListBean;
    }

    public CommentListBean getCommentListBean() {
        return commentListBean;
    }

    /**
     * Stays null until it is set, and getChildrenList returns the stored reference without
     * copying.
     */
    private List<CommentListBean> childrenList;

    public List<CommentListBean> getChildrenList() {
        return childrenList;
    }

    public void setChildrenList(List<CommentListBean> childrenList) {
        this.childrenList = childrenList;
    }

    /**
     * Defaults to false, and setShow only stores the flag.
     */
    private boolean isShow;

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }
}
