/*
 * Shows a paged feed of CircleBean items in a pull-to-refresh RecyclerView and handles the actions
 * each row offers. Pages are requested through ApiManager, using the createTime of the last item
 * received as a cursor. The answers arrive in onResponse, which tells them apart by request code,
 * appends rows, moves the cursor and sets loadState so that later requests wait for the running
 * one. The first load waits until onVisible finds firstLoad set and the listeners from initData
 * ready. A row click records clickedPosition and clickedBean, and the later delete, shield and
 * forward answers use them to pick the row they change.
 */
package com.brataren.wavespotandroid.client.fragment;

import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.bean.CallBackBean;
import com.brataren.wavespotandroid.bean.CircleBean;
import com.brataren.wavespotandroid.bean.ShareContentBean;
import com.brataren.wavespotandroid.client.listener.ActionListener;
import com.brataren.wavespotandroid.client.listener.PlaybackController;
import com.brataren.wavespotandroid.client.activity.HomePageActivity;
import com.brataren.wavespotandroid.client.activity.VideoDetailActivity;
import com.brataren.wavespotandroid.client.adapter.CircleAdapter;
import com.brataren.wavespotandroid.manager.ApiManager;
import com.brataren.wavespotandroid.manager.CacheManager;
import com.brataren.wavespotandroid.model.http.response.ResponseCircle;
import com.brataren.wavespotandroid.model.http.response.ResponseEmpty;
import com.brataren.wavespotandroid.util.ClickUtils;
import com.brataren.wavespotandroid.util.NetworkUtils2;
import com.brataren.wavespotandroid.util.ShareHelper;
import com.brataren.wavespotandroid.util.UserInfoPrefs;
import com.brataren.wavespotandroid.view.CustomLoadMoreView;

import java.util.ArrayList;

/**
 * Serves as its adapter's load-more listener and as a PlaybackController. Its stop() is used to
 * shield the author of the clicked item.
 */
