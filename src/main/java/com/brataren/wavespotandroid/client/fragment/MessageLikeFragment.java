/*
 * Shows a paged list of notices of one type, read from the "data" argument, with pull-to-refresh
 * and load-more. requestPage fetches pages of 10 through getNoticeList, using the create time of
 * the last item received as the cursor. Responses carrying request code 1001 reach onResponse.
 * There the page is appended, the cursor and loadState are updated, and the empty image is shown
 * or hidden. The inherited loadState is the busy guard: requestPage sends nothing while it is
 * loading, and refreshList returns early in that case. The first load waits until the fragment is
 * visible and initData has set isReady.
 */
package com.brataren.wavespotandroid.client.fragment;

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
import com.brataren.wavespotandroid.bean.NoticeInfoBean;
import com.brataren.wavespotandroid.client.activity.HomePageActivity;
import com.brataren.wavespotandroid.client.activity.VideoDetailActivity;
import com.brataren.wavespotandroid.client.adapter.MessageLikeAdapter;
import com.brataren.wavespotandroid.manager.ApiManager;
import com.brataren.wavespotandroid.manager.CustomLinearLayoutManager;
import com.brataren.wavespotandroid.model.http.response.ResponseMsgInfo;
import com.brataren.wavespotandroid.util.ClickUtils;
import com.brataren.wavespotandroid.util.NetworkUtils2;
import com.brataren.wavespotandroid.util.UserInfoPrefs;
import com.brataren.wavespotandroid.view.LoadMoreView;

import java.util.ArrayList;
import java.util.List;

/**
 * 点赞
 */
