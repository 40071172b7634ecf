/*
 * Shows search results for one keyword as a paged, mixed list of video rows, video-with-comment
 * rows and user, music and place sections, and reacts to taps on them. applyKeyword, a deferred
 * load, refresh, retry or load-more call loadSearchResults, which asks ApiManager for a page. The
 * reply arrives in onResponse, keyed by the request code, where appendResults turns it into typed
 * rows and the adapter is notified. Scroll callbacks pick which video row autoplays, and watch
 * records gathered in behaviorMap are sent as one batch when scrolling stops. Likes, follows,
 * forwards and deletes first store the tapped row in the clicked fields, and their responses
 * update that stored row; the shared loadState gate lets only one search, like, follow or delete
 * run at a time.
 */
package com.brataren.wavespotandroid.client.fragment;

import android.content.DialogInterface;
import android.os.Message;
import android.support.annotation.NonNull;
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

import com.aliyun.common.utils.StorageUtils;
import com.aliyun.demo.recorder.bean.AlivcRecordInputParam;
import com.aliyun.demo.recorder.util.LittleVideoParamConfig;
import com.aliyun.svideo.base.http.MusicFileBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.event.CommentCountEvent;
import com.brataren.wavespotandroid.event.FollowChangedEvent;
import com.brataren.wavespotandroid.bean.BehaviorBean;
import com.brataren.wavespotandroid.bean.CallBackBean;
import com.brataren.wavespotandroid.bean.CommentInfoBean;
import com.brataren.wavespotandroid.bean.FansBean;
import com.brataren.wavespotandroid.bean.SearchLocationBean;
import com.brataren.wavespotandroid.bean.SearchResultBean;
import com.brataren.wavespotandroid.bean.SearchResultMultiItem;
import com.brataren.wavespotandroid.bean.ShareContentBean;
import com.brataren.wavespotandroid.bean.VideoInfoBean;
import com.brataren.wavespotandroid.bean.music.MusicSearchListBean;
import com.brataren.wavespotandroid.client.AppConstants;
import com.brataren.wavespotandroid.client.listener.ActionListener;
import com.brataren.wavespotandroid.client.activity.HomePageActivity;
import com.brataren.wavespotandroid.client.activity.MusicListActivity;
import com.brataren.wavespotandroid.client.activity.PositionVideoListActivity;
import com.brataren.wavespotandroid.client.activity.VideoPreviewActivity;
import com.brataren.wavespotandroid.client.activity.video.EffectsRecordActivity;
import com.brataren.wavespotandroid.client.adapter.SearchResultAdapter;
import com.brataren.wavespotandroid.manager.ApiManager;
import com.brataren.wavespotandroid.manager.RequestManager;
import com.brataren.wavespotandroid.model.http.response.ResponseEmpty;
import com.brataren.wavespotandroid.model.http.response.ResponseFollow;
import com.brataren.wavespotandroid.model.http.response.ResponseSearchResult;
import com.brataren.wavespotandroid.util.ClickUtils;
import com.brataren.wavespotandroid.util.NetworkUtils2;
import com.brataren.wavespotandroid.util.DialogUtil;
import com.brataren.wavespotandroid.util.FileUtils;
import com.brataren.wavespotandroid.util.MusicDownloadTask;
import com.brataren.wavespotandroid.util.BehaviorRequests;
import com.brataren.wavespotandroid.util.PreferenceUtil;
import com.brataren.wavespotandroid.util.ShareHelper;
import com.brataren.wavespotandroid.util.StringUtils;
import com.brataren.wavespotandroid.util.DateUtils;
import com.brataren.wavespotandroid.util.UserInfoPrefs;
import com.brataren.wavespotandroid.view.CommentInputDialog;
import com.brataren.wavespotandroid.view.CustomLoadMoreView;
import com.brataren.wavespotandroid.view.SimpleCoverPlayer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the load-more listener so the adapter calls onLoadMoreRequested near the end of the
 * list; loadState, loadingLayout, handler, activity and the toast helpers are inherited from
 * BaseFragment.
 */
