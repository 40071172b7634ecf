/*
 * Wraps a WorksListBean with a view type for a com.chad multi-type adapter. It also holds its own
 * focusImg string, separate from the one inside WorksListBean.
 */
package com.brataren.wavespotandroid.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class WorksMultiItem implements MultiItemEntity, Serializable {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;

    /**
     * Meant to hold TYPE_HEADER or TYPE_NORMAL, with no check. When unset it is 0, which equals
     * TYPE_HEADER.
     */
    private int itemType;

    private WorksListBean worksListBean;

    /**
     * Independent of the focusImg inside worksListBean: setting one does not change the other.
     */
    private String focusImg;

    public String getFocusImg() {
        return focusImg;
    }

    public void setFocusImg(String focusImg) {
        this.focusImg = focusImg;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public WorksListBean getWorksListBean() {
        return worksListBean;
    }

    public void setWorksListBean(WorksListBean worksListBean) {
        this.worksListBean = worksListBean;
    }
}
