package com.brataren.wavespotandroid.client.fragment;

import android.content.Intent;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.bean.CallBackBean;
import com.brataren.wavespotandroid.bean.SearchResultBean;
import com.brataren.wavespotandroid.bean.music.VideoBean;
import com.brataren.wavespotandroid.client.activity.VideoDetailListActivity;
import com.brataren.wavespotandroid.client.adapter.SearchVideoAdapter;
import com.brataren.wavespotandroid.manager.ApiManager;
import com.brataren.wavespotandroid.manager.RequestManager;
import com.brataren.wavespotandroid.model.http.response.ResponseSearchResult;
import com.brataren.wavespotandroid.util.ClickUtils;
import com.brataren.wavespotandroid.util.NetworkUtils2;
import com.brataren.wavespotandroid.util.StringUtils;
import com.brataren.wavespotandroid.util.UserInfoPrefs;
import com.brataren.wavespotandroid.view.LoadMoreView;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchVideoFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Reply code for search pages, matched in onResponse.
     */
    private static final int PAGE_REQUEST = 1001;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.layout_empty)
    LinearLayout layoutEmpty;

    private Unbinder unbinder;

    private int pageIndex;
    private SearchVideoAdapter videoAdapter;
    private boolean initialized = false;//是否初始化过
    private boolean refreshing = false;//是否正在刷新
    private String keyword;
    private String lastKeyword = "";
    /**
     * The adapter shows searchResults, while videoList holds one VideoBean per result. The tapped
     * position is used as an index into videoList, so the two must stay in the same order.
     */
    private List<SearchResultBean> searchResults = new ArrayList<>();
    private List<VideoBean> videoList = new ArrayList<>();
    private CallBackBean callBack;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_search_video, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected void initListener() {
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // loadData also shows loading on page 0. This call covers the retry path.
                loadingLayout.showLoading();
                refreshData();
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetworkUtils2.isNetworkAvailable(activity)) {
                    refreshData();
                } else {
                    showToast(getResources().getString(R.string.warning_network_none));
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        initialized = true;
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        if (firstLoad && initialized) {
            firstLoad = false;
        }
    }

    public void refreshData() {
        pageIndex = 0;
        searchResults.clear();
        videoList.clear();
        setupAdapter();
        loadData();
    }

    /**
     * The rules match SearchUserFragment: a search always reloads, otherwise only a changed
     * keyword reloads, and two empty keywords show an empty list without a request.
     */
    public void setKeyword(String keyword, boolean isSearch) {
        this.keyword = keyword;
        if (isSearch) {
            refreshData();
        } else {
            if (StringUtils.isEmpty(this.keyword) && StringUtils.isEmpty(lastKeyword)) {
                setupAdapter();
                updateEmptyState();
            } else {
                if (!lastKeyword.equals(this.keyword)) {
                    refreshData();
                    lastKeyword = this.keyword;
                }
            }
        }
    }

    /**
     * 加载数据
     */
    public void loadData() {
        if (loadState == LoadState.loading) {
            return;
        }
        if (pageIndex == 0) {
            loadingLayout.showLoading();
        }

        ApiManager.getInstance(activity).searchResult(handler, UserInfoPrefs.getToken(activity), keyword, null, pageIndex, PAGE_REQUEST);
        loadState = LoadState.loading;
    }

    public void setupAdapter() {
        // Two-column grid. The layout manager is replaced together with the adapter on every
        // refresh.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        videoAdapter = new SearchVideoAdapter(R.layout.music_video_item, searchResults);
        videoAdapter.setLoadMoreView(new LoadMoreView());
        videoAdapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(videoAdapter);
        videoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int postion) {
                if (ClickUtils.isClickAllowed()) {
                    switch (view.getId()) {
                        case R.id.rl_item:
                            // The cast holds because videoList is created as an ArrayList and
                            // never reassigned. The detail screen opens at the tapped position in
                            // it.
                            Intent intent = VideoDetailListActivity.createIntent(activity, (ArrayList<VideoBean>) videoList, postion, callBack);
                            startActivity(intent);
                            activity.overridePendingTransition(R.anim.scale_in_edit, R.anim.common_scale_out);
                            break;

                    }
                }
            }
        });
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Every reply's obj is a RequestManager.RequestRecord.
        RequestManager.RequestRecord responseMessage = (RequestManager.RequestRecord) msg.obj;
        switch (responseMessage.type) {
            case PAGE_REQUEST:
                ResponseSearchResult response = new Gson().fromJson(responseMessage.response, ResponseSearchResult.class);
                // The views are null once unbound, so a reply that arrives after onDestroyView
                // skips the spinner.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (response.getRespCode() == 0) {
                    if (response.getRespData() != null) {
                        //获取回调参数
                        callBack = response.getRespData().getCallback();
                        if (response.getRespData().getList() != null) {
                            List<SearchResultBean> searchList = response.getRespData().getList();
                            //将搜索结果传输到当前页面
                            for (SearchResultBean bean : searchList) {
                                // Every result adds one entry, so videoList keeps the same order;
                                // only the focus image and id of a result's video are copied, and a
                                // result without a video adds an empty one. videoList grows for
                                // every page, before the refreshing check.
                                VideoBean videoBean = new VideoBean();
                                if (bean.getVideo() != null) {
                                    videoBean.setFocusImg(bean.getVideo().getFocusImg());
                                    videoBean.setVideoId(bean.getVideo().getVideoId());
                                }
                                videoList.add(videoBean);
                            }
                            if (refreshing) {
                                pageIndex = 0;
                                if (searchList.size() != 0) {
                                    searchResults.clear();
                                }
                                searchResults.addAll(searchList);
                                if (videoAdapter != null) {
                                    videoAdapter.notifyDataSetChanged();
                                }
                                refreshing = false;
                            } else {
                                int startPosition = searchResults.size();
                                searchResults.addAll(searchList);
                                if (videoAdapter != null) {
                                    videoAdapter.notifyItemRangeInserted(startPosition, searchList.size());
                                }
                            }

                            if (videoAdapter != null) {
                                videoAdapter.setOnLoadMoreListener(this, recyclerView);
                            }

                            updateEmptyState();

                            // A non-empty page lets the footer ask for the next one. An empty page
                            // ends paging with loadMoreEnd.
                            if (searchList.size() != 0) {
                                loadState = LoadState.loadingSuccess;
                                if (videoAdapter != null) {
                                    videoAdapter.loadMoreComplete();
                                }
                            } else {
                                loadState = LoadState.reachEnd;
                                if (videoAdapter != null) {
                                    videoAdapter.loadMoreEnd();
                                }
                            }
                        } else {
                            updateEmptyState();
                        }
                    } else {
                        updateEmptyState();
                    }
                    // Every code-0 reply ends here with loadingSuccess, which releases loadData's
                    // guard.
                    loadState = LoadState.loadingSuccess;
                } else {
                    updateEmptyState();
                    // Code 3 fails silently. Any other error code shows the server's description.
                    if (response.getRespCode() != 3) {
                        showToast(response.getRespDesc());
                    }
                    videoAdapter.loadMoreFail();
                    loadState = LoadState.loadingFailed;
                }
                break;
        }
    }

    private void updateEmptyState() {
        // The empty view shows only when the first page returned nothing.
        if (layoutEmpty == null) {
            return;
        }
        if (pageIndex == 0 && searchResults.size() == 0) {
            layoutEmpty.setVisibility(View.VISIBLE);
        } else {
            layoutEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadFailed(Message msg) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // A failure on the first page goes to the base error handling. A failure on a later page
        // keeps the list and marks the load-more footer as failed so the user can retry.
        if (pageIndex == 0) {
            super.onLoadFailed(msg);
        } else {
            loadState = LoadState.loadingFailed;
            videoAdapter.loadMoreFail();
        }
    }

    @Override
    public void onNetworkError(Message msg) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (pageIndex == 0) {
            super.onNetworkError(msg);
        } else {
            loadState = LoadState.loadingFailed;
            videoAdapter.loadMoreFail();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onLoadMoreRequested() {
        // When the network is unavailable, the page is not advanced, so the next request asks for
        // the same page.
        if (NetworkUtils.isAvailable(activity)) {
            if (loadState != LoadState.loadingFailed) {
                pageIndex++;
            }
            loadData();
        } else {
            showToastRes(R.string.warning_network_error);
            if (videoAdapter != null) {
                videoAdapter.loadMoreFail();
            }
        }
    }
}