public class SearchResultFragment extends BaseFragment implements
        BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Request codes passed to ApiManager and read back in onResponse as the record's type; each
     * must differ from the others and from the literal codes 1107 and 1108 handled there.
     */
    private static final int REQ_SEARCH = 101;
    private static final int REQ_LIKE_VIDEO = 103;
    private static final int REQ_LIKE_COMMENT = 104;
    private static final int REQ_DELETE_ITEM = 105;
    private static final int REQ_FOLLOW_USER = 106;

    @BindView(R.id.result_list)
    RecyclerView recyclerView;
    @BindView(R.id.layout_mobile)
    LinearLayout layoutMobile;
    @BindView(R.id.layout_empty)
    LinearLayout layoutEmpty;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rootLayout)
    RelativeLayout rootLayout;

    /**
     * Holds the ButterKnife binding made in createView, which onDestroyView releases.
     */
    private Unbinder unbinder;
    private String keyword;
    /**
     * Keyword from the last non-expanding applyKeyword call that differed from it; it starts
     * empty, so the first non-empty keyword always counts as a change.
     */
    private String lastKeyword = "";
    /**
     * Page number sent with each search; 0 is the first page, which onNetworkError and
     * onLoadFailed treat differently from load-more pages.
     */
    private int pageIndex;
    /**
     * Paging cursor: the create time of the last video in the latest non-empty page, or null
     * before any page; null together with no rows is what shows the empty view.
     */
    private Long lastCreateTime;
    /**
     * Rows shown by the list; setupAdapter builds the adapter from it, and the code here clears or
     * appends to it and then calls a notify method.
     */
    private List<SearchResultMultiItem> items = new ArrayList<>();
    /**
     * Pending watch records keyed by row position; a newer record for the same row replaces the
     * older one, and the map is sent and cleared when scrolling goes idle, or cleared unsent on
     * any reset.
     */
    private Map<Integer, BehaviorBean> behaviorMap = new HashMap<>();
    /**
     * Callback data from the latest successful search response; it is attached to behavior logs,
     * shares and previews and stays null until a response supplies it.
     */
    private CallBackBean callback;
    private SearchResultAdapter adapter;

    /**
     * Set by pull-to-refresh so the next search reply replaces rows instead of appending them;
     * onResponse clears it after redrawing.
     */
    private boolean refreshing = false;

    /**
     * Player view last looked up by position; the scroll code, playCurrentVideo, the play button
     * and resume or pause replace it, and it may be null when no bound view was found.
     */
    private SimpleCoverPlayer currentPlayer;
    /**
     * Last vertical scroll delta; its sign tells playCurrentVideo which neighbour was playing
     * before.
     */
    private int scrollDy;
    /**
     * Last scroll state; it starts at 1, the value of RecyclerView.SCROLL_STATE_DRAGGING, so
     * onScrolled runs the autoplay check even before any state change is reported.
     */
    private int scrollState = 1;
    /**
     * First visible adapter position from the layout manager; -1 when there are no items, which
     * makes handleVideoScroll do nothing.
     */
    private int firstVisiblePosition;
    /**
     * Row whose video should be playing; it starts at 0 and showMobileWarning resets it to 0.
     */
    private int playingPosition;

    /**
     * Video, comment and result of the last accepted row tap; like, forward and comment-count
     * responses change these objects and then redraw clickedPosition.
     */
    private VideoInfoBean clickedVideo;
    private CommentInfoBean clickedComment;
    private SearchResultBean clickedResult;
    private int clickedPosition;
    /**
     * Row removed when a delete response succeeds; set together with clickedPosition on each
     * accepted row tap.
     */
    private int removedPosition;
    /**
     * Incremented once for each user, music or place list found in appended results.
     */
    private int sectionCount;
    /**
     * Like state of clickedVideo at tap time; it is sent with the like request and flipped by a
     * successful response.
     */
    private boolean videoSupported = false;
    /**
     * Like state of clickedComment at tap time, used the same way for comment likes.
     */
    private boolean commentSupported = false;
    /**
     * Set at the end of initListener; until then a keyword change on a visible page is deferred
     * through pendingLoad.
     */
    private boolean initialized = false;
    /**
     * A reload waiting for onVisible; set only when applyKeyword runs while the page is visible
     * but not yet initialized.
     */
    private boolean pendingLoad = false;
    /**
     * Local file path for the music row tapped last, built in onMusicClick; playMusic downloads to
     * this path.
     */
    private String musicPath;

    /**
     * Whether the last toggle turned a music preview on; a Use tap releases all players first when
     * it is set.
     */
    private boolean musicPlaying = false;
    /**
     * Music entries from the last result that carried a music list; preview toggles update their
     * play flags.
     */
    private ArrayList<MusicSearchListBean> musicList = new ArrayList<>();
    /**
     * Users from the last result that carried a user list; follow events update entries here.
     */
    private ArrayList<FansBean> fanList = new ArrayList<>();
    /**
     * User whose row was tapped last in a user section; the follow response updates this object.
     */
    private FansBean clickedFan;

    /**
     * Inflates the layout and binds the annotated views, keeping the binding so onDestroyView can
     * release it.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_search_result, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Gives the list a vertical linear layout manager, which the scroll listener reads back in
     * initListener.
     */
    @Override
    protected void initView(View view) {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    /**
     * Wires retry, pull-to-refresh and scroll handling, then marks the fragment as initialized so
     * later keyword changes reload at once.
     */
    @Override
    protected void initListener() {
        // Retry on the loading layout: drop pending watch records, reset paging to the first page,
        // empty every list, stop all players and search again with the current keyword.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                behaviorMap.clear();
                lastCreateTime = null;
                pageIndex = 0;
                items.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                musicList.clear();
                fanList.clear();
                GSYVideoManager.releaseAllVideos();
                loadSearchResults();
            }
        });
        //下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout
                .OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh runs only with a network; otherwise the spinner is stopped at once,
                // since no request would end it.
                if (NetworkUtils2.isNetworkAvailable(activity)) {
                    // Marks the coming reply as a refresh so onResponse redraws the whole list
                    // instead of inserting a range.
                    refreshing = true;
                    behaviorMap.clear();
                    lastCreateTime = null;
                    pageIndex = 0;
                    items.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    musicList.clear();
                    fanList.clear();
                    GSYVideoManager.releaseAllVideos();
                    loadSearchResults();
                } else {
                    showToast(getResources().getString(R.string.warning_network_none));
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        // Drives autoplay from scrolling and flushes watch records when the list comes to rest.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Captured once when the listener is built; if the list had no layout manager then,
            // every check below that needs it is skipped.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);

                // Before any video has been chosen, the player in row 0 becomes current so the
                // first playCurrentVideo has a player to read the watched time from.
                if (currentPlayer == null) {
                    currentPlayer = (SimpleCoverPlayer) adapter.getViewByPosition(rv, 0, R.id.item_player);
                }

                // The delta is kept for playCurrentVideo, which uses its sign to find the row that
                // was playing.
                scrollDy = dy;
                // While a finger drags, the autoplay choice is updated on every scroll step;
                // during a fling nothing changes until the idle state below.
                if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING && layoutManager != null) {
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    handleVideoScroll(layoutManager, scrollDy);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                scrollState = newState;
                // When the list stops, the choice is made once more from the last delta.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE && layoutManager != null) {
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    handleVideoScroll(layoutManager, scrollDy);
                }

                //停止滚动，发送行为统计
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Only a non-empty batch is sent, and the map is cleared right after so each
                    // record goes out once.
                    if (behaviorMap.size() > 0) {
                        ApiManager.getInstance(activity)
                                .logBehavior(handler, BehaviorRequests.createBatchRequest(activity, behaviorMap));
                        behaviorMap.clear();
                    }
                }
            }
        });

        initialized = true;

    }

    /**
     * When the page becomes visible after setup, a keyword change deferred by applyKeyword runs
     * now.
     */
    @Override
    protected void onVisible() {
        super.onVisible();

        // The initialized check keeps a deferred reload from touching views before initListener
        // has run.
        if (initialized) {
            onFragmentResume();
        }

    }

    /**
     * Runs a deferred reload at most once, because the flag is cleared before reloading.
     */
    private void onFragmentResume() {
        if (pendingLoad) {
            pendingLoad = false;
            reloadSearch();
        }
    }

    /**
     * Full reset for a new keyword: clears paging and the lists, stops players, builds a new
     * adapter over the emptied rows, logs the search with typeCode2 and requests the first page.
     */
    private void reloadSearch() {
        behaviorMap.clear();
        lastCreateTime = null;
        pageIndex = 0;
        musicList.clear();
        fanList.clear();
        items.clear();
        GSYVideoManager.releaseAllVideos();
        setupAdapter();
        ApiManager.getInstance(activity).logBehavior(handler,
                BehaviorRequests.createRequest(activity, keyword, BehaviorRequests.typeCode2));
        loadSearchResults();
    }

    /**
     * Sets the keyword and reloads, unless the page is visible but not yet initialized, in which
     * case onVisible reloads later. With expandSearch the reload happens even for an unchanged
     * keyword and lastKeyword is left alone; otherwise only a keyword different from lastKeyword
     * reloads. Example: with lastKeyword "surf", applyKeyword("surf", false) does nothing, while
     * applyKeyword("surf", true) reloads.
     */
    public void applyKeyword(String key, boolean expandSearch) {
        this.keyword = key;
        if (expandSearch) {
            // Deferred only when visible and not initialized; in every other case the reload runs
            // immediately.
            pendingLoad = getUserVisibleHint() && !initialized;
            if (!pendingLoad) {
                reloadSearch();
            }
            return;
        }

        if (!lastKeyword.equals(keyword)) {
            pendingLoad = getUserVisibleHint() && !initialized;
            if (!pendingLoad) {
                reloadSearch();
            }
            lastKeyword = keyword;
        }
    }

    //根据第一个可见条目露出的比例，决定自动播放哪一个视频
    private void handleVideoScroll(LinearLayoutManager layoutManager, int dy) {
        // Picks the row to autoplay from how much of the first visible row is still on screen, its
        // visible bottom being height plus top. Scrolling down, a bottom of at most a third of the
        // height hands playback to the next row, otherwise the first row plays; scrolling up, a
        // bottom of at least two thirds plays the first row, otherwise the next. Example: height
        // 900 and top -650 give bottom 250, below 300, so scrolling down plays the next row.
        if (firstVisiblePosition >= 0) {
            // Rows of type 0 and 1 hold videos; when the first visible row is a user, music or
            // place section, no video is started and at most a player is paused.
            if (items.get(firstVisiblePosition).getItemType() != 0 && items.get(firstVisiblePosition).getItemType() != 1) {

                // Scrolling down with row 3 recorded as playing pauses the player found at row 2.
                if (dy > 0 && playingPosition == 3) {
                    currentPlayer = (SimpleCoverPlayer) adapter.getViewByPosition(recyclerView, 2, R.id.item_player);
                    if (currentPlayer != null)
                        currentPlayer.onVideoPause();
                }

                // Scrolling up pauses whatever player sits at the recorded playing row.
                if (dy < 0) {
                    currentPlayer = (SimpleCoverPlayer) adapter.getViewByPosition(recyclerView, playingPosition, R.id.item_player);
                    if (currentPlayer != null)
                        currentPlayer.onVideoPause();
                }
                return;
            }

            View firstVisibleView = layoutManager.findViewByPosition(firstVisiblePosition);
            if (firstVisibleView != null) {
                if (dy > 0) {

                    if ((firstVisibleView.getHeight() + firstVisibleView.getTop()) <= (firstVisibleView.getHeight() / 3)) {

                        // With fewer than two rows laid out there is no next row to hand playback
                        // to.
                        if (layoutManager.getChildCount() < 2) {
                            return;
                        }

                        // Returning when the chosen row is already the playing one keeps the
                        // player from being prepared again on every scroll step.
                        if (playingPosition == firstVisiblePosition + 1) {
                            return;
                        }

                        playingPosition = firstVisiblePosition + 1;
                        playCurrentVideo();

                    } else {
                        if (playingPosition == firstVisiblePosition) {
                            return;
                        }

                        playingPosition = firstVisiblePosition;
                        playCurrentVideo();
                    }
                }

                if (dy < 0) {
                    // Example: height 900 and top -200 give bottom 700, at least 600, so scrolling
                    // up moves playback back to the first visible row.
                    if ((firstVisibleView.getHeight() + firstVisibleView.getTop()) >= (2 * firstVisibleView.getHeight() / 3)) {

                        if (layoutManager.getChildCount() < 2) {
                            return;
                        }
                        if (playingPosition == firstVisiblePosition) {
                            return;
                        }

                        playingPosition = firstVisiblePosition;
                        playCurrentVideo();

                    } else {

                        if (playingPosition == firstVisiblePosition + 1) {
                            return;
                        }
                        playingPosition = firstVisiblePosition + 1;
                        playCurrentVideo();
                    }
                }
            }
        }
    }

    //记录上一个视频的播放行为，再播放当前位置的视频
    private void playCurrentVideo() {
        // Before switching, records how long the previous row played. That row is taken as the one
        // before playingPosition when scrolling down and the one after it when scrolling up, and
        // its record is stored only when a search callback exists.
        int lastPosition;

        if (scrollDy > 0) {
            lastPosition = playingPosition - 1;
        } else {
            lastPosition = playingPosition + 1;
        }

        // The bounds check drops a record for a row past either end, such as -1 when scrolling
        // down lands playback on row 0.
        if (lastPosition >= 0 && lastPosition < items.size() && currentPlayer != null) {
            VideoInfoBean video = items.get(lastPosition).getSearchResultBean().getVideo();
            if (video != null) {
                BehaviorBean behaviorBean = new BehaviorBean();
                if (callback != null) {
                    behaviorBean.setAt(BehaviorRequests.typeCode1 + "," + BehaviorRequests.typeCode11);
                    behaviorBean.setIid(video.getVideoId());
                    // The played span is written as 0 to the current position converted by
                    // DateUtils.millisToSeconds; vt is the duration divided by 1000 with integer
                    // division, so 15500 gives 15.
                    behaviorBean.setPt("0-" + DateUtils.millisToSeconds(currentPlayer.getCurrentPositionWhenPlaying()));
                    behaviorBean.setVt(currentPlayer.getDuration() / 1000);
                    behaviorBean.setCallback(callback);
                    // Keyed by row, so coming back to a row before the next idle flush replaces
                    // its earlier record.
                    behaviorMap.put(lastPosition, behaviorBean);
                }
            }
        }

        // Only video rows of type 0 or 1 get a player started, and only when the row's view is
        // bound and its video has a URL.
        if (playingPosition < items.size() && (items.get(playingPosition).getItemType() == 0 || items.get(playingPosition).getItemType() == 1)) {
            currentPlayer = (SimpleCoverPlayer) adapter.getViewByPosition(recyclerView, playingPosition, R.id.item_player);
            VideoInfoBean result = items.get(playingPosition).getSearchResultBean().getVideo();
            if (currentPlayer != null && result != null && StringUtils.isNotEmpty(result.getVideoUrl())) {
                // When the player flags that a dialog should show and mobile playback has not been
                // allowed, the list is hidden behind the mobile warning and the video is paused
                // instead of prepared. AppConstants.sFirstLaunch is a global flag, so allowing
                // it here applies beyond this fragment.
                if (currentPlayer.getIsShowDialog() && !AppConstants.sFirstLaunch) {
                    layoutMobile.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                    currentPlayer.onVideoPause();
                } else {
                    layoutMobile.setVisibility(View.GONE);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    currentPlayer.prepareVideo();
                }
            }
        } else if (playingPosition == 3) {
            currentPlayer = (SimpleCoverPlayer) adapter.getViewByPosition(recyclerView, 2, R.id.item_player);
            if (currentPlayer != null)
                currentPlayer.onVideoPause();
        }
    }

    /**
     * A search request goes out only when loadState is not already loading, and loadState is
     * marked as loading on both paths.
     */
    public void loadSearchResults() {
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(activity)
                    .searchResult(handler, UserInfoPrefs.getToken(activity), keyword, lastCreateTime,
                            pageIndex, REQ_SEARCH);
        }
        loadState = LoadState.loading;
    }

    //点赞 评论
    public void supportVideo(String commentId) {
        // Sends a like or unlike. An empty commentId targets clickedVideo; otherwise the comment
        // on clickedVideo with clickedComment's type. The current flag, videoSupported or
        // commentSupported, goes with the request and is flipped by the response, and a typeCode4
        // record is logged only when the item was not liked yet.
        if (NetworkUtils2.isNetworkAvailable(activity)) {
            // While a tracked request is running the tap is dropped, since its response acts on
            // the same clicked fields.
            if (loadState != LoadState.loading) {
                if (StringUtils.isEmpty(commentId)) {

                    if (!videoSupported)
                        ApiManager.getInstance(activity)
                                .logBehavior(handler, BehaviorRequests.createCallbackRequest(activity, BehaviorRequests.typeCode4,
                                        clickedVideo.getVideoId(), callback));
                    ApiManager.getInstance(activity).sendFavorite(handler,
                            UserInfoPrefs.getToken(activity), clickedVideo.getVideoId(),
                            null, 0, videoSupported, REQ_LIKE_VIDEO);
                } else {
                    if (!commentSupported) {
                        ApiManager.getInstance(activity)
                                .logBehavior(handler, BehaviorRequests.createCallbackRequest(activity, BehaviorRequests.typeCode4,
                                        clickedVideo.getVideoId(), callback));
                    }

                    ApiManager.getInstance(activity).sendFavorite(handler,
                            UserInfoPrefs.getToken(activity), clickedVideo.getVideoId(),
                            commentId, clickedComment.getType(), commentSupported,
                            REQ_LIKE_COMMENT);
                }
                loadState = LoadState.loading;
            }
        } else {
            showToast(getResources().getString(R.string.warning_network_none));
        }
    }

    /**
     * Stores the keyword without reloading; the next loadSearchResults or reloadSearch uses it.
     */
    public void setKeyword(String key) {
        this.keyword = key;
    }

    /**
     * Builds a new adapter over items, adds the load-more footer and this fragment as its
     * load-more listener, sets it on the list and registers all click handlers. reloadSearch calls
     * it each time, and onResponse calls it when no adapter exists yet.
     */
    private void setupAdapter() {

        adapter = new SearchResultAdapter(items);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Clicks rejected by ClickUtils.isClickAllowed are ignored completely. Accepted
                // clicks store the row, its video, comment and result. Later responses and events
                // act on these stored values.
                if (ClickUtils.isClickAllowed()) {
                    // All five fields are set before the switch so every branch, and any response
                    // it triggers, works on the same row.
                    clickedPosition = position;
                    clickedResult = items.get(position).getSearchResultBean();
                    clickedVideo = clickedResult.getVideo();
                    clickedComment = clickedResult.getComment();
                    removedPosition = position;
                    switch (view.getId()) {
                        case R.id.click_layout:
                            if (clickedVideo != null) {
                                // Opens the preview for the video, passing the row's music and the
                                // search callback.
                                startActivity(VideoPreviewActivity.newIntent(activity, clickedVideo,
                                        clickedResult.getMusic(), callback));
                            }
                            break;
                        case R.id.layout_music:
                            if (clickedResult.getMusic() != null) {
                                startActivity(MusicListActivity.createIntent(activity,
                                        clickedResult.getMusic().getMusicId(), false));
                            }
                            break;
                        case R.id.tv_check_more:
                            // Players are released before moving on; view types 2, 3 and 4 post
                            // the strings "user", "music" and "position", and other types post
                            // nothing.
                            GSYVideoManager.releaseAllVideos();
                            switch (adapter.getItemViewType(position)) {
                                case 2:
                                    EventBus.getDefault().post("user");
                                    break;
                                case 3:
                                    EventBus.getDefault().post("music");
                                    break;
                                case 4:
                                    EventBus.getDefault().post("position");
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case R.id.img_header:
                        case R.id.tv_name:
                            if (clickedResult.getUser() != null) {
                                startActivity(HomePageActivity.newIntent(activity, clickedResult.getUser().getUserId()));
                            }
                            break;
                        case R.id.tv_like:
                            //点赞
                            if (UserInfoPrefs.isLoggedIn(activity)) {
                                if (clickedVideo != null) {
                                    // The like state is read from the video just before sending,
                                    // so the response's toggle starts from what the row showed.
                                    videoSupported = clickedVideo.isSupport();
                                    supportVideo(null);
                                }
                            } else {
                                goToLogin();
                            }
                            break;
                        case R.id.tv_forward:
                            //转发
                            if (UserInfoPrefs.isLoggedIn(activity)) {
                                CommentInputDialog dialog = new CommentInputDialog(activity, true);
                                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                    @Override
                                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                        // Back dismisses the dialog on its first key event;
                                        // returning false still lets the dialog's own key handling
                                        // run.
                                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                                            dialog.dismiss();
                                        }
                                        return false;
                                    }
                                });

                                dialog.setListener(new CommentInputDialog.OnSendListener() {
                                    @Override
                                    public void onSend(String content) {
                                    }

                                    @Override
                                    public void onSendChecked(String content, boolean voice) {
                                        // Forwarding is sent as a comment: a typeCode8 record is
                                        // logged, then addComment goes out with request type 1108,
                                        // passing the result user's id or null when there is none;
                                        // onResponse raises the in-forward count on success.
                                        dialog.dismiss();
                                        ApiManager.getInstance(activity)
                                                .logBehavior(handler, BehaviorRequests.createCallbackRequest(activity, BehaviorRequests.typeCode8,
                                                        clickedVideo.getVideoId(), callback));
                                        ApiManager.getInstance(activity)
                                                .addComment(handler, true, UserInfoPrefs.getToken(activity),
                                                        clickedVideo.getVideoId(), content, null,
                                                        clickedResult.getUser() != null ? clickedResult.getUser().getUserId() : null, 1, 1108);
                                    }

                                    public void onCancel(String content) {
                                    }
                                });
                                dialog.showWithType(4);
                            } else {
                                goToLogin();
                            }
                            break;
                        case R.id.tv_share:
                            //分享
                            if (NetworkUtils2.isNetworkAvailable(activity)) {
                                // Share data comes from the clicked result; the video URL fills
                                // both image fields, and without a video only the callback and,
                                // when present, the target user are set.
                                ShareContentBean bean = new ShareContentBean();
                                bean.setCallback(callback);

                                if(clickedResult.getUser() != null){
                                    bean.setToUserId(clickedResult.getUser().getUserId());
                                }
                                if(clickedResult.getVideo() != null){
                                    bean.setShareText(clickedResult.getVideo().getTitle());
                                    bean.setShareTitle(clickedResult.getVideo().getTitle());
                                    bean.setImgUrl(clickedResult.getVideo().getVideoUrl());
                                    bean.setVideoId(clickedResult.getVideo().getVideoId());
                                    bean.setSaveImgUrl(clickedResult.getVideo().getVideoUrl());
                                }

                                // For the viewer's own video the share menu gets a delete action;
                                // the delete is skipped while another tracked request runs, and a
                                // successful response removes removedPosition.
                                if (clickedResult.getUser() != null && clickedResult.getUser().getUserId().equals(UserInfoPrefs.getUserId(activity))) {
                                    ShareHelper.showSimpleShareMenuWithDialog(activity, rootLayout,
                                            bean, handler, new ActionListener() {
                                                @Override
                                                public void onAction() {
                                                    if (loadState != LoadState.loading) {
                                                        ApiManager.getInstance(activity)
                                                                .deleteVideo(handler, UserInfoPrefs.getToken(activity),
                                                                        clickedResult.getVideo().getVideoId(),
                                                                        REQ_DELETE_ITEM);
                                                        loadState = LoadState.loading;
                                                    }
                                                }
                                            });
                                } else {
                                    // Videos of other users get the plain share menu without
                                    // delete.
                                    ShareHelper.showSimpleShareMenu(activity, rootLayout,
                                            bean, handler);
                                }
                            } else {
                                showToast(getResources().getString(R.string.warning_network_none));
                            }
                            break;
                        case R.id.tv_comment_like:
                            //评论点赞
                            if (UserInfoPrefs.isLoggedIn(activity)) {
                                if (clickedComment != null) {
                                    // Same flow as the video like but on the comment, with the
                                    // reply handled under REQ_LIKE_COMMENT.
                                    commentSupported = clickedComment.isSupport();
                                    supportVideo(clickedComment.getCommentId());
                                }
                            } else {
                                goToLogin();
                            }
                            break;
                        case R.id.tv_comment_content:
                            //评论
                            if (UserInfoPrefs.isLoggedIn(activity)) {
                                // Replying to the shown comment: the dialog is labelled with the
                                // commenter's name, and on send a typeCode8 record is logged and
                                // addComment goes out with the comment id, the result user's id
                                // and request type 1109.
                                final CommentInputDialog inputDialog = new CommentInputDialog(activity);
                                inputDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                    @Override
                                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                                            dialog.dismiss();
                                        }
                                        return false;
                                    }
                                });
                                inputDialog.setListener(new CommentInputDialog.OnSendListener() {
                                    @Override
                                    public void onSend(String content) {
                                    }

                                    @Override
                                    public void onSendChecked(String content, boolean voice) {
                                        inputDialog.dismiss();
                                        ApiManager.getInstance(activity)
                                                .logBehavior(handler, BehaviorRequests.createCallbackRequest(activity, BehaviorRequests.typeCode8,
                                                        clickedVideo.getVideoId(), callback));
                                        ApiManager.getInstance(activity)
                                                .addComment(handler, true, UserInfoPrefs.getToken(activity),
                                                        clickedVideo.getVideoId(), content,
                                                        clickedResult.getComment().getCommentId(),
                                                        clickedResult.getUser().getUserId(), 2, 1109);
                                    }

                                    public void onCancel(String content) {
                                    }
                                });
                                inputDialog.setReplyName(clickedResult.getComment().getNickName());
                                inputDialog.showWithType(3);
                            } else {
                                goToLogin();
                            }
                            break;
                        case R.id.tv_comment:
                            //评论列表
                            if (UserInfoPrefs.isLoggedIn(activity)) {
                                if (NetworkUtils2.isNetworkAvailable(activity)) {
                                    // Opens the comment list for the result's video as a child
                                    // dialog, and only with a network.
                                    CommentDialogFragment dialogFragment =
                                            CommentDialogFragment.newInstance(
                                                    clickedResult.getVideo().getVideoId());
                                    dialogFragment.show(getChildFragmentManager(), "");
                                } else {
                                    showToast(getString(R.string.warning_network_none));
                                }
                            } else {
                                goToLogin();
                            }
                            break;
                        case R.id.comment_header:
                        case R.id.tv_comment_name:
                            // Opens the commenter's home page rather than the video owner's.
                            if (clickedResult.getComment() != null) {
                                startActivity(HomePageActivity.newIntent(activity, clickedResult.getComment().getUserId()));
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        adapter.setOnInfoListener(new SearchResultAdapter.OnInfoListener() {
            // onVideoPrepared reports the played span as "time-action". onPlayStateChanged reports
            // it as "vt-time".
            @Override
            public void onVideoPrepared(int action, int time, String videoId) {
                ApiManager.getInstance(activity)
                        .logBehavior(handler, BehaviorRequests.createTimedRequest(activity, BehaviorRequests.typeCode1 + "," +
                                BehaviorRequests.typeCode11, videoId, time + "-" + action, action, callback));
            }

            @Override
            public void onPlayStateChanged(int action, int time, int vt, String videoId) {
                ApiManager.getInstance(activity)
                        .logBehavior(handler, BehaviorRequests.createTimedRequest(activity, BehaviorRequests.typeCode1 + "," +
                                BehaviorRequests.typeCode11, videoId, vt + "-" + time, action, callback));
            }

            // clickedFan is stored before the click gate and is what the REQ_FOLLOW_USER response
            // updates. Follow sends 1 when attentionType is 0 and 2 otherwise, logging typeCode12
            // or typeCode13 to match.
            public void onFanClick(View view, final FansBean fanInfo) {
                clickedFan = fanInfo;
                if (ClickUtils.isClickAllowed()) {
                    switch (view.getId()) {
                        case R.id.btn_follow:
                            if (!UserInfoPrefs.isLoggedIn(activity)) {
                                goToLogin();
                                return;
                            }
                            // Skipped while another tracked request is running, because the
                            // response updates clickedFan.
                            if (loadState != LoadState.loading) {
                                ApiManager.getInstance(activity)
                                        .logBehavior(handler, BehaviorRequests.createCallbackRequest(activity,
                                                fanInfo.getAttentionType() == 0 ?
                                                        BehaviorRequests.typeCode12 : BehaviorRequests.typeCode13, fanInfo.getUserId(), callback));
                                ApiManager.getInstance(activity)
                                        .followUser(handler, UserInfoPrefs.getToken(activity),
                                                fanInfo.getUserId(),
                                                fanInfo.getAttentionType() == 0 ? 1 : 2,
                                                REQ_FOLLOW_USER);
                                loadState = LoadState.loading;
                            }
                            break;
                        case R.id.img_t:
                        case R.id.tv_desc:
                        case R.id.tv_name:
                            startActivity(HomePageActivity.newIntent(activity, fanInfo.getUserId()));
                            break;
                        default:
                            break;
                    }
                }
            }

            // Builds the local path for the track before acting. With a slash in the URL the last
            // path segment is kept, so a URL ending in /tunes/wave.mp3 gives the files directory
            // plus /music/wave.mp3; otherwise the title is used, so a track titled Tide gives
            // /music/Tide.mp3.
            public void onMusicClick(View view, final int position, final MusicSearchListBean bean) {
                if (ClickUtils.isClickAllowed()) {
                    if (StringUtils.isNotEmpty(bean.getMusicUrl()) && bean.getMusicUrl().contains("/")) {
                        musicPath = StorageUtils.getFilesDirectory(activity) + "/music" + bean.getMusicUrl().substring(bean.getMusicUrl().lastIndexOf("/"));
                    } else {
                        musicPath = StorageUtils.getFilesDirectory(activity) + "/music/" + bean.getMusicTitle() + ".mp3";
                    }
                    switch (view.getId()) {
                        case R.id.btn_use:
                            if (!UserInfoPrefs.isLoggedIn(activity)) {
                                goToLogin();
                                return;
                            }

                            // A preview started by the music toggle is stopped before recording
                            // starts.
                            if (musicPlaying) {
                                GSYVideoPlayer.releaseAllVideos();
                            }

                            final MusicFileBean musicFile = new MusicFileBean();
                            musicFile.setArtist(bean.getMusicSinger());
                            musicFile.setDisplayName(bean.getMusicTitle());
                            musicFile.setImage(bean.getFocusImg());
                            musicFile.setMusicId(bean.getMusicId());
                            // A file already on disk is used directly; otherwise it is downloaded
                            // first and the same steps run in the download callback with the saved
                            // path.
                            if (FileUtils.isFileExists(musicPath)) {
                                musicFile.setPath(musicPath);
                                // Posted sticky so the recorder, started right after, can still
                                // receive the music when it registers.
                                EventBus.getDefault().postSticky(musicFile);
                                // The same recorder settings are built in both branches, so a
                                // change to one should be made in the other too.
                                AlivcRecordInputParam recorderParam = new AlivcRecordInputParam.Builder()
                                        .setResolutionMode(3)
                                        .setRatioMode(2)
                                        .setMaxDuration(30000)
                                        .setMinDuration(5000)
                                        .setVideoQuality(LittleVideoParamConfig.Recorder.VIDEO_QUALITY)
                                        .setGop(5)
                                        .setVideoCodec(LittleVideoParamConfig.Recorder.VIDEO_CODEC)
                                        .build();
                                EffectsRecordActivity.start(activity, recorderParam);
                                activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                            } else {
                                MusicDownloadTask musicDownloadTask = new MusicDownloadTask(activity, bean.getMusicUrl(), musicPath, new MusicDownloadTask.OnDownloadListener() {
                                    @Override
                                    public void onDownloaded(String savePath) {
                                        musicFile.setPath(savePath);
                                        EventBus.getDefault().postSticky(musicFile);
                                        AlivcRecordInputParam recorderParam = new AlivcRecordInputParam.Builder()
                                                .setResolutionMode(3)
                                                .setRatioMode(2)
                                                .setMaxDuration(30000)
                                                .setMinDuration(5000)
                                                .setVideoQuality(LittleVideoParamConfig.Recorder.VIDEO_QUALITY)
                                                .setGop(5)
                                                .setVideoCodec(LittleVideoParamConfig.Recorder.VIDEO_CODEC)
                                                .build();
                                        EffectsRecordActivity.start(activity, recorderParam);
                                        activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                                    }
                                });
                                musicDownloadTask.execute();
                            }
                            break;
                        case R.id.aliyun_music_name:
                            startActivity(MusicListActivity.createIntent(activity, bean.getMusicId(), false));
                            break;
                        // The play icon toggles the preview through toggleMusicPlay with the path
                        // computed above.
                        case R.id.iv_music_state:
                            toggleMusicPlay(musicPath, position, bean);
                            break;
                        default:
                            break;
                    }
                }
            }

            // Only taps on the place row's layout with a non-empty position open its video list.
            public void onLocationClick(View view, int position, SearchLocationBean location) {
                if (ClickUtils.isClickAllowed()) {
                    if (view.getId() == R.id.layout) {
                        if (location != null && StringUtils.isNotEmpty(location.getPosition())) {
                            startActivity(PositionVideoListActivity.createIntent(activity, location.getPosition()));
                        }
                    }
                }
            }
        });
    }

    /**
     * Copies the new follow state and fan count into every listed user with the event's user id
     * and redraws the list for each match.
     */
    public void onFollowEvent(FollowChangedEvent event) {
        for (FansBean fansBean : fanList) {
            if (fansBean.getUserId().equals(event.getUserId())){
                fansBean.setAttentionType(event.getAttentionType());
                fansBean.setFansNum(event.getFansNum());
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Writes the new comment count into the last clicked result's video and redraws that row with
     * payload 7, so a row must have been tapped before this runs.
     */
    public void onCommentCountEvent(CommentCountEvent event) {
        clickedResult.getVideo().setCommentNumber(event.getCount());
        adapter.notifyItemChanged(clickedPosition, 7);
    }

    /**
     * The Play button on the mobile warning sets the global AppConstants.sFirstLaunch flag that
     * playCurrentVideo checks, so later videos start without the warning; it then shows the list
     * and prepares the player at playingPosition.
     */
    @OnClick(R.id.btn_play)
    public void onClick(View view) {
        if (view.getId() == R.id.btn_play) {
            AppConstants.sFirstLaunch = true;
            layoutMobile.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            currentPlayer = (SimpleCoverPlayer) adapter.getViewByPosition(recyclerView, playingPosition, R.id.item_player);
            if (currentPlayer != null)
                currentPlayer.prepareVideo();
        }
    }

    /**
     * Shows or hides the mobile warning in place of the list and resets the playing row to 0
     * either way.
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

    /**
     * Toggles a music preview. A file already on disk flips the tapped entry's play flag and
     * clears every other entry's; for three stopped entries, tapping entry 1 turns it on and
     * leaves 0 and 2 off. A missing file is downloaded first, after a confirmation on mobile data,
     * and with no network only a toast is shown.
     */
    private void toggleMusicPlay(final String path, final int position, final MusicSearchListBean bean) {
        if (FileUtils.isFileExists(path)) {
            musicPlaying = !bean.isPlay();
            for (int i = 0; i < musicList.size(); i++) {
                if (i != position) {
                    musicList.get(i).setPlay(false);
                } else {
                    musicList.get(i).setPlay(musicPlaying);
                }
            }
            adapter.notifyDataSetChanged();
        } else if (NetworkUtils2.isNetworkAvailable(activity)) {
            // On mobile data the download waits for the user to confirm; cancelling does nothing.
            if (NetworkUtils2.isMobileConnected(activity)) {
                DialogUtil.showConfirmDialog(activity, getString(R.string.music_tip), getString(R.string.sure), getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playMusic(position, bean);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } else {
                playMusic(position, bean);
            }
        } else {
            showToastRes(R.string.warning_network_none);
        }
    }

    /**
     * Downloads the track to musicPath, the path from the latest music tap, then flips play flags
     * the same way toggleMusicPlay does and redraws the list.
     */
    private void playMusic(final int position, final MusicSearchListBean bean) {
        MusicDownloadTask musicDownloadTask = new MusicDownloadTask(activity, bean.getMusicUrl(), musicPath, new MusicDownloadTask.OnDownloadListener() {
            @Override
            public void onDownloaded(String savePath) {
                musicPlaying = !bean.isPlay();
                for (int i = 0; i < musicList.size(); i++) {
                    if (i != position) {
                        musicList.get(i).setPlay(false);
                    } else {
                        musicList.get(i).setPlay(musicPlaying);
                    }
                }

                adapter.notifyDataSetChanged();
            }
        });
        musicDownloadTask.execute();
    }

    /**
     * Wraps each result in a typed row and appends it. A result with both a comment and a video is
     * type 1, any other starts as 0; a user list then sets 2, a music list 3 and a place list 4,
     * each later check overriding the earlier, so a result with users and music ends as 3. fanList
     * and musicList take the lists of the latest such result, and null or empty input adds
     * nothing.
     */
    private void appendResults(List<SearchResultBean> searchResultBeans) {
        if (searchResultBeans == null || searchResultBeans.size() == 0) {
            return;
        }

        for (SearchResultBean item : searchResultBeans) {
            SearchResultMultiItem multiItem = new SearchResultMultiItem();
            multiItem.setSearchResultBean(item);
            if (item.getComment() != null && item.getVideo() != null) {
                multiItem.setItemType(1);
            } else {
                multiItem.setItemType(0);
            }

            if (item.getUserList() != null) {
                sectionCount += 1;
                fanList = item.getUserList();
                multiItem.setItemType(2);
            }
            if (item.getMusicList() != null) {
                sectionCount += 1;
                musicList = item.getMusicList();
                multiItem.setItemType(3);
            }
            if (item.getPositionList() != null) {
                sectionCount += 1;
                multiItem.setItemType(4);
            }
            items.add(multiItem);
        }
    }

    /**
     * Handles each reply sent through this fragment's handler, chosen by the request code stored
     * in the record, with the JSON body parsed by Gson. Code 0 means success, and for a non-zero
     * code other than 3 the server's description is shown as a toast.
     */
    @Override
    public void onResponse(Message message) {
        super.onResponse(message);
        RequestManager.RequestRecord resMsg = (RequestManager.RequestRecord) message.obj;
        int reqType = resMsg.type;
        int result;
        Gson gson = new Gson();
        switch (reqType) {
            case REQ_SEARCH:
                //搜索
                ResponseSearchResult searchResult = gson.fromJson(resMsg.response, ResponseSearchResult.class);
                // The refresh spinner stops for every search reply, whatever its code.
                swipeRefreshLayout.setRefreshing(false);
                if (searchResult.getRespCode() == 0) {
                    if (searchResult.getRespData() != null) {
                        //设置回调
                        callback = searchResult.getRespData().getCallback();
                        if (searchResult.getRespData().getList() != null) {
                            List<SearchResultBean> searchList = searchResult.getRespData().getList();
                            // A refresh reply redraws everything; the page index goes back to 0,
                            // and the old rows are dropped only when the new page has results.
                            if (refreshing) {
                                pageIndex = 0;
                                if (searchList.size() != 0) {
                                    items.clear();
                                }

                                appendResults(searchList);

                                if (adapter == null) {
                                    setupAdapter();
                                }
                                adapter.notifyDataSetChanged();
                                refreshing = false;
                            } else {
                                // A load-more reply announces only the new tail: 10 rows plus 5
                                // appended gives notifyItemRangeInserted(10, 5).
                                int startIndex = items.size();

                                appendResults(searchList);

                                // A first page can arrive before any adapter exists, so one is
                                // built here and the notify below has a target.
                                if (adapter == null) {
                                    setupAdapter();
                                }
                                adapter.notifyItemRangeInserted(startIndex, items.size() - startIndex);
                            }

                            // The load-more listener is attached again after every page that
                            // carries a list.
                            if (adapter != null) {
                                adapter.setOnLoadMoreListener(this, recyclerView);
                            }

                            // The empty view appears only when no page has set a cursor and there
                            // are no rows.
                            if (lastCreateTime == null && items.size() == 0) {
                                layoutEmpty.setVisibility(View.VISIBLE);
                            } else {
                                layoutEmpty.setVisibility(View.GONE);
                            }

                            // The cursor for the next page is the create time of the last result
                            // that has a video. A non-empty page marks load-more complete, and an
                            // empty page marks the end of the list.
                            int reqSize = searchList.size();
                            if (reqSize != 0) {
                                // Scanning from the end finds the last result with a video; if
                                // none has one, the cursor keeps its earlier value.
                                for (int i = reqSize - 1; i >= 0; i--) {
                                    if (searchList.get(i).getVideo() != null) {
                                        lastCreateTime = searchList.get(i).getVideo().getCreateTime();
                                        break;
                                    }
                                }
                                loadState = LoadState.loadingSuccess;
                                if (adapter != null)
                                    adapter.loadMoreComplete();
                            } else {
                                loadState = LoadState.reachEnd;
                                if (adapter != null)
                                    adapter.loadMoreEnd();
                            }
                        } else {
                            if (lastCreateTime == null && items.size() == 0) {
                                layoutEmpty.setVisibility(View.VISIBLE);
                            } else {
                                layoutEmpty.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        if (lastCreateTime == null && items.size() == 0) {
                            layoutEmpty.setVisibility(View.VISIBLE);
                        } else {
                            layoutEmpty.setVisibility(View.GONE);
                        }
                    }
                    loadState = LoadState.loadingSuccess;
                } else {
                    if (lastCreateTime == null && items.size() == 0) {
                        layoutEmpty.setVisibility(View.VISIBLE);
                    } else {
                        layoutEmpty.setVisibility(View.GONE);
                    }
                    // Code 3 fails without a toast, here and in the other handlers.
                    if (searchResult.getRespCode() != 3) {
                        showToast(searchResult.getRespDesc());
                    }
                    adapter.loadMoreFail();
                    loadState = LoadState.loadingFailed;
                }
                break;
            case REQ_LIKE_VIDEO:
                //点赞
                ResponseEmpty videoEmpty = gson.fromJson(resMsg.response, ResponseEmpty.class);
                result = videoEmpty.getRespCode();
                // On success the like is flipped locally: an unliked video with 5 likes becomes
                // liked with 6 and a toast, and a liked one drops back by one. The row is redrawn
                // with payload 2.
                switch (result) {
                    case 0:
                        if (videoSupported) {
                            videoSupported = false;
                            clickedVideo.setSupportNumber(clickedVideo.getSupportNumber() - 1);
                            clickedVideo.setSupport(videoSupported);
                        } else {
                            videoSupported = true;
                            clickedVideo.setSupportNumber(clickedVideo.getSupportNumber() + 1);
                            clickedVideo.setSupport(videoSupported);
                            showToast(getString(R.string.agree_success));
                        }
                        adapter.notifyItemChanged(clickedPosition, 2);
                        loadState = LoadState.loadingSuccess;
                        break;
                    // For code 14 a video shown as liked is set back to unliked with one fewer
                    // like; an unliked one is left as is, and the row is redrawn either way.
                    case 14:
                        if (videoSupported) {
                            videoSupported = false;
                            clickedVideo.setSupportNumber(clickedVideo.getSupportNumber() - 1);
                            clickedVideo.setSupport(videoSupported);
                        }
                        adapter.notifyItemChanged(clickedPosition, 2);
                        loadState = LoadState.loadingSuccess;
                        break;
                    default:
                        // Other codes leave the like state and count unchanged.
                        loadState = LoadState.loadingFailed;
                        if (videoEmpty.getRespCode() != 3) {
                            showToast(videoEmpty.getRespDesc());
                        }
                        break;
                }
                break;
            case REQ_LIKE_COMMENT:
                //点赞评论
                ResponseEmpty commentEmpty = gson.fromJson(resMsg.response, ResponseEmpty.class);
                result = commentEmpty.getRespCode();
                // Same handling as the video like, applied to clickedComment and redrawn with
                // payload 3.
                switch (result) {
                    case 0:
                        if (commentSupported) {
                            commentSupported = false;
                            clickedComment.setSupportNum(clickedComment.getSupportNum() - 1);
                            clickedComment.setSupport(commentSupported);
                        } else {
                            commentSupported = true;
                            clickedComment.setSupportNum(clickedComment.getSupportNum() + 1);
                            clickedComment.setSupport(commentSupported);
                            showToast(getString(R.string.agree_success));
                        }
                        adapter.notifyItemChanged(clickedPosition, 3);
                        loadState = LoadState.loadingSuccess;
                        break;
                    case 14:
                        if (commentSupported) {
                            commentSupported = false;
                            clickedComment.setSupportNum(clickedComment.getSupportNum() - 1);
                            clickedComment.setSupport(commentSupported);
                        }
                        adapter.notifyItemChanged(clickedPosition, 3);
                        loadState = LoadState.loadingSuccess;
                        break;
                    default:
                        loadState = LoadState.loadingFailed;
                        if (commentEmpty.getRespCode() != 3) {
                            showToast(commentEmpty.getRespDesc());
                        }
                        break;
                }
                break;
            case REQ_DELETE_ITEM:
                ResponseEmpty deleteResponse = gson.fromJson(resMsg.response, ResponseEmpty.class);
                // On success the row stored at tap time is removed from the adapter.
                if (deleteResponse.getRespCode() == 0) {
                    adapter.remove(removedPosition);
                    loadState = LoadState.loadingSuccess;
                } else {
                    loadState = LoadState.loadingFailed;
                    if (deleteResponse.getRespCode() != 3) {
                        showToast(deleteResponse.getRespDesc());
                    }
                }
                break;
            case REQ_FOLLOW_USER:
                ResponseFollow response = gson.fromJson(resMsg.response,
                        ResponseFollow.class);
                // On success the tapped user's fan count drops by one when the new attentionType
                // is 0 and rises by one otherwise; the new type is stored, the list redrawn and a
                // FollowChangedEvent with the response data and user id posted.
                if (response != null) {
                    if (response.getRespCode() == 0) {
                        loadState = LoadState.loadingSuccess;
                        if (response.getRespData() != null) {
                            if (response.getRespData().getAttentionType() == 0) {
                                clickedFan.setFansNum(clickedFan.getFansNum() - 1);
                            } else {
                                clickedFan.setFansNum(clickedFan.getFansNum() + 1);
                            }
                            clickedFan.setAttentionType(response.getRespData().getAttentionType());
                            adapter.notifyDataSetChanged();
                            EventBus.getDefault().post(new FollowChangedEvent(response.getRespData(), clickedFan.getUserId()));
                        }
                    } else {
                        loadState = LoadState.loadingFailed;
                        if (response.getRespCode() != 3) {
                            showToast(response.getRespDesc());
                        }
                    }
                }
                break;
            // Code 1108 is the request type the forward dialog sends; success raises
            // clickedVideo's in-forward count and redraws the row with payload 4.
            case 1108:
                ResponseEmpty forwardResponse = gson.fromJson(resMsg.response, ResponseEmpty.class);
                if (forwardResponse.getRespCode() == 0) {
                    showToast("转发成功");
                    clickedVideo.setInForwardNumber(clickedVideo.getInForwardNumber() + 1);
                    adapter.notifyItemChanged(clickedPosition, 4);
                    loadState = LoadState.loadingSuccess;
                } else {
                    loadState = LoadState.loadingFailed;
                    if (forwardResponse.getRespCode() != 3) {
                        showToast(forwardResponse.getRespDesc());
                    }
                }
                break;
            // Code 1107 raises clickedVideo's out-forward count on success and redraws the row
            // with payload 5.
            case 1107:
                ResponseEmpty forwardShareResponse = gson.fromJson(resMsg.response, ResponseEmpty.class);
                if (forwardShareResponse.getRespCode() == 0) {
                    clickedVideo.setOutForwardNumber(clickedVideo.getOutForwardNumber() + 1);
                    adapter.notifyItemChanged(clickedPosition, 5);
                    loadState = LoadState.loadingSuccess;
                } else {
                    loadState = LoadState.loadingFailed;
                    if (forwardShareResponse.getRespCode() != 3) {
                        showToast(forwardShareResponse.getRespDesc());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * On a network error playback is paused, the spinner stopped and loadState set to
     * networkError. A failed first search page goes to the base class handling; any other failed
     * request only marks load-more as failed on the footer.
     */
    @Override
    public void onNetworkError(Message msg) {
        GSYVideoManager.onPause();
        // The failed record is kept in the inherited response field, and its type picks the path
        // below.
        response = (RequestManager.RequestRecord) msg.obj;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        loadState = LoadState.networkError;
        if (pageIndex == 0 && response.type == REQ_SEARCH) {
            super.onNetworkError(msg);
        } else {
            if (adapter != null)
                adapter.loadMoreFail();
        }
    }


    /**
     * Same steps as onNetworkError, with loadState set to loadingFailed instead.
     */
    @Override
    public void onLoadFailed(Message msg) {
        GSYVideoManager.onPause();
        response = (RequestManager.RequestRecord) msg.obj;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        loadState = LoadState.loadingFailed;
        // This follows the same split as onNetworkError. Only the first search page reaches the
        // base failure handling.
        if (pageIndex == 0 && response.type == REQ_SEARCH) {
            super.onLoadFailed(msg);
        } else {
            if (adapter != null)
                adapter.loadMoreFail();
        }
    }

    /**
     * Releases all players while their views are still bound, then the view bindings, then removes
     * the activity from EventBus.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        GSYVideoManager.releaseAllVideos();
        // Views bound in createView are released here. Bound fields must not be touched
        // after this.
        unbinder.unbind();
        EventBus.getDefault().unregister(activity);
    }

    /**
     * Called by the adapter near the end of the list: advances to the next page and searches with
     * the stored cursor, so page 0 becomes 1. Without a network the footer shows a failure and
     * pageIndex is not advanced, so the next try asks for the same page.
     */
    @Override
    public void onLoadMoreRequested() {
        if (NetworkUtils.isAvailable(activity)) {
            pageIndex++;
            loadSearchResults();
        } else {
            showToastRes(R.string.warning_network_error);
            if (adapter != null) {
                adapter.loadMoreFail();
            }
        }
    }

    /**
     * Leaving the screen pauses the video at the playing row.
     */
    @Override
    public void onPause() {
        super.onPause();
        pausePlayer();
    }

    /**
     * Looks up the player at playingPosition again and prepares it unless the fragment is hidden;
     * nothing happens before an adapter exists.
     */
    public void resumePlayer() {
        if (adapter != null) {
            currentPlayer = (SimpleCoverPlayer) adapter.getViewByPosition(recyclerView, playingPosition, R.id.item_player);
            if (currentPlayer != null && !isHidden()) {
                currentPlayer.prepareVideo();
            }
        }
    }

    /**
     * Pauses the player at playingPosition; with no adapter or no bound view there, nothing
     * happens.
     */
    public void pausePlayer() {
        if (adapter != null) {
            currentPlayer = (SimpleCoverPlayer) adapter.getViewByPosition(recyclerView, playingPosition, R.id.item_player);
            if (currentPlayer != null) {
                currentPlayer.onVideoPause();
            }
        }
    }

    /**
     * No data is loaded here; within this class searches start from applyKeyword, a deferred load
     * in onVisible, refresh, retry or load-more.
     */
    @Override
    protected void initData() {

    }
}
