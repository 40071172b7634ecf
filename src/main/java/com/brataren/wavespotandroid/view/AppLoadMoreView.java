package com.brataren.wavespotandroid.view;

import com.brataren.wavespotandroid.R;

/**
 * Footer of the following feed: a taller row that says more videos are loading, and "已经到底了" at the end.
 */
public class AppLoadMoreView extends com.chad.library.adapter.base.loadmore.LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_load_more_app;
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
