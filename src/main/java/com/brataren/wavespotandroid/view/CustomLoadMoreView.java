package com.brataren.wavespotandroid.view;

import com.brataren.wavespotandroid.R;

/**
 * Footer of the grids and message lists: like LoadMoreView, but the end shows only blank space.
 */
public class CustomLoadMoreView extends com.chad.library.adapter.base.loadmore.LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_load_more_custom;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.view_load_more_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.view_load_more_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.view_load_more_end;
    }
}
