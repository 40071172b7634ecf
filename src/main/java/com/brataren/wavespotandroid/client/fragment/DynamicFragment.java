/*
 * Shows a paged feed of one user's posted and forwarded videos in a RecyclerView and autoplays the
 * row that crosses a scroll threshold. It also sends like, comment-like, forward and delete
 * requests for the row last tapped. Each request goes through ApiManager with the fragment's
 * handler and an int type. The reply comes back through onResponse, onNetworkError or onLoadFailed
 * and is handled according to that type. Loading is lazy: the first visible moment runs
 * initRecyclerView and then requestList, and each later page is keyed by the createTime of the
 * last row received. The list, like and delete requests share loadState as a single in-flight
 * guard, and currentPosition and currentDynamic tell every reply handler which row to update.
 */
package com.brataren.wavespotandroid.client.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.widget.PopupWindowCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.bean.BehaviorBean;
import com.brataren.wavespotandroid.bean.CallBackBean;
import com.brataren.wavespotandroid.bean.CommentInfoBean;
import com.brataren.wavespotandroid.bean.DynamicBean;
import com.brataren.wavespotandroid.bean.DynamicMultiItem;
import com.brataren.wavespotandroid.bean.ShareContentBean;
import com.brataren.wavespotandroid.bean.VideoInfoBean;
import com.brataren.wavespotandroid.client.AppConstants;
import com.brataren.wavespotandroid.client.listener.ActionListener;
import com.brataren.wavespotandroid.client.activity.HomePageActivity;
import com.brataren.wavespotandroid.client.activity.MusicListActivity;
import com.brataren.wavespotandroid.client.activity.VideoPreviewActivity;
import com.brataren.wavespotandroid.client.adapter.DynamicAdapter;
import com.brataren.wavespotandroid.manager.ApiManager;
import com.brataren.wavespotandroid.manager.RequestManager;
import com.brataren.wavespotandroid.model.http.response.ResponseDynamic;
import com.brataren.wavespotandroid.model.http.response.ResponseEmpty;
import com.brataren.wavespotandroid.util.BehaviorRequests;
import com.brataren.wavespotandroid.util.CommonUtils;
import com.brataren.wavespotandroid.util.DateUtils;
import com.brataren.wavespotandroid.util.DownloadAndSaveTask;
import com.brataren.wavespotandroid.util.NetworkUtils2;
import com.brataren.wavespotandroid.util.NetworkUtils3;
import com.brataren.wavespotandroid.util.PreferenceUtil;
import com.brataren.wavespotandroid.util.ShareHelper;
import com.brataren.wavespotandroid.util.StringUtils;
import com.brataren.wavespotandroid.util.UserInfoPrefs;
import com.brataren.wavespotandroid.util.ClickUtils;
import com.brataren.wavespotandroid.view.CommentInputDialog;
import com.brataren.wavespotandroid.view.LoadMoreView;
import com.brataren.wavespotandroid.view.SimpleCoverPlayer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 动态-ugc视频数据
 */
