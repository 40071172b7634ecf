package com.chad.library.adapter.base.entity;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): a row of a
 * BaseMultiItemQuickAdapter tells its type here.
 */
public interface MultiItemEntity {
    int getItemType();
}
