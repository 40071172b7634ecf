/*
 * Shows a paged list of video search results for a keyword and plays inline the item nearest the
 * top while the list scrolls. The keyword comes from the "keyword" extra or from the search box,
 * and requestSearch sends it to ApiManager together with a createTime cursor. Every reply comes
 * back through handleResponse, which picks its branch by the request code the call was sent with.
 * The inherited state field marks one request in flight at a time, shared by searches, likes and
 * deletes. Scroll callbacks move playingPosition and buffer watch records in behaviorBeans, and
 * these are sent as one batch when scrolling stops.
 */
package com.brataren.wavespotandroid.client.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.event.BooleanSetting;
import com.brataren.wavespotandroid.event.StringValue;
import com.brataren.wavespotandroid.bean.BehaviorBean;
import com.brataren.wavespotandroid.bean.CallBackBean;
import com.brataren.wavespotandroid.bean.CommentInfoBean;
import com.brataren.wavespotandroid.bean.SearchResultBean;
import com.brataren.wavespotandroid.bean.SearchResultMultiItem;
import com.brataren.wavespotandroid.bean.ShareContentBean;
import com.brataren.wavespotandroid.bean.VideoInfoBean;
import com.brataren.wavespotandroid.client.AppConstants;
import com.brataren.wavespotandroid.client.listener.ActionListener;
import com.brataren.wavespotandroid.client.adapter.SearchResultAdapter;
import com.brataren.wavespotandroid.client.fragment.CommentDialogFragment;
import com.brataren.wavespotandroid.manager.ApiManager;
import com.brataren.wavespotandroid.manager.RequestManager;
import com.brataren.wavespotandroid.model.http.request.RequestSearch;
import com.brataren.wavespotandroid.model.http.response.ResponseEmpty;
import com.brataren.wavespotandroid.model.http.response.ResponseSearchResult;
import com.brataren.wavespotandroid.util.BehaviorRequests;
import com.brataren.wavespotandroid.util.ClickUtils;
import com.brataren.wavespotandroid.util.DateUtils;
import com.brataren.wavespotandroid.util.DialogUtil;
import com.brataren.wavespotandroid.util.DownloadAndSaveTask;
import com.brataren.wavespotandroid.util.NetworkUtils2;
import com.brataren.wavespotandroid.util.NetworkUtils3;
import com.brataren.wavespotandroid.util.PreferenceUtil;
import com.brataren.wavespotandroid.util.SearchHistory;
import com.brataren.wavespotandroid.util.ShareHelper;
import com.brataren.wavespotandroid.util.StringUtils;
import com.brataren.wavespotandroid.util.UserInfoPrefs;
import com.brataren.wavespotandroid.view.CommentInputDialog;
import com.brataren.wavespotandroid.view.KeyboardListenRelativeLayout;
import com.brataren.wavespotandroid.view.LoadMoreView;
import com.brataren.wavespotandroid.view.SimpleCoverPlayer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 搜索结果列表
 */
