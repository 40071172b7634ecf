/*
 * Wraps either an attention record or a contact list as one row for a multi-type list adapter from
 * the BaseRecyclerViewAdapterHelper library. The adapter calls getItemType to pick the row layout,
 * so callers set itemType to one of the five TYPE constants and fill whichever payload that row
 * needs.
 */
package com.brataren.wavespotandroid.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class AttentionMultiItem implements MultiItemEntity, Serializable {
    public static final int TYPE_PUBLISH = 0;
    public static final int TYPE_PUBLISH_COMMENT = 1;
    public static final int TYPE_FORWARD = 2;
    public static final int TYPE_FORWARD_COMMENT = 3;
    public static final int TYPE_CONTACT = 4;

    /**
     * Defaults to 0, so an item whose type is never set reports TYPE_PUBLISH.
     */
    private int itemType;
    private List<AddressBookBean> listM;
    private AttentionBean attentionBean;

    public List<AddressBookBean> getListM() {
        return listM;
    }

    public void setListM(List<AddressBookBean> listM) {
        this.listM = listM;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public AttentionBean getAttentionBean() {
        return attentionBean;
    }

    public void setAttentionBean(AttentionBean attentionBean) {
        this.attentionBean = attentionBean;
    }
}
