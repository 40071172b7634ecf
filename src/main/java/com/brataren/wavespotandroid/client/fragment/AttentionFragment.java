/*
 * Shows a scrolling feed of activity from followed users, plays the video of the row nearest the
 * top while the user scrolls, and sends like, follow, forward, comment and viewing-behavior
 * requests. A list request goes out through ApiManager with the fragment's handler, and the reply
 * returns to onResponse keyed by request code. addListItems and addItem turn each page into rows
 * in the shared items list, which the adapter reads directly. The scroll listener picks a
 * playingPosition and calls switchVideoPlayer, which queues a viewing record for the outgoing
 * video in behaviorMap; the map is sent as one batch when scrolling stops. Click handlers store
 * the clicked position and beans, and the reply handlers later use them to adjust counts and
 * redraw that row. loadState blocks like and follow requests while another request is pending, and
 * listLoading blocks duplicate list requests.
 */
package com.brataren.wavespotandroid.client.fragment;

import android.Manifest;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.bean.AddressBookBean;
import com.brataren.wavespotandroid.bean.AttentionBean;
import com.brataren.wavespotandroid.bean.AttentionMultiItem;
import com.brataren.wavespotandroid.bean.BehaviorBean;
import com.brataren.wavespotandroid.bean.CallBackBean;
import com.brataren.wavespotandroid.bean.CommentInfoBean;
import com.brataren.wavespotandroid.bean.ContactBean;
import com.brataren.wavespotandroid.bean.DynamicVideoInfoBean;
import com.brataren.wavespotandroid.bean.ShareContentBean;
import com.brataren.wavespotandroid.bean.VideoInfoBean;
import com.brataren.wavespotandroid.client.AppConstants;
import com.brataren.wavespotandroid.client.activity.HomePageActivity;
import com.brataren.wavespotandroid.client.activity.MusicListActivity;
import com.brataren.wavespotandroid.client.activity.VideoPreviewActivity;
import com.brataren.wavespotandroid.client.adapter.AttentionAdapter;
import com.brataren.wavespotandroid.manager.ApiManager;
import com.brataren.wavespotandroid.manager.CacheManager;
import com.brataren.wavespotandroid.manager.RequestManager;
import com.brataren.wavespotandroid.model.http.response.ResponseEmpty;
import com.brataren.wavespotandroid.model.http.response.ResponseFollow;
import com.brataren.wavespotandroid.model.http.response.ResponseFollowList;
import com.brataren.wavespotandroid.util.BehaviorRequests;
import com.brataren.wavespotandroid.util.ClickUtils;
import com.brataren.wavespotandroid.util.DateUtils;
import com.orhanobut.logger.Logger;
import com.brataren.wavespotandroid.util.NetworkUtils2;
import com.brataren.wavespotandroid.util.PreferenceUtil;
import com.brataren.wavespotandroid.util.ShareHelper;
import com.brataren.wavespotandroid.util.StringUtils;
import com.brataren.wavespotandroid.util.UserInfoPrefs;
import com.brataren.wavespotandroid.view.AppLoadMoreView;
import com.brataren.wavespotandroid.view.CommentInputDialog;
import com.brataren.wavespotandroid.view.SimpleCoverPlayer;
import com.brataren.wavespotandroid.view.WaveSpotLayoutManager;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The adapter calls onLoadMoreRequested when the list reaches its footer; the next page is then
 * selected by the lastCreateTime cursor.
 */
