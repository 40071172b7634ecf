/*
 * Shows a paged list of comment notices for the message type passed to newInstance. Pages of ten
 * come from ApiManager.getNoticeList and are appended to the list that MessageCommentAdapter
 * draws. The first load runs when the fragment turns visible after initData has bound its
 * listeners. Pull-to-refresh, the retry view and onLoginSuccess each call refreshList, which
 * empties the list and resets the createTime cursor. requestPage and onResponse coordinate through
 * the inherited loadState so a second page request is not sent while one is in flight, and the
 * empty image shows when a reply leaves nothing loaded.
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
import com.brataren.wavespotandroid.bean.CommentMsgBean;
import com.brataren.wavespotandroid.client.activity.HomePageActivity;
import com.brataren.wavespotandroid.client.activity.VideoDetailActivity;
import com.brataren.wavespotandroid.client.adapter.MessageCommentAdapter;
import com.brataren.wavespotandroid.manager.ApiManager;
import com.brataren.wavespotandroid.manager.CustomLinearLayoutManager;
import com.brataren.wavespotandroid.model.http.response.ResponseCommentMsg;
import com.brataren.wavespotandroid.util.ClickUtils;
import com.brataren.wavespotandroid.util.NetworkUtils2;
import com.brataren.wavespotandroid.util.UserInfoPrefs;
import com.brataren.wavespotandroid.view.CustomLoadMoreView;

import java.util.ArrayList;
import java.util.List;

public class MessageCommentFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_none)
    ImageView ivNoContent;

    private Unbinder unbinder;

    private MessageCommentAdapter adapter;

    /**
     * Shared with the adapter built in initRecyclerView, so it is changed in place and each change
     * is followed by the matching notify call.
     */
    private List<CommentMsgBean> comments = new ArrayList<>();
    private CommentMsgBean selectedComment;
    /**
     * Paging cursor: the createTime of the last item received. refreshList resets it to null
     * before the first page is requested.
     */
    private Long lastCreateTime;
    /**
     * Items received since the last refresh. Zero means nothing has arrived yet, which decides
     * between the empty image or base-class failure handling and the load-more footer.
     */
    private int loadedCount;

    private int msgType;

    private static final int REQUEST_COMMENT_LIST = 1001;
    private boolean isRefreshing = false;
    /**
     * True while a reply to a request made before the latest refresh is still expected. onResponse
     * clears it before sending the fresh request.
     */
    private boolean refreshPending = false;

    /**
     * The int is stored under the key "data", read back into msgType by initListener and sent with
     * every page request.
     */
    public static MessageCommentFragment newInstance(int data) {
        MessageCommentFragment fragment = new MessageCommentFragment();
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

    }

    @Override
    protected void initListener() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments msgType stays 0.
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
            // Cleared so later visibility changes do not trigger another full load.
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
        // Retry on the loading layout reloads only when a network is available; otherwise it keeps
        // the current state and shows a toast.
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
        comments.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        loadedCount = 0;
        lastCreateTime = null;
        // A page request still running is answered first; its reply is dropped and the first page
        // is requested then.
        refreshPending = loadState == LoadState.loading;
        requestPage();
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        if (response.type == REQUEST_COMMENT_LIST) {
            // This is a reply to the outdated request and is never parsed. Setting loadingSuccess
            // lifts the guard in requestPage so the first-page request actually goes out.
            if (refreshPending) {
                refreshPending = false;
                loadState = LoadState.loadingSuccess;
                requestPage();
                return;
            }
            ResponseCommentMsg responseVideoComment = gson.fromJson(response.response, ResponseCommentMsg.class);
            // After onDestroyView the unbinder has nulled the bound views, so every view used in a
            // reply is null-checked.
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            if (responseVideoComment.getRespCode() == 0) {
                if (responseVideoComment.getRespData() != null) {
                    if (isRefreshing) {
                        if (responseVideoComment.getRespData().size() != 0) {
                            comments.clear();
                        }
                        comments.addAll(responseVideoComment.getRespData());
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        isRefreshing =false;
                    } else {
                        // Appends the page and notifies only the new range. For example, 10 rows
                        // plus a page of 10 inserts positions 10 to 19.
                        int oldLen = comments.size();
                        comments.addAll(responseVideoComment.getRespData());
                        if(adapter != null) {
                            adapter.notifyItemRangeInserted(oldLen, comments.size() - oldLen);
                        }
                    }
                    if (adapter != null) {
                        adapter.setOnLoadMoreListener(this,recyclerView);
                    }

                    // The empty image appears only when nothing has arrived since the last
                    // refresh; rows from an earlier page keep it hidden.
                    if(loadedCount == 0 && comments.size() == 0) {
                        showEmpty();
                    }else {
                        hideEmpty();
                    }

                    loadedCount += responseVideoComment.getRespData().size();
                    if(responseVideoComment.getRespData().size() != 0) {
                        hideEmpty();
                        // The next request continues after this page. If the tenth item has
                        // createTime T, the next getNoticeList call sends T.
                        lastCreateTime = responseVideoComment.getRespData().get(responseVideoComment.getRespData().size() - 1).getCreateTime();
                        loadState = LoadState.loadingSuccess;
                        if (adapter != null) {
                            adapter.loadMoreComplete();
                        }
                    } else {
                        // An empty page ends paging and loadMoreEnd shows the end footer. reachEnd
                        // does not block requestPage, which checks only for loading.
                        loadState = LoadState.reachEnd;
                        if (adapter != null) {
                            adapter.loadMoreEnd();
                        }
                    }
                } else {
                    if(loadedCount == 0 && comments.size() == 0) {
                        showEmpty();
                    }else {
                        hideEmpty();
                    }
                    // A null data list leaves the count and cursor untouched and marks the state
                    // empty.
                    loadState = LoadState.empty;
                }
            } else {
                if(loadedCount == 0 && comments.size() == 0) {
                    showEmpty();
                }else {
                    hideEmpty();
                }
                // Code 3 fails silently; any other non-zero code shows the server's description as
                // a toast.
                if (responseVideoComment.getRespCode() != 3) {
                    showToast(responseVideoComment.getRespDesc());
                }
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
        // With nothing loaded, the failure goes to the base class's onLoadFailed; otherwise only
        // the load-more footer switches to its failed state.
        if(loadedCount == 0){
            super.onLoadFailed(msg);
        }else {
            if(adapter != null) {
                adapter.loadMoreFail();
            }
        }
    }

    /**
     * Runs the base handling first in every case, then also fails the footer when rows are already
     * shown.
     */
    @Override
    public void onLoadFailed(Message msg) {
        super.onLoadFailed(msg);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        loadState = LoadState.loadingFailed;
        if(loadedCount != 0){
            if(adapter != null) {
                adapter.loadMoreFail();
            }
        }
    }

    // Requests the next page unless a request is already running.
    public void requestPage() {
        // Marking loading right after the call makes any further call a no-op until a reply or
        // failure resets loadState. Each call asks for 10 items after lastCreateTime.
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(activity)
                    .getNoticeList(handler, UserInfoPrefs.getToken(activity), 10,lastCreateTime,msgType, REQUEST_COMMENT_LIST);
            loadState = LoadState.loading;
        }
    }

    /**
     * Called from initListener. It installs the layout manager, the load-more footer and the item
     * child click handler on an adapter that reads the shared comments list.
     */
    public void initRecyclerView() {
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(activity));
        adapter = new MessageCommentAdapter(R.layout.view_msg_comment_item, comments);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setOnLoadMoreListener(this,recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps that ClickUtils rejects as too quick are dropped before any navigation.
                if(!ClickUtils.isClickAllowed()) {
                    return;
                }
                // refreshList can empty the list while a row is still on screen, so a tap on a
                // position past the end is ignored.
                if (comments != null && position < comments.size()) {
                    selectedComment = comments.get(position);
                    switch (view.getId()) {
                        case R.id.click_layout:
                            if(selectedComment.getOriginatorId().equals(UserInfoPrefs.getUserId(activity))){
                                startActivity(VideoDetailActivity.createIntent(activity, selectedComment.getVideoId(), null));
                            }else {
                                startActivity(VideoDetailActivity.createIntent(activity, selectedComment.getVideoId(), null));
                            }
                            // Marks the notice read only in the local list and redraws that row.
                            comments.get(position).setRead(true);
                            adapter.notifyItemChanged(position);
                            break;
                        case R.id.img_t:
                        case R.id.tv_name:
                            // Tapping the avatar or the name opens the originator's home page.
                            startActivity(HomePageActivity.newIntent(activity, selectedComment.getOriginatorId()));
                            break;

                    }
                }
            }
        });
    }


    private void showEmpty(){
        if (ivNoContent != null) {
            ivNoContent.setVisibility(View.VISIBLE);
        }
    }

    private void hideEmpty(){
        if (ivNoContent != null) {
            ivNoContent.setVisibility(View.GONE);
        }
    }
    /**
     * Triggered by the footer when the user scrolls to the end; it uses the same guard as refresh.
     */
    @Override
    public void onLoadMoreRequested() {
        requestPage();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views, which is why the reply handlers check them before use.
        unbinder.unbind();
    }
}
