/*
 * Shows a paged two-column grid of videos for the position string passed in the intent, and opens
 * the tapped video in VideoDetailListActivity. initData reads the extra and calls reloadFirstPage,
 * which resets the paging cursor, rebuilds the adapter and calls requestPage; handleResponse then
 * parses each page and appends it to searchResults (the adapter's list) and to the parallel
 * videoList. onLoadMoreRequested fetches later pages, and pull-to-refresh restarts from the first
 * page. The inherited state field allows only one request at a time, and pageIndex decides whether
 * a failure affects the whole screen or only the load-more footer.
 */
package com.brataren.wavespotandroid.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.bean.CallBackBean;
import com.brataren.wavespotandroid.bean.SearchResultBean;
import com.brataren.wavespotandroid.bean.music.VideoBean;
import com.brataren.wavespotandroid.client.adapter.SearchVideoAdapter;
import com.brataren.wavespotandroid.manager.ApiManager;
import com.brataren.wavespotandroid.model.http.response.ResponsePositionVideo;
import com.brataren.wavespotandroid.util.ClickUtils;
import com.brataren.wavespotandroid.util.NetworkUtils2;
import com.brataren.wavespotandroid.util.CommonUtils;
import com.brataren.wavespotandroid.util.UserInfoPrefs;
import com.brataren.wavespotandroid.view.CustomLoadMoreView;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing RequestLoadMoreListener lets the adapter call onLoadMoreRequested when the user
 * scrolls to the end of the grid.
 */
