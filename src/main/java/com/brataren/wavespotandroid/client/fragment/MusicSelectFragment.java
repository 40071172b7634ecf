/*
 * Shows a pageable, pull-to-refresh list of music tracks from the server and lets the user
 * preview, open or pick one. The value passed to newInstance chooses the query: 1 pages the
 * hottest list by page number, and any other value asks for the newest list after a creation-time
 * cursor. Every load goes through requestPage, and its answer arrives in onResponse or in
 * onNetworkError/onLoadFailed. Those callbacks update the shared musicList, the adapter footer,
 * loadState and the empty image. Picking a track posts a sticky MusicFileBean on EventBus once the
 * file is on disk, downloading it first if needed.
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

import com.aliyun.common.utils.StorageUtils;
import com.aliyun.svideo.base.http.MusicFileBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.client.activity.MusicListActivity;
import com.brataren.wavespotandroid.client.adapter.MusicSelectAdapter;
import com.brataren.wavespotandroid.manager.ApiManager;
import com.brataren.wavespotandroid.manager.CustomLinearLayoutManager;
import com.brataren.wavespotandroid.model.http.respData.RespMusicList;
import com.brataren.wavespotandroid.model.http.response.ResponseMusicList;
import com.brataren.wavespotandroid.util.ClickUtils;
import com.brataren.wavespotandroid.util.DialogUtil;
import com.brataren.wavespotandroid.util.FileUtils;
import com.brataren.wavespotandroid.util.MusicDownloadTask;
import com.brataren.wavespotandroid.util.NetworkUtils2;
import com.brataren.wavespotandroid.util.UserInfoPrefs;
import com.brataren.wavespotandroid.view.CustomLoadMoreView;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the adapter's load-more listener, so scrolling to the list footer calls
 * onLoadMoreRequested.
 */
