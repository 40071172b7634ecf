package com.brataren.wavespotandroid.view;

import com.brataren.wavespotandroid.R;

/**
 * Footer of the paged lists: a spinner while loading, a retry line on failure and "没有更多了" at the end.
 */
public class LoadMoreView extends com.chad.library.adapter.base.loadmore.LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_load_more;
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