public class PositionVideoListActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * handleResponse uses this code to recognise responses to this screen's request.
     */
    private static final int requestCodePositionVideos = 1001;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * The position key read from the intent; it is sent with every page request and shown,
     * shortened, as the title.
     */
    private String position;
    /**
     * Overwritten by each successful page and passed to VideoDetailListActivity when an item is
     * tapped.
     */
    private CallBackBean callback;

    /**
     * Zero means the first page is being loaded. Only that case shows the full-screen loading view
     * and hands failures to the base class; later pages report failures through the adapter
     * footer.
     */
    private int pageIndex;
    /**
     * Paging cursor: null for the first page, then the create time of the last video of the most
     * recent non-empty page.
     */
    private Long lastCreateTime;
    private List<SearchResultBean> searchResults = new ArrayList<>();
    private SearchVideoAdapter videoAdapter;
    /**
     * Filled in step with searchResults, one entry per result in the same order, so an adapter
     * position is also an index into this list.
     */
    private List<VideoBean> videoList = new ArrayList<>();
    /**
     * Set only by pull-to-refresh, and cleared once that response arrives. While it is set,
     * handleResponse calls notifyDataSetChanged instead of notifying an inserted range.
     */
    private boolean refreshing = false;

    /**
     * The extra key "position" must match the one read in initData.
     */
    public static Intent createIntent(Context context, String position) {
        Intent intent = new Intent(context, PositionVideoListActivity.class);
        intent.putExtra("position", position);
        return intent;
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_position_video);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        position = getIntent().getStringExtra("position");
        // The title is limited through CommonUtils.ellipsize with a limit of 16.
        tvTitle.setText(CommonUtils.ellipsize(position, 16));
        reloadFirstPage();
    }

    @Override
    protected void initListeners() {
        // Tapping the loading layout's state view shows the spinner again and restarts paging from
        // the first page.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingLayout.showLoading();
                reloadFirstPage();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network no response will arrive to stop the spinner, so it is stopped
                // here straight away and a toast is shown.
                if (NetworkUtils2.isNetworkAvailable(context)) {
                    refreshing = true;
                    reloadFirstPage();
                } else {
                    showToast(getResources().getString(R.string.warning_network_none));
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Clears both lists before the new adapter is bound to searchResults, so the grid starts
     * empty. requestPage still does nothing if a request is already loading.
     */
    public void reloadFirstPage() {
        pageIndex = 0;
        lastCreateTime = null;
        searchResults.clear();
        videoList.clear();
        setupAdapter();
        requestPage();
    }

    @Override
    public void handleResponse(Message msg) {
        super.handleResponse(msg);
        if (response.type == requestCodePositionVideos) {
            ResponsePositionVideo resp = gson.fromJson(response.response, ResponsePositionVideo.class);
            // The refresh spinner is stopped for every response to this request, whether the data
            // is usable or not.
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            // An empty but non-null position list still counts as success and is handled below as
            // the end of the list.
            if (resp.getRespCode() == 0 && resp.getRespData() != null && resp.getRespData().getPositionList() != null) {
                callback = resp.getRespData().getCallback();
                List<SearchResultBean> resultBeans = resp.getRespData().getPositionList();
                // Only the focus image and video id are copied. The copies are appended to
                // videoList before the branch below, so on a refresh they go into the list that
                // reloadFirstPage already cleared.
                for (SearchResultBean r : resultBeans) {
                    VideoBean videoBean = new VideoBean();
                    videoBean.setFocusImg(r.getVideo().getFocusImg());
                    videoBean.setVideoId(r.getVideo().getVideoId());
                    videoList.add(videoBean);
                }
                if (refreshing) {
                    pageIndex = 0;
                    if (resultBeans.size() != 0) {
                        searchResults.clear();
                    }
                    searchResults.addAll(resultBeans);
                    if (videoAdapter != null) {
                        videoAdapter.notifyDataSetChanged();
                    }
                    refreshing = false;
                } else {
                    // The size is taken before addAll so the inserted range starts at the old end.
                    // For example, 20 loaded items plus 10 new ones notify an insertion at 20 with
                    // a count of 10.
                    int originSize = searchResults.size();
                    searchResults.addAll(resultBeans);
                    if (videoAdapter != null) {
                        videoAdapter.notifyItemRangeInserted(originSize, resultBeans.size());
                    }
                }
                if (videoAdapter != null) {
                    videoAdapter.setOnLoadMoreListener(this, recyclerView);
                }
                // lastCreateTime is still the cursor that was sent with this request, so null
                // together with an empty list means the first page returned nothing.
                if (lastCreateTime == null && searchResults.size() == 0) {
                    loadingLayout.showEmpty();
                } else {
                    loadingLayout.showContent();
                }
                int respSize = resultBeans.size();
                // A non-empty page moves the cursor to its last item. For example, a page of 12
                // takes the create time of item 11. An empty page marks the end, and loadMoreEnd
                // stops further load-more calls.
                if (respSize != 0) {
                    lastCreateTime = resultBeans.get(respSize - 1).getVideo().getCreateTime();
                    state = LoadingState.loadingSuccess;
                    if (videoAdapter != null) {
                        videoAdapter.loadMoreComplete();
                    }
                } else {
                    state = LoadingState.reachEnd;
                    if (videoAdapter != null) {
                        videoAdapter.loadMoreEnd();
                    }
                }
            } else {
                // A response with code 0 but no list shows the empty view only on the first page.
                // Any other code shows the server's description as a toast.
                videoAdapter.loadMoreFail();
                if (resp.getRespCode() == 0) {
                    if (pageIndex == 0) {
                        loadingLayout.showEmpty();
                    }
                } else {
                    showToast(resp.getRespDesc());
                }
                state = LoadingState.loadingFailed;
            }
        }
    }

    /**
     * On the first page the base class handles the failure. On later pages the loaded items stay,
     * and state leaves loading so the footer can retry.
     */
    @Override
    public void onRequestFailed(Message msg) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (pageIndex == 0) {
            super.onRequestFailed(msg);
        } else {
            state = LoadingState.loadingFailed;
            videoAdapter.loadMoreFail();
        }
    }

    /**
     * Handles a network error the same way onRequestFailed handles a failed request.
     */
    @Override
    public void onNetworkError(Message msg) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (pageIndex == 0) {
            super.onNetworkError(msg);
        } else {
            state = LoadingState.loadingFailed;
            videoAdapter.loadMoreFail();
        }
    }

    public void requestPage() {
        // Only one request at a time. Each response or failure handler moves state out of
        // loading.
        if (state != LoadingState.loading) {
            // The full-screen loading view appears only on the first page; later pages show the
            // adapter's load-more footer instead.
            if (pageIndex == 0) {
                loadingLayout.showLoading();
            }
            ApiManager.getInstance(context).getPositionVideos(handler, position, lastCreateTime, UserInfoPrefs.getToken(context), requestCodePositionVideos);
            // state is set after sending and is moved on only by handleResponse, onRequestFailed
            // or onNetworkError.
            state = LoadingState.loading;
        }
    }

    public void setupAdapter() {
        // Two-column grid. The adapter is given searchResults itself, and handleResponse changes
        // that list and then notifies the adapter.
        GridLayoutManager manager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(manager);
        // A new adapter is created on each reload, with CustomLoadMoreView as its footer.
        videoAdapter = new SearchVideoAdapter(R.layout.music_video_item, searchResults);
        videoAdapter.setLoadMoreView(new CustomLoadMoreView());
        videoAdapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(videoAdapter);
        videoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The tap is ignored unless ClickUtils.isClickAllowed returns true.
                if (ClickUtils.isClickAllowed()) {
                    if (view.getId() == R.id.rl_item) {
                        // The adapter position indexes videoList because both lists are filled in
                        // the same order. The cast holds because videoList is created as an
                        // ArrayList.
                        Intent intent = VideoDetailListActivity.createIntent(context, (ArrayList<VideoBean>) videoList, position, callback);
                        startActivity(intent);
                        overridePendingTransition(R.anim.scale_in_edit, R.anim.common_scale_out);
                    }
                }
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // When offline, pageIndex is left unchanged and the footer is marked failed so the user
        // can retry.
        if (NetworkUtils.isAvailable(context)) {
            // The increment only marks that this is no longer the first page; which page is
            // fetched depends on lastCreateTime.
            pageIndex++;
            requestPage();
        } else {
            showToastResId(R.string.warning_network_error);
            videoAdapter.loadMoreFail();
        }
    }

    /**
     * Used by both the system back key and the on-screen back button, so both exit with the same
     * animation.
     */
    private void finishWithAnimation() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        finishWithAnimation();
    }

    @OnClick({R.id.btn_back})
    public void onClick(View view) {
        if (ClickUtils.isClickAllowed()) {
            switch (view.getId()) {
                case R.id.btn_back:
                    finishWithAnimation();
                    break;
            }
        }
    }
}