public class MusicSelectFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Request code handed to ApiManager and matched against response.type in onResponse, so only
     * this fragment's music-list replies are handled.
     */
    private static final int REQUEST_MUSIC_LIST = 1001;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_none)
    ImageView ivNoContent;

    /**
     * Cursor for the newest list: 0 means the first page, and after each non-empty reply it
     * becomes the createTime of the last item received.
     */
    private long lastCreateTime = 0;
    /**
     * Zero-based page for the hottest list; reset to 0 on refresh and advanced in
     * onLoadMoreRequested.
     */
    private int pageNumber;
    /**
     * Read from the "data" argument; 1 selects the hottest list, and other values use the
     * lastCreateTime cursor in requestPage.
     */
    private int listType;
    /**
     * Set at the end of initListener; onVisible waits for it so the first load never runs before
     * the listeners are wired.
     */
    private boolean viewCreated3 = false;//页面是否加载完成
    /**
     * True from refreshList until a reply with data arrives, telling onResponse to replace the
     * list instead of appending to it.
     */
    private boolean refreshing = false;

    private MusicSelectAdapter adapter;
    /**
     * Backing list handed to the adapter in setupAdapter, so every change made here is followed by
     * a notify call on the adapter.
     */
    private List<RespMusicList> musicList = new ArrayList<>();

    private Unbinder unbinder;

    /**
     * Stores the list type under "data"; initData reads it back under the same key.
     */
    public static MusicSelectFragment newInstance(int data) {
        MusicSelectFragment myFragment = new MusicSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("data", data);
        myFragment.setArguments(bundle);
        return myFragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // Inflated without a parent; ButterKnife then fills the @BindView fields, which stay set
        // until onDestroyView unbinds them.
        View contentView = inflater.inflate(R.layout.fragment_message, null);
        unbinder = ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    protected void initListener() {
        // Tapping the loading layout's state view retries the first request, but only when a
        // network is available.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils2.isNetworkAvailable(activity)) {
                    loadingLayout.showLoading();
                    requestPage();
                } else {
                    showToast(getResources().getString(R.string.warning_network_none));
                }
            }
        });
        // Pull-to-refresh rewinds paging through refreshList; without network the spinner is
        // stopped at once because no reply will arrive to stop it.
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
        viewCreated3 = true;
    }

    @Override
    protected void onVisible() {
        // firstLoad is cleared after the first run, so the initial request is made once per
        // fragment even if it becomes visible again.
        if (firstLoad && viewCreated3) {
            lazyLoad();
            firstLoad = false;
        }
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        loadingLayout.showLoading();
        requestPage();

    }

    @Override
    protected void onLoginSuccess() {
        // After a login the current page is requested again; requestPage drops the call if a
        // request is already in flight.
        super.onLoginSuccess();
        requestPage();
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            listType = bundle.getInt("data");
        }
        // The adapter is built only after listType has been read from the arguments.
        setupAdapter();
    }

    public void refreshList() {
        // Clearing and notifying empties the screen at once; the cursor or page is then rewound so
        // requestPage fetches from the start.
        musicList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        refreshing = true;
        if (listType == 2) {
            lastCreateTime = 0;
        } else {
            pageNumber = 0;
        }
        requestPage();
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // The parsed body decides whether the list is replaced, appended to, marked as ended or
        // marked as failed.
        if (response.type == REQUEST_MUSIC_LIST) {
            final ResponseMusicList responseMusicList = gson.fromJson(response.response, ResponseMusicList.class);
            // A late reply can arrive after onDestroyView has unbound the views, hence the null
            // checks on bound views.
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            if (responseMusicList.getRespCode() == 0) {
                List<RespMusicList> respData = responseMusicList.getRespData();
                if (respData != null) {
                    // Refresh path: the list is cleared only when new data came back, then the
                    // whole list is redrawn and refreshing is reset.
                    if (refreshing) {
                        if (responseMusicList.getRespData().size() != 0) {
                            musicList.clear();
                        }
                        musicList.addAll(responseMusicList.getRespData());
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        refreshing = false;
                    } else {
                        // Append path: with 20 items shown and 10 received, begin is 20 and
                        // notifyItemRangeInserted(20, 10) redraws only the new rows.
                        int begin = musicList.size();
                        musicList.addAll(responseMusicList.getRespData());
                        if (adapter != null) {
                            adapter.notifyItemRangeInserted(begin, respData.size());
                        }
                    }
                    if (null != adapter) {
                        adapter.setOnLoadMoreListener(this, recyclerView);
                    }
                    updateEmptyView();
                    if (respData.size() != 0) {
                        // For the newest list the last item's createTime becomes the next cursor;
                        // the hottest list relies on the pageNumber++ in onLoadMoreRequested
                        // instead.
                        if (listType == 2) {
                            lastCreateTime = respData.get(respData.size() - 1).getCreateTime();
                        }
                        loadState = LoadState.loadingSuccess;
                        if (null != adapter) {
                            adapter.loadMoreComplete();
                        }
                    } else {
                        // An empty page means there is no more data, so the footer shows its end
                        // state and loadState becomes reachEnd.
                        loadState = LoadState.reachEnd;
                        if (null != adapter) {
                            adapter.loadMoreEnd();
                        }
                    }
                } else {
                    updateEmptyView();
                    loadState = LoadState.empty;
                }

            } else {
                // Response code 3 fails without a toast; every other non-zero code shows the
                // server's description before the footer is marked failed.
                if (responseMusicList.getRespCode() != 3) {
                    showToast(responseMusicList.getRespDesc());
                }
                updateEmptyView();
                if (null != adapter) {
                    adapter.loadMoreFail();
                }
                loadState = LoadState.loadingFailed;
            }
        }
    }

    @Override
    public void onNetworkError(Message msg) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        loadState = LoadState.loadingFailed;
        if (listType == 2) {
            if (lastCreateTime == 0) {
                super.onLoadFailed(msg);
            } else {
                if (null != adapter) {
                    adapter.loadMoreFail();
                }
            }
        } else {
            if (pageNumber == 0) {
                super.onLoadFailed(msg);
            } else {
                if (null != adapter) {
                    adapter.loadMoreFail();
                }
            }
        }
    }

    @Override
    public void onLoadFailed(Message msg) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        loadState = LoadState.loadingFailed;
        if (listType == 2) {
            if (lastCreateTime == 0) {
                super.onLoadFailed(msg);
            } else {
                if (null != adapter) {
                    adapter.loadMoreFail();
                }
            }
        } else {
            if (pageNumber == 0) {
                super.onLoadFailed(msg);
            } else {
                if (null != adapter) {
                    adapter.loadMoreFail();
                }
            }
        }
    }

    public void requestPage() {
        // The loading guard drops calls while a request is in flight, so refresh, retry, login and
        // load-more never issue a second request; loadState stays loading until onResponse or a
        // failure callback changes it.
        if (loadState != LoadState.loading) {
            if (listType == 1) {
                ApiManager.getInstance(activity).getHottestMusicList(pageNumber, handler, REQUEST_MUSIC_LIST);
            } else {
                ApiManager.getInstance(activity).getNewestMusicList(lastCreateTime, handler, REQUEST_MUSIC_LIST);
            }
            loadState = LoadState.loading;
        }
    }

    private void setupAdapter() {
        // Needs the bound recyclerView, so it runs from initData once the views exist; the adapter
        // is given musicList and this fragment as its load-more listener.
        CustomLinearLayoutManager mLinearLayout = new CustomLinearLayoutManager(activity);
        recyclerView.setLayoutManager(mLinearLayout);
        adapter = new MusicSelectAdapter(R.layout.fragment_music_select, musicList, activity);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Clicks rejected by ClickUtils.isClickAllowed are ignored entirely.
                if (ClickUtils.isClickAllowed()) {
                    selectedMusic = musicList.get(position);
                    // Local cache path for the track, e.g. <files dir>/music/Song.mp3 for a track
                    // named Song; both preview and selection check it before downloading.
                    String musicPath = StorageUtils.getFilesDirectory(activity) + "/music/" + selectedMusic.getMusicName() + ".mp3";
                    switch (view.getId()) {
                        case R.id.iv_music_state://播放器
                            togglePlay(musicPath, position);
                            break;
                        case R.id.aliyun_music_name://详情
                            startActivity(MusicListActivity.createIntent(activity, selectedMusic.getMusicId(), true));
                            break;
                        case R.id.btn_use:
                            // Choosing a track requires a login, and a playing preview is released
                            // before the choice is posted.
                            if (UserInfoPrefs.isLoggedIn(activity)) {
                                if (playing) {
                                    GSYVideoPlayer.releaseAllVideos();
                                }
                                // The bean is posted sticky, so a subscriber that registers later
                                // still receives the last chosen track.
                                final MusicFileBean musicFileBean = new MusicFileBean();
                                musicFileBean.setArtist(selectedMusic.getMusicSinger());
                                musicFileBean.setDisplayName(selectedMusic.getMusicName());
                                musicFileBean.setImage(selectedMusic.getFocusImg());
                                musicFileBean.setMusicId(selectedMusic.getMusicId());
                                if (FileUtils.isFileExists(musicPath)) {//本地有,直接返回
                                    musicFileBean.setPath(musicPath);
                                    EventBus.getDefault().postSticky(musicFileBean);
                                } else {
                                    new MusicDownloadTask(activity,selectedMusic.getMusicUrl(), selectedMusic.getMusicName(), new MusicDownloadTask.OnDownloadListener() {
                                        @Override
                                        public void onDownloaded(String musicPath) {
                                            musicFileBean.setPath(musicPath);
                                            EventBus.getDefault().postSticky(musicFileBean);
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

    private RespMusicList selectedMusic;
    private boolean playing = false;

    /**
     * With the file cached, flips the clicked item's play flag and clears every other item's, so
     * at most one row is marked playing. Without it, the file is downloaded first: directly on a
     * non-mobile connection, after a confirm dialog on a mobile one, and not at all without
     * network.
     */
    private void togglePlay(String path, int position) {
        if (FileUtils.isFileExists(path)) {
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
            if (NetworkUtils2.isNetworkAvailable(activity)) {
                if (NetworkUtils2.isMobileConnected(activity)) {
                    DialogUtil.showConfirmDialog(activity, getString(R.string.music_tip), getString(R.string.sure), getString(R.string.cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            downloadAndPlay(position);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            return;
                        }
                    });
                } else {
                    downloadAndPlay(position);
                }
            } else {
                showToastRes(R.string.warning_network_none);
            }
        }
    }

    private void downloadAndPlay(final int position) {
        // The selected item is captured now because selectedMusic changes if another row is
        // clicked before the download finishes.
        final RespMusicList music = selectedMusic;
        new MusicDownloadTask(activity,selectedMusic.getMusicUrl(), selectedMusic.getMusicName(), new MusicDownloadTask.OnDownloadListener() {
            @Override
            public void onDownloaded(String musicPath) {
                playing = !music.isPlay();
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

    /**
     * The empty image shows only when paging is at its start and the list is empty, e.g. the
     * newest list with lastCreateTime 0 and no items; once any page has loaded it stays hidden.
     */
    private void updateEmptyView() {
        if (ivNoContent == null) {
            return;
        }
        if (listType == 2) {
            if (lastCreateTime == 0 && musicList.size() == 0) {
                ivNoContent.setVisibility(View.VISIBLE);
            } else {
                ivNoContent.setVisibility(View.GONE);
            }
        } else {
            if (pageNumber == 0 && musicList.size() == 0) {
                ivNoContent.setVisibility(View.VISIBLE);
            } else {
                ivNoContent.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        if (NetworkUtils2.isNetworkAvailable(activity)) {
            // pageNumber is not advanced after a failure, so the failed page is asked for again;
            // e.g. if page 2 fails, the next load-more requests page 2 once more.
            if (listType == 1 && loadState != LoadState.loadingFailed) {
                pageNumber++;
            }
            requestPage();
        } else {
            showToastRes(R.string.warning_network_none);
            if (adapter != null) {
                adapter.loadMoreFail();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views; callbacks arriving after this rely on the null checks
        // on swipeRefreshLayout and ivNoContent.
        unbinder.unbind();
    }
}
