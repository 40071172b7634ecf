/*
 * Wraps a dynamic record as one row for a BaseRecyclerViewAdapterHelper multi-type adapter, which
 * reads getItemType to choose a layout from the four TYPE constants, 0 to 3. The item can also
 * carry a contact list.
 */
package com.brataren.wavespotandroid.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class DynamicMultiItem implements MultiItemEntity, Serializable {
    public static final int TYPE_PUBLISH = 0;
    public static final int TYPE_PUBLISH_COMMENT = 1;
    public static final int TYPE_FORWARD = 2;
    public static final int TYPE_FORWARD_COMMENT = 3;

    /**
     * Left unset, it stays 0 and the row is treated as TYPE_PUBLISH.
     */
    private int itemType;
    private List<AddressBookBean> listM;
    private DynamicBean dynamicBean;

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

    public DynamicBean getDynamicBean() {
        return dynamicBean;
    }

    public void setDynamicBean(DynamicBean dynamicBean) {
        this.dynamicBean = dynamicBean;
    }
}
