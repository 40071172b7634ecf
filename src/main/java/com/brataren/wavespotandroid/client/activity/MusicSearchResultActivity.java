/*
 * Shows the paged music results for a keyword and lets the user preview, open or pick a track.
 * initData takes the keyword from the intent that getStartIntent builds and sends the first page
 * through requestSearch. The reply comes back on the handler to handleResponse, which appends or
 * replaces rows in musicList and moves the creation-time cursor on. Swipe refresh, the retry
 * click, a newly submitted keyword and the adapter's load-more callback each reset or advance
 * keyword, lastCreateTime and pageNum before calling requestSearch. The shared state field drops a
 * page request while another is loading. Picking a track posts a sticky MusicFileBean on EventBus
 * and closes the screen.
 */
package com.brataren.wavespotandroid.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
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

import com.aliyun.common.utils.StorageUtils;
import com.aliyun.svideo.base.http.MusicFileBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.client.adapter.MusicSelectAdapter;
import com.brataren.wavespotandroid.manager.ApiManager;
import com.brataren.wavespotandroid.manager.RequestManager;
import com.brataren.wavespotandroid.model.http.request.RequestSearch;
import com.brataren.wavespotandroid.model.http.respData.RespMusicList;
import com.brataren.wavespotandroid.model.http.response.ResponseMusicList;
import com.brataren.wavespotandroid.util.BehaviorRequests;
import com.brataren.wavespotandroid.util.ClickUtils;
import com.brataren.wavespotandroid.util.DialogUtil;
import com.brataren.wavespotandroid.util.FileUtils;
import com.brataren.wavespotandroid.util.MusicDownloadTask;
import com.brataren.wavespotandroid.util.NetworkUtils2;
import com.brataren.wavespotandroid.util.StringUtils;
import com.brataren.wavespotandroid.util.UserInfoPrefs;
import com.brataren.wavespotandroid.view.KeyboardListenRelativeLayout;
import com.brataren.wavespotandroid.view.LoadMoreView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the adapter's load-more listener, so scrolling the list to its footer calls
 * onLoadMoreRequested.
 */
