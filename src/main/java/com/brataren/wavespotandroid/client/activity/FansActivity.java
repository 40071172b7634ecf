/*
 * Shows a paged list of the users an account follows, or of the users who follow it, chosen by the
 * intent's type extra. Each row can be followed or unfollowed, or opened as that user's home page.
 * initData sets the title and whether the first request may read cache, then loadData sends
 * REQUEST_FANS through ApiManager with the shared handler. handleResponse appends the reply's rows
 * to fansList, or replaces them, and fansList is the list the adapter was built on. The inherited
 * state field blocks a new page load or follow tap while it is loading, and pageIndex with
 * lastCreateTime is the paging cursor that retry, pull-to-refresh and login set back to zero.
 */
package com.brataren.wavespotandroid.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.event.IntStringHolder;
import com.brataren.wavespotandroid.bean.CallBackBean;
import com.brataren.wavespotandroid.bean.FansBean;
import com.brataren.wavespotandroid.client.adapter.FansAdapter;
import com.brataren.wavespotandroid.manager.ApiManager;
import com.brataren.wavespotandroid.manager.CacheManager;
import com.brataren.wavespotandroid.model.http.response.ResponseFans;
import com.brataren.wavespotandroid.model.http.response.ResponseFollow;
import com.brataren.wavespotandroid.util.BehaviorRequests;
import com.brataren.wavespotandroid.util.ClickUtils;
import com.brataren.wavespotandroid.util.NetworkUtils2;
import com.brataren.wavespotandroid.util.ShareHelper;
import com.brataren.wavespotandroid.util.UserInfoPrefs;
import com.brataren.wavespotandroid.view.LoadMoreView;
import com.brataren.wavespotandroid.view.RecyclerViewNoBugLinearLayoutManager;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own load-more listener, so the adapter calls onLoadMoreRequested when the list is
 * scrolled to its footer.
 */
