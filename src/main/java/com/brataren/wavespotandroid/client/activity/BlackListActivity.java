/*
 * Shows the user's block list as a paged, pull-to-refresh RecyclerView, and lets the user open a
 * listed user's home page or change the block on that user. Requests go through ApiManager with
 * the shared handler, and their replies come back in handleResponse keyed by REQUEST_LOAD_LIST or
 * REQUEST_PULL_BLACK. lastCreateTime is the paging cursor, with 0 meaning the first page. The
 * inherited state field gates requests: requestList and the remove action send nothing while it is
 * loading, and each reply or failure moves it out of loading. A login event on EventBus restarts
 * the list from page one.
 */
package com.brataren.wavespotandroid.client.activity;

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
import com.brataren.wavespotandroid.event.IntStringPair;
import com.brataren.wavespotandroid.bean.BlackListBean;
import com.brataren.wavespotandroid.client.adapter.BlackListAdapter;
import com.brataren.wavespotandroid.manager.ApiManager;
import com.brataren.wavespotandroid.manager.CacheManager;
import com.brataren.wavespotandroid.model.http.response.ResponseBlackList;
import com.brataren.wavespotandroid.model.http.response.ResponsePullBlack;
import com.brataren.wavespotandroid.util.NetworkUtils2;
import com.brataren.wavespotandroid.util.ClickUtils;
import com.brataren.wavespotandroid.util.ShareHelper;
import com.brataren.wavespotandroid.util.UserInfoPrefs;
import com.brataren.wavespotandroid.view.CustomLoadMoreView;
import com.brataren.wavespotandroid.view.RecyclerViewNoBugLinearLayoutManager;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BlackListActivity extends BaseActivity implements
    BaseQuickAdapter.RequestLoadMoreListener{

  @BindView(R.id.swipe_refresh)
  SwipeRefreshLayout swipeRefreshLayout;
  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;
  @BindView(R.id.tv_title)
  TextView tvTitle;

  /**
   * Backing list shared with the adapter; it is changed in place and the adapter is notified, and
   * it is never replaced, so the adapter keeps seeing the same list.
   */
  private List<BlackListBean> blackList;
  private BlackListAdapter adapter;
  /**
   * Together with selectedBean, remembers the row whose block status was sent, so the
   * REQUEST_PULL_BLACK reply updates that row; a second tap cannot overwrite them mid-request
   * because the remove action is skipped while state is loading.
   */
  private int selectedPosition;
  private BlackListBean selectedBean;
  /**
   * Create time of the last row of the latest non-empty page, sent as the cursor for the next
   * page; it is reset to 0 on refresh, retry and login so the next request starts over and its
   * reply gets cached.
   */
  private long lastCreateTime;
  /**
   * When true, the list request may be answered from cache. It is set only when the device is
   * offline at startup and is cleared on load-more, refresh and retry.
   */
  private boolean useCache = false;
  /**
   * Set by pull-to-refresh so that the next list reply replaces the rows instead of appending to
   * them.
   */
  private boolean isRefreshing = false;

  private static final int REQUEST_LOAD_LIST = 1001;
  private static final int REQUEST_PULL_BLACK= 1002;

  @Override
  protected void initLayout() {
    setContentView(R.layout.activity_fans);
  }

  @Override
  protected void initViews() {
    ButterKnife.bind(this);
    EventBus.getDefault().register(this);
    recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(context));
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    blackList = new ArrayList<>();
    tvTitle.setText(R.string.title_black_list);
    initAdapter();
    // Offline at startup, so this first request may be answered from cached data.
    useCache = !(NetworkUtils2.isNetworkAvailable(context));
    loadingLayout.showLoading();
    requestList();
  }

  @Override
  protected void initListeners() {
    // Retry from the state layout: when online it clears rows and cursor and reloads page one with
    // the cache off; when offline it only shows a toast.
    loadingLayout.setStateClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (NetworkUtils2.isNetworkAvailable(context)) {
          useCache = false;
          blackList.clear();
          lastCreateTime = 0L;
          loadingLayout.showLoading();
          requestList();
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
          if (state == LoadingState.loading) {
            // Another request is still running, so this pull does not start a new load.
            swipeRefreshLayout.setRefreshing(false);
            return;
          }
          isRefreshing = true;
          useCache = false;
          lastCreateTime = 0L;
          // The rows are cleared and the adapter is notified at once, so adapter and list stay in
          // step while the refresh request runs.
          blackList.clear();
          if(adapter != null){
            adapter.notifyDataSetChanged();
          }
          requestList();
        } else {
          showToast(getResources().getString(R.string.warning_network_none));
          swipeRefreshLayout.setRefreshing(false);
        }
      }
    });
  }


  private void initAdapter() {
    // The adapter holds blackList itself, so every later change to that list must be followed by a
    // notify call.
    adapter = new BlackListAdapter(R.layout.layout_black_list, blackList);
    adapter.setLoadMoreView(new CustomLoadMoreView());
    adapter.setOnLoadMoreListener(this, recyclerView);
    recyclerView.setAdapter(adapter);
    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        // ClickUtils gates rapid repeated taps before either action runs.
        if (ClickUtils.isClickAllowed()) {
          final BlackListBean item = blackList.get(position);
          switch (view.getId()) {
            case R.id.tv_name:
              //查看主页
              startActivity(HomePageActivity.newIntent(context, item.getUserId()));
              break;
            case R.id.btn_remove:
              //移除黑名单
              if (!UserInfoPrefs.isLoggedIn(context)) {
                goToLogin();
                return;
              }
              if (NetworkUtils2.isNetworkAvailable(context)) {
                if (state != LoadingState.loading){
                  selectedPosition = position;
                  selectedBean = item;
                  // The flag sent depends on the row's current pullBlackType: 0 sends 1 and any
                  // other value sends 2. Rows are set to 1 when their page arrives, so the first
                  // tap on a fresh row sends 2.
                  ApiManager.getInstance(context).pullBlackStatus(handler,
                      UserInfoPrefs.getToken(context),
                      selectedBean.getUserId(),
                      selectedBean.getPullBlackType() == 0 ? 1 : 2,
                      REQUEST_PULL_BLACK);
                  // Set right after sending, so no list request or second remove starts before
                  // this reply arrives.
                  state = LoadingState.loading;
                }
              } else {
                showToast(getResources().getString(R.string.warning_network_none));
              }
              break;
          }
        }
      }
    });
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(String msg) {
    // After a login the list reloads from the first page using the new token.
    if ("loginSuccess".equals(msg)) {
      blackList.clear();
      if(adapter != null){
        adapter.notifyDataSetChanged();
      }
      lastCreateTime = 0L;
      requestList();
    }
  }

  private void requestList() {
    // While a request is in flight the call is dropped, not queued; a cursor the caller already
    // reset stays reset for the next attempt.
    if (state != LoadingState.loading) {
      ApiManager.getInstance(context)
          .getBlackList(handler, UserInfoPrefs.getToken(context), lastCreateTime, REQUEST_LOAD_LIST, useCache);
      state = LoadingState.loading;
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    ShareHelper.dismissProgressDialog();
  }

  @Override
  public void handleResponse(Message message) {
    // super.handleResponse runs first, and the switch then reads the shared response fields: type,
    // response, url and cacheKey.
    super.handleResponse(message);
    ResponseBlackList responseBlackList;
    switch (response.type) {
      case REQUEST_LOAD_LIST:
        responseBlackList = gson.fromJson(response.response, ResponseBlackList.class);
        swipeRefreshLayout.setRefreshing(false);
        // A non-zero code ends the load as failed: the state view is updated and the adapter's
        // load-more footer is marked failed.
        if (responseBlackList.getRespCode() != 0) {
          updateStateView();
          // code 3 means the request was cancelled, no toast for it
          if (responseBlackList.getRespCode() != 3)
            showToast(responseBlackList.getRespDesc());
          adapter.loadMoreFail();
          state = LoadingState.loadingFailed;
        } else {
          // Only a first-page reply is cached, under the request's url and cache key, which is
          // what a cache-allowed request at an offline start can use.
          if(lastCreateTime == 0L){
            CacheManager.getInstance(context).put(response.url, response.cacheKey, response.response);
          }
          // With no data, the empty or content view is updated and the request is marked done.
          if (responseBlackList.getRespData() == null) {
            //没有任何数据
            updateStateView();
            state = LoadingState.loadingSuccess;
            return;
          }
          List<BlackListBean> pageList = responseBlackList.getRespData().getResponseBlackList();
          if(pageList == null){
            updateStateView();
            state = LoadingState.loadingSuccess;
            return;
          }else if(isRefreshing){
            if(pageList.size() != 0){
              blackList.clear();
            }
            blackList.addAll(responseBlackList.getRespData().getResponseBlackList());
            // Only the rows on the new page are set to type 1 when the page arrives.
            for(BlackListBean bean : pageList){
              bean.setPullBlackType(1);
            }
            if(adapter != null){
              adapter.notifyDataSetChanged();
            }
            isRefreshing = false;
          } else {
            // Appended pages notify only the inserted range; for example, 20 rows plus a page of
            // 10 notifies positions 20 to 29.
            int startIndex = blackList.size();
            blackList.addAll(responseBlackList.getRespData().getResponseBlackList());
            for(BlackListBean bean : pageList){
              bean.setPullBlackType(1);
            }
            if(adapter != null){
              adapter.notifyItemRangeInserted(startIndex, pageList.size());
            }
          }

          if(adapter != null){
            adapter.setOnLoadMoreListener(this, recyclerView);
          }
          updateStateView();
          // A non-empty page moves the cursor to its last row's create time and completes
          // load-more so that another page can be requested; an empty page ends load-more.
          int size = pageList.size();
          if (size != 0) {
            lastCreateTime = pageList.get(size - 1).getCreateTime();
            state = LoadingState.reachEnd;
            adapter.loadMoreComplete();
          } else {
            state = LoadingState.loadingSuccess;
            adapter.loadMoreEnd();
          }
        }
        break;
      case REQUEST_PULL_BLACK:
        ResponsePullBlack responsePullBlack = gson.fromJson(response.response, ResponsePullBlack.class);
        if (responsePullBlack != null) {
          if (responsePullBlack.getRespCode() == 0){
              state = LoadingState.loadingSuccess;
              if(responsePullBlack.getRespData() != null) {
                // Stores the server's new type on the remembered row, redraws only that row, and
                // posts the type paired with the user id to bus subscribers.
                selectedBean.setPullBlackType(responsePullBlack.getRespData().getPullBlackType());
                adapter.notifyItemChanged(selectedPosition);
                EventBus.getDefault().post(new IntStringPair(responsePullBlack.getRespData().getPullBlackType(),
                    selectedBean.getUserId()));
              }
          }else {
            state = LoadingState.loadingFailed;
            if(responsePullBlack.getRespCode() != 3) {
              showToast(responsePullBlack.getRespDesc());
            }
          }
        }
        break;
    }
  }

  private void updateStateView() {
    // The empty view shows only when no rows are held and the cursor is still 0, meaning nothing
    // has loaded.
    if (lastCreateTime == 0L && blackList.size() == 0) {
      loadingLayout.showEmpty();
    } else {
      loadingLayout.showContent();
    }
  }

  @Override
  public void onNetworkError(Message message) {
    state = LoadingState.networkError;
    // A first-page failure goes to the base class handling; a later page only marks the load-more
    // footer failed, so the rows already loaded stay on screen.
    if(lastCreateTime == 0L){
      super.onNetworkError(message);
    }else {
      if(adapter != null){
        adapter.loadMoreFail();
      }
    }
  }

  @Override
  public void onRequestFailed(Message message) {
    state = LoadingState.loadingFailed;
    // Uses the same split as onNetworkError: the base handling for page one, and a failed footer
    // for later pages.
    if (lastCreateTime == 0L) {
      super.onRequestFailed(message);
    }else {
      if(adapter != null){
        adapter.loadMoreFail();
      }
    }
  }

  @OnClick(R.id.btn_back)
  public void onClick(View v) {
    if (ClickUtils.isClickAllowed()) {
      switch (v.getId()) {
        case R.id.btn_back:
          closePage();
          break;
      }
    }
  }

  private void closePage(){
    finish();
    overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
  }

  @Override
  public void onBackPressed() {
    // The system back key uses the same exit as the back button, so both play the same transition.
    closePage();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Matches the register call in initViews. Without it the bus would keep a reference to this
    // destroyed activity.
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onLoadMoreRequested() {
    // Load-more always bypasses the cache; when offline it marks the footer failed instead of
    // sending a request.
    if(NetworkUtils.isAvailable(context)){
      useCache = false;
      requestList();
    } else {
      showToastResId(R.string.warning_network_error);
      adapter.loadMoreFail();
    }
  }

}
