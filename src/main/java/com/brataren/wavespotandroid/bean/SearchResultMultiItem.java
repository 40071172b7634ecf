/*
 * Wraps one SearchResultBean with a view type, so that a multi-type list adapter from the com.chad
 * library can choose a layout for each row through getItemType.
 */
package com.brataren.wavespotandroid.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class SearchResultMultiItem implements MultiItemEntity,Serializable {

    public static final int TYPE_RESULT = 0;
    public static final int TYPE_RESULT_COMMENT = 1;


    /**
     * Holds TYPE_RESULT or TYPE_RESULT_COMMENT, but setItemType does not check the value. An item
     * whose type was never set reports 0, which equals TYPE_RESULT.
     */
    private int itemType;

    private SearchResultBean searchResultBean;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public SearchResultBean getSearchResultBean() {
        return searchResultBean;
    }

    public void setSearchResultBean(SearchResultBean searchResultBean) {
        this.searchResultBean = searchResultBean;
    }
}