public class DynamicFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Request types are sent with each ApiManager call and matched in the onResponse switch, so
     * they must stay distinct from each other and from the literal 1108 used for forwarding.
     */
    private final static int REQUEST_LIST = 1001;
    private final static int REQUEST_SUPPORT_VIDEO = 1002; // 点赞视频
    private final static int REQUEST_SUPPORT_COMMENT = 1003; // 点赞评论
    private final static int REQUEST_DELETE = 1005; // 删除

    @BindView(R.id.layout_network)
    LinearLayout layoutNetwork;
    @BindView(R.id.layout_empty)
    LinearLayout layoutEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.layout_mobile)
    LinearLayout layoutMobile;
    @BindView(R.id.rootLayout)
    RelativeLayout rootLayout;

    Unbinder unbinder;

    /**
     * Set only at the end of initData; onVisible lazy-loads only after this and firstLoad are both
     * true, so the retry and scroll listeners exist before the first request.
     */
    private boolean viewReady = false;
    /**
     * Like state captured from the model just before toggleSupport; it picks the request direction
     * and is flipped by the REQUEST_SUPPORT_VIDEO reply.
     */
    private boolean videoLiked = false;
    /**
     * Same role as videoLiked, but for the comment shown in the row; it is flipped by the
     * REQUEST_SUPPORT_COMMENT reply.
     */
    private boolean commentLiked = false;
    /**
     * Decided once in initListener; chooses the empty hint, whether the share menu carries a
     * delete action, and the popup width and delete option.
     */
    private boolean isSelf = false; // 判断别人的动态
    /**
     * Paging key sent with each list request; 0 means the first page. Together with an empty items
     * list it decides whether the empty view shows.
     */
    private long lastCreateTime;
    /**
     * Stored only by setCursor and handed to the adapter after each list reply; it stays null
     * until setCursor is called.
     */
    private String cursor;
    private String nextCursor;
    private String userActionId;
    private String emptyHint;
    /**
     * Adapter position of the last allowed row click; every reply handler updates this row,
     * whichever row the request was sent for.
     */
    private int currentPosition;
    /**
     * The adapter is built on this list, so appendItems adds rows here and then
     * notifyDataSetChanged shows them.
     */
    private List<DynamicMultiItem> items = new ArrayList<>();
    private DynamicAdapter adapter;
    private DynamicBean currentDynamic;
    private CommentInfoBean commentInfo;
    private LinearLayoutManager layoutManager;
    private CallBackBean callBack;
    /**
     * Pending playback records keyed by adapter position. A newer record for the same row replaces
     * the older one until the batch is sent when scrolling stops.
     */
    private Map<Integer, BehaviorBean> behaviorMap;
    /**
     * Starts as DRAGGING, so onScrolled events that arrive before the first state change still run
     * the autoplay check.
     */
    private int scrollState = RecyclerView.SCROLL_STATE_DRAGGING;
    /**
     * Last dy from onScrolled. Its sign picks the direction rules in updatePlayerByScroll and
     * which neighbour's playback updateCurrentPlayer records.
     */
    private int scrollDy;
    private SimpleCoverPlayer currentPlayer;
    /**
     * Row chosen to play. It starts at 0 and is reset to 0 by setMobileMode. Repeat checks compare
     * against it so the same row is not restarted.
     */
    private int visiblePosition;
    /**
     * Built on the first showMorePopup and reused afterwards; its click handlers read
     * currentDynamic at click time.
     */
    private PopupWindow morePopup;


    /**
     * The id is stored under "userActionId" and read back in initListener, where it is compared
     * with the logged-in user's id.
     */
    public static DynamicFragment newInstance(String userActionId) {
        DynamicFragment fragment = new DynamicFragment();
        Bundle args = new Bundle();
        args.putString("userActionId", userActionId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.fragment_dynamic, container, false);
        // The returned Unbinder is kept so that onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, v);

        return v;
    }

    @Override
    protected void initView(View v) {

    }

    @Override
    protected void initListener() {
        // Created here because the retry and scroll handlers set up in initData clear it and read
        // from it.
        behaviorMap = new HashMap<>();
        Bundle args = getArguments();
        if (args != null) {
            // A missing key yields "", which fails isNotEmpty and takes the other-user branch. If
            // there are no arguments at all, isSelf stays false and emptyHint stays null.
            userActionId = args.getString("userActionId", "");
            // The isNotEmpty guard keeps an empty id from ever matching the stored user id.
            if (StringUtils.isNotEmpty(userActionId) && userActionId.equals(UserInfoPrefs.getUserId(activity))) {
                isSelf = true;
                emptyHint = getString(R.string.txt_no_dynamic);
            } else {
                isSelf = false;
                emptyHint = getString(R.string.txt_other_no_dynamic);
            }
        }
    }

    @Override
    protected void initData() {
        // Retry panel. It resets paging (items, lastCreateTime = 0, pending records), pauses
        // playback and asks for the first page again. If a request is already in flight,
        // requestList marks load-more failed instead.
        layoutNetwork.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (NetworkUtils2.isNetworkAvailable(activity)) {
                    items.clear();
                    lastCreateTime = 0;
                    behaviorMap.clear();
                    GSYVideoManager.onPause();
                    requestList();
                } else {
                    showToast(getResources().getString(R.string.warning_network_none));
                }
            }
        });

        viewReady = true;

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollDy = dy;
                // Autoplay only follows the finger. Fling frames (SETTLING) are skipped, and
                // onScrollStateChanged catches up when the list goes idle.
                if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING && layoutManager != null) {
                    updatePlayerByScroll(layoutManager, scrollDy);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (layoutManager != null) {
                        // 每次滚动结束后滑动一点点时播放当前视频
                        updatePlayerByScroll(layoutManager, scrollDy);
                    }
                    // Records are sent as one batch and then cleared, so each record is sent once.
                    if (behaviorMap.size() > 0) {
                        // 每次滚动结束后发送播放记录
                        ApiManager.getInstance(activity).logBehavior(handler, BehaviorRequests.createBatchRequest(activity, behaviorMap));
                        behaviorMap.clear();
                    }
                }
            }
        });
    }

    /**
     * 根据滚动的距离更改播放的item
     */
    private void updatePlayerByScroll(LinearLayoutManager linearLayoutManager, int dy) {
        // Picks the row to play from how much of the first visible row remains. Example with a 900
        // px row: scrolling up, top -620 leaves 280 px, which is at most 300 (one third), so the
        // next row plays. Top -500 leaves 400 px, so the first row keeps priority. Scrolling down
        // the threshold is 600 px (two thirds): top -250 leaves 650 px, so the first row plays,
        // while top -400 leaves 500 px, so the next row plays.
        if (linearLayoutManager == null) {
            return;
        }

        int fvi = linearLayoutManager.findFirstVisibleItemPosition(); // 获取第一个可见的位置
        if (fvi < 0) {
            return;
        }
        View first = linearLayoutManager.findViewByPosition(fvi); // 获取第一个可见的item
        if (null == first) {
            return;
        }

        // This is the full row height; the part still on screen is height plus top, since top is
        // zero or negative for the first visible row.
        int visibleHeight = first.getHeight();
        if (dy > 0) { // 手指向上滑动
            if (visibleHeight + first.getTop() <= visibleHeight / 3) { // 第一个item滑出三分之一
                // With fewer than two attached rows there is no next row to switch to.
                if (linearLayoutManager.getChildCount() < 2) { // 当前一屏不足两个item
                    return;
                }
                // 之前播放的位置不等于需要播放的
                if (visiblePosition == ++fvi) {
                    return;
                }
                visiblePosition = fvi; // 需要播放的item位置
                updateCurrentPlayer(); // 更新播放前一个item的数据
            } else {
                // 之前播放的位置不等于需要播放的
                if (visiblePosition == fvi) {
                    return;
                }
                visiblePosition = fvi;
                updateCurrentPlayer();
            }
        }
        // A dy of 0 matches neither branch and leaves playback unchanged.
        if (dy < 0) { //手指向下滑动
            if (visibleHeight + first.getTop() >= visibleHeight * 2 / 3) { // 第一个item露出三分之二
                if (linearLayoutManager.getChildCount() < 2) {
                    return;
                }
                // 之前播放的位置不等于需要播放的
                if (visiblePosition == fvi) {
                    return;
                }
                visiblePosition = fvi;
                updateCurrentPlayer();
            } else {
                if (visiblePosition == ++fvi) {
                    return;
                }
                visiblePosition = fvi;
                updateCurrentPlayer();
            }
        }
    }

    /**
     * 更新满足上划以及下划到屏幕指定位置时的播放的视频
     */
    private void updateCurrentPlayer() {
        // The neighbour in the direction of travel is the row that was just playing. Example:
        // visiblePosition 5 while scrolling up records row 4; while scrolling down it records row
        // 6.
        int position = 0;
        if (scrollDy > 0) {
            position = visiblePosition - 1;
        } else {
            position = visiblePosition + 1;
        }

        // 获取前一个item的播放时长
        if (position >= 0 && position < items.size() && currentPlayer != null) {
            VideoInfoBean videoInfo = items.get(position).getDynamicBean().getVideo();
            BehaviorBean behavior = new BehaviorBean();
            if (callBack != null) {
                behavior.setAt(BehaviorRequests.typeCode1);
                behavior.setIid(videoInfo.getVideoId());
                // Playback range is sent as "0-" plus seconds from DateUtils, and the duration is
                // in whole seconds; for example, a 12,500 ms duration gives 12.
                behavior.setPt(0 + "-" + DateUtils.millisToSeconds(currentPlayer.getCurrentPositionWhenPlaying()));
                behavior.setVt(currentPlayer.getDuration() / 1000);
                behavior.setCallback(callBack);
                behaviorMap.put(position, behavior);
            }
        }

        // 获取当前显示的item开始播放
        currentPlayer = (SimpleCoverPlayer) adapter.getViewByPosition(recyclerView, visiblePosition, R.id.item_player);
        // visiblePosition can point at the load-more footer, which has no entry in items.
        if (visiblePosition >= items.size()) {
            return;
        }
        VideoInfoBean videoInfo = items.get(visiblePosition).getDynamicBean().getVideo();
        if (currentPlayer != null && StringUtils.isNotEmpty(videoInfo.getVideoUrl())) {
            // 只处理当前页面
            if (getParentFragment() != null && getParentFragment().isHidden()) {
                return;
            }

            // If the player asks for a confirmation and the user has not yet pressed btn_play
            // (sFirstLaunch false), the mobile-data panel replaces the list and the video is
            // paused.
            if (currentPlayer.getIsShowDialog() && !AppConstants.sFirstLaunch) {
                layoutMobile.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                currentPlayer.onVideoPause();
            } else {
                layoutMobile.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                currentPlayer.prepareVideo();
            }
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // firstLoad is cleared after the first load, so later visibility changes do not reload or
        // rebuild the adapter.
        if (firstLoad && viewReady) {
            lazyLoad();
            firstLoad = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses all playback through GSYVideoManager whenever the fragment pauses; onInvisible
        // does the same when the fragment is hidden.
        GSYVideoManager.onPause();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        GSYVideoManager.onPause();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The adapter must exist before the request, because the list reply calls adapter methods.
        initRecyclerView();
        requestList();
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Dispatches on the type the request was sent with.
        switch (response.type) {
            case REQUEST_LIST:
                // callBack is refreshed from every reply that has respData, even one with a
                // non-zero respCode; later behaviour logs and share content carry it.
                ResponseDynamic list = gson.fromJson(response.response, ResponseDynamic.class);
                layoutNetwork.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if (list != null && list.getRespData() != null) {
                    callBack = list.getRespData().getCallBack();
                    if (list.getRespCode() == 0) {
                        if (list.getRespData().getList() != null) {
                            appendItems(list.getRespData().getList());
                            // Passes on whatever setCursor last stored, which is null if it was
                            // never called.
                            adapter.setUserInfo(cursor, nextCursor);
                            adapter.notifyDataSetChanged();
                            int listSize = list.getRespData().getList().size();
                            // A non-empty page moves the paging key to its last row's createTime.
                            // An empty page marks the end of the list.
                            if (listSize != 0) {
                                lastCreateTime = list.getRespData().getList().get(listSize - 1).getCreateTime();
                                loadState = LoadState.loadingSuccess;
                                adapter.loadMoreComplete();
                            } else {
                                loadState = LoadState.reachEnd;
                                adapter.loadMoreEnd();
                                // The empty view shows only when nothing has ever loaded:
                                // lastCreateTime is still 0 and no rows are held.
                                if (lastCreateTime == 0 && items.size() == 0) {
                                    layoutEmpty.setVisibility(View.VISIBLE);
                                    tvEmpty.setText(emptyHint);
                                } else {
                                    layoutEmpty.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            if (lastCreateTime == 0 && items.size() == 0) {
                                layoutEmpty.setVisibility(View.VISIBLE);
                                tvEmpty.setText(emptyHint);
                            } else {
                                layoutEmpty.setVisibility(View.GONE);
                            }
                            adapter.loadMoreEnd();
                            loadState = LoadState.empty;
                        }
                    } else {
                        // Code 3 fails silently; any other non-zero code shows the server's
                        // description.
                        if (list.getRespCode() != 3) {
                            showToast(list.getRespDesc());
                        }
                        adapter.loadMoreEnd();
                        loadState = LoadState.loadingFailed;
                    }
                } else {
                    if (lastCreateTime == 0 && items.size() == 0) {
                        layoutEmpty.setVisibility(View.VISIBLE);
                        tvEmpty.setText(emptyHint);
                    } else {
                        layoutEmpty.setVisibility(View.GONE);
                    }
                    adapter.loadMoreEnd();
                    loadState = LoadState.empty;
                }
                break;
            case REQUEST_SUPPORT_VIDEO: // 点赞
                ResponseEmpty support = gson.fromJson(response.response, ResponseEmpty.class);
                // Code 0 flips the stored state and moves the count by one. Example: count 10 and
                // not liked becomes 11 and liked, with a toast. Code 14 only undoes a like: it
                // decrements when videoLiked was true, and otherwise just refreshes the row.
                switch (support.getRespCode()) {
                    case 0:
                        if (videoLiked) {
                            videoLiked = false;
                            currentDynamic.getVideo().setSupportNumber(currentDynamic.getVideo().getSupportNumber() - 1);
                            currentDynamic.getVideo().setSupport(videoLiked);
                        } else {
                            videoLiked = true;
                            currentDynamic.getVideo().setSupportNumber(currentDynamic.getVideo().getSupportNumber() + 1);
                            currentDynamic.getVideo().setSupport(videoLiked);
                            showToast(getString(R.string.agree_success));
                        }

                        // Payload 2 tells the adapter which part of the row changed, separate from
                        // payloads 3, 4 and 5 used elsewhere.
                        adapter.notifyItemChanged(currentPosition, 2);
                        loadState = LoadState.loadingSuccess;
                        break;
                    case 14:
                        if (videoLiked) {
                            videoLiked = false;
                            currentDynamic.getVideo().setSupportNumber(currentDynamic.getVideo().getSupportNumber() - 1);
                            currentDynamic.getVideo().setSupport(videoLiked);
                        }

                        adapter.notifyItemChanged(currentPosition, 2);
                        loadState = LoadState.loadingSuccess;
                        break;
                    default:
                        if (support.getRespCode() != 3) {
                            showToast(support.getRespDesc());
                        }
                        loadState = LoadState.loadingFailed;
                        break;
                }
                break;
            case REQUEST_SUPPORT_COMMENT: // 点赞评论
                // Mirrors the video-like reply, but updates commentInfo, the comment captured at
                // click time, and refreshes the row with payload 3.
                ResponseEmpty supportComment = gson.fromJson(response.response, ResponseEmpty.class);
                switch (supportComment.getRespCode()) {
                    case 0:
                        if (commentLiked) {
                            commentLiked = false;
                            commentInfo.setSupportNum(commentInfo.getSupportNum() - 1);
                            commentInfo.setSupport(commentLiked);
                        } else {
                            commentLiked = true;
                            commentInfo.setSupportNum(commentInfo.getSupportNum() + 1);
                            commentInfo.setSupport(commentLiked);
                            showToast(getString(R.string.agree_success));
                        }

                        adapter.notifyItemChanged(currentPosition, 3);
                        loadState = LoadState.loadingSuccess;
                        break;
                    case 14:
                        if (commentLiked) {
                            commentLiked = false;
                            commentInfo.setSupportNum(commentInfo.getSupportNum() - 1);
                            commentInfo.setSupport(commentLiked);
                        }

                        adapter.notifyItemChanged(currentPosition, 3);
                        loadState = LoadState.loadingSuccess;
                        break;
                    default:
                        if (supportComment.getRespCode() != 3) {
                            showToast(supportComment.getRespDesc());
                        }
                        loadState = LoadState.loadingFailed;
                        break;
                }
                break;
            case REQUEST_DELETE:
                ResponseEmpty delete = gson.fromJson(response.response, ResponseEmpty.class);
                if (delete.getRespCode() == 0) {
                    // Drops the row from the adapter's data, which is the items list given in
                    // initRecyclerView.
                    adapter.remove(currentPosition);
                    loadState = LoadState.loadingSuccess;
                } else {
                    if (delete.getRespCode() != 3) {
                        showToast(delete.getRespDesc());
                    }
                    loadState = LoadState.loadingFailed;
                }
                break;
            case 1108:
                // 1108 is the type the forward dialog sends with addComment. Success adds one to
                // the in-forward count and refreshes the row with payload 4.
                ResponseEmpty empty = gson.fromJson(response.response, ResponseEmpty.class);
                if (empty.getRespCode() == 0) {
                    showToast("转发成功");
                    currentDynamic.getVideo().setInForwardNumber(currentDynamic.getVideo().getInForwardNumber() + 1);
                    adapter.notifyItemChanged(currentPosition, 4);
                    loadState = LoadState.loadingSuccess;
                } else {
                    if (empty.getRespCode() != 3) {
                        showToast(empty.getRespDesc());
                    }
                    loadState = LoadState.loadingFailed;
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in createView.
        unbinder.unbind();
    }

    /**
     * Maps each bean to a view type: action type 2 gives 2, or 3 when a comment is attached; every
     * other action type gives 0, or 1 with a comment. Example: action type 2 with a comment
     * becomes type 3.
     */
    private void appendItems(List<DynamicBean> newItems) {
        if (newItems == null || newItems.size() == 0) {
            return;
        }

        for (DynamicBean dynamicBean : newItems) {
            DynamicMultiItem item = new DynamicMultiItem();

            switch (dynamicBean.getActionType()) {
                // 转发的视频
                case 2:
                    if (dynamicBean.getComment() == null) {
                        item.setItemType(2);
                        item.setDynamicBean(dynamicBean);
                    } else {
                        item.setItemType(3);
                        item.setDynamicBean(dynamicBean);
                    }
                    break;
                // 视频
                default:
                    if (dynamicBean.getComment() == null) {
                        item.setItemType(0);
                        item.setDynamicBean(dynamicBean);
                    } else {
                        item.setItemType(1);
                        item.setDynamicBean(dynamicBean);
                    }
                    break;
            }
            items.add(item);
        }
    }

    /**
     * The owner's name and head picture are stored here and passed to the adapter on the next list
     * response.
     */
    public void setCursor(String cursor, String nextCursor) {
        // Takes effect only when the next list reply reaches adapter.setUserInfo, not immediately.
        this.cursor = cursor;
        this.nextCursor = nextCursor;
    }

    public void onOutForwardAdded() {
        // Needs currentDynamic to have been set by an earlier row click. It adds one to the
        // out-forward count and refreshes the row with payload 5.
        currentDynamic.getVideo().setOutForwardNumber(currentDynamic.getVideo().getOutForwardNumber() + 1);
        adapter.notifyItemChanged(currentPosition, 5);
    }

    /**
     * 手机流量模式
     */
    public void setMobileMode(boolean isMobile) {
        // Resetting to 0 makes the next scroll check compare against the top row.
        visiblePosition = 0;
        if (isMobile) {
            layoutMobile.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            layoutMobile.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void initRecyclerView() {
        // The layout manager is cached for the scroll listener, which skips its work while this is
        // still null.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        adapter = new DynamicAdapter(items);
        adapter.setLoadMoreView(new LoadMoreView());
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        if (recyclerView.getItemAnimator() != null) {
            // 更新item时不闪烁
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            recyclerView.getItemAnimator().setChangeDuration(0); // 解决闪烁
        }
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // ClickUtils throttles taps. Only allowed taps update currentPosition and
                // currentDynamic, which the reply handlers later read.
                if (ClickUtils.isClickAllowed()) {
                    currentPosition = position;
                    currentDynamic = items.get(position).getDynamicBean();
                    switch (view.getId()) {
                        // 视频预览
                        case R.id.click_layout:
                            if (currentDynamic.getVideo() != null) {
                                startActivity(VideoPreviewActivity.newIntent(activity, currentDynamic.getVideo(), currentDynamic.getMusic(), callBack));
                            }
                            break;
                        // 评论
                        case R.id.layout_comment_header:
                        case R.id.tv_comment_name:
                            if (currentDynamic.getComment() != null) {
                                startActivity(HomePageActivity.newIntent(activity, currentDynamic.getComment().getUserId()));
                            }
                            break;
                        //转发
                        case R.id.img_forward_header:
                        case R.id.tv_forward_name:
                            if (currentDynamic.getUser() != null) {
                                startActivity(HomePageActivity.newIntent(activity, currentDynamic.getUser().getUserId()));
                            }
                            break;
                        // 音乐
                        case R.id.layout_music:
                            if (currentDynamic.getMusic() != null) {
                                startActivity(MusicListActivity.createIntent(activity, currentDynamic.getMusic().getMusicId(), false));
                            }
                            break;
                        // 更多
                        case R.id.iv_more:
                            showMorePopup(view);
                            break;
                        // 点赞
                        case R.id.tv_like:
                            if (UserInfoPrefs.isLoggedIn(activity)) {
                                // The state is captured before the request, so toggleSupport sends
                                // the current state and the reply flips it.
                                videoLiked = currentDynamic.getVideo().isSupport();
                                toggleSupport(null);
                            } else {
                                goToLogin();
                            }
                            break;
                        // 评论
                        case R.id.tv_comment:
                        case R.id.tv_comment_content: {
                            if (UserInfoPrefs.isLoggedIn(activity)) {
                                if (NetworkUtils2.isNetworkAvailable(activity)) {
                                    // Opens the comment sheet for this row's video, only when a
                                    // network is available.
                                    CommentDialogFragment.newInstance(currentDynamic.getVideo().getVideoId())
                                            .show(getChildFragmentManager(), "");
                                } else {
                                    showToast(getString(R.string.warning_network_none));
                                }
                            } else {
                                goToLogin();
                            }
                        }
                        break;
                        // 点评论赞
                        case R.id.tv_comment_like:
                            if (UserInfoPrefs.isLoggedIn(activity)) {
                                commentInfo = currentDynamic.getComment();
                                if (commentInfo != null) {
                                    commentLiked = commentInfo.isSupport();
                                    toggleSupport(commentInfo.getCommentId());
                                }
                            } else {
                                goToLogin();
                            }
                            break;
                        // 转发
                        case R.id.tv_forward:
                            if (UserInfoPrefs.isLoggedIn(activity)) {
                                // 转发弹窗
                                CommentInputDialog dialog = new CommentInputDialog(activity, true);
                                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                                    @Override
                                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                        // Back dismisses the dialog, but returning false still
                                        // lets the default key handling run.
                                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                                            dialog.dismiss();
                                        }
                                        return false;
                                    }
                                });
                                dialog.setListener(new CommentInputDialog.OnSendListener() {

                                    @Override
                                    public void onSend(String comment) {

                                    }

                                    @Override
                                    public void onSendChecked(String comment, boolean isForward) {
                                        dialog.dismiss();
                                        // 转发上报
                                        ApiManager.getInstance(activity).logBehavior(handler, BehaviorRequests.createItemRequest(activity, BehaviorRequests.typeCode8, currentDynamic.getVideo().getVideoId(), callBack));
                                        ApiManager.getInstance(activity).addComment(handler, true, UserInfoPrefs.getToken(activity),
                                               currentDynamic.getVideo().getVideoId(), comment, null,
                                               currentDynamic.getUser() != null ? currentDynamic.getUser().getUserId() : null, 1, 1108);
                                    }
                                });
                                dialog.showWithType(4);
                            } else {
                                goToLogin();
                            }
                            break;
                        // 分享
                        case R.id.tv_share: {
                            // Share content is taken from the video's title, URL and id. For the
                            // user's own feed the menu gets a delete action that uses the same
                            // REQUEST_DELETE path as the popup.
                            if (NetworkUtils2.isNetworkAvailable(activity)) {
                                ShareContentBean shareContent = new ShareContentBean();
                                if (currentDynamic.getUser() != null) {
                                    shareContent.setToUserId(currentDynamic.getUser().getUserId());
                                }
                                shareContent.setCallback(callBack);
                                if (currentDynamic.getVideo() != null) {
                                    shareContent.setShareText(currentDynamic.getVideo().getTitle());
                                    shareContent.setShareTitle(currentDynamic.getVideo().getTitle());
                                    shareContent.setImgUrl(currentDynamic.getVideo().getVideoUrl());
                                    shareContent.setVideoId(currentDynamic.getVideo().getVideoId());
                                    shareContent.setSaveImgUrl(currentDynamic.getVideo().getVideoUrl());
                                }

                                if (isSelf) {
                                    ShareHelper.showSimpleShareMenuWithDialog(activity, rootLayout,
                                            shareContent, handler, new ActionListener() {
                                                @Override
                                                public void onAction() {
                                                    if (loadState != LoadState.loading) {
                                                        ApiManager.getInstance(activity).deleteDynamic(handler, UserInfoPrefs.getToken(activity),
                                                                currentDynamic.getActionId(), REQUEST_DELETE);
                                                        loadState = LoadState.loading;
                                                    }
                                                }
                                            });
                                } else {
                                    ShareHelper.showSimpleShareMenu(activity, rootLayout,
                                            shareContent, handler);
                                }
                            } else {
                                showToast(getResources().getString(R.string.warning_network_none));
                            }
                        }
                        break;
                        default:
                            break;
                    }
                }
            }
        });

        adapter.setOnInfoListener(new DynamicAdapter.DynamicInfoListener() {

            @Override
            public void onPlayProgress(int duration, int currentPosition, String videoId) {
                // Player callbacks are logged immediately, outside the scroll batch: progress
                // sends "position-duration" with the duration.
                ApiManager.getInstance(activity).logBehavior(handler, BehaviorRequests.createTimedRequest(activity
                        , BehaviorRequests.typeCode1, videoId, currentPosition + "-" + duration, duration, callBack));
            }

            @Override
            public void onPlayStateChanged(int state, int currentPosition, int duration, String videoId) {
                // State changes send "duration-position" and pass the state where progress passes
                // the duration.
                ApiManager.getInstance(activity).logBehavior(handler, BehaviorRequests.createTimedRequest(activity
                        , BehaviorRequests.typeCode1, videoId, duration + "-" + currentPosition, state, callBack));
            }
        });
    }

    private void showMorePopup(View anchor) {
        // isSelf is read only when the popup is first built: 107 dp with delete shown for the
        // user's own feed, 58 dp without it otherwise.
        if (morePopup == null) {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_dynamic_pop, null, false);
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout);
            TextView tvDelete = (TextView) view.findViewById(R.id.tv_delete);
            ViewGroup.LayoutParams lp = layout.getLayoutParams();
            if (isSelf) {
                lp.width = CommonUtils.dpToPx(activity, 107.0F);
                tvDelete.setVisibility(View.VISIBLE);
            } else {
                lp.width = CommonUtils.dpToPx(activity, 58.0F);
                tvDelete.setVisibility(View.GONE);
            }
            morePopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 保存
            view.findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (morePopup != null) {
                        morePopup.dismiss();
                    }
                    // Saves the video URL and id to preferences, then downloads only if storage
                    // permission is held, and otherwise requests that permission.
                    PreferenceUtil.put(activity, "saveVideoUrl", currentDynamic.getVideo().getVideoUrl());
                    PreferenceUtil.put(activity, "saveVideoId", currentDynamic.getVideo().getVideoId());
                    PreferenceUtil.put(activity, "sharePlatform", "");
                    PreferenceUtil.put(activity, "showTipDialog", false);
                    if (NetworkUtils3.hasStoragePermission((Context) activity)) {
                        new DownloadAndSaveTask(activity, currentDynamic.getVideo().getVideoUrl(),
                                currentDynamic.getVideo().getVideoId()).execute();
                    } else {
                        NetworkUtils3.requestPermission(activity);
                    }
                }
            });

            // 删除
            tvDelete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (morePopup != null) {
                        morePopup.dismiss();
                    }
                    if (loadState != LoadState.loading) {
                        ApiManager.getInstance(activity).deleteDynamic(handler, UserInfoPrefs.getToken(activity),
                                currentDynamic.getActionId(), REQUEST_DELETE);
                        loadState = LoadState.loading;
                    }
                }
            });
            morePopup.setFocusable(true);
            morePopup.setOutsideTouchable(false);
            // A transparent background drawable is set alongside focusable true.
            morePopup.setBackgroundDrawable(new ColorDrawable(0));
        }

        // Shown below the anchor, start-aligned and raised by 50 px.
        PopupWindowCompat.showAsDropDown(morePopup, anchor, 0, -50, Gravity.START);
    }

    /**
     * 点赞或取消赞
     *
     * @param commentId 为空代表赞视频，否则该值为评论ID
     */
    public void toggleSupport(String commentId) {
        // The video path logs a typeCode4 behaviour only when liking. The comment path logs
        // typeCode7 when un-liking and typeCode5 when liking, and needs commentInfo set by the
        // click. Both paths send the pre-toggle state and block other guarded requests until a
        // reply arrives.
        if (NetworkUtils2.isNetworkAvailable(activity)) {
            if (loadState != LoadState.loading) {
                if (StringUtils.isEmpty(commentId)) {
                    if (!videoLiked) {
                        ApiManager.getInstance(activity).logBehavior(handler, BehaviorRequests.createItemRequest(activity, BehaviorRequests.typeCode4, currentDynamic.getVideo().getVideoId(), callBack));
                    }
                    ApiManager.getInstance(activity).sendFavorite(handler, UserInfoPrefs.getToken(activity), currentDynamic.getVideo().getVideoId(),
                            null, 0, videoLiked, REQUEST_SUPPORT_VIDEO);
                } else {
                    ApiManager.getInstance(activity).logBehavior(handler, BehaviorRequests.createItemRequest(activity, commentLiked ? BehaviorRequests.typeCode7 : BehaviorRequests.typeCode5, currentDynamic.getVideo().getVideoId(), callBack));
                    ApiManager.getInstance(activity).sendFavorite(handler, UserInfoPrefs.getToken(activity), currentDynamic.getVideo().getVideoId(),
                            commentId, commentInfo.getType(), commentLiked, REQUEST_SUPPORT_COMMENT);
                }
                loadState = LoadState.loading;
            }
        } else {
            showToast(getResources().getString(R.string.warning_network_none));
        }
    }

    private void requestList() {
        // While any guarded request is in flight, a load-more attempt is reported to the adapter
        // as failed instead of being sent.
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(activity).getDynamic(handler, UserInfoPrefs.getToken(activity), userActionId, lastCreateTime, REQUEST_LIST, false);
            loadState = LoadState.loading;
        } else if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        requestList();
    }

    @Override
    public void onNetworkError(Message msg) {
        // Any failed request releases the loadState guard, but only a failed list request swaps
        // the list for the retry panel.
        loadState = LoadState.loadingFailed;
        response = (RequestManager.RequestRecord) msg.obj;
        if (response != null && response.type == REQUEST_LIST) {
            layoutNetwork.setVisibility(View.VISIBLE);
            layoutEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadFailed(Message msg) {
        // Same handling as onNetworkError: the guard is cleared, and the retry panel shows only
        // for the list request.
        loadState = LoadState.loadingFailed;
        response = (RequestManager.RequestRecord) msg.obj;
        if (response != null && response.type == REQUEST_LIST) {
            layoutNetwork.setVisibility(View.VISIBLE);
            layoutEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.btn_play})
    public void onClick(View view) {
        if (view.getId() == R.id.btn_play) {
            // Setting the global flag stops updateCurrentPlayer from showing the mobile-data panel
            // again; then the row at visiblePosition starts playing if its player is laid out.
            AppConstants.sFirstLaunch = true;
            layoutMobile.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            currentPlayer = (SimpleCoverPlayer) adapter.getViewByPosition(recyclerView, visiblePosition, R.id.item_player);
            if (currentPlayer != null) {
                currentPlayer.prepareVideo();
            }
        }
    }
}