public class CircleFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, PlaybackController {
    Unbinder binder;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rootLayout)
    RelativeLayout rootLayout;
    @BindView(R.id.tv_none)
    TextView tvNone;
    private CircleAdapter adapter;
    /**
     * Request codes passed to ApiManager and matched against response.type in onResponse to tell
     * the answers apart.
     */
    private static final int REQUEST_CIRCLE = 1001;
    private static final int REQUEST_DELETE = 1002;
    private static final int REQUEST_SHIELD = 1003;
    /**
     * Set at the end of initData, so that onVisible never starts the first load before the refresh
     * listeners exist.
     */
    private boolean listenersReady = false;
    /**
     * Items received since the last refreshList. Zero means a failure shows the base class's
     * full-page error; any other value keeps the rows and only puts the footer into its retry
     * state.
     */
    private int loadedCount;
    /**
     * Paging cursor: 0 asks for the first page, any other value is the createTime of the last item
     * received. updateEmptyView also reads it to decide whether anything has loaded.
     */
    private long lastCreateTime;
    /**
     * Position and item of the last row child clicked. The delete, shield and forward answers act
     * on these when they arrive, not on the values at the time the request was sent.
     */
    private int clickedPosition;
    /**
     * Backing list shared with the adapter. It is changed in place and the adapter is notified, so
     * the same list object must stay in use.
     */
    private ArrayList<CircleBean> items = new ArrayList<>();
    private boolean pendingRefresh = false;
    private CircleBean clickedBean;
    /**
     * Callback data from the latest feed page, passed on to the video detail screen and the share
     * menu.
     */
    private CallBackBean callBack;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_circle, container, false);
        // Binds the annotated view fields. The returned Unbinder is released in onDestroy.
        binder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView(View parent) {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    protected void initData() {
        // Tapping the loading layout's state view retries the first page, but only when a network
        // is available.
        loadingLayout.setStateClickListener(v -> {
            if (NetworkUtils2.isNetworkAvailable(activity)) {
                loadingLayout.showLoading();
                refreshList();
            } else {
                showToast(getResources().getString(R.string.warning_network_none));
            }
        });
        //添加下啦刷新的功能
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (NetworkUtils2.isNetworkAvailable(activity)) {
                refreshList();
            } else {
                showToast(getResources().getString(R.string.warning_network_none));
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        listenersReady = true;
    }

    /**
     * Restarts the list: it clears the cursor, count and items, builds a
     * new adapter, then fetches page one. The cursor must be reset before the fetch, or the
     * request would ask for a later page.
     */
    public void refreshList() {
        // While a request tracked by loadState is running, the list is left as it is.
        if (loadState == LoadState.loading) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            return;
        }
        lastCreateTime = 0;
        loadedCount = 0;
        items.clear();
        // A new adapter is bound on every refresh, so the load-more footer starts again from a new
        // instance over the emptied list.
        setupAdapter();
        requestPage();
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Dispatches on the request code that was passed when the call was made.
        switch (response.type) {
            case REQUEST_DELETE:
                ResponseEmpty empty = gson.fromJson(response.response, ResponseEmpty.class);
                // Code 0 is success. Any other code marks the load failed, and every code except 3
                // also shows the server's description.
                if (empty.getRespCode() == 0) {
                    // Removes the row at clickedPosition, so that position must still point to the
                    // deleted item when this answer arrives.
                    adapter.remove(clickedPosition);
                    loadState = LoadState.loadingSuccess;
                } else {
                    if (empty.getRespCode() != 3) {
                        showToast(empty.getRespDesc());
                    }
                    loadState = LoadState.loadingFailed;
                }
                break;
            case REQUEST_SHIELD:
                ResponseEmpty shield = gson.fromJson(response.response, ResponseEmpty.class);
                // Same code handling as delete; on success the row also goes and a tip is shown.
                if (shield.getRespCode() == 0) {
                    adapter.remove(clickedPosition);
                    showToastRes(R.string.txt_shield_tip);
                    loadState = LoadState.loadingSuccess;
                } else {
                    if (shield.getRespCode() != 3) {
                        showToast(shield.getRespDesc());
                    }
                    loadState = LoadState.loadingFailed;
                }
                break;
            // On success the clicked video's shareInNum goes up by one, and only that row is
            // refreshed, with 4 as the change payload.
            case 1108:
                ResponseEmpty responseEmpty = gson.fromJson(response.response, ResponseEmpty.class);
                if (responseEmpty.getRespCode() == 0) {
                    showToast("转发成功");
                    clickedBean.getSocialVideo().setShareInNum(clickedBean.getSocialVideo().getShareInNum() + 1);
                    adapter.notifyItemChanged(clickedPosition, 4);
                } else {
                    if (responseEmpty.getRespCode() != 3) {
                        showToast(responseEmpty.getRespDesc());
                    }
                    loadState = LoadState.loadingFailed;
                }
                break;
            case REQUEST_CIRCLE:
                ResponseCircle response=gson.fromJson(this.response.response,ResponseCircle.class);
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (response.getRespCode() == 0) {
                    // Only the first page, asked for while the cursor is still 0, is cached under
                    // the request's url and cacheKey.
                    if (lastCreateTime == 0) {
                        CacheManager.getInstance(activity).put(this.response.url, this.response.cacheKey, this.response.response);
                    }
                    // When respData is null, the items, the cursor and loadState stay as they
                    // were.
                    if (response.getRespData() != null) {
                        callBack=response.getRespData().getCallback();
                        ArrayList<CircleBean> cacheList = response.getRespData().getResponseSocialList();
                        // With pendingRefresh set, a non-empty page replaces the list and an empty
                        // page keeps the old items. The flag is then cleared.
                        if (pendingRefresh) {
                            if (cacheList.size() != 0) {
                                items.clear();
                            }
                            items.addAll(cacheList);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            pendingRefresh = false;
                        } else {
                            // Otherwise the page is appended. For example, with 20 items held and
                            // 10 received, positions 20 to 29 are reported as inserted.
                            int startIndex = items.size();
                            items.addAll(cacheList);
                            if (adapter != null) {
                                adapter.notifyItemRangeInserted(startIndex, cacheList.size());
                            }
                        }
                        if (adapter != null) {
                            adapter.setOnLoadMoreListener(this, recyclerView);
                        }
                        loadedCount += cacheList.size();
                        if (cacheList.size() != 0) {
                            // Example: a page whose items have createTime 900, 850 and 800 leaves
                            // the cursor at 800, the last item, and requestPage sends that value
                            // next.
                            lastCreateTime = cacheList.get(cacheList.size() - 1).getCreateTime();
                            loadState = LoadState.loadingSuccess;
                            if (adapter != null) {
                                adapter.loadMoreComplete();
                            }
                            updateEmptyView();
                        } else {
                            // An empty page puts the footer into its end state. If nothing has
                            // loaded since the refresh, the cursor is still 0 and the empty text
                            // appears.
                            loadState = LoadState.reachEnd;
                            if (adapter != null) {
                                adapter.loadMoreEnd();
                            }
                            updateEmptyView();
                        }
                    }
                } else {
                    // Failure keeps the rows and leaves the cursor unchanged, so the footer's
                    // retry asks for the same page again.
                    if (response.getRespCode() != 3) {
                        showToast(response.getRespDesc());
                    }
                    updateEmptyView();
                    adapter.loadMoreFail();
                    loadState = LoadState.loadingFailed;
                }
                break;
        }
    }

    /**
     * The no-forward text shows only while the cursor is 0, meaning no item has arrived since the
     * last refresh.
     */
    private void updateEmptyView() {
        if (lastCreateTime == 0) {
            tvNone.setVisibility(View.VISIBLE);
            tvNone.setText(R.string.txt_no_forward);
        } else {
            tvNone.setVisibility(View.GONE);
        }
    }

    /**
     * Sends one feed request for the page after lastCreateTime and marks loadState as loading. If
     * a request is already running, no second one is sent and the footer goes into its failed
     * state instead.
     */
    public void requestPage() {
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(activity).getSocialList(handler, UserInfoPrefs.getToken(activity), lastCreateTime, REQUEST_CIRCLE, false);
            loadState = LoadState.loading;
        } else if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    /**
     * Binds a new CircleAdapter over items, with the custom footer and this fragment as the
     * load-more listener. It routes row child clicks by view id, and only clicks that ClickUtils
     * allows get through.
     */
    public void setupAdapter() {
        adapter = new CircleAdapter(R.layout.view_item_circle_layout, items, getChildFragmentManager());
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (ClickUtils.isClickAllowed()) {
                // Stored before the switch so that the later answers know which row to change.
                clickedPosition = position;
                clickedBean = items.get(position);
                switch (view.getId()) {
                    // The avatar or the name opens the author's home page. The forward icon opens
                    // the home page of the user who forwarded the item.
                    case R.id.img_header:
                    case R.id.tv_name:
                        if (clickedBean != null && clickedBean.getSocialUser() != null) {
                            startActivity(HomePageActivity.newIntent(activity, clickedBean.getSocialUser().getUserId()));
                        }
                        break;
                    case R.id.img_forward:
                        if (clickedBean != null && clickedBean.getSocialFastForwardUser() != null) {
                            startActivity(HomePageActivity.newIntent(activity, clickedBean.getSocialFastForwardUser().getUserId()));
                        }
                        break;
                    // Opens the video's detail screen and passes along the callback from the
                    // latest page.
                    case R.id.iv_focusImg:
                        if (clickedBean != null && clickedBean.getSocialVideo() != null) {
                            if (clickedBean.getSocialUser() != null && clickedBean.getSocialUser().getUserId().equals(UserInfoPrefs.getUserId(activity))) {
                                startActivity(VideoDetailActivity.createIntent(activity, clickedBean
                                        .getSocialVideo().getVideoId(), callBack));
                            } else {
                                startActivity(VideoDetailActivity.createIntent(activity, clickedBean
                                        .getSocialVideo().getVideoId(), callBack));
                            }
                        }
                        break;
                    case R.id.iv_more:
                        // Builds the share content from the clicked video. The author's own item
                        // gets a menu whose action deletes the video; items by other users get the
                        // lite menu instead.
                        if (NetworkUtils2.isNetworkAvailable(activity)) {
                            ShareContentBean bean = new ShareContentBean();
                            if (clickedBean != null && clickedBean.getSocialVideo() != null) {
                                if(clickedBean.getSocialUser()!=null){
                                    bean.setToUserId(clickedBean.getSocialUser().getUserId());
                                }
                                bean.setCallback(callBack);
                                bean.setShareText(clickedBean.getSocialVideo().getTitle());
                                bean.setShareTitle(clickedBean.getSocialVideo().getTitle());
                                bean.setImgUrl(clickedBean.getSocialVideo().getFocusImg());
                                bean.setSaveImgUrl(clickedBean.getSocialVideo().getVideoUrl());
                                bean.setVideoId(clickedBean.getSocialVideo().getVideoId());
                                if (clickedBean.getSocialUser() != null && clickedBean.getSocialUser().getUserId().equals(UserInfoPrefs.getUserId(activity))) {
                                    ShareHelper.showShareMenuWithDialog(activity, rootLayout,
                                            bean, handler, new ActionListener() {
                                                @Override
                                                public void onAction() {
                                                    // Skips the delete while another tracked request is
                                                    // running, so loadState is not overwritten.
                                                    if (loadState != LoadState.loading) {
                                                        ApiManager.getInstance(activity).deleteVideo(handler, UserInfoPrefs.getToken(activity), clickedBean.getSocialVideo().getVideoId(), REQUEST_DELETE);
                                                        loadState = LoadState.loading;
                                                    }
                                                }
                                            });
                                } else {
                                    // A lambda does not rebind this, so this is the fragment
                                    // itself, passed as the PlaybackController whose stop()
                                    // shields the author.
                                    ShareHelper.showFullShareMenuLite(activity, rootLayout,
                                            bean, handler, this);
                                }
                            }
                        } else {
                            showToast(getResources().getString(R.string.warning_network_none));
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Lazy loading runs once: on the first visible call that comes after initData has set up
        // the listeners.
        if (firstLoad && listenersReady) {
            lazyLoad();
            firstLoad = false;
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Shows the full-page loading state, then restarts the list from page one.
        loadingLayout.showLoading();
        refreshList();
    }

    @Override
    public void onNetworkError(Message msg) {
        super.onNetworkError(msg);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        loadState = LoadState.loadingFailed;
        // If nothing has loaded since the refresh, the base class shows its failure page.
        // Otherwise the rows stay and only the footer offers a retry.
        if (loadedCount == 0) {
            super.onLoadFailed(msg);
        } else {
            if (adapter != null) {
                adapter.loadMoreFail();
            }
        }
    }

    /**
     * Handled the same way as onNetworkError, except that the base class is called only when
     * nothing has loaded yet.
     */
    @Override
    public void onLoadFailed(Message msg) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        loadState = LoadState.loadingFailed;
        if (loadedCount == 0) {
            super.onLoadFailed(msg);
        } else {
            if (adapter != null) {
                adapter.loadMoreFail();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the views bound in createView.
        binder.unbind();
    }

    @Override
    public void onLoadMoreRequested() {
        // Without a network no request is sent, so the footer shows its retry state.
        if (NetworkUtils2.isNetworkAvailable(activity)) {
            requestPage();
        } else {
            showToast(getResources().getString(R.string.warning_network_none));
            adapter.loadMoreFail();
        }
    }

    @Override
    public void start() {

    }

    /**
     * Sends a shield request from the current user against the author of the clicked item, tagged
     * REQUEST_SHIELD so that onResponse removes that row. Returns early when no item or author is
     * known.
     */
    @Override
    public void stop() {
        if (clickedBean == null || clickedBean.getSocialUser() == null) {
            return;
        }
        if (NetworkUtils2.isNetworkAvailable(activity)) {
            ApiManager.getInstance(activity).shieldUser(handler, UserInfoPrefs.getUserId(activity), clickedBean.getSocialUser().getUserId(), REQUEST_SHIELD);
        } else {
            showToast(getResources().getString(R.string.warning_network_none));
        }
    }
}
