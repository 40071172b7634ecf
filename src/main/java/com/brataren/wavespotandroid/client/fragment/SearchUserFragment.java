package com.brataren.wavespotandroid.client.fragment;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.event.FollowChangedEvent;
import com.brataren.wavespotandroid.bean.CallBackBean;
import com.brataren.wavespotandroid.bean.ContactBean;
import com.brataren.wavespotandroid.bean.FansBean;
import com.brataren.wavespotandroid.client.activity.ContactActivity;
import com.brataren.wavespotandroid.client.activity.HomePageActivity;
import com.brataren.wavespotandroid.client.adapter.FansAdapter;
import com.brataren.wavespotandroid.manager.ApiManager;
import com.brataren.wavespotandroid.manager.RequestManager;
import com.brataren.wavespotandroid.model.http.response.ResponseFollow;
import com.brataren.wavespotandroid.model.http.response.ResponseSearchUser;
import com.brataren.wavespotandroid.util.ClickUtils;
import com.brataren.wavespotandroid.util.NetworkUtils2;
import com.brataren.wavespotandroid.util.BehaviorRequests;
import com.brataren.wavespotandroid.util.StringUtils;
import com.brataren.wavespotandroid.util.UserInfoPrefs;
import com.brataren.wavespotandroid.view.LoadMoreView;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Search results, follow toggles and contact uploads all reply through the same handler. These
 * codes tell the replies apart in onResponse.
 */