public class MusicSearchResultActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.result_list)
    RecyclerView recyclerView;

    @BindView(R.id.search_editText)
    EditText editText;
    @BindView(R.id.iv_search_delete)
    ImageView searchDelete;

    @BindView(R.id.layout_empty)
    LinearLayout layoutEmpty;

    @BindView(R.id.main_layout)
    KeyboardListenRelativeLayout rootLayout;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * The keyword last searched; text typed but not submitted leaves it, so a later page request
     * stays on the same search.
     */
    public String keyword;
    /**
     * Rows shown by the adapter. The same list object is handed to each MusicSelectAdapter built
     * in initAdapter, so it is cleared and filled in place, never replaced.
     */
    private List<RespMusicList> musicList;
    private MusicSelectAdapter adapter;
    /**
     * Set by a swipe refresh so that the next accepted response replaces the rows instead of
     * appending to them; handleResponse clears it.
     */
    private boolean refreshing = false;
    /**
     * Row last tapped in the list. togglePlay and the download callback in downloadAndPlay read
     * its play flag, URL and name.
     */
    private RespMusicList selectedMusic;
    /**
     * Play flag just given to the tapped row: the inverse of the flag it had before.
     */
    private boolean playing = false;

    /**
     * Type tag passed with the search request and read back from response.type, to tell music-list
     * replies apart from other replies arriving on the shared handler.
     */
    private static final int REQUEST_MUSIC_LIST = 101;
    /**
     * Page index sent with each search. It is 0 for a new search, refresh or retry and goes up by
     * one on each load-more. The error callbacks read 0 as a failure of the first page.
     */
    private int pageNum;
    // create time of the last loaded item, used as paging cursor
    private Long lastCreateTime;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_search_result);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The keyword extra comes from getStartIntent. The first request is sent with it even when
        // it is null or empty.
        keyword = getIntent().getStringExtra("keyword");
        musicList = new ArrayList<>();
        initAdapter();
        loadingLayout.showLoading();
        // Sent before the text is put into the box; the request uses the keyword field, not the
        // EditText contents.
        requestSearch();
        if (!TextUtils.isEmpty(keyword)) {
            // The text watcher is only added later, in initListeners, so the cursor is moved to the
            // end here.
            editText.setText(keyword);
            editText.setSelection(keyword.length());
            // The delete icon is shown by hand because afterTextChanged, which normally toggles
            // it, does not run for this text.
            searchDelete.setVisibility(View.VISIBLE);
            hideKeyboard();
        }
    }

    @Override
    protected void initListeners() {
        // Retry from the loading layout restarts the current keyword from the first page with an
        // empty list. It does not reset state, so the request goes out only after a failure
        // callback has moved state off loading.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastCreateTime = null;
                pageNum = 0;
                musicList.clear();
                // Running players are released before the list they belong to is emptied.
                GSYVideoManager.releaseAllVideos();
                requestSearch();
            }
        });
        //刷新事件
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetworkUtils2.isNetworkAvailable(context)) {
                    // The list is cleared and state set to empty so requestSearch sends even if a
                    // page is still loading. A pending reply for a later page then fails the
                    // cursor check in handleResponse, because lastCreateTime is back to null.
                    refreshing = true;
                    lastCreateTime = null;
                    pageNum = 0;
                    musicList.clear();
                    state = LoadingState.empty;
                    GSYVideoManager.releaseAllVideos();
                    requestSearch();
                } else {
                    showToast(getResources().getString(R.string.warning_network_none));
                    // No request is sent here, so no callback would stop the spinner; it is
                    // stopped at once.
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty. INVISIBLE keeps the icon's space in the
                // layout.
                if (StringUtils.isNotEmpty(s.toString().trim())) {
                    searchDelete.setVisibility(View.VISIBLE);
                } else {
                    searchDelete.setVisibility(View.INVISIBLE);
                }
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The text is trimmed, so "  rain " searches "rain". Only the search and done keys
                // with non-blank text trigger a search. Returning true consumes the action so the
                // editor's default handling does not run.
                String text = v.getText().toString().trim();
                if ((actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) && !TextUtils.isEmpty(text)) {
                    hideKeyboard();
                    editText.clearFocus();
                    searchDelete.setVisibility(View.INVISIBLE);
                    if (!TextUtils.isEmpty(text)) {
                        searchKeyword(text);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Shared by back press, the back button and a successful pick. The keyboard is hidden before
     * finish, and the fade and slide-out animation replaces the default transition.
     */
    private void exitActivity() {
        this.hideKeyboard();
        finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        exitActivity();
    }

    /**
     * Sends the search request for the current keyword, cursor and page, unless a request is
     * already loading. `state` becomes loading either way, so a call made while loading is
     * dropped, not queued. Only handleResponse, the failure callbacks or a new search or refresh
     * move it off loading.
     */
    private void requestSearch() {
        hideKeyboard();
        if (state != LoadingState.loading) {
            ApiManager.getInstance(context).searchMusic(handler, UserInfoPrefs.getToken(context), keyword, lastCreateTime, pageNum, REQUEST_MUSIC_LIST);
        }
        state = LoadingState.loading;
    }

    /**
     * Starts a fresh search for a submitted keyword. Cursor, page and rows are reset, players
     * released, and state set to empty so requestSearch is not blocked by a page still loading.
     * The adapter is rebuilt over the same list, and the keyword is logged through logBehavior
     * with BehaviorRequests.typeCode2 before the search goes out.
     */
    private void searchKeyword(String keyword) {
        lastCreateTime = null;
        pageNum = 0;
        musicList.clear();
        GSYVideoManager.releaseAllVideos();
        this.keyword = keyword;
        state = LoadingState.empty;
        initAdapter();
        ApiManager.getInstance(context).logBehavior(handler, BehaviorRequests.createRequest(context, keyword, BehaviorRequests.typeCode2));
        requestSearch();
    }

    /**
     * Builds a new adapter over musicList with the load-more footer and hooks up the row buttons.
     * It is called from initData and again for each new keyword. A row tap is handled only when
     * ClickUtils.isClickAllowed passes, and it first records the row as selectedMusic.
     */
    private void initAdapter() {
        adapter = new MusicSelectAdapter(R.layout.fragment_music_select, musicList, context);
        adapter.setLoadMoreView(new LoadMoreView());
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (ClickUtils.isClickAllowed()) {
                    selectedMusic = musicList.get(position);
                    // The local copy is looked for as music/<name>.mp3 under the app files
                    // directory, so the existence check treats tracks with the same name as one
                    // file.
                    final String filePath = StorageUtils.getFilesDirectory(context) + "/music/" + selectedMusic.getMusicName() + ".mp3";
                    switch (view.getId()) {
                        case R.id.iv_music_state:
                            MusicSearchResultActivity.this.togglePlay(filePath, position);
                            break;
                        case R.id.aliyun_music_name:
                            // The name opens MusicListActivity for this track's musicId, with the
                            // false flag passed as is.
                            startActivity(MusicListActivity.createIntent(context, selectedMusic.getMusicId(), false));
                            break;
                        case R.id.btn_use:
                            // Using a track requires login; otherwise goToLogin runs and nothing
                            // is posted.
                            if (UserInfoPrefs.isLoggedIn(context)) {
                                final MusicFileBean musicFile = new MusicFileBean();
                                musicFile.setArtist(selectedMusic.getMusicSinger());
                                musicFile.setDisplayName(selectedMusic.getMusicName());
                                musicFile.setImage(selectedMusic.getFocusImg());
                                musicFile.setMusicId(selectedMusic.getMusicId());
                                if (FileUtils.isFileExists(filePath)) {
                                    musicFile.setPath(filePath);
                                    // Posted sticky so that a subscriber registered later still
                                    // receives it. MusicSelectActivity closes when it gets this
                                    // bean.
                                    EventBus.getDefault().postSticky(musicFile);
                                    exitActivity();
                                } else {
                                    // Without a local file, the track is downloaded first and the
                                    // bean takes the path the task reports.
                                    new MusicDownloadTask(context, selectedMusic.getMusicUrl(), selectedMusic.getMusicName(), new MusicDownloadTask.OnDownloadListener() {
                                        @Override
                                        public void onDownloaded(String filepath) {
                                            musicFile.setPath(filepath);
                                            EventBus.getDefault().postSticky(musicFile);
                                            exitActivity();
                                        }
                                    }).execute();
                                }
                            } else {
                                goToLogin();
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * When the tapped row's file is on disk, flips that row's play flag and sets every other row
     * to not playing, so at most one row is flagged. Example: rows 0 to 2 with row 1 playing.
     * Tapping row 1 leaves all three false; tapping row 2 leaves only row 2 true. Without the
     * file, it downloads first, after asking for confirmation on a mobile connection, and shows a
     * toast when there is no network.
     */
    private void togglePlay(final String filePath, final int position) {
        if (FileUtils.isFileExists(filePath)) {
            // 原先是播放状态，则暂停播放；如果是暂停状态，则开始播放
            playing = !selectedMusic.isPlay();
            for (int i = 0; i < musicList.size(); i++) {
                if (i != position) {
                    musicList.get(i).setPlay(false);
                } else {
                    musicList.get(i).setPlay(playing);
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            //先检测网络
            if (NetworkUtils2.isNetworkAvailable(context)) {
                if (NetworkUtils2.isMobileConnected(context)) {
                    DialogUtil.showConfirmDialog(context, getString(R.string.music_tip), getString(R.string.sure), getString(R.string.cancel)
                            , new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    downloadAndPlay(position);
                                }
                            }, new View.OnClickListener() {
                                // Cancel does nothing: no download and no change to any flag.
                                @Override
                                public void onClick(View v) {

                                }
                            });
                } else {
                    downloadAndPlay(position);
                }
            } else {
                showToastResId(R.string.warning_network_none);
            }
        }
    }

    /**
     * Downloads the selected track, then applies the same flip as togglePlay to the row at
     * position.
     */
    private void downloadAndPlay(final int position) {
        new MusicDownloadTask(context, selectedMusic.getMusicUrl(), selectedMusic.getMusicName(), new MusicDownloadTask.OnDownloadListener() {
            @Override
            public void onDownloaded(String filepath) {
                playing = !selectedMusic.isPlay();
                for (int i = 0; i < musicList.size(); i++) {
                    if (i != position) {
                        musicList.get(i).setPlay(false);
                    } else {
                        musicList.get(i).setPlay(playing);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }).execute();
    }

    @Override
    public void handleResponse(Message msg) {
        super.handleResponse(msg);
        if (response.type == REQUEST_MUSIC_LIST) {
            // A page asked for before a new search or refresh is dropped: its keyword or cursor
            // is not the current one.
            RequestSearch sent = (RequestSearch) response.request;
            // Example: a page for "rain" still in flight after the user searches "snow" carries
            // key "rain" and is ignored. Because this check comes first, an ignored reply also
            // leaves the refresh spinner running.
            if (!TextUtils.equals(sent.getKey(), keyword) || !Objects.equals(sent.getCreateTime(), lastCreateTime)) {
                return;
            }
            ResponseMusicList responseMusicList = gson.fromJson(response.response, ResponseMusicList.class);
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            if (responseMusicList.getRespCode() == 0) {
                if (responseMusicList.getRespData() != null) {
                    List<RespMusicList> data = responseMusicList.getRespData();
                    // A refresh replaces the rows. The list was already cleared in onRefresh, so
                    // an empty reply leaves it empty.
                    if (refreshing) {
                        pageNum = 0;
                        if (data.size() != 0) {
                            musicList.clear();
                        }
                        musicList.addAll(responseMusicList.getRespData());
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        refreshing = false;
                    } else {
                        // A normal page appends. With 20 rows shown and 10 new ones, index is 20
                        // and rows 20 to 29 are announced as inserted.
                        int index = musicList.size();
                        musicList.addAll(responseMusicList.getRespData());
                        if (adapter != null) {
                            adapter.notifyItemRangeInserted(index, musicList.size() - index);
                        }
                    }
                    if (adapter != null) {
                        adapter.setOnLoadMoreListener(this, recyclerView);
                    }
                    // lastCreateTime still holds the cursor this request was sent with, so null
                    // means a first page. The empty view shows only when a first page leaves no
                    // rows.
                    if (lastCreateTime == null && musicList.size() == 0) {
                        layoutEmpty.setVisibility(View.VISIBLE);
                    } else {
                        layoutEmpty.setVisibility(View.GONE);
                    }
                    int dataSize = data.size();
                    if (dataSize != 0) {
                        // The cursor moves to the creation time of the last row received. The next
                        // page request carries it, and the stale check at the top compares against
                        // it.
                        lastCreateTime = data.get(dataSize - 1).getCreateTime();
                        state = LoadingState.loadingSuccess;
                        if (adapter != null) {
                            adapter.loadMoreComplete();
                        }
                    } else {
                        // An empty page marks the end, and the footer is put in its end state.
                        state = LoadingState.reachEnd;
                        if (adapter != null) {
                            adapter.loadMoreEnd();
                        }
                    }
                } else {
                    if (lastCreateTime == null && musicList.size() == 0) {
                        layoutEmpty.setVisibility(View.VISIBLE);
                    } else {
                        layoutEmpty.setVisibility(View.GONE);
                    }
                }
                state = LoadingState.loadingSuccess;
            } else {
                if (lastCreateTime == null && musicList.size() == 0) {
                    layoutEmpty.setVisibility(View.VISIBLE);
                } else {
                    layoutEmpty.setVisibility(View.GONE);
                }
                // Any code other than 0 fails the page. The server's description is shown as a
                // toast for every such code except 3.
                if (responseMusicList.getRespCode() != 3) {
                    showToast(responseMusicList.getRespDesc());
                }
                adapter.loadMoreFail();
                state = LoadingState.loadingFailed;
            }
        }
    }

    /**
     * A network failure of a first music-list page goes to the base class handling. For later
     * pages (pageNum above 0) only the footer is marked failed, so the rows already shown stay.
     * Setting state to networkError lets the next requestSearch go out.
     */
    @Override
    public void onNetworkError(Message msg) {
        GSYVideoManager.onPause();
        response = (RequestManager.RequestRecord) msg.obj;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        state = LoadingState.networkError;
        if (pageNum == 0 && response.type == REQUEST_MUSIC_LIST) {
            super.onNetworkError(msg);
        } else if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    /**
     * Same split as onNetworkError, with state set to loadingFailed instead.
     */
    @Override
    public void onRequestFailed(Message msg) {
        GSYVideoManager.onPause();
        response = (RequestManager.RequestRecord) msg.obj;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        state = LoadingState.loadingFailed;
        if (pageNum == 0 && response.type == REQUEST_MUSIC_LIST) {
            super.onRequestFailed(msg);
        } else if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    /**
     * The adapter calls this when the footer is reached. The page index is raised before
     * requestSearch. Without network, the footer is marked failed and a toast is shown.
     */
    @Override
    public void onLoadMoreRequested() {
        if (NetworkUtils.isAvailable(context)) {
            pageNum++;
            requestSearch();
        } else {
            showToastResId(R.string.warning_network_error);
            adapter.loadMoreFail();
        }
    }

    /**
     * Clicks arrive through the view binding. The delete icon empties the box, and the watcher
     * then hides the icon. The search button submits the text untrimmed, as typed, when it is not
     * empty.
     */
    @OnClick({R.id.btn_back, R.id.btn_search, R.id.iv_search_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_search_delete:
                editText.setText("");
                break;
            case R.id.btn_back:
                exitActivity();
                break;
            case R.id.btn_search:
                String text = editText.getText().toString();
                if (StringUtils.isNotEmpty(text)) {
                    searchKeyword(text);
                }
                break;
        }
    }

    /**
     * Builds the intent that initData reads; the keyword travels in the "keyword" extra.
     */
    public static Intent getStartIntent(Context context, String keyword) {
        Intent i = new Intent(context, MusicSearchResultActivity.class);
        i.putExtra("keyword", keyword);
        return i;
    }
}
