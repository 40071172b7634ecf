/*
 * Shows the signed-in user's contact list as a paged, pull-to-refresh list with a follow button on
 * each row. Every list and follow request goes through ApiManager with the activity's handler, and
 * each reply comes back to handleResponse tagged REQUEST_LOAD or REQUEST_FOLLOW. Paging is driven
 * by lastCreateTime: 0 asks for the first page, and after each non-empty page it holds the last
 * item's createTime as the cursor for the next. The inherited state field is shared by both
 * request kinds, so while one request is marked loading, neither a new page nor a follow is sent.
 * A "loginSuccess" EventBus event restarts loading from the first page.
 */
package com.brataren.wavespotandroid.client.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.bean.CallBackBean;
import com.brataren.wavespotandroid.bean.ContactListBean;
import com.brataren.wavespotandroid.client.adapter.ContactAdapter;
import com.brataren.wavespotandroid.manager.ApiManager;
import com.brataren.wavespotandroid.manager.CacheManager;
import com.brataren.wavespotandroid.model.http.response.ResponseContact;
import com.brataren.wavespotandroid.model.http.response.ResponseFollow;
import com.brataren.wavespotandroid.util.BehaviorRequests;
import com.brataren.wavespotandroid.util.ClickUtils;
import com.brataren.wavespotandroid.util.NetworkUtils2;
import com.brataren.wavespotandroid.util.ShareHelper;
import com.brataren.wavespotandroid.util.UserInfoPrefs;
import com.brataren.wavespotandroid.view.CustomLoadMoreView;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implementing the adapter's load-more callback means scrolling to the list footer calls
 * onLoadMoreRequested on this activity.
 */
