/*
 * Shows a paged list of new-follower notices for the message type passed to newInstance, ten per
 * getNoticeList request, and lets the user follow or unfollow a listed user. Page requests and
 * follow requests share the inherited loadState. While either is in flight, refreshList and
 * toggleFollow do nothing and requestPage only fails the load-more footer. onResponse routes
 * replies by request code. List replies move the createTime cursor and store the callback object
 * that toggleFollow attaches to its behavior log. Reloads come from first visibility,
 * pull-to-refresh, the retry view, onLoginSuccess and a "loginSuccess" EventBus event.
 */
package com.brataren.wavespotandroid.client.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.bean.CallBackBean;
import com.brataren.wavespotandroid.bean.FansMsgBean;
import com.brataren.wavespotandroid.client.activity.HomePageActivity;
import com.brataren.wavespotandroid.client.activity.LoginActivity;
import com.brataren.wavespotandroid.client.adapter.MessageFansAdapter;
import com.brataren.wavespotandroid.manager.ApiManager;
import com.brataren.wavespotandroid.manager.CustomLinearLayoutManager;
import com.brataren.wavespotandroid.model.http.response.ResponseFansMsg;
import com.brataren.wavespotandroid.model.http.response.ResponseFollow;
import com.brataren.wavespotandroid.util.BehaviorRequests;
import com.brataren.wavespotandroid.util.ClickUtils;
import com.brataren.wavespotandroid.util.NetworkUtils2;
import com.brataren.wavespotandroid.util.UserInfoPrefs;
import com.brataren.wavespotandroid.view.CustomLoadMoreView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageFansFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_none)
    ImageView ivNoContent;

    private Unbinder unbinder;
    private MessageFansAdapter adapter;

    /**
     * Shared with the adapter built in initRecyclerView, so it is changed in place and each change
     * is followed by the matching notify call.
     */
    private List<FansMsgBean> fans = new ArrayList<>();
    private FansMsgBean selectedFan;
    /**
     * The fan a follow request was sent for. A profile tap can change selectedFan while the
     * request is running, so the reply updates this one instead.
     */
    private FansMsgBean followingFan;
    /**
     * Paging cursor: the createTime of the last fan received. refreshList resets it to 0 before
     * requesting the first page.
     */
    private long lastCreateTime;
    /**
     * Taken from the latest list reply, even when that reply's list is null, and passed into the
     * behavior log of the next follow. It stays null until a reply carries one.
     */
    private CallBackBean callback;
    private int loadedCount;

    private int msgType;

    private static final int REQUEST_FANS_LIST = 1001;
    /**
     * The request codes let onResponse tell list replies from follow replies.
     */
    private static final int REQUEST_FOLLOW = 1002;
    private boolean isRefreshing = false;

    /**
     * The int is stored under the key "data" and read back into msgType by initListener for every
     * page request.
     */
    public static MessageFansFragment newInstance(int data) {
        MessageFansFragment fragment = new MessageFansFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup group) {
        View view = inflater.inflate(R.layout.fragment_message, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initView(View view) {
        // Registered once the view exists and unregistered in onDestroyView, so login events
        // arrive only while the views are bound.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initListener() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            msgType = bundle.getInt("data");
        }
        initRecyclerView();
    }

    /**
     * Keeps onVisible from starting the first load until initData has set up the retry and refresh
     * listeners.
     */
    private boolean listenersBound = false;

    @Override
    protected void onVisible() {
        if (firstLoad&&listenersBound) {
            lazyLoad();
            firstLoad = false;
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The loading layout is shown inside refreshList, so every reload shows it,
        // including pull-to-refresh and login.
        refreshList();
    }

    @Override
    protected void onLoginSuccess() {
        super.onLoginSuccess();
        refreshList();
    }

    @Override
    protected void initData() {
        // Retry reloads only when a network is available; otherwise it keeps the current state and
        // shows a toast.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils2.isNetworkAvailable(activity)) {
                    loadingLayout.showLoading();
                    refreshList();
                } else {
                    showToast(getResources().getString(R.string.warning_network_none));
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetworkUtils2.isNetworkAvailable(activity)) {
                    refreshList();
                } else {
                    showToast(getResources().getString(R.string.warning_network_none));
                    // No request will end the spinner the pull gesture started, so it is stopped
                    // here.
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        listenersBound = true;
    }

    // Clears the list and reloads it from the first page.
    public void refreshList() {
        // While a page or follow request is running, the list is left as it is.
        if (loadState == LoadState.loading) {
            // Stops a pull-to-refresh spinner that the running request would otherwise leave
            // turning, because no new request is made.
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            return;
        }
        fans.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        loadedCount = 0;
        lastCreateTime = 0;
        // Shown on every reload here, so the lazy-load path does not show it separately.
        loadingLayout.showLoading();
        requestPage();
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (response.type) {
            case REQUEST_FANS_LIST:
                ResponseFansMsg responseFavoriteUser = gson.fromJson(response.response, ResponseFansMsg.class);
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (responseFavoriteUser.getRespCode() == 0) {
                    if (responseFavoriteUser.getRespData() != null) {
                        // Stored before the list is checked, so a reply without a list still
                        // updates the callback for later follows.
                        callback = responseFavoriteUser.getRespData().getCallback();
                        if (responseFavoriteUser.getRespData().getList() != null) {
                            if (isRefreshing) {

                                if (responseFavoriteUser.getRespData().getList().size() != 0) {
                                    fans.clear();
                                }
                                fans.addAll(responseFavoriteUser.getRespData().getList());
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                isRefreshing = false;
                            } else {
                                // Appends the page and notifies only the new range. For example,
                                // 20 fans plus a page of 10 inserts positions 20 to 29.
                                int oldLen = fans.size();
                                fans.addAll(responseFavoriteUser.getRespData().getList());
                                if (adapter != null) {
                                    adapter.notifyItemRangeInserted(oldLen, fans.size() - oldLen);
                                }
                            }
                            if (adapter != null) {
                                adapter.setOnLoadMoreListener(this,recyclerView);
                            }

                            // The empty image appears only when nothing has arrived since the last
                            // refresh.
                            if (loadedCount == 0 && fans.size() == 0) {
                                showEmpty();
                            } else {
                                hideEmpty();
                            }
                            loadedCount += responseFavoriteUser.getRespData().getList().size();

                            if (responseFavoriteUser.getRespData().getList().size() != 0) {
                                // If the last fan in this page has createTime T, the next page
                                // request sends T.
                                lastCreateTime = responseFavoriteUser.getRespData().getList().get(responseFavoriteUser.getRespData().getList().size() - 1).getCreateTime();
                                loadState = LoadState.loadingSuccess;
                                if (adapter != null) {
                                    adapter.loadMoreComplete();
                                }
                            } else {
                                // An empty page ends paging with the end footer; requestPage still
                                // checks only for loading.
                                loadState = LoadState.reachEnd;
                                if (adapter != null) {
                                    adapter.loadMoreEnd();
                                }
                            }
                        } else {
                            if (loadedCount == 0 && fans.size() == 0) {
                                showEmpty();
                            } else {
                                hideEmpty();
                            }
                            // A null list, like null data below, leaves the count and cursor
                            // untouched and marks the state empty.
                            loadState = LoadState.empty;
                        }
                    } else {
                        if (loadedCount == 0 && fans.size() == 0) {
                            showEmpty();
                        } else {
                            hideEmpty();
                        }
                        loadState = LoadState.empty;
                    }
                } else {
                    if (loadedCount == 0 && fans.size() == 0) {
                        showEmpty();
                    } else {
                        hideEmpty();
                    }
                    // Code 3 fails silently; any other non-zero code shows the server's
                    // description as a toast.
                    if (responseFavoriteUser.getRespCode() != 3) {
                        showToast(responseFavoriteUser.getRespDesc());
                    }
                    if (adapter != null) {
                        adapter.loadMoreFail();
                    }
                    loadState = LoadState.loadingFailed;
                }
                break;
            case REQUEST_FOLLOW:
                // Every path below sets loadState away from loading, which unblocks paging,
                // refresh and further follows.
                ResponseFollow responseFollow = gson.fromJson(response.response, ResponseFollow.class);
                // fromJson returns null for an empty body, and then only the paging guard is released.
                if (responseFollow != null) {
                    if (responseFollow.getRespCode() == 0) {
                        loadState = LoadState.loadingSuccess;
                        if (responseFollow.getRespData() != null) {
                            // Updates the fan the follow was sent for with the attention type
                            // the server reports, then redraws the list.
                            followingFan.setFavorite(responseFollow.getRespData().getAttentionType());
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        loadState = LoadState.loadingFailed;
                        if (responseFollow.getRespCode() != 3) {
                            showToast(responseFollow.getRespDesc());
                            return;
                        }
                    }
                } else {
                    loadState = LoadState.loadingFailed;
                }
                break;
        }
    }

    @Override
    public void onNetworkError(Message msg) {
        // The base class handles the network error first. Then the spinner is stopped and the
        // request guard released, and the failure goes either to the base class's onLoadFailed or
        // to the footer.
        super.onNetworkError(msg);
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
    public void onLoadFailed(Message msg) {
        // Calls the base handling only when nothing has been loaded; with rows on screen only the
        // footer shows the failure.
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

    // Requests the next page unless a request is already running.
    public void requestPage() {
        // Marking loading right after the call blocks further page requests and follows until a
        // reply or failure. Each call asks for 10 fans after lastCreateTime.
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(activity)
                    .getNoticeList(handler, UserInfoPrefs.getToken(activity), 10, lastCreateTime,msgType, REQUEST_FANS_LIST);
            loadState = LoadState.loading;
        } else if (adapter != null) {
            // A load-more request while a page or follow request is running marks the footer as
            // failed, so it offers a retry instead of spinning with no request behind it.
            adapter.loadMoreFail();
        }
    }

    /**
     * Called from initListener. It installs the layout manager, the load-more footer and the item
     * child click handler on an adapter that reads the shared fans list.
     */
    public void initRecyclerView() {
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(activity));
        adapter = new MessageFansAdapter(R.layout.view_msg_fans_item, fans);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setOnLoadMoreListener(this,recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps that ClickUtils rejects as too quick are dropped before any action.
                if(!ClickUtils.isClickAllowed()) {
                    return;
                }
                // refreshList can empty the list while a row is still on screen, so a tap on a
                // position past the end is ignored.
                if (fans != null && position < fans.size()) {
                    // Kept in a field for the follow and profile handlers below.
                    selectedFan = fans.get(position);
                    switch (view.getId()) {
                        case R.id.btn_follow:
                            toggleFollow();
                            break;
                        case R.id.img_t:
                        case R.id.tv_name:
                            // Tapping the avatar or the name opens that fan's home page.
                            startActivity(HomePageActivity.newIntent(activity, selectedFan.getOriginatorId()));
                            break;
                    }
                }
            }
        });
    }


    @Override
    public void goToLogin() {
        Intent intent = new Intent(activity, LoginActivity.class);
        startActivity(intent);
        // Opens the login screen with push_bottom_in as its enter animation and no exit animation.
        activity.overridePendingTransition(R.anim.push_bottom_in, 0);
    }

    /**
     * When getFavorite() is 0, it logs typeCode12 and sends follow action 1; any other value logs
     * typeCode13 and sends action 2. Without a login it opens the login screen instead, and
     * without a network it only shows a toast.
     */
    public void toggleFollow() {
        if (!UserInfoPrefs.isLoggedIn(activity)) {
            goToLogin();
        } else {
            if (NetworkUtils2.isNetworkAvailable(activity)) {
                if (loadState != LoadState.loading) {
                    // The behavior log passes no request code, so only the followUser reply
                    // (REQUEST_FOLLOW) releases loadState.
                    ApiManager.getInstance(activity)
                            .logBehavior(handler, BehaviorRequests.createItemRequest(activity, selectedFan.getFavorite() == 0 ? BehaviorRequests.typeCode12 : BehaviorRequests.typeCode13, selectedFan.getOriginatorId(), callback));
                    ApiManager.getInstance(activity)
                            .followUser(handler, UserInfoPrefs.getToken(activity), selectedFan.getOriginatorId(), selectedFan.getFavorite() == 0 ? 1 : 2, REQUEST_FOLLOW);
                    // Remembered for the reply. Setting loading here blocks refresh, paging and
                    // further follows until the follow reply or a failure arrives.
                    followingFan = selectedFan;
                    loadState = LoadState.loading;
                }
            } else {
                showToast(getResources().getString(R.string.warning_network_none));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        // Only the exact string "loginSuccess" reloads the list; other String events are ignored.
        if ("loginSuccess".equals(event)) {
            refreshList();
        }
    }

    private void showEmpty() {
        if (ivNoContent != null) {
            ivNoContent.setVisibility(View.VISIBLE);
        }
    }

    private void hideEmpty() {
        if (ivNoContent != null) {
            ivNoContent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        requestPage();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Unregistered after the views are nulled, matching the registration made in initView.
        EventBus.getDefault().unregister(this);
    }
}
