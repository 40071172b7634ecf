package com.brataren.wavespotandroid.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of the search-history list: type 1 is a word, type 0 the "clear history" row.
 */
public class VideoSearchMultiItem implements MultiItemEntity {
    private int itemType; //0清空历史 1历史记录
    private String historyWord;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getHistoryWord() {
        return historyWord;
    }

    public void setHistoryWord(String historyWord) {
        this.historyWord = historyWord;
    }
}