public class MessageLikeFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
  private MessageLikeAdapter adapter;
  private List<NoticeInfoBean> notices = new ArrayList<>();
  /**
   * Holds the item from the last child click, which is used to build the activity intent.
   */
  private NoticeInfoBean selectedNotice;

  /**
   * Paging cursor: the create time of the last item received. It is reset to 0 for the first page.
   */
  private long lastCreateTime;

  /**
   * Total items received since the last reset. Zero means no page has arrived yet, which selects
   * the empty image or the whole-screen failure over the list's footer.
   */
  private int loadedCount;
  private int type;
  private boolean isRefreshing = false;
  /**
   * Matches responses in onResponse to the requests sent by requestPage.
   */
  private static final int LOAD_REQUEST_CODE = 1001;
  @BindView(R.id.swipe_refresh)
  SwipeRefreshLayout swipeRefreshLayout;
  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;
  @BindView(R.id.iv_none)
  ImageView ivNoContent;
  /**
   * Set at the end of initData. onVisible waits for it so the first load does not run before the
   * refresh listeners exist.
   */
  private boolean isReady = false;

  private Unbinder unbinder;

  public static MessageLikeFragment newInstance(int data) {
    MessageLikeFragment fragment = new MessageLikeFragment();
    Bundle args = new Bundle();
    // Read back in initListener as type, which is passed to both the adapter and each list
    // request.
    args.putInt("data", data);
    fragment.setArguments(args);
    return fragment;
  }


  @Override
  protected View createView(LayoutInflater inflater, ViewGroup container) {
    View rootView = inflater.inflate(R.layout.fragment_message, null);
    unbinder = ButterKnife.bind(this, rootView);
    return rootView;
  }

  @Override
  protected void initListener() {
    Bundle bundle = getArguments();
    if (bundle != null) {
      // When there are no arguments, type keeps its default of 0.
      type = bundle.getInt("data");
    }
    // The adapter receives type, so it must be read before setupRecyclerView.
    setupRecyclerView();
  }


  @Override
  protected void onVisible() {
    // firstLoad is cleared after the first load, so later visibility changes do not reload.
    if (firstLoad && isReady) {
      lazyLoad();
      firstLoad = false;
    }

  }

  @Override
  protected void lazyLoad() {
    super.lazyLoad();
    loadingLayout.showLoading();
    refreshList();
  }

  @Override
  protected void onLoginSuccess() {
    super.onLoginSuccess();
    refreshList();
  }

  @Override
  protected void initData() {
      // A tap on the loading layout's state view retries only when the network is available.
      // Otherwise it shows a toast.
      loadingLayout.setStateClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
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
          // No request was sent, so the spinner is stopped here. No response will stop it.
          swipeRefreshLayout.setRefreshing(false);
        }
      }
    });
    isReady = true;
  }

  // clears the list and loads it again from the first page
  public void refreshList() {
    // The cursor is reset before the request, so it asks for the first page. If a request is still
    // loading, nothing is reset and none is sent.
    if (loadState == LoadState.loading) {
      if (swipeRefreshLayout != null) {
        swipeRefreshLayout.setRefreshing(false);
      }
      return;
    }
    // The list empties on screen at once, before the first page arrives.
    notices.clear();
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
    loadedCount = 0;
    lastCreateTime = 0;
    requestPage();
  }


  @Override
  public void onResponse(Message msg) {
    super.onResponse(msg);
    // Responses with other request codes are left to the base class.
    if (response.type == LOAD_REQUEST_CODE) {
      ResponseMsgInfo data = gson.fromJson(response.response, ResponseMsgInfo.class);
      if (swipeRefreshLayout != null) {
        swipeRefreshLayout.setRefreshing(false);
      }
      if (data.getRespCode() == 0) {
        if (data.getRespData() != null) {
          if (isRefreshing) {
            // On this branch, an empty page keeps the items already shown.
            if (data.getRespData().size() != 0) {
              notices.clear();
            }
            notices.addAll(data.getRespData());
            if (adapter != null) {
              adapter.notifyDataSetChanged();
            }
            isRefreshing = false;
          } else {
            // Start of the appended range. Example: 10 items plus a page of 10 gives
            // notifyItemRangeInserted(10, 10).
            int beforeSize = notices.size();
            notices.addAll(data.getRespData());
            if (adapter != null) {
              adapter.notifyItemRangeInserted(beforeSize, notices.size() - beforeSize);
            }
          }
          if (adapter != null) {
            // The load-more listener is registered again after each page.
            adapter.setOnLoadMoreListener(this, recyclerView);
          }
          // The check uses loadedCount before this page is added. Example: a first page of 0 items
          // leaves loadedCount 0 and notices empty, so the empty image shows.
          if (loadedCount == 0 && notices.size() == 0) {
            showEmpty();
          } else {
            hideEmpty();
          }
          loadedCount += data.getRespData().size();
          if (data.getRespData().size() != 0) {
            hideEmpty();
            // The create time of the page's last item becomes the cursor for the next requestPage.
            lastCreateTime = data.getRespData().get(data.getRespData().size() - 1).getCreateTime();
            loadState = LoadState.loadingSuccess;
            if (adapter != null) {
              adapter.loadMoreComplete();
            }
          } else {
            // An empty page marks the end of the list, and the adapter shows its end state.
            loadState = LoadState.reachEnd;
            if (adapter != null) {
              adapter.loadMoreEnd();
            }
          }
        } else {
          if (loadedCount == 0 && notices.size() == 0) {
            showEmpty();
          } else {
            hideEmpty();
          }
          // A null data list still clears the loading state by setting it to empty.
          loadState = LoadState.empty;
        }

      } else {
        if (loadedCount == 0 && notices.size() == 0) {
          showEmpty();
        } else {
          hideEmpty();
        }
        // Response code 3 shows no toast. Other error codes show the server's description.
        if (data.getRespCode() != 3)
          showToast(data.getRespDesc());
        if (adapter != null) {
          adapter.loadMoreFail();
        }
        loadState = LoadState.loadingFailed;
      }
    }

  }

  @Override
  public void onNetworkError(Message msg) {
    super.onNetworkError(msg);
    if (swipeRefreshLayout != null) {
      swipeRefreshLayout.setRefreshing(false);
    }

    loadState = LoadState.loadingFailed;
    // If nothing has loaded yet, the base class handles the failure for the whole screen.
    // Otherwise only the load-more footer shows a failure.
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
    // This follows the same steps as onNetworkError, except for the base network-error call.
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

  // requests the next page unless a request is already running
  public void requestPage() {
    if (loadState != LoadState.loading) {
      // Requests 10 items per page, using the saved token, the cursor and the notice type.
      ApiManager.getInstance(activity).getNoticeList(handler,
              UserInfoPrefs.getToken(activity),
              10,
              lastCreateTime,
              type,
              LOAD_REQUEST_CODE);
      // Marks the request as busy until onResponse or a failure handler sets another state.
      loadState = LoadState.loading;
    }
  }

  public void setupRecyclerView() {
    recyclerView.setLayoutManager(new CustomLinearLayoutManager(activity));
    // The adapter shares the notices list, so edits show once a notify call runs.
    adapter = new MessageLikeAdapter(R.layout.view_msg_like_item, notices, type);
    adapter.setLoadMoreView(new LoadMoreView());
    adapter.setOnLoadMoreListener(this, recyclerView);
    recyclerView.setAdapter(adapter);

    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (!ClickUtils.isClickAllowed()) return;

        // Ignores clicks whose position is no longer in the list.
        if (notices == null || position >= notices.size()) return;
        selectedNotice = notices.get(position);

        switch (view.getId()) {
          case R.id.img_t:
          case R.id.tv_name:
            // Tapping the avatar or name opens the profile of the user who created the notice.
            MessageLikeFragment.this.startActivity(HomePageActivity.newIntent(MessageLikeFragment.this.activity, selectedNotice.getOriginatorId()));
            break;
          case R.id.click_layout:
            if (selectedNotice.getOriginatorId().equals(UserInfoPrefs.getUserId(activity))) {
              MessageLikeFragment.this.startActivity(VideoDetailActivity.createIntent(MessageLikeFragment.this.activity,
                      selectedNotice.getVideoId(),
                      null));
            } else {
              MessageLikeFragment.this.startActivity(VideoDetailActivity
                                                             .createIntent(MessageLikeFragment.this.activity,
                                                                           selectedNotice.getVideoId(), null));
            }
            // After the detail screen is started, the notice is marked read and only its row is
            // redrawn.
            notices.get(position).setRead(true);
            adapter.notifyItemChanged(position);
            break;
        }
      }
    });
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
    // Load-more keeps the current cursor, so it fetches the page after the last item received.
    requestPage();
  }

  @Override protected void initView(View view) {

  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }
}