public class FansActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Request codes passed to ApiManager and read back as response.type, which handleResponse
     * switches on to tell a page reply from a follow reply.
     */
    private static final int REQUEST_FANS = 1001;
    private static final int REQUEST_FOLLOW = 1002;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private FansAdapter adapter;
    @BindView(R.id.tv_none)
    TextView tvNone;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private List<FansBean> fansList;
    /**
     * Sent unchanged to getFans and also picks the title and empty text; in those UI branches any
     * value other than 0 takes the fans wording.
     */
    private int type;//0关注 1粉丝
    /**
     * Zero-based page counter. Page 0 is the only page cached, the only one whose errors go to the
     * full-screen loading layout, and the only one for which the empty text can appear.
     */
    private int pageIndex;
    /**
     * createTime of the last row received, sent with the next getFans call as the paging anchor; 0
     * means start from the beginning.
     */
    private long lastCreateTime;
    /**
     * True only when the screen opens offline. Any load-more, refresh or retry sets it back to
     * false, so only the first request can read from cache.
     */
    private boolean useCache = false;
    /**
     * Set by pull-to-refresh so the next successful page replaces the list instead of being
     * appended; cleared once that reply is applied.
     */
    private boolean isRefreshing = false;
    private String userActionId = "";
    /**
     * Callback data from the latest page reply that carried respData, passed into the behavior log
     * sent with each follow tap; null until such a reply arrives.
     */
    private CallBackBean callBack;
    /**
     * The follow response has no item of its own, so it is applied to the row whose follow
     * request was sent.
     */
    private FansBean selectedFans;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_fans);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        // Pairs with the unregister in onDestroy and lets onMessageEvent receive the login
        // broadcast.
        EventBus.getDefault().register(this);

        RecyclerView.LayoutManager manager = new RecyclerViewNoBugLinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        fansList = new ArrayList<>();
        // Must be supplied, as createIntent does, because the equals calls here and in
        // updateEmptyView dereference it.
        userActionId = getIntent().getStringExtra("userActionId");
        type = getIntent().getIntExtra("type", 0);
        // Comparing with the signed-in id picks own or other wording; for example type 1 with
        // one's own id shows mine_fans.
        if (userActionId.equals(UserInfoPrefs.getUserId(context))) {
            if (type == 0) {
                tvTitle.setText(R.string.mine_follow);
            } else {
                tvTitle.setText(R.string.mine_fans);
            }
        } else {
            if (type == 0) {
                tvTitle.setText(R.string.other_follow);
            } else {
                tvTitle.setText(R.string.other_fans);
            }
        }

        // The adapter must exist before loadData, since the reply handler updates and calls it.
        initAdapter();
        if (NetworkUtils2.isNetworkAvailable(context)) {
            //有网络的情况下，优先使用网络数据
            useCache = false;
        } else {
            //没有网络的情况下使用缓存
            useCache = true;
        }
        loadingLayout.showLoading();
        loadData();
    }

    @Override
    protected void initListeners() {
        // Retry from the loading layout: empties the list, resets the cursor and reloads from the
        // network, but only when a connection is available.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils2.isNetworkAvailable(context)) {
                    useCache = false;
                    fansList.clear();
                    pageIndex = 0;
                    lastCreateTime = 0;
                    loadingLayout.showLoading();
                    loadData();
                } else {
                    showToast(getResources().getString(R.string.warning_network_none));
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        //刷新重新获取数据
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Empties the rows at once and sets isRefreshing so the page-0 reply replaces the
                // list; the REQUEST_FANS reply stops the spinner.
                if (NetworkUtils2.isNetworkAvailable(context)) {
                    isRefreshing = true;
                    useCache = false;
                    pageIndex = 0;
                    lastCreateTime = 0;
                    fansList.clear();
                    adapter.notifyDataSetChanged();
                    loadData();
                } else {
                    showToast(getResources().getString(R.string.warning_network_none));
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void initAdapter() {
        // The adapter works on fansList itself, so later changes to the list need only notify
        // calls, not a new adapter.
        adapter = new FansAdapter(R.layout.layout_fans, fansList);
        adapter.setLoadMoreView(new LoadMoreView());
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (ClickUtils.isClickAllowed()) {
                    // Only a follow tap that sends a request records the row, because the
                    // REQUEST_FOLLOW response later updates that same item.
                    FansBean item = fansList.get(position);
                    switch (view.getId()) {
                        case R.id.btn_follow://关注
                        {
                            // Logged-out users are sent to login; onMessageEvent reloads the list
                            // when login succeeds.
                            if (!UserInfoPrefs.isLoggedIn(context)) {
                                goToLogin();
                            } else {
                                // Ignores the tap while any request, including a page load, is
                                // pending, so selectedFans is not replaced before its own reply
                                // arrives.
                                if (state != LoadingState.loading) {
                                    selectedFans = item;
                                    // attentionType 0 picks typeCode12 for the log and action 1
                                    // for the follow request; any other value picks typeCode13 and
                                    // action 2.
                                    ApiManager.getInstance(context).logBehavior(handler, BehaviorRequests.createItemRequest(context, selectedFans.getAttentionType() == 0 ? BehaviorRequests.typeCode12 : BehaviorRequests.typeCode13, selectedFans.getUserId(), callBack));
                                    ApiManager.getInstance(context).followUser(handler, UserInfoPrefs.getToken(context), selectedFans.getUserId(), selectedFans.getAttentionType() == 0 ? 1 : 2, REQUEST_FOLLOW);
                                    state = LoadingState.loading;
                                }
                            }
                        }
                        break;
                        // Tapping the avatar, description or name opens that user's home page, and
                        // this needs no login.
                        case R.id.img_t:
                        case R.id.tv_desc:
                        case R.id.tv_name://查看主页
                        {
                            startActivity(HomePageActivity.newIntent(context, item.getUserId()));
                        }
                        break;
                    }
                }
            }
        });
    }

    /**
     * 登录成功回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        // Reloads from page 0 after login. isRefreshing and useCache keep their current values, so
        // the reply goes into the list that was just emptied.
        if ("loginSuccess".equals(event)) {//登录成功
            fansList.clear();
            adapter.notifyDataSetChanged();
            pageIndex = 0;
            lastCreateTime = 0;
            loadData();
        }
    }

    private void loadData() {
        // The loading guard drops overlapping calls, so a trigger during a pending request sends
        // nothing.
        if (state != LoadingState.loading) {
            ApiManager.getInstance(context).getFans(handler, UserInfoPrefs.getToken(context), userActionId, type, pageIndex, lastCreateTime, REQUEST_FANS, useCache);
            state = LoadingState.loading;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ShareHelper.dismissProgressDialog();
    }

    @Override
    public void handleResponse(Message msg) {
        super.handleResponse(msg);
        // Each branch matches the request code the call was sent with.
        switch (response.type) {
            case REQUEST_FANS://请求数据
            {
                ResponseFans responseFans = gson.fromJson(response.response, ResponseFans.class);
                // The spinner stops on every page reply, whether it succeeded or not.
                swipeRefreshLayout.setRefreshing(false);
                if (responseFans.getRespCode() == 0) {//成功
                    if (responseFans.getRespData() != null) {
                        callBack = responseFans.getRespData().getCallback();
                        // Only page 0 is stored, keyed by the reply's url and cacheKey.
                        if (pageIndex == 0) {
                            //缓存第一页数据
                            CacheManager.getInstance(context).put(response.url, response.cacheKey, response.response);
                        }
                        List<FansBean> fans = responseFans.getRespData().getUserFollows();
                        if (fans != null) {
                            if (isRefreshing) {//下拉刷新
                                // Clears only when rows arrived. onRefresh has already emptied the
                                // list, so an empty reply leaves it empty.
                                if (fans.size() != 0) {
                                    fansList.clear();
                                }
                                fansList.addAll(responseFans.getRespData().getUserFollows());
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                isRefreshing = false;
                            } else {//加载更多
                                // Range insert, for example: with 20 rows shown and 10 new ones,
                                // positions 20 to 29 are announced as inserted.
                                int lastItemPosition = fansList.size();
                                fansList.addAll(responseFans.getRespData().getUserFollows());
                                if (adapter != null) {
                                    adapter.notifyItemRangeInserted(lastItemPosition, fans.size());
                                }
                            }
                            if (adapter != null) {
                                adapter.setOnLoadMoreListener(this, recyclerView);
                            }
                            updateEmptyView();
                            // After a non-empty page the cursor moves to the last row's
                            // createTime, so rows ending at createTime 1500 make the next request
                            // carry 1500. An empty page tells the adapter there is nothing more to
                            // load.
                            int size = fans.size();
                            if (size != 0) {
                                lastCreateTime = fans.get(size - 1).getCreateTime();
                                state = LoadingState.reachEnd;
                                adapter.loadMoreComplete();
                            } else {
                                state = LoadingState.loadingSuccess;
                                adapter.loadMoreEnd();
                            }

                        } else {
                            state = LoadingState.loadingSuccess;
                            updateEmptyView();
                            adapter.loadMoreEnd();
                        }
                    } else {
                        state = LoadingState.loadingSuccess;
                        updateEmptyView();
                        adapter.loadMoreEnd();
                    }
                } else {
                    updateEmptyView();
                    // Code 3 updates state without a message; every other failure code shows
                    // respDesc as a toast.
                    if (responseFans.getRespCode() != 3) {
                        showToast(responseFans.getRespDesc());
                    }
                    adapter.loadMoreFail();
                    state = LoadingState.loadingFailed;
                }
            }
            break;
            // The reply has no user id, so the new attentionType is written to selectedFans, the
            // list is redrawn, and the type is posted with that user's id as IntStringHolder for
            // other subscribers.
            case REQUEST_FOLLOW: {
                ResponseFollow follow = gson.fromJson(response.response, ResponseFollow.class);
                if (follow != null) {
                    if (follow.getRespCode() == 0) {
                        state = LoadingState.loadingSuccess;
                        if (follow.getRespData() != null) {
                            selectedFans.setAttentionType(follow.getRespData().getAttentionType());
                            adapter.notifyDataSetChanged();
                            EventBus.getDefault().post(new IntStringHolder(follow.getRespData().getAttentionType(), selectedFans.getUserId()));
                        }
                    } else {
                        state = LoadingState.loadingFailed;
                        if (follow.getRespCode() != 3) {
                            showToast(follow.getRespDesc());
                        }
                    }
                }
            }
            break;
        }
    }

    private void updateEmptyView() {
        // The empty text shows only when page 0 comes back empty; later pages always hide it.
        if (pageIndex == 0 && fansList.size() == 0) {
            tvNone.setVisibility(View.VISIBLE);
            if (userActionId.equals(UserInfoPrefs.getUserId(context))) {
                if (type == 0) {//关注
                    tvNone.setText(R.string.txt_no_attention);
                } else {
                    tvNone.setText(R.string.txt_no_fan);
                }
            } else {//他人的关注和粉丝
                if (type == 0) {//关注
                    tvNone.setText("TA还没有关注别人");
                } else {
                    tvNone.setText("TA还没有粉丝");
                }
            }
        } else {
            tvNone.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNetworkError(Message msg) {
        // A failure on the first page uses the base activity's full-screen handling. A failure on
        // a later page only marks the footer as failed, so the rows already shown stay.
        state = LoadingState.networkError;
        if (pageIndex == 0) {
            super.onNetworkError(msg);
        } else {
            if (adapter != null) {
                adapter.loadMoreFail();
            }
        }
    }

    @Override
    public void onRequestFailed(Message msg) {
        // Same split as onNetworkError: page 0 goes to the base handling, and later pages go to
        // the footer.
        state = LoadingState.loadingFailed;
        if (pageIndex == 0) {
            super.onRequestFailed(msg);
        } else {
            if (adapter != null) {
                adapter.loadMoreFail();
            }
        }

    }

    @OnClick({R.id.btn_back})
    public void onClick(View v) {
        if (ClickUtils.isClickAllowed()) {
            switch (v.getId()) {
                case R.id.btn_back:
                    closePage();
                    break;
            }
        }
    }

    private void closePage() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        closePage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadMoreRequested() {
        // Each load-more increments pageIndex before sending. With no network, the footer is
        // marked failed and pageIndex is left unchanged.
        if (NetworkUtils.isAvailable(context)) {
            useCache = false;
            pageIndex++;
            loadData();
        } else {
            showToastResId(R.string.warning_network_error);
            adapter.loadMoreFail();
        }
    }

    /**
     * @param type      0 关注 1 粉丝
     * @param accountId 账户id
     */
    public static Intent createIntent(Context context, int type, String accountId) {
        // These extra keys must match the ones read in initData.
        Intent intent = new Intent(context, FansActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("userActionId", accountId);
        return intent;
    }
}
