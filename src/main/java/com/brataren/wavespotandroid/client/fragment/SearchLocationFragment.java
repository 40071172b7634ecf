/*
 * Searches places by keyword near the user's stored location and shows them in a paged,
 * pull-to-refresh list. The owner calls setKeyword; reload then clears the shared positions list,
 * resets to page 0, builds a fresh adapter and calls requestData, which sends the search through
 * the handler. onResponse parses the reply, replaces or appends rows, updates loadState and the
 * adapter's load-more footer, and shows the empty layout when the first page has no rows. Reaching
 * the list's end calls onLoadMoreRequested, which asks for the next page.
 */
package com.brataren.wavespotandroid.client.fragment;

import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.bean.SearchLocationBean;
import com.brataren.wavespotandroid.client.activity.PositionVideoListActivity;
import com.brataren.wavespotandroid.client.adapter.SearchLocationAdapter;
import com.brataren.wavespotandroid.manager.RequestManager;
import com.brataren.wavespotandroid.model.http.response.ResponseSearchPosition;
import com.brataren.wavespotandroid.util.ClickUtils;
import com.brataren.wavespotandroid.util.NetworkUtils2;
import com.brataren.wavespotandroid.util.PreferenceUtil;
import com.brataren.wavespotandroid.util.StringUtils;
import com.brataren.wavespotandroid.view.LoadMoreView;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchLocationFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    private Unbinder unbinder;

    /**
     * Responses are matched to this request by this code in onResponse.
     */
    private static final int REQUEST_SEARCH_POSITION = 1001;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.result_list)
    RecyclerView recyclerView;
    @BindView(R.id.layout_empty)
    LinearLayout layoutEmpty;
    @BindView(R.id.layout_mobile)
    LinearLayout layoutMobile;
    @BindView(R.id.rootLayout)
    RelativeLayout rootLayout;
    /**
     * Set only by pull-to-refresh and cleared in onResponse; while true, the next reply replaces
     * rows rather than appending them.
     */
    private boolean refreshing = false;
    /**
     * Zero-based page sent with each request; reset by reload and advanced by onLoadMoreRequested.
     */
    private int pageIndex;

    private boolean initialized = false;
    private List<SearchLocationBean> positions;//存储搜索的数据
    private SearchLocationAdapter adapter;
    private String keyword;
    /**
     * Last keyword that triggered a search, starting empty, so setKeyword can skip a search when
     * the keyword has not changed.
     */
    private String lastKeyword = "";

    public SearchLocationFragment() {
        // One list is shared by every adapter setupAdapter builds; onResponse changes it and
        // then notifies the adapter.
        positions = new ArrayList<>();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_search_result, container, false);
        this.unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View view) {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    protected void initListener() {
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network the spinner is stopped at once, since no reply will arrive to
                // stop it.
                if (NetworkUtils2.isNetworkAvailable(activity)) {
                    refreshing = true;
                    reload();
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
        // Only clears firstLoad once listeners are set; searching starts from setKeyword, not
        // here.
        if (firstLoad && initialized) {
            firstLoad = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Clearing before the adapter is rebuilt means the new adapter starts empty and page 0 is
     * fetched into the same list.
     */
    public void reload() {
        positions.clear();
        pageIndex = 0;
        setupAdapter();
        requestData();
    }

    /**
     * 设置适配器相关属性及数据
     */
    public void setupAdapter() {
        // A new adapter is built on every call, wrapping the same positions list, and set on the
        // RecyclerView in place of the previous one.
        adapter = new SearchLocationAdapter(R.layout.item_position, positions);
        adapter.setLoadMoreView(new LoadMoreView());
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (ClickUtils.isClickAllowed()) {
                    switch (view.getId()){
                        case R.id.layout:
                            // position indexes positions directly; the row opens the video list
                            // only when it names a place, and that name is passed to the activity.
                            if(positions.get(position) != null && StringUtils.isNotEmpty(positions.get(position).getPosition())){
                                startActivity(PositionVideoListActivity.createIntent(activity,positions.get(position).getPosition()));
                            }
                            break;
                    }
                }
            }
        });
    }

    public void requestData() {
        // While a request is in flight further calls send nothing; every branch of onResponse
        // moves loadState out of loading.
        if (loadState != LoadState.loading) {
            // The full-screen loading view is shown only for the first page; later pages rely on
            // the list's load-more footer.
            if (pageIndex == 0) {
                loadingLayout.showLoading();
            }
            // Coordinates are read from preferences as strings, defaulting to "0" when none were
            // saved.
            RequestManager.getInstance(activity).searchPosition(handler, PreferenceUtil.get(activity, "longitude", "0"), PreferenceUtil.get(activity, "latitude", "0"), keyword,
                    pageIndex, REQUEST_SEARCH_POSITION);
            loadState = LoadState.loading;
        }
    }

    /**
     * 设置当前搜索关键词并根据是否是刷新标志进行处理
     */
    public void setKeyword(String keyword, boolean refreshing) {
        // keyword is stored before branching, so reload and every later page search with it.
        this.keyword = keyword;
        // 搜索、刷新、初始化
        if (refreshing) {
            reload();
        } else if (StringUtils.isEmpty(this.keyword) && StringUtils.isEmpty(lastKeyword)) {
            // With no keyword now or before, an empty adapter is shown along with the empty
            // layout, and no request is sent.
            setupAdapter();
            updateEmptyView();
        } else if (!lastKeyword.equals(this.keyword)) {
            // A changed keyword searches afresh and is remembered; an unchanged one that is not a
            // refresh does nothing and keeps the current rows.
            reload();
            lastKeyword = this.keyword;
        }
    }


    @Override
    public void onResponse(Message message) {
        super.onResponse(message);
        // response holds the latest reply; other request codes are ignored here.
        if (response.type == REQUEST_SEARCH_POSITION) {
            // This local response shadows the inherited field; this.response holds the raw reply
            // text and its request type.
            ResponseSearchPosition response = gson.fromJson(this.response.response, ResponseSearchPosition.class);
            if (null != swipeRefreshLayout) {
                swipeRefreshLayout.setRefreshing(false);
            }
            if (response.getRespCode() == 0) {//正常处理
                if (response.getRespData() != null) {
                    List<SearchLocationBean> dataList = response.getRespData().getResponseSearchList();
                    if (null != dataList) {
                        if (refreshing) {
                            // On refresh an empty reply leaves the current rows in place instead
                            // of blanking the list.
                            if (dataList.size() != 0) {
                                positions.clear();
                            }
                            positions.addAll(response.getRespData().getResponseSearchList());
                            if (null != adapter) {
                                adapter.notifyDataSetChanged();
                            }
                            refreshing = false;
                        } else {
                            // count is the index of the first appended row. The row before it is
                            // rebound so that its divider shows again.
                            int count = positions.size();
                            positions.addAll(response.getRespData().getResponseSearchList());
                            if (null != adapter) {
                                // Example: with 20 rows and 10 new ones, count is 20, rows 20 to
                                // 29 are inserted and row 19 is rebound.
                                adapter.notifyItemRangeInserted(count, positions.size() - count);
                                if (count > 0) {
                                    adapter.notifyItemChanged(count - 1);
                                }
                            }
                        }
                        if (null != adapter) {
                            adapter.setOnLoadMoreListener(this, recyclerView);
                        }
                        updateEmptyView();
                        // A non-empty page completes this load so more can be requested; an empty
                        // page calls loadMoreEnd, so the footer stops asking for more.
                        if (dataList.size() != 0) {
                            loadState = LoadState.reachEnd;
                            adapter.loadMoreComplete();
                        } else {
                            loadState = LoadState.loadingSuccess;
                            adapter.loadMoreEnd();
                        }
                    } else {
                        loadState = LoadState.loadingSuccess;
                        updateEmptyView();
                        adapter.loadMoreEnd();
                    }
                } else {
                    loadState = LoadState.loadingSuccess;
                    updateEmptyView();
                    adapter.loadMoreEnd();
                }
            } else {
                updateEmptyView();
                // Response code 3 fails without a toast; any other non-zero code shows its
                // description. In both cases the footer shows a failure so the user can retry.
                if (response.getRespCode() != 3) {
                    showToast(response.getRespDesc());
                }
                adapter.loadMoreFail();
                loadState = LoadState.loadingFailed;
            }
        }
    }

    private void updateEmptyView() {
        // After onDestroyView unbinds the views, layoutEmpty is null and nothing is changed.
        if (layoutEmpty == null) {
            return;
        }
        // The empty layout appears only when page 0 came back with no rows; an empty later page
        // leaves it hidden.
        if (pageIndex == 0 && positions.size() == 0) {
            layoutEmpty.setVisibility(View.VISIBLE);
        } else {
            layoutEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        if (NetworkUtils.isAvailable(activity)) {
            // After a failure pageIndex stays put, so the retry asks for the same page; otherwise
            // it moves on. Example: if page 2 fails, the next call requests page 2 again.
            if (loadState != LoadState.loadingFailed) {
                pageIndex++;
            }
            requestData();
        } else {
            showToastRes(R.string.warning_network_error);
            adapter.loadMoreFail();
        }
    }

}