public class ContactActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Request tags passed to ApiManager and read back from response.type to choose the branch in
     * handleResponse.
     */
    private static final int REQUEST_LOAD = 1001;
    private static final int REQUEST_FOLLOW = 1002;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.iv_none)
    ImageView ivNone;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Paging cursor sent with every list request. 0 means the first page, and several branches
     * test lastCreateTime == 0 to treat a reply or an error as belonging to the first page.
     */
    private long lastCreateTime;


    private ContactAdapter contactAdapter;

    private List<ContactListBean> contactList;
    /**
     * Passed to getMailList so a request can be answered from the cache. Only initData can set it
     * to true, from network availability; retry, refresh and load-more set it back to false.
     */
    private boolean useCache = false;
    /**
     * Set by pull-to-refresh so the next list reply uses a full redraw instead of a ranged insert;
     * reset once that reply is applied.
     */
    private boolean isRefreshing = false;


    /**
     * The contact whose follow request is in flight. The follow reply updates this object
     * directly, not the row at some position.
     */
    private ContactListBean selectedContact;
    /**
     * Callback object from the latest list reply, passed into each behavior log. It is null until
     * a list reply with data has arrived.
     */
    private CallBackBean callBack;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_contact);
    }




    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy; onMessageEvent receives String events on
        // the main thread.
        EventBus.getDefault().register(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        tvTitle.setText(R.string.title_contact);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        contactList =new ArrayList<>();
        initAdapter();

        // Without a connection the first request is served from the cache
        useCache = !NetworkUtils2.isNetworkAvailable(context);
        loadingLayout.showLoading();
        loadContacts();
    }

    @Override
    protected void initListeners() {
        // Retry from the loading layout's state view. With a network it leaves cached mode, resets
        // the cursor and reloads from the first page; without one it only shows a toast.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils2.isNetworkAvailable(context)) {
                    useCache = false;
                    contactList.clear();
                    lastCreateTime = 0;
                    loadingLayout.showLoading();
                    loadContacts();
                } else {
                    showToast(getResources().getString(R.string.warning_network_none));
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetworkUtils2.isNetworkAvailable(context)) {
                    // The list is already cleared here; the flag additionally makes the reply
                    // redraw the whole adapter.
                    isRefreshing = true;
                    useCache = false;
                    lastCreateTime = 0;
                    contactList.clear();
                    loadingLayout.showLoading();
                    loadContacts();
                } else {
                    showToast(getResources().getString(R.string.warning_network_none));
                    // Stops the spinner that the pull gesture started, since no request will end
                    // it.
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void initAdapter() {
        contactAdapter = new ContactAdapter(R.layout.layout_fans, contactList);
        contactAdapter.setLoadMoreView(new CustomLoadMoreView());
        contactAdapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(contactAdapter);

        contactAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // ClickUtils decides whether a repeated tap is let through; a rejected tap does
                // nothing.
                if (ClickUtils.isClickAllowed()) {
                    final ContactListBean contact = contactList.get(position);
                    switch (view.getId()) {
                        case R.id.btn_follow:
                            // Following needs the user's token, so a logged-out user is sent to
                            // login instead.
                            if (!UserInfoPrefs.isLoggedIn(context)) {
                                goToLogin();
                                return;
                            }
                            // Skipped while any request is marked loading, including a page load,
                            // because both kinds share the state field.
                            if (state != BaseActivity.LoadingState.loading) {
                                selectedContact = contact;
                                // An attentionType of 0 logs typeCode12 and sends action 1 to
                                // followUser; any other value logs typeCode13 and sends action 2.
                                ApiManager.getInstance(context).logBehavior(handler, BehaviorRequests.createItemRequest(context, selectedContact.getAttentionType() == 0 ? BehaviorRequests.typeCode12 : BehaviorRequests.typeCode13, selectedContact.getFollowedId(), callBack));
                                ApiManager.getInstance(context).followUser(handler, UserInfoPrefs.getToken(context), selectedContact.getFollowedId(), selectedContact.getAttentionType() == 0 ? 1 : 2, REQUEST_FOLLOW);
                                state = BaseActivity.LoadingState.loading;
                            }
                            break;
                        case R.id.img_t:
                        case R.id.tv_desc:
                        case R.id.tv_name:
                            // Avatar, description and name all open the followed user's home page.
                            startActivity(HomePageActivity.newIntent(context, contact.getFollowedId()));
                            break;
                    }
                }

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String requestBack) {
        if ("loginSuccess".equals(requestBack)) {
            contactList.clear();
            if (contactAdapter != null)
                contactAdapter.notifyDataSetChanged();
            lastCreateTime = 0;
            loadContacts();
        }
    }

    /**
     * Does nothing while a request is marked loading, so repeated triggers do not stack requests.
     * Otherwise it sends the cursor and cache flag and marks loading until a reply or an error
     * changes state.
     */
    private void loadContacts() {

        if (state != BaseActivity.LoadingState.loading) {
            ApiManager.getInstance(context).getMailList(handler, UserInfoPrefs.getToken(context), lastCreateTime, REQUEST_LOAD, useCache);
            state = BaseActivity.LoadingState.loading;
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        ShareHelper.dismissProgressDialog();
    }

    @Override
    public void handleResponse(Message msg) {
        // The base handler runs first; the response fields read below (type, response, url,
        // cacheKey) belong to the base class.
        super.handleResponse(msg);
        switch (response.type) {
            case REQUEST_LOAD:
                ResponseContact mailListResponse = gson.fromJson(response.response, ResponseContact.class);
                swipeRefreshLayout.setRefreshing(false);
                if (mailListResponse.getRespCode() == 0) {
                    // Only the first page's raw JSON is cached, under the reply's url and
                    // cacheKey, so a later start without a network can show page one.
                    if (lastCreateTime == 0)
                        CacheManager.getInstance(context).put(response.url, response.cacheKey, response.response);
                    if (mailListResponse.getRespData() != null) {
                        callBack = mailListResponse.getRespData().getCallback();
                        List<ContactListBean> data = mailListResponse.getRespData().getMailLists();
                        if (isRefreshing) {
                            // An empty refresh reply leaves any existing rows in place instead of
                            // blanking the list.
                            if (data.size() != 0)
                                contactList.clear();

                            contactList.addAll(mailListResponse.getRespData().getMailLists());
                            if (contactAdapter != null) {
                                contactAdapter.notifyDataSetChanged();
                            }
                            isRefreshing = false;
                        } else {
                            // Appended pages notify only the inserted range; for example 20
                            // existing rows plus a 10-row page inserts positions 20 to 29.
                            int positionStart = contactList.size();
                            contactList.addAll(mailListResponse.getRespData().getMailLists());
                            if (contactAdapter != null) {
                                contactAdapter.notifyItemRangeInserted(positionStart, contactList.size() - positionStart);
                            }
                        }
                        if (contactAdapter != null)
                            contactAdapter.setOnLoadMoreListener(this, recyclerView);
                        // The empty image shows only when the first page came back with no rows.
                        if (lastCreateTime == 0 && contactList.size() == 0)
                            ivNone.setVisibility(View.VISIBLE);
                        else
                            ivNone.setVisibility(View.GONE);

                        int size = data.size();
                        if (size != 0) {
                            // For example, a page whose last item has createTime 1500 makes the
                            // next request send 1500. A non-empty page leaves the footer ready for
                            // more, and an empty page calls loadMoreEnd so the footer stops
                            // asking. Neither state is loading, so loadContacts can run again.
                            lastCreateTime = data.get(size -1).getCreateTime();
                            state = BaseActivity.LoadingState.reachEnd;
                            contactAdapter.loadMoreComplete();
                        } else {
                            state = BaseActivity.LoadingState.loadingSuccess;
                            contactAdapter.loadMoreEnd();
                        }
                    } else {
                        if (lastCreateTime == 0 && contactList.size() == 0)
                            ivNone.setVisibility(View.VISIBLE);
                        else
                            ivNone.setVisibility(View.GONE);
                        state = BaseActivity.LoadingState.loadingSuccess;
                    }
                } else {
                    // Code 3 shows no toast; any other nonzero code shows the server's
                    // description. The footer is marked failed and state leaves loading.
                    if (mailListResponse.getRespCode() != 3)
                        showToast(mailListResponse.getRespDesc());
                    if (lastCreateTime == 0 && contactList.size() == 0)
                        ivNone.setVisibility(View.VISIBLE);
                    else
                        ivNone.setVisibility(View.GONE);
                    contactAdapter.loadMoreFail();
                    state = BaseActivity.LoadingState.loadingFailed;
                }
                break;
            case REQUEST_FOLLOW:
                // The local name hides the inherited response field, so the raw JSON is read
                // through this.response.
                ResponseFollow response = gson.fromJson(this.response.response, ResponseFollow.class);
                if (response != null) {
                    if (response.getRespCode() == 0) {
                        state = BaseActivity.LoadingState.loadingSuccess;
                        if (response.getRespData() != null) {
                            // The result is applied to the contact whose follow was sent, and the item is
                            // changed in place before the whole list is redrawn.
                            selectedContact.setAttentionType(response.getRespData().getAttentionType());

                            contactAdapter.notifyDataSetChanged();

                        }
                    } else {
                        state = BaseActivity.LoadingState.loadingFailed;
                        if(response.getRespCode() != 3)
                            showToast(response.getRespDesc());
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetworkError(Message msg) {
        state = BaseActivity.LoadingState.networkError;
        // A first-page error goes to the base class's handling; an error on a later page only
        // marks the load-more footer failed and keeps the rows shown.
        if (lastCreateTime == 0)
            super.onNetworkError(msg);
        else if(contactAdapter!=null)
            contactAdapter.loadMoreFail();
    }

    @Override
    public void onRequestFailed(Message msg) {
        // Uses the same first-page versus later-page split as onNetworkError.
        state = BaseActivity.LoadingState.loadingFailed;
        if (lastCreateTime == 0)
            super.onRequestFailed(msg);
        else if(contactAdapter!=null)
            contactAdapter.loadMoreFail();
    }

    @OnClick({R.id.btn_back})
    public void onClick(View view) {
        if(ClickUtils.isClickAllowed()){
            switch (view.getId()) {
                case R.id.btn_back:
                    closePage();
                    break;
            }
        }
    }

    private void closePage() {
        finish();
        // The screen underneath fades in while this one slides out to the right.
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        // The back key uses the same close path, so it gets the same animation.
        closePage();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadMoreRequested() {
        // When the check fails the footer is marked failed rather than left loading.
        if (NetworkUtils.isAvailable(context)) {
            useCache = false;
            loadContacts();
        }
        else {
            showToastResId(R.string.warning_network_error);
            contactAdapter.loadMoreFail();
        }
    }
}