public class VideoSearchResultActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * The views below are filled by ButterKnife.bind in initViews and are null until then.
     */
    @BindView(R.id.result_list)
    RecyclerView recyclerView;
    @BindView(R.id.main_layout)
    KeyboardListenRelativeLayout rootLayout;
    @BindView(R.id.layout_empty)
    LinearLayout layoutEmpty;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Overlay that takes the place of swipeRefreshLayout when recordPreviousPlay pauses a player
     * instead of preparing it; btn_play and a BooleanSetting event hide it again.
     */
    @BindView(R.id.layout_mobile)
    LinearLayout layoutMobile;
    @BindView(R.id.search_editText)
    EditText editText;
    @BindView(R.id.iv_search_delete)
    ImageView searchDelete;

    /**
     * Holds the trimmed search-box text after every edit, but the keyboard search action stores
     * the untrimmed text instead.
     */
    public String currentKeyword = "";
    /**
     * Keyword of the current search; handleResponse compares it with the keyword of each search
     * reply to drop pages from an earlier search.
     */
    public String keyword;
    private boolean isRefreshing = false;// 是否刷新中
    private SearchResultAdapter resultAdapter;
    private List<SearchResultMultiItem> resultItems;
    /**
     * Starts at 0 for each new search or refresh, and onLoadMoreRequested raises it by one before
     * each page request. The error handlers read 0 as "first page".
     */
    private int pageIndex;// 页数
    /**
     * Paging cursor: null asks for the first page, and after each non-empty page it holds the
     * createTime of the last video in that page.
     */
    private Long lastCreateTime;// 最后一条视频数据的创建时间戳
    /**
     * The three selected fields are captured on each item child click, and the later like, reply
     * and forward replies update whichever item was selected last.
     */
    private VideoInfoBean selectedVideo;
    private CommentInfoBean selectedComment;
    private SearchResultBean selectedResult;// 搜索结果列表的元素
    /**
     * Set to the clicked position, and used only by the delete reply to remove that row from the
     * adapter.
     */
    private int removePosition;
    private SearchHistory historyManager;
    /**
     * Replaced by the callback of every successful search page, then attached to behavior logs,
     * shares and the preview screen; it stays null until the first page arrives.
     */
    private CallBackBean callBack;// 视频行为回调参数
    /**
     * Copied from the video's isSupport just before toggleLike, so it tells the server which way
     * to toggle; the reply flips it and the like count.
     */
    private boolean isVideoSupported = false;// 是否已点赞视频
    private boolean isCommentSupported = false;// 是否已点赞视频相关的评论
    /**
     * Buffered watch records keyed by adapter position, so a second record for the same position
     * replaces the first. They are sent as one batch on scroll idle and dropped on a new search,
     * refresh or retry.
     */
    private Map<Integer, BehaviorBean> behaviorBeans;
    private int clickedPosition;
    /**
     * Last vertical offset seen by onScrolled; its sign gives the scroll direction to
     * updatePlayingItem and recordPreviousPlay, and a value of 0 makes updatePlayingItem do
     * nothing.
     */
    private int scrollDy;
    /**
     * Lets onMessageEvent(StringValue) show its dialog only while the activity is in the
     * foreground.
     */
    private boolean isResumed = false;// 是否处于resume状态
    /**
     * Player view of the item at playingPosition, or null when that row has no bound view.
     */
    private SimpleCoverPlayer currentPlayer;
    private int firstVisiblePosition;
    /**
     * Adapter position of the row chosen to play; it starts at 0, and a BooleanSetting event
     * resets it to 0.
     */
    private int playingPosition;
    /**
     * Starts as DRAGGING so that onScrolled can move playback before the first state callback
     * arrives; while a fling is SETTLING, updates wait for IDLE.
     */
    private int scrollState = RecyclerView.SCROLL_STATE_DRAGGING;
    // 请求码
    private static final int SEARCH_REQUEST_CODE = 101;
    /**
     * These codes come back as response.type and select the branch in handleResponse, alongside
     * the literal codes 1107, 1108 and 1109.
     */
    private static final int VIDEO_SUPPORT_REQUEST_CODE = 103;
    private static final int COMMENT_SUPPORT_REQUEST_CODE = 104;
    private static final int DELETE_ITEM_REQUEST_CODE = 105;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_search_result);
    }

    @Override
    protected void initViews() {
        // Binding must come first, because every later init step reads the bound views.
        ButterKnife.bind(this);
        // Registers context for the two @Subscribe handlers below; onDestroy unregisters the same
        // object, so the two calls must stay paired.
        EventBus.getDefault().register(context);
        historyManager = SearchHistory.getInstance(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The keyword may be null if the extra is missing; the first request is still sent with
        // it, and the isEmpty check below skips filling the box.
        keyword = getIntent().getStringExtra("keyword");
        resultItems = new ArrayList<>();
        behaviorBeans = new HashMap<>();
        // The adapter is built on resultItems and must exist before the request, because
        // handleResponse notifies it directly.
        initAdapter();
        loadingLayout.showLoading();
        // The search is sent before the keyword is written into the box, so the text watcher's
        // currentKeyword update comes after the request.
        requestSearch();
        if (!TextUtils.isEmpty(keyword)) {
            editText.setText(keyword);
            editText.setSelection(keyword.length());
            searchDelete.setVisibility(View.VISIBLE);
            hideKeyboard();
        }
    }

    @Override
    protected void initListeners() {
        // Retry from the loading layout resets the cursor, page, list and behavior buffer and
        // stops all players. Unlike refresh it leaves state as it is, so requestSearch sends only
        // if no request is marked loading.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                behaviorBeans.clear();
                lastCreateTime = null;
                pageIndex = 0;
                resultItems.clear();
                GSYVideoManager.releaseAllVideos();
                requestSearch();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh checks the network first; without it, only the spinner is stopped and
                // nothing is reset.
                if (NetworkUtils2.isNetworkAvailable(context)) {
                    // isRefreshing makes handleResponse redraw the whole list instead of inserting
                    // a range, and setting state to empty lets requestSearch send even if another
                    // request is still pending.
                    isRefreshing = true;
                    behaviorBeans.clear();
                    lastCreateTime = null;
                    pageIndex = 0;
                    resultItems.clear();
                    state = LoadingState.empty;
                    GSYVideoManager.releaseAllVideos();
                    requestSearch();
                } else {
                    showToast(getResources().getString(R.string.warning_network_none));
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        // 文本搜索框内容监听
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }


            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE hides the delete icon without changing the layout of
                // the box.
                String text = s.toString();
                if (StringUtils.isNotEmpty(text)) {
                    searchDelete.setVisibility(View.VISIBLE);
                } else {
                    searchDelete.setVisibility(View.INVISIBLE);
                }
                currentKeyword = text.trim();
            }
        });
        // 搜索键监听
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search and done IME actions run a search. Empty text returns false so
                // the IME handles the key, while whitespace-only text closes the keyboard and
                // returns true without searching.
                String text = v.getText().toString();
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    if (TextUtils.isEmpty(text)) {
                        return false;
                    }
                    hideKeyboard();
                    // 去掉输入框鼠标焦点
                    editText.clearFocus();
                    searchDelete.setVisibility(View.INVISIBLE);
                    if (!TextUtils.isEmpty(text.trim())) {
                        historyManager.addVideoHistory(text.trim());
                        // The trimmed text becomes the keyword before searchKeyword runs, which
                        // writes it again.
                        keyword = text.trim();
                        // Posted as a plain String, so it reaches String subscribers elsewhere and
                        // not this activity's handlers, which take StringValue and BooleanSetting.
                        EventBus.getDefault().post("updateSearch");
                        searchKeyword(keyword);
                    }
                    currentKeyword = text;
                    return true;
                }
                return false;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Read once when the listener is created; initViews set the manager earlier, and the
            // null checks below cover the case where it is missing.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Stored on every scroll, even when not dragging, so the update at IDLE uses the
                // direction of the last fling step.
                scrollDy = dy;
                if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING && layoutManager != null) {
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    updatePlayingItem(layoutManager, scrollDy);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (layoutManager != null) {
                        firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                        updatePlayingItem(layoutManager, scrollDy);
                    }
                    // All watch records collected during the gesture go out in one batch request,
                    // and the buffer is cleared so they are not sent twice.
                    if (behaviorBeans.size() > 0) {
                        ApiManager.getInstance(context)
                                .logBehavior(handler, BehaviorRequests.createBatchRequest(context, behaviorBeans));
                        behaviorBeans.clear();
                    }
                }
            }
        });
    }

    /**
     * 更新可见范围内播放状态的item
     *
     * @param layoutManager RecyclerView的布局管理器
     * @param dScrollY      本次滚动的纵向偏移
     */
    private void updatePlayingItem(LinearLayoutManager layoutManager, int dScrollY) {
        // NO_POSITION (-1) means the list has no visible row yet, so there is nothing to choose.
        if (firstVisiblePosition < 0) {
            return;
        }
        View topView = layoutManager.findViewByPosition(firstVisiblePosition);
        if (topView == null) {
            return;
        }
        // top + height is the bottom edge of the first visible row in list coordinates; the
        // thresholds below are thirds of the row height.
        int top = topView.getTop();
        int height = topView.getHeight();
        // Scrolling down: once the bottom edge reaches a third of the height or less, the next row
        // plays. For a 600px row, a bottom of 200 picks firstVisiblePosition + 1, and a bottom of
        // 201 keeps the first row.
        if (dScrollY > 0) {
            int value = top + height;
            if (value <= (height / 3)) {
                if (layoutManager.getChildCount() < 2) {
                    return;
                }
                // Each early return skips the switch when the chosen row is already playing, so
                // the same video is not prepared again on every scroll step.
                if (playingPosition == firstVisiblePosition + 1) {
                    return;
                }
                playingPosition = firstVisiblePosition + 1;
                recordPreviousPlay();
            } else {
                if (playingPosition == firstVisiblePosition) {
                    return;
                }
                playingPosition = firstVisiblePosition;
                recordPreviousPlay();
            }
        }
        // Scrolling up: the first visible row plays once at least two-thirds of it is showing. For
        // a 600px row, a bottom of 400 or more picks it, and a smaller bottom picks the row below
        // it.
        if (dScrollY < 0) {
            int value = top + height;
            if (value >= (height * 2 / 3)) {
                if (layoutManager.getChildCount() < 2) {
                    return;
                }
                if (playingPosition == firstVisiblePosition) {
                    return;
                }
                playingPosition = firstVisiblePosition;
                recordPreviousPlay();
            } else {
                if (playingPosition == firstVisiblePosition + 1) {
                    return;
                }
                playingPosition = firstVisiblePosition + 1;
                recordPreviousPlay();
            }
        }
    }

    /**
     * Records how long the previous row played, then starts or holds the newly chosen row. The
     * previous row is taken as the neighbour behind the scroll direction: scrolling down from 3 to
     * 4 gives 3, and scrolling up from 4 to 3 gives 4. A record is made only when a player exists,
     * the position is inside resultItems and a search callback has arrived.
     */
    private void recordPreviousPlay() {
        int beforePosition = scrollDy > 0 ? playingPosition - 1 : playingPosition + 1;
        if (beforePosition >= 0 && beforePosition < resultItems.size() && currentPlayer != null) {
            VideoInfoBean videoInfoBean = resultItems.get(beforePosition).getSearchResultBean().getVideo();
            BehaviorBean behaviorBean = new BehaviorBean();
            if (callBack != null) {
                behaviorBean.setAt(BehaviorRequests.typeCode1 + "," + BehaviorRequests.typeCode11);
                behaviorBean.setIid(videoInfoBean.getVideoId());
                // pt is the range from 0 to the current position in seconds, and vt is the
                // duration in whole seconds, e.g. 95400 ms gives 95.
                behaviorBean.setPt("0-" + DateUtils.millisToSeconds(currentPlayer.getCurrentPositionWhenPlaying()));
                behaviorBean.setVt(currentPlayer.getDuration() / 1000);
                behaviorBean.setCallback(callBack);
                behaviorBeans.put(beforePosition, behaviorBean);
            }
        }
        // The player view is fetched again for the new position and is null if that row has not
        // been bound.
        currentPlayer = (SimpleCoverPlayer) resultAdapter.getViewByPosition(recyclerView, playingPosition, R.id.item_player);
        SearchResultMultiItem multiItem = resultItems.get(playingPosition);
        VideoInfoBean videoInfoBean = multiItem.getSearchResultBean().getVideo();
        if (currentPlayer != null && StringUtils.isNotEmpty(videoInfoBean.getVideoUrl())) {
            // When the player's getIsShowDialog is true and AppConstants.sFirstLaunch is false,
            // the video is paused and layoutMobile replaces the list until btn_play sets the flag.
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
    }

    /**
     * 释放播放器并关闭页面
     */
    public void exitActivity() {
        hideKeyboard();
        // Players are released before finish so no video keeps playing while the exit animation
        // runs.
        GSYVideoManager.releaseAllVideos();
        finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        // Back takes the same path as btn_back, so the keyboard, players and animation are handled
        // the same way.
        exitActivity();
    }

    /**
     * Sends the current keyword, cursor and page index; handleResponse later checks the keyword
     * and cursor of the request it answers against the current values.
     */
    private void requestSearch() {
        hideKeyboard();
        // The state guard keeps searches from overlapping. The same field is used by like and
        // delete requests, so any of them in flight blocks a search and the others. state stays
        // loading until handleResponse, onNetworkError or onRequestFailed changes it, or a new
        // search or refresh clears it.
        if (state != LoadingState.loading) {
            ApiManager.getInstance(context).searchResult(handler, UserInfoPrefs.getToken(context), keyword, lastCreateTime, pageIndex, SEARCH_REQUEST_CODE);
        }
        // The state is marked loading even when no request was sent, so a skipped call leaves it
        // as it was before.
        state = LoadingState.loading;
    }

    /**
     * Resets paging, the list, players and the behavior buffer, then rebuilds the adapter for the
     * new keyword. state is set to empty so requestSearch sends even while an older search is
     * pending, and the keyword check in handleResponse drops that older reply.
     */
    private void searchKeyword(String newKeyWord) {
        behaviorBeans.clear();
        lastCreateTime = null;// 初始化为null
        pageIndex = 0;
        resultItems.clear();
        GSYVideoManager.releaseAllVideos();
        keyword = newKeyWord;
        state = LoadingState.empty;
        initAdapter();
        // A search-keyword behavior (typeCode2) is logged before the first page is requested.
        ApiManager.getInstance(context).logBehavior(handler, BehaviorRequests.createRequest(context, keyword, BehaviorRequests.typeCode2));
        requestSearch();
    }

    /**
     * Creates a fresh adapter over resultItems, registers this activity for load-more and attaches
     * it to the list, replacing any earlier adapter and its listeners.
     */
    private void initAdapter() {
        resultAdapter = new SearchResultAdapter(resultItems);
        resultAdapter.setLoadMoreView(new LoadMoreView());
        resultAdapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(resultAdapter);
        resultAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // ClickUtils throttles repeated taps. The row's beans and position are captured
                // before the switch, because the request replies below act on them.
                if (ClickUtils.isClickAllowed()) {
                    clickedPosition = position;
                    // selectedComment stays null for plain video rows, which have no comment.
                    selectedResult = resultItems.get(position).getSearchResultBean();
                    selectedVideo = selectedResult.getVideo();
                    selectedComment = selectedResult.getComment();
                    removePosition = position;
                    switch (view.getId()) {
                        case R.id.tv_like:
                            if (UserInfoPrefs.isLoggedIn(context)) {
                                if (selectedVideo != null) {
                                    // The current like flag is copied before toggleLike(null), so
                                    // a liked video sends an unlike.
                                    isVideoSupported = selectedVideo.isSupport();
                                    toggleLike(null);
                                }
                            } else {
                                goToLogin();
                            }
                            break;
                        case R.id.comment_header:
                        case R.id.tv_comment_name:
                            if (selectedResult.getComment() != null) {
                                startActivity(HomePageActivity.newIntent(context, selectedResult.getComment().getUserId()));
                            }
                            break;
                        // The share menu needs the network. For the viewer's own video, the menu
                        // variant with a delete action is shown, and that action uses the same
                        // loading guard as other requests.
                        case R.id.tv_share:
                            if (NetworkUtils2.isNetworkAvailable(context)) {
                                ShareContentBean shareInfo = new ShareContentBean();
                                shareInfo.setCallback(callBack);
                                if (selectedResult.getUser() != null) {
                                    shareInfo.setToUserId(selectedResult.getUser().getUserId());
                                }
                                if (selectedResult.getVideo() != null) {
                                    shareInfo.setShareText(selectedResult.getVideo().getTitle());
                                    shareInfo.setShareTitle(selectedResult.getVideo().getTitle());
                                    shareInfo.setImgUrl(selectedResult.getVideo().getVideoUrl());
                                    shareInfo.setVideoId(selectedResult.getVideo().getVideoId());
                                    shareInfo.setSaveImgUrl(selectedResult.getVideo().getVideoUrl());
                                }
                                if (selectedResult.getUser() != null && selectedResult.getUser().getUserId().equals(UserInfoPrefs.getUserId(context))) {
                                    ShareHelper.showSimpleShareMenuWithDialog(VideoSearchResultActivity.this, rootLayout, shareInfo, handler, new ActionListener() {
                                        @Override
                                        public void onAction() {
                                            if (state != LoadingState.loading) {
                                                // The delete reply removes removePosition, which was
                                                // captured on this click.
                                                ApiManager.getInstance(context).deleteVideo(handler, UserInfoPrefs.getToken(context), selectedResult.getVideo().getVideoId(), DELETE_ITEM_REQUEST_CODE);
                                                state = LoadingState.loading;
                                            }
                                        }
                                    });
                                } else {
                                    ShareHelper.showSimpleShareMenu(VideoSearchResultActivity.this, rootLayout, shareInfo, handler);
                                }
                            } else {
                                showToast(getResources().getString(R.string.warning_network_none));
                            }
                            break;
                        case R.id.tv_comment:
                            // Login is checked first, and the break skips the network check for
                            // guests.
                            if (!UserInfoPrefs.isLoggedIn(context)) {
                                goToLogin();
                                break;
                            }
                            if (NetworkUtils2.isNetworkAvailable(context)) {
                                CommentDialogFragment.newInstance(selectedResult.getVideo().getVideoId())
                                        .show(getSupportFragmentManager(), "");
                            } else {
                                showToast(getString(R.string.warning_network_none));
                            }
                            break;
                        case R.id.tv_forward:
                            if (UserInfoPrefs.isLoggedIn(context)) {
                                // 转发视频
                                final CommentInputDialog commentDialog = new CommentInputDialog(context, true);
                                commentDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                    @Override
                                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                        // The back key closes the dialog, and returning false
                                        // leaves the key to normal handling as well.
                                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                                            dialog.dismiss();
                                        }
                                        return false;
                                    }
                                });
                                commentDialog.setListener(new CommentInputDialog.OnSendListener() {
                                    @Override
                                    public void onSend(String comment) {
                                    }

                                    @Override
                                    public void onSendChecked(String comment, boolean isBarrageChecked) {
                                        commentDialog.dismiss();
                                        ApiManager.getInstance(context)
                                                .logBehavior(handler, BehaviorRequests.createCallbackRequest(context, BehaviorRequests.typeCode8, selectedVideo.getVideoId(), callBack));
                                        ApiManager.getInstance(context).addComment(handler, true, UserInfoPrefs.getToken(context),
                                                selectedVideo.getVideoId(), comment, null,
                                                selectedResult.getUser() != null ? selectedResult.getUser().getUserId() : null, 1, 1108);
                                    }
                                });
                                commentDialog.showWithType(4);
                            } else {
                                goToLogin();
                            }
                            break;
                        case R.id.tv_comment_content:
                            if (UserInfoPrefs.isLoggedIn(context)) {
                                // Reply dialog for the row's comment, shown with type 3. It sends
                                // that comment's id and the video author's id with type 2 and
                                // reply code 1109, which raises the video's comment count.
                                final CommentInputDialog commentDialog = new CommentInputDialog(context);
                                commentDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                    @Override
                                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                                            dialog.dismiss();
                                        }
                                        return false;
                                    }
                                });
                                commentDialog.setListener(new CommentInputDialog.OnSendListener() {
                                    @Override
                                    public void onSend(String comment) {
                                    }

                                    @Override
                                    public void onSendChecked(String comment, boolean isBarrageChecked) {
                                        commentDialog.dismiss();
                                        ApiManager.getInstance(context)
                                                .logBehavior(handler, BehaviorRequests.createCallbackRequest(context, BehaviorRequests.typeCode8, selectedVideo.getVideoId(), callBack));
                                        ApiManager.getInstance(context).addComment(handler, true, UserInfoPrefs.getToken(context),
                                                selectedVideo.getVideoId(), comment, selectedResult.getComment().getCommentId(), selectedResult.getUser().getUserId(), 2, 1109);
                                    }
                                });
                                commentDialog.setReplyName(selectedResult.getComment().getNickName());
                                commentDialog.showWithType(3);
                            } else {
                                goToLogin();
                            }
                            break;
                        case R.id.img_header: // 用户头像和名字
                        case R.id.tv_name:
                            if (selectedResult.getUser() != null) {
                                startActivity(HomePageActivity.newIntent(context, selectedResult.getUser().getUserId()));
                            }
                            break;
                        case R.id.click_layout:
                            if (selectedVideo != null) {
                                // The preview receives the video, its music and the latest search
                                // callback.
                                startActivity(VideoPreviewActivity.newIntent(context, selectedVideo, selectedResult.getMusic(), callBack));
                            }
                            break;
                        case R.id.layout_music:
                            if (selectedResult.getMusic() != null) {
                                startActivity(MusicListActivity.createIntent(context, selectedResult.getMusic()
                                        .getMusicId(), false));
                            }
                            break;
                        case R.id.tv_comment_like:
                            if (UserInfoPrefs.isLoggedIn(context)) {
                                // 点赞相应评论
                                if (selectedComment != null) {
                                    // Same pattern as the video like: the comment's current flag
                                    // decides whether toggleLike sends a like or an unlike.
                                    isCommentSupported = selectedComment.isSupport();
                                    toggleLike(selectedComment.getCommentId());
                                }
                            } else {
                                goToLogin();
                            }
                            break;
                    }
                }
            }
        });
        // Player events are logged at once, apart from the scroll batch: prepare sends the range
        // startTime-totalTime, and a state change sends playTime-totalTime with the current
        // position.
        resultAdapter.setOnInfoListener(new SearchResultAdapter.OnInfoListener() {
            @Override
            public void onVideoPrepared(int totalTime, int startTime, String id) {
                ApiManager.getInstance(context).logBehavior(handler, BehaviorRequests.createTimedRequest(context,
                        BehaviorRequests.typeCode1 + "," + BehaviorRequests.typeCode11, id, startTime + "-" + totalTime, totalTime, callBack));
            }

            @Override
            public void onPlayStateChanged(int currPosition, int totalTime, int playTime, String id) {
                ApiManager.getInstance(context).logBehavior(handler, BehaviorRequests.createTimedRequest(context,
                        BehaviorRequests.typeCode1 + "," + BehaviorRequests.typeCode11, id, playTime + "-" + totalTime, currPosition, callBack));
            }
        });
    }

    /**
     * 视频结果遍历分成2种类型，一种是纯视频，另一种是视频+评论。
     */
    private void appendResults(List<SearchResultBean> resultList) {
        // A null or empty page leaves resultItems unchanged. Rows without a comment get item type
        // 0 and rows with one get 1, the value the adapter receives through setItemType.
        if (resultList == null || resultList.size() == 0) {
            return;
        }
        for (SearchResultBean searchResultBean : resultList) {
            SearchResultMultiItem multiItem = new SearchResultMultiItem();
            if (searchResultBean.getComment() == null) {
                // 纯视频
                multiItem.setItemType(0);
                multiItem.setSearchResultBean(searchResultBean);
            } else {
                // 视频+评论
                multiItem.setItemType(1);
                multiItem.setSearchResultBean(searchResultBean);
            }
            resultItems.add(multiItem);
        }
    }

    @Override
    public void handleResponse(Message msg) {
        super.handleResponse(msg);
        ResponseEmpty emptyResp;

        // response.type is the request code given to the ApiManager call, so each case handles the
        // reply to one kind of request.
        switch (response.type) {
            case SEARCH_REQUEST_CODE:
                // A page asked for before a new search or refresh is dropped: its keyword or
                // cursor is not the current one.
                RequestSearch sent = (RequestSearch) response.request;
                if (!TextUtils.equals(sent.getKey(), keyword) || !Objects.equals(sent.getCreateTime(), lastCreateTime)) {
                    break;
                }
                ResponseSearchResult searchResponse = gson.fromJson(response.response, ResponseSearchResult.class);
                // The spinner stops for any current search reply, whether it succeeded or failed.
                swipeRefreshLayout.setRefreshing(false);
                int respCode = searchResponse.getRespCode();
                if (respCode == 0) {
                    if (searchResponse.getRespData() != null) {
                        // Each successful page replaces the callback, so later behavior logs carry
                        // the newest one.
                        callBack = searchResponse.getRespData().getCallback();
                        if (searchResponse.getRespData().getList() == null) {
                            // The empty view shows only when this was the first page (no cursor)
                            // and no rows are listed.
                            if (lastCreateTime == null && resultItems.size() == 0) {
                                layoutEmpty.setVisibility(View.VISIBLE);
                            } else {
                                layoutEmpty.setVisibility(View.GONE);
                            }
                        } else {
                            List<SearchResultBean> searchResultList = searchResponse.getRespData().getList();
                            // A refresh redraws the whole list; an empty refresh page leaves the
                            // current rows in place.
                            if (isRefreshing) {// 刷新
                                pageIndex = 0;
                                if (searchResultList.size() != 0) {
                                    resultItems.clear();
                                }
                                appendResults(searchResultList);
                                if (resultAdapter != null) {
                                    resultAdapter.notifyDataSetChanged();
                                }
                                isRefreshing = false;
                            } else {// 加载更多
                                // Appended rows are announced as a range, e.g. 10 rows plus a page
                                // of 5 gives notifyItemRangeInserted(10, 5).
                                int positionStart = resultItems.size();
                                appendResults(searchResultList);
                                if (resultAdapter != null) {
                                    resultAdapter.notifyItemRangeInserted(positionStart, resultItems.size() - positionStart);
                                }
                            }
                            if (resultAdapter != null) {
                                resultAdapter.setOnLoadMoreListener(this, recyclerView);
                            }
                            if (lastCreateTime == null && resultItems.size() == 0) {
                                layoutEmpty.setVisibility(View.VISIBLE);
                            } else {
                                layoutEmpty.setVisibility(View.GONE);
                            }
                            int resultSize = searchResultList.size();
                            if (resultSize != 0) {
                                // The cursor moves to the last video's createTime, so a reply for
                                // the earlier cursor no longer passes the check above. An empty
                                // page calls loadMoreEnd and leaves the cursor alone.
                                lastCreateTime = searchResultList.get(resultSize - 1).getVideo().getCreateTime();
                                state = LoadingState.loadingSuccess;
                                if (resultAdapter != null) {
                                    resultAdapter.loadMoreComplete();
                                }
                            } else {
                                state = LoadingState.reachEnd;
                                if (resultAdapter != null) {
                                    resultAdapter.loadMoreEnd();
                                }
                            }
                        }
                    } else {
                        if (lastCreateTime == null && resultItems.size() == 0) {
                            layoutEmpty.setVisibility(View.VISIBLE);
                        } else {
                            layoutEmpty.setVisibility(View.GONE);
                        }
                    }
                    // Any code-0 reply ends with loadingSuccess, which replaces the reachEnd set
                    // just above.
                    state = LoadingState.loadingSuccess;
                } else {
                    if (lastCreateTime == null && resultItems.size() == 0) {
                        layoutEmpty.setVisibility(View.VISIBLE);
                    } else {
                        layoutEmpty.setVisibility(View.GONE);
                    }
                    // Error code 3 gets no toast here and in the branches below; any other failure
                    // shows the server's description.
                    if (searchResponse.getRespCode() != 3) {
                        showToast(searchResponse.getRespDesc());
                    }
                    resultAdapter.loadMoreFail();
                    state = LoadingState.loadingFailed;
                }
                break;
            // On success the flag, like count and support mark flip together: count 10 with no
            // like becomes 11 and liked, with a toast. Payload 2 asks the adapter to redraw that
            // row in part.
            case VIDEO_SUPPORT_REQUEST_CODE: // 点赞视频
                emptyResp = gson.fromJson(response.response, ResponseEmpty.class);
                respCode = emptyResp.getRespCode();
                if (respCode == 0) {
                    if (isVideoSupported) {
                        isVideoSupported = false;
                        selectedVideo.setSupportNumber(selectedVideo.getSupportNumber() - 1);
                        selectedVideo.setSupport(isVideoSupported);
                    } else {
                        isVideoSupported = true;
                        selectedVideo.setSupportNumber(selectedVideo.getSupportNumber() + 1);
                        selectedVideo.setSupport(isVideoSupported);
                        showToast(getString(R.string.agree_success));
                    }
                    resultAdapter.notifyItemChanged(clickedPosition, 2);
                    state = LoadingState.loadingSuccess;
                } else if (respCode == 14) {
                    if (isVideoSupported) {
                        isVideoSupported = false;
                        selectedVideo.setSupportNumber(selectedVideo.getSupportNumber() - 1);
                        selectedVideo.setSupport(isVideoSupported);
                    }
                    resultAdapter.notifyItemChanged(clickedPosition, 2);
                    state = LoadingState.loadingSuccess;
                } else {
                    if (emptyResp.getRespCode() != 3) {
                        showToast(emptyResp.getRespDesc());
                    }
                    state = LoadingState.loadingFailed;
                }
                break;
            // Same handling as the video like, applied to selectedComment and redrawn with payload
            // 3.
            case COMMENT_SUPPORT_REQUEST_CODE: // 点赞评论
                emptyResp = gson.fromJson(response.response, ResponseEmpty.class);
                respCode = emptyResp.getRespCode();
                if (respCode == 0) {
                    if (isCommentSupported) {
                        isCommentSupported = false;
                        selectedComment.setSupportNum(selectedComment.getSupportNum() - 1);
                        selectedComment.setSupport(isCommentSupported);
                    } else {
                        isCommentSupported = true;
                        selectedComment.setSupportNum(selectedComment.getSupportNum() + 1);
                        selectedComment.setSupport(isCommentSupported);
                        showToast(getString(R.string.agree_success));
                    }
                    resultAdapter.notifyItemChanged(clickedPosition, 3);
                    state = LoadingState.loadingSuccess;
                } else if (respCode == 14) {
                    if (isCommentSupported) {
                        isCommentSupported = false;
                        selectedComment.setSupportNum(selectedComment.getSupportNum() - 1);
                        selectedComment.setSupport(isCommentSupported);
                    }
                    resultAdapter.notifyItemChanged(clickedPosition, 3);
                    state = LoadingState.loadingSuccess;
                } else {
                    if (emptyResp.getRespCode() != 3) {
                        showToast(emptyResp.getRespDesc());
                    }
                    state = LoadingState.loadingFailed;
                }
                break;
            case DELETE_ITEM_REQUEST_CODE: // 删除item
                emptyResp = gson.fromJson(response.response, ResponseEmpty.class);
                if (emptyResp.getRespCode() == 0) {
                    // The row is removed from the adapter at the position captured when the menu
                    // was opened.
                    resultAdapter.remove(removePosition);
                    state = LoadingState.loadingSuccess;
                } else {
                    if (emptyResp.getRespCode() != 3) {
                        showToast(emptyResp.getRespDesc());
                    }
                    state = LoadingState.loadingFailed;
                }
                break;
            case 1109: // 评论消息
                emptyResp = gson.fromJson(response.response, ResponseEmpty.class);
                if (emptyResp.getRespCode() == 0) {
                    showToast("评论成功");
                    // A successful reply raises the video's comment count by one and redraws the
                    // row with payload 7.
                    selectedResult.getVideo().setCommentNumber(selectedResult.getVideo().getCommentNumber() + 1);
                    resultAdapter.notifyItemChanged(clickedPosition, 7);
                    state = LoadingState.loadingSuccess;
                } else {
                    if (emptyResp.getRespCode() != 3) {
                        showToast(emptyResp.getRespDesc());
                    }
                    state = LoadingState.loadingFailed;
                }
                break;
            // A successful reply raises the out-forward count and redraws the row with payload 5.
            case 1107:
                emptyResp = gson.fromJson(response.response, ResponseEmpty.class);
                if (emptyResp.getRespCode() == 0) {
                    selectedVideo.setOutForwardNumber(selectedVideo.getOutForwardNumber() + 1);
                    resultAdapter.notifyItemChanged(clickedPosition, 5);
                    state = LoadingState.loadingSuccess;
                } else {
                    if (emptyResp.getRespCode() != 3) {
                        showToast(emptyResp.getRespDesc());
                    }
                    state = LoadingState.loadingFailed;
                }
                break;
            // Reply to the forward sent from the tv_forward dialog: it raises the in-forward count
            // and redraws with payload 4.
            case 1108:
                emptyResp = gson.fromJson(response.response, ResponseEmpty.class);
                if (emptyResp.getRespCode() == 0) {
                    showToast("转发成功");
                    selectedVideo.setInForwardNumber(selectedVideo.getInForwardNumber() + 1);
                    resultAdapter.notifyItemChanged(clickedPosition, 4);
                    state = LoadingState.loadingSuccess;
                } else {
                    if (emptyResp.getRespCode() != 3) {
                        showToast(emptyResp.getRespDesc());
                    }
                    state = LoadingState.loadingFailed;
                }
                break;
        }
    }

    /**
     * 点赞评论或不带评论的视频
     *
     * @param commentId 留空表示点赞视频，指定值表示点赞该视频的相关评论
     */
    public void toggleLike(String commentId) {
        // Does nothing while any request is marked loading, and sets loading once a request is
        // sent. A like (not an unlike) also logs a typeCode4 behavior for selectedVideo, including
        // for comment likes. The current flag is sent so the server knows which way to toggle.
        if (NetworkUtils2.isNetworkAvailable(context)) {
            if (state != LoadingState.loading) {
                if (StringUtils.isEmpty(commentId)) {
                    if (!isVideoSupported) {
                        ApiManager.getInstance(context)
                                .logBehavior(handler, BehaviorRequests.createCallbackRequest(context, BehaviorRequests.typeCode4, selectedVideo.getVideoId(), callBack));
                    }
                    ApiManager.getInstance(context).sendFavorite(handler, UserInfoPrefs.getToken(context),
                            selectedVideo.getVideoId(), null, 0, isVideoSupported, VIDEO_SUPPORT_REQUEST_CODE);
                } else {
                    if (!isCommentSupported) {
                        ApiManager.getInstance(context)
                                .logBehavior(handler, BehaviorRequests.createCallbackRequest(context, BehaviorRequests.typeCode4, selectedVideo.getVideoId(), callBack));
                    }
                    ApiManager.getInstance(context).sendFavorite(handler, UserInfoPrefs.getToken(context),
                            selectedVideo.getVideoId(), commentId, selectedComment.getType(), isCommentSupported, COMMENT_SUPPORT_REQUEST_CODE);
                }
                state = LoadingState.loading;
            }
        } else {
            showToast(getResources().getString(R.string.warning_network_none));
        }
    }

    @Override
    public void onNetworkError(Message msg) {
        // Playback is paused and the failed request's record is stored in response before reading
        // its type below.
        GSYVideoManager.onPause();
        response = (RequestManager.RequestRecord) msg.obj;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // networkError clears the loading guard so a retry can send.
        state = LoadingState.networkError;
        // 首页请求出错时交由父类处理
        if (pageIndex == 0 && response.type == SEARCH_REQUEST_CODE) {
            super.onNetworkError(msg);
        } else {
            if (resultAdapter != null) {
                resultAdapter.loadMoreFail();
            }
        }
    }

    @Override
    public void onRequestFailed(Message msg) {
        GSYVideoManager.onPause();
        response = (RequestManager.RequestRecord) msg.obj;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // loadingFailed clears the guard in the same way as in onNetworkError.
        state = LoadingState.loadingFailed;
        // 首页请求失败时交由父类处理
        if (pageIndex == 0 && response.type == SEARCH_REQUEST_CODE) {
            super.onRequestFailed(msg);
        } else {
            if (resultAdapter != null) {
                resultAdapter.loadMoreFail();
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The page index is raised before the request, e.g. 0 becomes 1 for the second page; the
        // server also gets the cursor from the last page.
        if (NetworkUtils.isAvailable(context)) {// 加载更多
            pageIndex++;
            requestSearch();
        } else {
            showToastResId(R.string.warning_network_error);
            if (resultAdapter != null) {
                resultAdapter.loadMoreFail();
            }
        }
    }

    @OnClick({R.id.iv_search_delete, R.id.btn_back, R.id.btn_search, R.id.btn_play})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_search_delete:
                // Clearing the text runs afterTextChanged, which hides this icon.
                editText.setText("");
                break;
            case R.id.btn_back:
                exitActivity();
                break;
            case R.id.btn_search:
                // The search button uses the text untrimmed, unlike the keyboard action.
                String text = editText.getText().toString();
                if (StringUtils.isNotEmpty(text)) {
                    historyManager.addVideoHistory(text);
                    EventBus.getDefault().post("updateSearch");
                    searchKeyword(text);
                }
                break;
            case R.id.btn_play:
                // Setting the flag makes later calls to recordPreviousPlay prepare videos directly
                // instead of showing layoutMobile.
                AppConstants.sFirstLaunch = true;
                layoutMobile.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                // The player is fetched again, because the list may have scrolled since it was
                // last stored.
                currentPlayer = (SimpleCoverPlayer) resultAdapter.getViewByPosition(recyclerView, playingPosition, R.id.item_player);
                if (currentPlayer != null) {
                    currentPlayer.prepareVideo();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the current video whenever the activity leaves the foreground.
        GSYVideoManager.onPause();
        isResumed = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StringValue message) {
        // Events that arrive while paused are dropped, not queued.
        if (isResumed) {
            DialogUtil.showShareTipDialog(context, message.getValue(), handler);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BooleanSetting booleanSetting) {
        // Playback position goes back to 0, and the setting chooses between the overlay and the
        // list.
        playingPosition = 0;
        if (booleanSetting.getSetting()) {
            layoutMobile.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            layoutMobile.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(context);
    }

    /**
     * Builds the intent that initData reads the "keyword" extra from.
     */
    public static Intent newIntent(Context context, String keyword) {
        Intent intent = new Intent(context, VideoSearchResultActivity.class);
        intent.putExtra("keyword", keyword);
        return intent;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array does nothing. Otherwise any denied permission is collected, and
        // only REQUEST_SAVE_VIDEO is acted on.
        if (grantResults.length > 0) {
            List<String> deniedPermissions = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permissions[i]);
                }
            }
            if (deniedPermissions.isEmpty()) {
                if (requestCode == NetworkUtils3.REQUEST_SAVE_VIDEO) {
                    // With every permission granted, the download uses the video URL and id stored
                    // in preferences under saveVideoUrl and saveVideoId.
                    DownloadAndSaveTask downloadTask = new DownloadAndSaveTask(context, PreferenceUtil.get(context, "saveVideoUrl", ""),
                            PreferenceUtil.get(context, "saveVideoId", ""));
                    downloadTask.execute();
                }
            } else {
                if (requestCode == NetworkUtils3.REQUEST_SAVE_VIDEO) {
                    DialogUtil.showPermissionDialog(context, "当前状态无法存储，请尝试以下方案解决：\n1.未开启存储权限：在设置应用权限中允许使用存储权限\n2.如果您手机系统版本是Android6.0以上，请打开读取外置存储权限");
                }
            }
        }
    }
}