public class AttentionFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Holds the ButterKnife binding made in createView; onDestroy releases it.
     */
    Unbinder unbinder;

    @BindView(R.id.rootLayout)
    RelativeLayout rootLayout;
    /**
     * Shown in place of swipeRefreshLayout when playback is held back by the mobile-data prompt;
     * switchVideoPlayer, showMobileWarning and onClick switch between the two views.
     */
    @BindView(R.id.layout_mobile)
    LinearLayout layoutMobile;

    /**
     * Made visible only when nothing has been loaded: the cursor is 0, items is empty and the
     * adapter reports no rows.
     */
    @BindView(R.id.layout_empty)
    LinearLayout layoutEmpty;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Replaced with a new instance on every refreshList and created by onLoginSuccess only if
     * missing, so it is null until one of these runs; several reply handlers check for null.
     */
    private AttentionAdapter adapter;

    /**
     * Set once initData has attached its listeners; onHiddenChanged starts the deferred first load
     * only after this is true.
     */
    private boolean hasListeners = false;
    /**
     * Viewing records that are not yet sent, keyed by adapter position, so a second record for the
     * same row replaces the first before a flush. The scroll listener sends the whole map as one
     * batch when scrolling goes idle and then empties it; refreshList discards it.
     */
    private Map<Integer, BehaviorBean> behaviorMap;
    /**
     * Request codes passed to ApiManager and returned in the response record's type, which
     * onResponse and the failure handlers switch on. Forward and comment replies use the literal
     * codes 1108 and 1109.
     */
    private static final int REQUEST_ATTENTION_LIST = 1001;
    private static final int REQUEST_VIDEO_SUPPORT = 1002;
    private static final int REQUEST_UPLOAD_CONTACTS = 1003;
    private static final int REQUEST_FOLLOW = 1004;
    private static final int REQUEST_COMMENT_SUPPORT = 1006;

    /**
     * The same list instance is passed to every AttentionAdapter, so adding or clearing rows here
     * changes what the adapter shows, and callers must notify it. Click and player positions index
     * this list directly.
     */
    private ArrayList<AttentionMultiItem> items = new ArrayList<>();

    /**
     * Running total of list rows received since the last reset. Zero means the first page has not
     * arrived yet, which decides whether a failure shows the full-page error or only a load-more
     * failure.
     */
    private int loadedCount = 0;
    /**
     * Paging cursor: the createTime of the last row of the most recent non-empty page, sent with
     * the next list request. Zero requests the first page, and only that page's reply is cached.
     */
    private long lastCreateTime = 0;
    /**
     * Recomputed from the network state on each requestAttentionList call and passed to
     * getFollowList.
     */
    private boolean offline = false;
    private boolean isRefreshing = false;
    /**
     * Adapter position of the most recently clicked row; the like, follow, forward and comment
     * reply handlers redraw this row with a payload when their reply arrives.
     */
    private int clickedPosition;
    /**
     * Bean of the clicked row, read by the reply handlers to change its counts. addItem also
     * overwrites it for each row it adds, so after a page loads it holds that page's last row
     * until the next click.
     */
    private AttentionBean selectedAttention;
    /**
     * Contact whose follow button was clicked; requestFollow reads its attentionType, and the
     * follow reply writes the new type back.
     */
    private AddressBookBean selectedContact;
    /**
     * Like state of the clicked video before the request, captured at the click. A reply code 0
     * flips it and changes the count by one in the matching direction.
     */
    private boolean videoSupported = false;
    private boolean commentSupported = false;
    /**
     * Comment attached to the clicked row, or null when the row has none; the comment-like path
     * and its reply use it.
     */
    private CommentInfoBean selectedComment;
    /**
     * Filled by loadContacts and sent in full by uploadContacts; checkContactPermission uploads
     * whatever it already holds.
     */
    private List<ContactBean> contacts = new ArrayList<>();
    /**
     * Set in initView so that the first time the fragment is shown, onHiddenChanged runs one
     * refresh and then clears it.
     */
    private boolean pendingRefresh = false;
    /**
     * True from the moment a list request is sent until its reply, network error or load failure
     * arrives.
     */
    private boolean listLoading = false;

    // 视频播放
    private int scrollState = RecyclerView.SCROLL_STATE_DRAGGING; //recyclerView滚动状态
    /**
     * Row whose player is active. It starts at 0, showMobileWarning resets it to 0, and
     * updatePlayingItem sets it to the first visible row or the row after it.
     */
    private int playingPosition; //正在播放部分在列表中的位置
    /**
     * Filled from the layout manager before each updatePlayingItem call; a negative value means no
     * row is visible, and the update is skipped.
     */
    private int firstVisiblePosition;
    /**
     * Last dy seen by onScrolled. Its sign sets the direction used by updatePlayingItem and
     * switchVideoPlayer, and the idle handler reuses the value from the final scroll step.
     */
    private int scrollDy;
    /**
     * Callback data taken from the latest list reply and attached to every behavior record, share
     * and video preview launched from this feed.
     */
    private CallBackBean callBack;
    /**
     * Player view of the row at playingPosition. switchVideoPlayer reads the outgoing video's
     * position and duration from it before pointing it at the new row.
     */
    private SimpleCoverPlayer coverPlayer;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_attention, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initView(View view) {
        // 首次显示此fragment时需要加载数据
        pendingRefresh = true;
        // The scroll listener casts the layout manager to LinearLayoutManager, so this class has
        // to remain a subclass of it.
        recyclerView.setLayoutManager(new WaveSpotLayoutManager(activity));
    }


    @Override
    protected void initListener() {
        // Created here; refreshList, onScrollStateChanged and switchVideoPlayer all use the map
        // without a null check, so none of them may run before this.
        behaviorMap = new HashMap<>();
    }

    @Override
    protected void initData() {
        // Retry on the loading layout's state view: it reloads only when online and logged in.
        // When logged out it does nothing, and when offline it only shows a toast.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (NetworkUtils2.isNetworkAvailable(activity)) {
                    if (UserInfoPrefs.isLoggedIn(activity)) {
                        loadingLayout.showLoading();
                        refreshList();
                    }
                } else
                    showToast(getResources().getString(R.string.warning_network_none));
            }
        });

        // Pull to refresh. When offline, the spinner is stopped at once, because no reply will
        // arrive to stop it.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetworkUtils2.isNetworkAvailable(activity)) {
                    refreshList();
                } else {
                    showToast(getResources().getString(R.string.warning_network_none));
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        hasListeners = true;

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Read once when the listener is created, after initView has set the layout manager; a
            // layout manager set later would not be seen here.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Caches the row-0 player so the first switchVideoPlayer has an outgoing player to
                // read progress from. The lookup returns null until that row is laid out, so it is
                // retried on each scroll.
                if (coverPlayer == null) {
                    coverPlayer = (SimpleCoverPlayer) adapter.getViewByPosition(recyclerView, 0, R.id.item_player);
                }
                scrollDy = dy;
                // scrollState starts as dragging, so scroll callbacks that arrive before any state
                // change still update the player. During a fling the state is settling, and the
                // choice waits until the idle callback.
                if ((scrollState == RecyclerView.SCROLL_STATE_DRAGGING)
                        && layoutManager != null) {
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    updatePlayingItem(layoutManager, scrollDy);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
                // Once scrolling stops, the playing row is chosen again with the last dy, then the
                // queued viewing records are sent in one request and the map is cleared so each
                // record goes out once.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (layoutManager != null) {
                        firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                        updatePlayingItem(layoutManager, scrollDy);
                    }
                    if (behaviorMap.size() > 0) {
                        ApiManager.getInstance(activity).logBehavior(handler,
                                BehaviorRequests.createBatchRequest(activity, behaviorMap));
                        behaviorMap.clear();
                    }
                }
            }
        });

    }

    /**
     * Chooses between the first visible row and the row after it from how much of the first row
     * remains on screen and the scroll direction, then switches only if that row is not already
     * playing. With a row height of 900 and a downward scroll, the next row plays once the first
     * row's bottom edge is at or above 300, for example top -650 gives bottom 250. With an upward
     * scroll, the first row plays when its bottom is at 600 or lower, for example top -200 gives
     * 700. A dy of 0 changes nothing.
     */
    private void updatePlayingItem(LinearLayoutManager layoutManager, int dy) {
        if (firstVisiblePosition >= 0) {
            View child = layoutManager.findViewByPosition(firstVisiblePosition);
            if (child != null) {
                // 向下
                if (dy > 0) {
                    // Both branches return when fewer than two rows are laid out, since no second
                    // row is on screen to take over.
                    if ((child.getTop() + child.getHeight()) <= (child.getHeight() / 3)) {
                        // 说明该Item即将消失或已经消失，接下来要开始播放下一个Item的视频
                        if (layoutManager.getChildCount() < 2)
                            return;
                        if (playingPosition == firstVisiblePosition + 1) { //说明之前已经播放了这个视频
                            return;
                        }
                        playingPosition = firstVisiblePosition + 1;
                        switchVideoPlayer();
                    } else {
                        if (playingPosition == firstVisiblePosition) {
                            return;
                        }
                        playingPosition = firstVisiblePosition;
                        switchVideoPlayer();
                    }

                }
                // 向上
                if (dy < 0) {
                    // The upward threshold (two thirds) differs from the downward one (one third).
                    // A bottom edge between 300 and 600 on a 900-high row therefore goes to the
                    // next row when scrolling up and to the first row when scrolling down.
                    if ((child.getTop() + child.getHeight()) >= ((child.getHeight() * 2) / 3)) {
                        if (layoutManager.getChildCount() < 2)
                            return;
                        if (playingPosition == firstVisiblePosition) {
                            return;
                        }
                        playingPosition = firstVisiblePosition;
                        switchVideoPlayer();
                    } else {
                        if (playingPosition == firstVisiblePosition + 1) { //说明之前已经播放了这个视频
                            return;
                        }
                        playingPosition = firstVisiblePosition + 1;
                        switchVideoPlayer();
                    }
                }
            }
        }
    }


    /**
     * Runs in three steps: it moves off a row with no AttentionBean, queues a viewing record for
     * the video that was playing, and then starts or holds the player of the new row.
     */
    private void switchVideoPlayer() {

        // Rows without an AttentionBean, such as the contact card, have no video. Scrolling down,
        // except from the last row, moves one row further; otherwise it moves one row back, or
        // returns at position 0. With rows [video, card, video], a downward move onto position 1
        // becomes 2.
        if (items.get(playingPosition).getAttentionBean() == null) {
            if (scrollDy > 0 && playingPosition < items.size() - 1) {
                if (playingPosition >= items.size() - 1) {
                    return;
                } else
                    playingPosition++;
            } else {
                if (playingPosition <= 0) {
                    return;
                } else
                    playingPosition--;
            }
        }


        // 记录上一个视频的播放行为
        int adapterPos = 0;
        // Finds the row that was playing: normally one row behind the scroll direction. When
        // adapter row 1 is the contact card and there are more than three rows, a move from 0 to 2
        // (down) or from 2 to 0 (up) skipped the card, so the offset is 2. For example, scrolling
        // down onto 2 gives 0 instead of 1.
        if (adapter.getItemCount() > 3 && adapter.getItemViewType(1) == 4 && playingPosition == (scrollDy > 0 ? 2 : 0)) {
            if (scrollDy > 0) {
                adapterPos = playingPosition - 2;
            } else
                adapterPos = playingPosition + 2;
        } else {
            if (scrollDy > 0) {
                adapterPos = playingPosition - 1;
            } else
                adapterPos = playingPosition + 1;
        }
        // coverPlayer still points at the outgoing row's player, so its position and duration
        // belong to the previous video. A record is queued only for an existing non-card row and
        // only after a list reply has supplied callBack. For a 30,000 ms clip, vt is 30, and pt is
        // "0-" followed by the played time in seconds.
        if (!(adapterPos < 0) && adapterPos < items.size() && coverPlayer != null
                && adapter.getItemViewType(adapterPos) != 4) {
            VideoInfoBean videoInfo = items.get(adapterPos).getAttentionBean().getVideo();
            BehaviorBean behaviorBean = new BehaviorBean();
            if (callBack != null) {
                behaviorBean.setAt(BehaviorRequests.typeCode1);
                behaviorBean.setIid(videoInfo.getVideoId());
                behaviorBean.setPt("0-" + DateUtils.millisToSeconds(coverPlayer.getCurrentPositionWhenPlaying()));
                behaviorBean.setVt(coverPlayer.getDuration() / 1000);
                behaviorBean.setCallback(callBack);
                // Keyed by the outgoing row's position, replacing any unsent record for that row.
                behaviorMap.put(adapterPos, behaviorBean);
            }
        }


        // The reference now moves to the new row; it is null when that row is not laid out, and
        // then nothing is started.
        coverPlayer = (SimpleCoverPlayer) adapter.getViewByPosition(recyclerView, playingPosition, R.id.item_player);
        VideoInfoBean videoInfo = items.get(playingPosition).getAttentionBean().getVideo();
        // While the fragment is hidden, playingPosition and coverPlayer are still updated, but
        // playback is not started.
        if (coverPlayer != null) {
            // 如果当前页不可见
            if (isHidden()) {
                return;
            }
            if (StringUtils.isNotEmpty(videoInfo.getVideoUrl())) {
                // Playback is held behind the mobile-data layout while the player reports
                // getIsShowDialog and AppConstants.sFirstLaunch is still false; the pause keeps
                // the video from running behind that layout. onClick on btn_play sets the flag and
                // starts the player.
                if (coverPlayer.getIsShowDialog() && !AppConstants.sFirstLaunch) {
                    layoutMobile.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                    coverPlayer.onVideoPause();
                } else {
                    layoutMobile.setVisibility(View.GONE);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    coverPlayer.prepareVideo();
                }
            }
        }
    }

    /**
     * Starts over from the first page. Pending behavior records, the cursor, the count and the
     * rows are cleared, and a new adapter is bound to the emptied list before the request. If a
     * list request is already loading, none is sent and the list stays empty until that response
     * arrives.
     */
    public void refreshList() {
        behaviorMap.clear();
        lastCreateTime = 0;
        loadedCount = 0;
        items.clear();
        // Stops the shared player before the rows it belongs to are removed.
        GSYVideoManager.onPause();
        initAdapter();
        requestAttentionList();
    }


    /**
     * The switch reads the inherited response field after the base call; its type is the request
     * code that was passed to ApiManager.
     */
    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (response.type) {
            case REQUEST_ATTENTION_LIST:
                // Cleared first, so any list reply, whatever its code or content, allows the next
                // list request.
                listLoading = false;
                ResponseFollowList resp = gson.fromJson(response.response, ResponseFollowList.class);
                swipeRefreshLayout.setRefreshing(false);

                if (resp != null) {

                    if (resp.getRespCode() == 0) {

                        // Only a reply to the first page (cursor 0) is written to CacheManager,
                        // under the request's url and cache key.
                        if (lastCreateTime == 0) {
                            // 首次获取信息缓存
                            CacheManager.getInstance(activity).put(response.url, response.cacheKey, response.response);
                        }
                        if (resp.getRespData() != null) {
                            // Each page's callback replaces the previous one; later records and
                            // shares use the newest.
                            callBack = resp.getRespData().getCallBack();
                            if (resp.getRespData().getList() != null) {
                                List<AttentionBean> dataList = resp.getRespData().getList();

                                if (isRefreshing) {
                                    if (dataList.size() != 0) {
                                        // 下拉刷新视频
                                        Logger.d("clear");
                                        items.clear();
                                    }
                                    addListItems(resp);
                                    if (adapter != null)
                                        adapter.notifyDataSetChanged();
                                    isRefreshing = false;
                                } else {
                                    // 加载更多
                                    int positionStart = items.size();
                                    // Appends the page and reports only the new range: with 10
                                    // rows present and 5 added, rows 10 to 14 are inserted. After
                                    // refreshList the new adapter already holds the empty list, so
                                    // the first page also takes this path, starting at 0.
                                    addListItems(resp);
                                    if (adapter != null)
                                        adapter.notifyItemRangeInserted(positionStart, items.size() - positionStart);
                                }
                                if (adapter != null)
                                    adapter.setOnLoadMoreListener(this, recyclerView);
                                // An empty page leaves the cursor as it was and ends paging.
                                // Otherwise the cursor moves to the last row's createTime, and the
                                // footer is told the load succeeded.
                                loadedCount += dataList.size();
                                if (dataList.size() != 0) {
                                    lastCreateTime = dataList.get(dataList.size() - 1).getCreateTime();
                                    loadState = LoadState.loadingSuccess;
                                    // 加载完毕调用回调
                                    if (adapter != null)
                                        adapter.loadMoreComplete();
                                } else {
                                    loadState = LoadState.reachEnd;
                                    if (adapter != null)
                                        adapter.loadMoreEnd();
                                }
                            }
                        }

                        updateEmptyView();

                    } else {
                        // For any code other than 3, the server's message is shown and paging
                        // ends; code 3 skips both. In either case the empty view is re-evaluated
                        // and the load is marked failed.
                        if (resp.getRespCode() != 3)
                        {
                            showToast(resp.getRespDesc());
                            adapter.loadMoreEnd();
                        }
                        updateEmptyView();
                        loadState = LoadState.loadingFailed;
                    }
                } else {
                    // Gson returns null for an empty body; the load then counts as failed, and the
                    // empty view is shown only if nothing was loaded before.
                    loadState = LoadState.loadingFailed;
                    if (lastCreateTime == 0 && items.size() == 0) {
                        layoutEmpty.setVisibility(View.VISIBLE);
                    } else {
                        layoutEmpty.setVisibility(View.GONE);
                    }
                }
                break;


            // Video like reply. Code 0 means the toggle took effect: a liked video with 7 likes
            // becomes unliked with 6, and an unliked one gains a like and a toast. Code 14 only
            // undoes a liked state. Payload 2 lets the adapter rebind that row through its payload
            // path.
            case REQUEST_VIDEO_SUPPORT:
                ResponseEmpty respSupport = gson.fromJson(response.response, ResponseEmpty.class);
                // The reply is dereferenced without a null check, unlike the list and follow
                // replies.
                switch (respSupport.getRespCode()) {
                    case 0:
                        if (videoSupported) {
                            videoSupported = false;
                            selectedAttention.getVideo().setSupportNumber(selectedAttention.getVideo().getSupportNumber() - 1);
                            selectedAttention.getVideo().setSupport(videoSupported);
                        } else {
                            videoSupported = true;
                            selectedAttention.getVideo().setSupportNumber(selectedAttention.getVideo().getSupportNumber() + 1);
                            selectedAttention.getVideo().setSupport(videoSupported);
                            showToast(getString(R.string.agree_success));
                        }
                        adapter.notifyItemChanged(clickedPosition, 2);
                        loadState = LoadState.loadingSuccess;
                        break;
                    case 14:
                        if (videoSupported) {
                            videoSupported = false;
                            selectedAttention.getVideo().setSupportNumber(selectedAttention.getVideo().getSupportNumber() - 1);
                            selectedAttention.getVideo().setSupport(videoSupported);
                        }
                        adapter.notifyItemChanged(clickedPosition, 2);
                        loadState = LoadState.loadingSuccess;
                        break;
                    default:
                        if (respSupport.getRespCode() != 3)
                            showToast(respSupport.getRespDesc());
                        loadState = LoadState.loadingFailed;
                }
                break;

            // A successful follow reply stores the server's attentionType on the clicked contact;
            // requestFollow uses it to choose follow or unfollow on the next click. Payload 5
            // redraws that row.
            case REQUEST_FOLLOW:
                ResponseFollow follow = gson.fromJson(response.response, ResponseFollow.class);
                if (follow != null) {
                    if (follow.getRespCode() == 0) {
                        loadState = LoadState.loadingSuccess;
                        if (follow.getRespData() != null) {
                            selectedContact.setAttentionType(follow.getRespData().getAttentionType());
                            adapter.notifyItemChanged(clickedPosition, 5);
                        }
                    } else {
                        loadState = LoadState.loadingFailed;
                        if (follow.getRespCode() != 3)
                            showToast(follow.getRespDesc());
                    }


                }

                break;
            // Comment like reply, handled the same way as the video like but on selectedComment,
            // with payload 3.
            case REQUEST_COMMENT_SUPPORT:
                ResponseEmpty respCommentSupport = gson.fromJson(response.response, ResponseEmpty.class);
                switch (respCommentSupport.getRespCode()) {
                    case 0:
                        if (commentSupported) {
                            commentSupported = false;
                            selectedComment.setSupportNum(selectedComment.getSupportNum() - 1);
                            selectedComment.setSupport(commentSupported);
                        } else {
                            commentSupported = true;
                            selectedComment.setSupportNum(selectedComment.getSupportNum() + 1);
                            selectedComment.setSupport(commentSupported);
                            showToast(getString(R.string.agree_success));
                        }
                        adapter.notifyItemChanged(clickedPosition, 3);
                        loadState = LoadState.loadingSuccess;
                        break;
                    case 14:
                        if (commentSupported) {
                            commentSupported = false;
                            selectedComment.setSupportNum(selectedComment.getSupportNum() - 1);
                            selectedComment.setSupport(commentSupported);
                        }
                        adapter.notifyItemChanged(clickedPosition, 3);
                        loadState = LoadState.loadingSuccess;
                        break;
                    default:
                        if (respCommentSupport.getRespCode() != 3)
                            showToast(respCommentSupport.getRespDesc());
                        loadState = LoadState.loadingFailed;
                }
                break;

            // Reply to the forward dialog's addComment call, which used code 1108; success adds
            // one to the video's in-forward count and redraws the row with payload 4.
            case 1108:
                ResponseEmpty respForward = gson.fromJson(response.response, ResponseEmpty.class);

                if (respForward.getRespCode() == 0) {
                    showToast("转发成功");
                    selectedAttention.getVideo().setInForwardNumber(selectedAttention.getVideo().getInForwardNumber() + 1);

                    adapter.notifyItemChanged(clickedPosition, 4);
                    loadState = LoadState.loadingSuccess;
                } else {
                    if (respForward.getRespCode() != 3)
                        showToast(respForward.getRespDesc());
                    loadState = LoadState.loadingFailed;
                }
                break;
            // Reply to the reply-to-comment dialog, which used code 1109; success adds one to the
            // video's comment count and redraws with payload 7.
            case 1109:
                ResponseEmpty respComment = gson.fromJson(response.response, ResponseEmpty.class);
                if (respComment.getRespCode() == 0) {
                    showToast("评论成功");
                    selectedAttention.getVideo().setCommentNumber(selectedAttention.getVideo().getCommentNumber() + 1);

                    adapter.notifyItemChanged(clickedPosition, 7);
                    loadState = LoadState.loadingSuccess;
                } else {
                    if (respComment.getRespCode() != 3)
                        showToast(respComment.getRespDesc());
                    loadState = LoadState.loadingFailed;
                }
                break;
        }
    }

    /**
     * Adds one to the out-forward count of the last clicked row and redraws it with payload 6; it
     * relies on selectedAttention and clickedPosition still describing that row.
     */
    public void onOutForwardAdded() {

        selectedAttention.getVideo().setOutForwardNumber(selectedAttention.getVideo().getOutForwardNumber() + 1);
        adapter.notifyItemChanged(clickedPosition, 6);
    }

    /**
     * Checking adapter.getItemCount as well keeps the empty view hidden while the adapter still
     * reports rows, even though items is empty.
     */
    private void updateEmptyView() {
        if (lastCreateTime == 0 && items.size() == 0) {
            if (adapter != null && adapter.getItemCount() == 0) {
                layoutEmpty.setVisibility(View.VISIBLE);
            } else {
                layoutEmpty.setVisibility(View.GONE);
            }
        } else {
            layoutEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Resets paging like refreshList but reuses an existing adapter and keeps pending
     * behavior records.
     */
    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        lastCreateTime = 0;
        loadedCount = 0;
        items.clear();
        // The existing adapter is kept; it reads the same items list that was just cleared.
        if (adapter == null)
            initAdapter();
        requestAttentionList();
    }

    /**
     * Resets playingPosition to 0 and shows either the mobile-data layout or the list.
     */
    public void showMobileWarning(boolean show) {
        playingPosition = 0;
        if (show) {
            layoutMobile.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            layoutMobile.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    // 加载网络视频列表
    public void requestAttentionList() {
        offline = !NetworkUtils2.isNetworkAvailable(activity);
        // While a list request is pending, no other list request is sent, and this call does
        // nothing.
        if (!listLoading) {
            // 请求网络关注列表
            ApiManager.getInstance(activity).getFollowList(handler, UserInfoPrefs.getToken(activity), lastCreateTime, REQUEST_ATTENTION_LIST, offline);
            // Setting loadState to loading here also blocks requestSupport and requestFollow until
            // the list reply or a failure sets another state.
            loadState = LoadState.loading;
            listLoading = true;
        }
    }

    /**
     * Binds a new adapter to the shared items list and attaches the load-more footer, row-child
     * clicks, contact clicks and playback-progress reporting. refreshList calls it on every
     * refresh, and onLoginSuccess calls it only when no adapter exists.
     */
    public void initAdapter() {
        adapter = new AttentionAdapter(items);
        adapter.setLoadMoreView(new AppLoadMoreView());
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Clicks refused by ClickUtils.isClickAllowed are dropped before any selection
                // state changes.
                if (ClickUtils.isClickAllowed()) {
                    // Stores the row, its bean and its comment for the reply handlers, which run
                    // after the network call returns.
                    clickedPosition = position;
                    selectedAttention = items.get(position).getAttentionBean();
                    selectedComment = selectedAttention.getComment();
                    DynamicVideoInfoBean videoBean = selectedAttention.getVideo();

                    switch (view.getId()) {
                        case R.id.img_header:
                        case R.id.tv_name:
                            // 主页
                            startActivity(HomePageActivity.newIntent(activity, selectedAttention.getUser().getUserId()));
                            break;
                        case R.id.click_layout:
                            // 视频
                            if (selectedAttention.getVideo() != null)
                                startActivity(VideoPreviewActivity.newIntent(activity, selectedAttention.getVideo(), selectedAttention.getMusic(), callBack));
                            break;

                        case R.id.layout_music:
                            // 音乐
                            if (selectedAttention.getMusic() != null)
                                startActivity(MusicListActivity.createIntent(activity, selectedAttention.getMusic().getMusicId(), false));
                            break;
                        case R.id.tv_like:
                            // 视频点赞
                            if (UserInfoPrefs.isLoggedIn(activity)) {
                                // The like state before the click is captured so that
                                // requestSupport and the reply handler know which way to toggle.
                                videoSupported = videoBean.isSupport();
                                requestSupport(null);
                            } else {
                                goToLogin();
                            }
                            break;
                        case R.id.tv_comment_like:
                            // 内容点赞

                            if (UserInfoPrefs.isLoggedIn(activity)) {
                                if (selectedComment != null) {
                                    // Comment likes apply only to rows that carry a comment;
                                    // otherwise the click does nothing.
                                    commentSupported = selectedComment.isSupport();
                                    requestSupport(selectedComment.getCommentId());
                                }
                            } else
                                goToLogin();
                            break;

                        case R.id.tv_share:
                            // 分享
                            if (NetworkUtils2.isNetworkAvailable(activity)) {
                                // Shares need a network connection. The target user and the video
                                // fields are filled only when present, and the handler is passed
                                // so share results return to this fragment.
                                ShareContentBean shareBean = new ShareContentBean();
                                if (selectedAttention.getUser() != null)
                                    shareBean.setToUserId(selectedAttention.getUser().getUserId());
                                shareBean.setCallback(callBack);

                                if (videoBean != null) {
                                    shareBean.setShareText(videoBean.getTitle());
                                    shareBean.setShareTitle(videoBean.getTitle());
                                    shareBean.setImgUrl(videoBean.getVideoUrl());
                                    shareBean.setVideoId(videoBean.getVideoId());
                                    shareBean.setSaveImgUrl(videoBean.getVideoUrl());
                                }
                                ShareHelper.showSimpleShareMenu(activity, rootLayout, shareBean, handler);
                            } else
                                showToast(getResources().getString(R.string.warning_network_none));
                            break;

                        case R.id.layout_comment_header:
                            // 内容主页
                            startActivity(HomePageActivity.newIntent(activity, selectedComment.getUserId()));
                            break;

                        case R.id.tv_forward_name:
                        case R.id.img_forward_header:
                            // 转发者主页
                            startActivity(HomePageActivity.newIntent(activity, selectedAttention.getVideo().getUserId()));
                            break;
                        case R.id.tv_comment:
                            // 评论
                            if (!UserInfoPrefs.isLoggedIn(activity)) {
                                goToLogin();
                                return;
                            }
                            // 回复视频的内容
                            if (NetworkUtils2.isNetworkAvailable(activity)) {
                                // Opens the comment sheet for the row's video id; it needs login
                                // and a network connection.
                                CommentDialogFragment dialogFragment = CommentDialogFragment.newInstance(videoBean
                                        .getVideoId());
                                dialogFragment.show(getChildFragmentManager(), "");
                            } else
                                showToast(getString(R.string.warning_network_none));
                            break;
                        case R.id.tv_forward:
                            // 转发
                            if (UserInfoPrefs.isLoggedIn(activity)) {
                                final CommentInputDialog dialog = new CommentInputDialog(activity, true);
                                // Pressing back dismisses the dialog. Returning false leaves the
                                // key event unconsumed, so the dialog's default handling still
                                // runs.
                                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                    @Override
                                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                        // 按下返回键时关闭对话框
                                        if (keyCode == KeyEvent.KEYCODE_BACK
                                                && event.getRepeatCount() == 0) {
                                            dialog.dismiss();
                                        }
                                        return false;
                                    }
                                });
                                dialog.setListener(new CommentInputDialog.OnSendListener() {
                                    @Override
                                    public void onSendChecked(final String text, boolean isSync) {
                                        // Only onSendChecked acts; onSend is left empty. A
                                        // typeCode8 behavior record is sent first, then the
                                        // forward is posted as a comment with no parent comment id
                                        // and type 1 under code 1108, which onResponse handles.
                                        dialog.dismiss();
                                        // 点击转发生成评论
                                        // 行为记录
                                        ApiManager.getInstance(activity).logBehavior(handler,
                                                BehaviorRequests.createItemRequest(activity, BehaviorRequests.typeCode8, selectedAttention.getVideo().getVideoId(), callBack));
                                        ApiManager.getInstance(activity).addComment(handler, true, UserInfoPrefs.getToken(activity),
                                                selectedAttention.getVideo().getVideoId(), text, null,
                                                selectedAttention.getUser() != null ? selectedAttention.getUser().getUserId() : null, 1, 1108);
                                    }

                                    @Override
                                    public void onSend(String text) {
                                    }
                                });
                                dialog.showWithType(4);
                            } else {
                                goToLogin();
                            }
                            break;

                        case R.id.tv_comment_content:
                            if (UserInfoPrefs.isLoggedIn(activity)) {
                                final CommentInputDialog dialog = new CommentInputDialog(activity);
                                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                    @Override
                                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                        // 按下返回键时关闭对话框
                                        if (keyCode == KeyEvent.KEYCODE_BACK
                                                && event.getRepeatCount() == 0) {
                                            dialog.dismiss();
                                        }
                                        return false;
                                    }
                                });
                                dialog.setListener(new CommentInputDialog.OnSendListener() {
                                    @Override
                                    public void onSendChecked(final String text, boolean isSync) {
                                        dialog.dismiss();
                                        // 点击回复生成评论
                                        // 行为记录
                                        ApiManager.getInstance(activity).logBehavior(handler,
                                                BehaviorRequests.createItemRequest(activity, BehaviorRequests.typeCode8, videoBean.getVideoId(), callBack));
                                        // Posts a reply to the row's comment, with that comment's
                                        // id as parent and type 2, under code 1109.
                                        ApiManager.getInstance(activity).addComment(handler, true, UserInfoPrefs.getToken(activity),
                                                videoBean.getVideoId(), text, selectedAttention.getComment().getCommentId(),
                                                selectedAttention.getUser().getUserId(), 2, 1109);
                                    }

                                    @Override
                                    public void onSend(String res) {
                                    }
                                });
                                // The dialog shows the commented user's nickname as the reply
                                // target.
                                dialog.setReplyName(selectedAttention.getComment().getNickName());
                                dialog.showWithType(3);
                            } else {
                                goToLogin();
                            }
                            break;


                    }
                }
            }
        });

        // Contact-card clicks arrive here with the contact bean and row position; the header and
        // name open that user's page, and the follow button calls requestFollow.
        adapter.setOnContactListener(new AttentionAdapter.ContactClickListener() {
            @Override
            public void onClick(AddressBookBean bean, View view, int position) {
                selectedContact = bean;
                clickedPosition = position;
                switch (view.getId()) {
                    case R.id.img_header:
                    case R.id.tv_contact_name:
                        startActivity(HomePageActivity.newIntent(activity, bean.getFollowedId()));
                        break;
                    case R.id.btn_follow:
                        // 请求关注
                        requestFollow();
                        break;

                }


            }
        });

        // Progress reports from the adapter's players are sent at once as typeCode1 timed records
        // and do not go through behaviorMap.
        adapter.setOnInfoListener(new AttentionAdapter.VideoProgressListener() {
            @Override
            public void reportPlaybackPosition(int position, int duration, String urlInfo) {
                // The range string is duration, a dash, then position.
                ApiManager.getInstance(activity).logBehavior(handler,
                        BehaviorRequests.createTimedRequest(activity, BehaviorRequests.typeCode1, urlInfo, duration + "-" + position, position, callBack));
            }

            @Override
            public void reportPlayProgress(int position, int duration, int currentIndex, String typeTime) {
                // This variant builds the range from the current index and the duration, and
                // passes typeTime as the item field.
                ApiManager.getInstance(activity).logBehavior(handler, BehaviorRequests.createTimedRequest(activity,
                        BehaviorRequests.typeCode1, typeTime, currentIndex + "-" + duration,
                        position, callBack));
            }
        });

    }

    /**
     * Both hiding and pausing the fragment pause the shared player, so no video keeps playing off
     * screen.
     */
    @Override
    protected void onInvisible() {
        super.onInvisible();
        GSYVideoManager.onPause();
    }

    @Override
    public void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    /**
     * An empty or null commentId means a video like. Sets loadState to loading, which blocks other
     * like and follow requests until the reply arrives.
     */
    public void requestSupport(String commentId) {
        if (NetworkUtils2.isNetworkAvailable(activity)) {
            if (loadState != LoadState.loading) {
                if (StringUtils.isEmpty(commentId)) {
                    // 视频点赞
                    if (!videoSupported) {
                        // 点击点赞生产行为记录
                        ApiManager.getInstance(activity).logBehavior(handler, BehaviorRequests.createItemRequest(activity, BehaviorRequests.typeCode4, selectedAttention.getVideo().getVideoId(), callBack));
                    }
                    // The behavior record is sent only when liking, not when unliking;
                    // sendFavorite receives the state before the click.
                    ApiManager.getInstance(activity).sendFavorite(handler, UserInfoPrefs.getToken(activity),
                            selectedAttention.getVideo().getVideoId(), null, 0, videoSupported, REQUEST_VIDEO_SUPPORT);
                } else {
                    //内容点赞
                    ApiManager.getInstance(activity).logBehavior(handler, BehaviorRequests.createItemRequest(activity, commentSupported ? BehaviorRequests.typeCode7 : BehaviorRequests.typeCode5, selectedAttention.getVideo().getVideoId(), callBack));
                    // Comment likes always send a record: typeCode7 when the comment was already
                    // liked, typeCode5 when it was not. The comment's type goes with the request.
                    ApiManager.getInstance(activity).sendFavorite(handler, UserInfoPrefs.getToken(activity),
                            selectedAttention.getVideo().getVideoId(), commentId, selectedComment.getType(), commentSupported, REQUEST_COMMENT_SUPPORT);
                }
                loadState = LoadState.loading;
            }
        } else
            showToast(getResources().getString(R.string.warning_network_none));
    }


    /**
     * Follows or unfollows the selected contact. An attentionType of 0 sends action 1 with record
     * typeCode12; any other value sends action 2 with typeCode13. It does nothing while another
     * request is loading, and shows a toast when offline.
     */
    public void requestFollow() {
        if (NetworkUtils2.isNetworkAvailable(activity)) {
            if (loadState != LoadState.loading) {
                // 添加行为记录
                ApiManager.getInstance(activity).logBehavior(handler, BehaviorRequests.createItemRequest(activity, selectedContact.getAttentionType() == 0 ? BehaviorRequests.typeCode12 : BehaviorRequests.typeCode13, selectedContact.getFollowedId(), callBack));
                ApiManager.getInstance(activity).followUser(handler,
                        UserInfoPrefs.getToken(activity),
                        selectedContact.getFollowedId(),
                        selectedContact.getAttentionType() == 0 ? 1 : 2, REQUEST_FOLLOW);
                loadState = LoadState.loading;
            }
        } else
            showToast(getResources().getString(R.string.warning_network_none));

    }

    /**
     * Turns one reply page into rows. The contact card (type 4) is added only when listM is
     * non-empty, READ_CONTACTS is granted and the closeContact preference is false. An empty page
     * gets only the card. A non-empty page gets the card after its first row: three videos plus
     * contacts give [v0, card, v1, v2], which is the layout switchVideoPlayer treats specially.
     */
    private void addListItems(ResponseFollowList resp) {
        if (resp.getRespData() != null) {
            List<AttentionBean> dataList = resp.getRespData().getList();
            List<AddressBookBean> dataListM = resp.getRespData().getListM();
            if (dataList != null) {
                // This check runs for every page, including later ones, so a card can also be
                // added to the end of the feed or after the first row of a later page.
                if (dataList.size() == 0 && !PreferenceUtil.get(activity, "closeContact", false)) {
                    // 没有关注的人并且没有点击过关掉
                    if (dataListM != null && dataListM.size() > 0 && PermissionChecker.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) == PermissionChecker.PERMISSION_GRANTED) {
                        AttentionMultiItem item = new AttentionMultiItem();
                        item.setItemType(4);
                        item.setListM(dataListM);
                        items.add(item);
                    }

                } else if (dataList.size() > 0) {
                    // The first row goes in before the card so that the card sits at position 1 of
                    // this page.
                    addItem(dataList.get(0));
                    if (dataListM != null && dataListM.size() > 0) {
                        if (!PreferenceUtil.get(activity, "closeContact", false) && PermissionChecker.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) == PermissionChecker.PERMISSION_GRANTED) {
                            AttentionMultiItem item = new AttentionMultiItem();
                            item.setItemType(4);
                            item.setListM(dataListM);
                            items.add(item);
                        }
                    }
                    for (int i = 1; i < dataList.size(); i++) {
                        addItem(dataList.get(i));
                    }
                }
            }
        }
    }

    /**
     * Row types: actionType 2 becomes type 2 without a comment and type 3 with one; any other
     * actionType becomes type 0 or 1 on the same rule.
     */
    private void addItem(AttentionBean item) {
        selectedAttention = item;
        AttentionMultiItem multiItem = new AttentionMultiItem();
        // 按动作类型和是否带评论决定条目类型
        if (selectedAttention.getActionType() == 2) {
            if (selectedAttention.getComment() == null) {
                multiItem.setItemType(2);
                multiItem.setAttentionBean(selectedAttention);
            } else {
                multiItem.setItemType(3);
                multiItem.setAttentionBean(selectedAttention);
            }
        } else {
            if (selectedAttention.getComment() == null) {
                multiItem.setItemType(0);
                multiItem.setAttentionBean(selectedAttention);
            } else {
                multiItem.setItemType(1);
                multiItem.setAttentionBean(selectedAttention);
            }
        }
        items.add(multiItem);
    }


    /**
     * Hiding stops any fling and pauses playback. The first show runs the deferred refresh only
     * once listeners exist, then clears pendingRefresh so later shows do not reload.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            // 隐藏时停止滑动列表
            if (recyclerView != null)
                recyclerView.stopScroll();
            GSYVideoManager.onPause();
        }
        // 当显示fragment时下载数据
        if (pendingRefresh && hasListeners && !hidden) {
            loadingLayout.showLoading();
            refreshList();
            pendingRefresh = false;
        }
    }

    /**
     * Network errors reopen the list gate only for list requests. A list request with nothing
     * loaded yet shows the base class's full-page failure; otherwise the load-more footer is set
     * to failed.
     */
    @Override
    public void onNetworkError(Message msg) {
        response = (RequestManager.RequestRecord) msg.obj;

        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(false);
        loadState = LoadState.loadingFailed;
        if (response.type == REQUEST_ATTENTION_LIST)
            listLoading = false;
        if (loadedCount == 0 && response.type == REQUEST_ATTENTION_LIST) {
            super.onLoadFailed(msg);
        } else {
            if (adapter != null)
                adapter.loadMoreFail();
        }
    }

    @Override
    public void onLoadFailed(Message msg) {
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(false);
        loadState = LoadState.loadingFailed;
        response = (RequestManager.RequestRecord) msg.obj;
        // A missing record is treated as a list failure so the gate cannot stay closed.
        if (response == null || response.type == REQUEST_ATTENTION_LIST)
            listLoading = false;
        // With nothing loaded, only a list failure reaches the full-page error; other request
        // types just stop the spinner and mark the load failed.
        if (loadedCount == 0) {
            if (response != null && response.type == REQUEST_ATTENTION_LIST)
                super.onLoadFailed(msg);
        } else {
            if (adapter != null)
                adapter.loadMoreFail();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    /**
     * The next page is chosen by lastCreateTime; the request is skipped while a list request is
     * pending.
     */
    @Override
    public void onLoadMoreRequested() {
        offline = false;
        requestAttentionList();
    }

    /**
     * Asks for READ_CONTACTS with request code 1101 when it is missing; when it is already
     * granted, uploads the contacts list as it currently stands without reading the address book.
     */
    public void checkContactPermission() {
        if (PermissionChecker.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) != PermissionChecker.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS}, 1101);
        } else
            uploadContacts();
    }

    /**
     * Reads the name and number of every phone entry, skips entries with no number, and uploads
     * the result. Without the permission it does nothing.
     */
    public void loadContacts() {
        if (PermissionChecker.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) == PermissionChecker.PERMISSION_GRANTED) {
            ContentResolver resolver = activity.getContentResolver();
            // 获取手机联系人
            Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);

            if (phoneCursor != null) {
                while (phoneCursor.moveToNext()) {
                    ContactBean bean = new ContactBean();
                    //得到手机号码
                    String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    if (StringUtils.isEmpty(phoneNumber))
                        continue;

                    //得到联系人名称
                    String contactName = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    // Dashes and spaces are removed, so "555-0100 22" is stored as "555010022".
                    if (phoneNumber != null)
                        phoneNumber = phoneNumber.replaceAll("-", " ").replaceAll(" ", "");
                    bean.setName(contactName);
                    bean.setPhone(phoneNumber);
                    contacts.add(bean);
                }

                // The cursor is closed only after every row has been read.
                phoneCursor.close();
            }
            uploadContacts();
        }
    }

    /**
     * Sends the whole contacts list under code 1003; when offline it shows a network-error toast
     * instead.
     */
    private void uploadContacts() {
        if (NetworkUtils2.isNetworkAvailable(activity)) {
            ApiManager.getInstance(activity).uploadMailList(handler, UserInfoPrefs.getToken(activity), contacts, REQUEST_UPLOAD_CONTACTS);
        } else
            showToastRes(R.string.warning_network_error);
    }


    @OnClick({R.id.btn_play, R.id.btn_attention})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_play:
                // Setting the global flag stops switchVideoPlayer from showing the mobile-data
                // layout from now on; the player at playingPosition is then started if that row is
                // laid out.
                AppConstants.sFirstLaunch = true;
                layoutMobile.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                coverPlayer = (SimpleCoverPlayer) adapter.getViewByPosition(recyclerView, playingPosition, R.id.item_player);
                if (coverPlayer != null)
                    coverPlayer.prepareVideo();
                break;
            case R.id.btn_attention:
                // Posts the "goHomeTab" string on the default EventBus for whichever subscriber
                // handles tab switching.
                EventBus.getDefault().post("goHomeTab");
                break;
        }
    }


}