public class SearchUserFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    private static final int SEARCH_USER_REQUEST = 1001;
    private static final int FOLLOW_REQUEST = 1002;
    private static final int CONTACT_REQUEST = 1003;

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
    @BindView(R.id.tv_contact)
    TextView tvContact;

    private Unbinder unbinder;

    private int pageIndex;
    private FansAdapter fansAdapter;
    private String keyword;
    private boolean refreshing = false;
    private boolean initialized = false;
    private String lastKeyword = "";
    private FansBean selectedFans;
    private CallBackBean callBack;

    private List<FansBean> fansList = new ArrayList<>();
    private List<ContactBean> contactList = new ArrayList<>();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.fragment_search_result, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView(View view) {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        tvContact.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onInvisible() {
    }

    @Override
    protected void initListener() {
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // firstLoad is only cleared once initListener has finished setting initialized.
        if (firstLoad && initialized) {
            firstLoad = false;
        }
    }

    /**
     * Clears the list and resets to page 0 before building the new adapter, so the adapter starts
     * empty and loadData shows the full loading state. If a request is still in flight, loadData
     * returns early, so a refresh then clears the list without sending a new request.
     */
    public void refreshData() {
        fansList.clear();
        pageIndex = 0;
        setupAdapter();
        loadData();
    }

    public void setupAdapter() {
        // onResponse adds to fansList and then notifies this adapter, so the adapter must be
        // built over fansList. A new adapter is built on every refresh.
        fansAdapter = new FansAdapter(R.layout.layout_fans, fansList);
        fansAdapter.setLoadMoreView(new LoadMoreView());
        fansAdapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(fansAdapter);
        fansAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (ClickUtils.isClickAllowed()) {
                    // Only a follow tap that sends a request records the fan, because the
                    // FOLLOW_REQUEST reply later updates that same fan.
                    FansBean item = fansList.get(position);
                    switch (view.getId()) {
                        case R.id.img_t:
                        case R.id.tv_desc:
                        case R.id.tv_name:
                            startActivity(HomePageActivity.newIntent(activity, item.getUserId()));
                            break;
                        case R.id.btn_follow:
                            if (!UserInfoPrefs.isLoggedIn(activity)) {
                                goToLogin();
                                return;
                            }
                            // loadState is shared with search paging. A follow is refused while a
                            // page is loading, and setting loading below blocks loadData until the
                            // follow reply sets success or failed.
                            if (loadState != LoadState.loading) {
                                selectedFans = item;
                                // report the follow action, then send the follow request
                                ApiManager.getInstance(activity).logBehavior(handler,
                                        BehaviorRequests.createItemRequest(activity,
                                                selectedFans.getAttentionType()==0?BehaviorRequests.typeCode12:BehaviorRequests.typeCode13,
                                                selectedFans.getUserId(),callBack));
                                // The same test as the report above: attention type 0 sends 1
                                // (follow), and any other value sends 2 (unfollow).
                                ApiManager.getInstance(activity).followUser(handler,
                                        UserInfoPrefs.getToken(activity), selectedFans.getUserId(),
                                        selectedFans.getAttentionType()==0?1:2,//attentionType
                                        FOLLOW_REQUEST
                                );
                                loadState = LoadState.loading;
                            }
                            break;
                    }
                }
            }
        });
    }

    public void loadData() {
        if (loadState == LoadState.loading) {
            return;
        }
        // Only the first page shows the full-screen loading view. Later pages rely on the
        // adapter's load-more footer.
        if (pageIndex == 0) {
            loadingLayout.showLoading();
        }
        RequestManager.getInstance(activity).searchUser(handler, UserInfoPrefs.getToken(activity), keyword, pageIndex, SEARCH_USER_REQUEST);
        loadState = LoadState.loading;
    }

    /**
     * With refresh set, the search always reloads. Otherwise it reloads only when the keyword
     * differs from lastKeyword. When both are empty, the list is shown empty without sending a
     * request. lastKeyword is updated only on the non-refresh path.
     */
    public void setKeyword(String keyword, boolean refresh) {
        this.keyword = keyword;
        if (refresh) {
            refreshData();
        } else {
            if (StringUtils.isEmpty(this.keyword) && StringUtils.isEmpty(this.lastKeyword)) {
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

    @Override
    public void onResponse(Message msg) {
        // The switch below reads response, so super.onResponse must run first.
        super.onResponse(msg);

        switch (response.type) {
            case SEARCH_USER_REQUEST:
                ResponseSearchUser searchUser = gson.fromJson(response.response, ResponseSearchUser.class);
                // The pull-to-refresh spinner stops on every reply, whether it succeeded or
                // failed.
                swipeRefreshLayout.setRefreshing(false);
                if (searchUser.getRespCode() == 0) {
                    if (searchUser.getRespData() != null) {
                        callBack = searchUser.getRespData().getCallback();
                        List<FansBean> result = searchUser.getRespData().getResponseSearchList();
                        if (result != null) {
                            if (refreshing) {
                                // During a refresh, an empty page leaves the old items in place
                                // instead of clearing them.
                                if (result.size() != 0) {
                                    fansList.clear();
                                }
                                fansList.addAll(searchUser.getRespData().getResponseSearchList());
                                if (fansAdapter != null) {
                                    fansAdapter.notifyDataSetChanged();
                                }
                                refreshing = false;
                            } else {
                                // Appends the page to the end of the list. startPosition is the
                                // old size, e.g. 20 items plus a page of 10 gives startPosition
                                // 20.
                                int startPosition = fansList.size();
                                fansList.addAll(searchUser.getRespData().getResponseSearchList());
                                if (fansAdapter != null) {
                                    fansAdapter.notifyItemRangeInserted(startPosition, fansList.size() - startPosition);
                                }
                            }
                            if (fansAdapter != null) {
                                // The load-more listener is registered again after every page.
                                fansAdapter.setOnLoadMoreListener(this, recyclerView);
                            }
                            // The empty view depends on pageIndex, so this runs after the list has
                            // been updated.
                            updateEmptyState();
                            if (result.size() != 0) {
                                loadState = LoadState.reachEnd;
                                fansAdapter.loadMoreComplete();
                            } else {
                                loadState = LoadState.loadingSuccess;
                                fansAdapter.loadMoreEnd();
                            }
                        } else {
                            loadState = LoadState.loadingSuccess;
                            updateEmptyState();
                            fansAdapter.loadMoreEnd();
                        }
                    } else {
                        loadState = LoadState.loadingSuccess;
                        updateEmptyState();
                        fansAdapter.loadMoreEnd();
                    }
                } else {
                    // Code 3 fails without a toast. Every other error code shows the server's
                    // description.
                    updateEmptyState();
                    if (searchUser.getRespCode() != 3){
                        showToast(searchUser.getRespDesc());
                    }
                    fansAdapter.loadMoreFail();
                    loadState = LoadState.loadingFailed;
                }
                break;
            case CONTACT_REQUEST:
                // Any reply to the contact upload opens ContactActivity; the reply body is not
                // read.
                startActivity(new Intent(activity,ContactActivity.class));
                break;
            case FOLLOW_REQUEST:
                ResponseFollow responseFollow = gson.fromJson(response.response,ResponseFollow.class);
                // Gson returns null for a null body. A missing reply then only releases the lock
                // as failed.
                if(responseFollow == null){
                    loadState = LoadState.loadingFailed;
                    return;
                }
                // Setting loadingSuccess releases the lock taken when the follow was sent.
                if(responseFollow.getRespCode() == 0){
                    loadState = LoadState.loadingSuccess;
                    if(responseFollow.getRespData()!=null){
                        // attention type 0 means the user was unfollowed
                        if(responseFollow.getRespData() .getAttentionType() == 0){
                            // Adjusts the count locally by one instead of reloading, e.g. 10 fans
                            // becomes 9 after an unfollow or 11 after a follow.
                            selectedFans.setFansNum(selectedFans.getFansNum() - 1);
                        }else{
                            selectedFans.setFansNum(selectedFans.getFansNum() + 1);
                        }
                        selectedFans.setAttentionType(responseFollow.getRespData().getAttentionType());
                        fansAdapter.notifyDataSetChanged();
                        // Other screens holding the same user receive the new state through this
                        // event.
                        EventBus.getDefault().post(new FollowChangedEvent(responseFollow.getRespData(),selectedFans.getUserId()));
                    }
                }else{
                    loadState = LoadState.loadingFailed;
                    if(responseFollow.getRespCode() != 3){
                        showToast(responseFollow.getRespDesc());
                    }
                }
                break;
        }
    }

    /**
     * Updates every entry with a matching user id, taking both the attention type and the fan
     * count from the event.
     */
    public void onFollowChanged(FollowChangedEvent event) {
        for (FansBean bean : fansList) {
            if (bean.getUserId().equals(event.getUserId())) {
                bean.setAttentionType(event.getAttentionType());
                bean.setFansNum(event.getFansNum());
                fansAdapter.notifyDataSetChanged();
            }
        }
    }

    private void updateEmptyState() {
        // The empty view shows only on the first page. The contact link is hidden whenever the
        // list is empty, on any page.
        if (pageIndex == 0 && fansList.size() == 0) {
            layoutEmpty.setVisibility(View.VISIBLE);
        } else {
            layoutEmpty.setVisibility(View.GONE);
        }
        tvContact.setVisibility(fansList.size()==0?View.GONE:View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound view fields to null, so code that touches them after this point
        // sees null.
        unbinder.unbind();
    }

    @OnClick(R.id.tv_contact)
    public void onClick(View view) {
        if (ClickUtils.isClickAllowed()) {
            switch (view.getId()) {
                case R.id.tv_contact:
                    // Login is required before asking for the contacts permission.
                    if (UserInfoPrefs.isLoggedIn(activity)) {
                        checkContactPermission();
                    } else {
                        goToLogin();
                    }
                    break;
            }
        }
    }


    public void checkContactPermission() {
        if (PermissionChecker.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            // 1101 is the request code the permission result comes back with.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS}, 1101);
        } else {
            // The permission is already on, load the contacts.
            loadContacts();
        }
    }

    /**
     * Sends contactList as it stands; only readPhoneContacts fills it. The reply arrives as
     * CONTACT_REQUEST.
     */
    private void loadContacts() {
        if (NetworkUtils2.isNetworkAvailable(activity)) {
            ApiManager.getInstance(activity)
                    .uploadMailList(handler,
                            UserInfoPrefs.getToken(activity),
                            contactList,
                            CONTACT_REQUEST);
        } else {
            showToastRes(R.string.warning_network_error);
        }
    }

    public void readPhoneContacts() {
        // Only read the contacts when the permission has been granted.
        if (PermissionChecker.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) ==
                PackageManager.PERMISSION_GRANTED) {
            ContentResolver resolver = activity.getContentResolver();
            Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            // Nothing in this method clears contactList, so each call appends to what is already
            // there.
            if (phoneCursor != null) {
                while (phoneCursor.moveToNext()) {
                    ContactBean contactBean = new ContactBean();
                    String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    // skip entries without a phone number
                    if (StringUtils.isEmpty(phoneNumber)) continue;
                    String contactName = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    if (phoneNumber != null) {
                        // Dashes become spaces and then every space is removed, e.g. "12-34 56"
                        // becomes "123456".
                        phoneNumber = phoneNumber.replaceAll("-", " ").replaceAll(" ", "");
                    }
                    contactBean.setName(contactName);
                    contactBean.setPhone(phoneNumber);
                    contactList.add(contactBean);
                }
                phoneCursor.close();
            }
            // The upload runs even when the query returned no cursor.
            loadContacts();
        }
    }



    @Override
    public void onLoadMoreRequested() {
        // While a page or follow request is in flight, the footer is set to failed and pageIndex
        // is left as it is, so a later tap asks for the same page.
        if (loadState == LoadState.loading) {
            if (fansAdapter != null) {
                fansAdapter.loadMoreFail();
            }
            return;
        }
        if (NetworkUtils.isAvailable(activity)) {
            pageIndex++;
            loadData();
        } else {
            showToastRes(R.string.warning_network_error);
            fansAdapter.loadMoreFail();
        }
    }
}
