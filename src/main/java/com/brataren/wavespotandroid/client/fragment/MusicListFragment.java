/*
 * Shows the videos made with one piece of music in a two-column grid, headed by a full-width music
 * row that can be played, or used to start recording. Refresh and load-more both go through
 * requestPage, which asks ApiManager for videos after cursor. onResponse then appends rows to
 * items, the list the adapter renders, and moves cursor to the last video's create time.
 * loadState, shared with the base class, blocks a second request while one is running. page is
 * zero only for the first batch after a refresh, which decides whether the header row is added and
 * which failure path runs.
 */
package com.brataren.wavespotandroid.client.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.aliyun.common.utils.StorageUtils;
import com.aliyun.demo.recorder.bean.AlivcRecordInputParam;
import com.aliyun.demo.recorder.util.LittleVideoParamConfig;
import com.aliyun.svideo.base.http.MusicFileBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.bean.CallBackBean;
import com.brataren.wavespotandroid.bean.music.MusicMultiItem;
import com.brataren.wavespotandroid.bean.music.MusicVideoListBean;
import com.brataren.wavespotandroid.bean.music.ResponseMusicVideoList;
import com.brataren.wavespotandroid.bean.music.VideoBean;
import com.brataren.wavespotandroid.client.activity.VideoDetailListActivity;
import com.brataren.wavespotandroid.client.activity.video.EffectsRecordActivity;
import com.brataren.wavespotandroid.client.adapter.MusicListAdapter;
import com.brataren.wavespotandroid.manager.ApiManager;
import com.brataren.wavespotandroid.util.ClickUtils;
import com.brataren.wavespotandroid.util.FileUtils;
import com.brataren.wavespotandroid.util.MusicDownloadTask;
import com.brataren.wavespotandroid.util.NetworkUtils2;
import com.brataren.wavespotandroid.util.UserInfoPrefs;
import com.brataren.wavespotandroid.view.LoadMoreView;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MusicListFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Tag sent with the list request and matched in onResponse to pick out its replies.
     */
    private static final int REQUEST_CODE_MUSIC_VIDEOS = 101;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rv_music)
    RecyclerView recyclerView;
    Unbinder unbinder;
    /**
     * Counts load-more batches since the last refresh; the code only tests it for zero, which
     * marks the first batch.
     */
    private int page;
    /**
     * Create time of the last video received, passed to the list request so each batch continues
     * after the previous one; a refresh sets it back to 0.
     */
    private long cursor;
    private String musicId;
    /**
     * Rows the adapter renders: a music header of type 3 at index 0 once the first batch arrives,
     * then one type-1 row per video, so a video's index in allVideos is its row position minus
     * one.
     */
    private List<MusicMultiItem> items = new ArrayList<>();
    private MusicListAdapter adapter;
    /**
     * Videos from the latest reply only; appendMusicItems reads it, so it must be set before that
     * call.
     */
    private List<VideoBean> videoList;
    private CallBackBean callBack;
    private boolean isEdit;
    /**
     * Set by the last play toggle on the header; when true, leaving the view or tapping use
     * releases all players.
     */
    private boolean videoPlaying;
    /**
     * Becomes true once initData has set up the listeners, so onVisible does not load before then.
     */
    private boolean dataReady = false;
    private List<VideoBean> allVideos = new ArrayList<>();

    /**
     * Packs the music id and edit flag into the arguments bundle, which initListener reads back
     * under the same keys.
     */
    public static MusicListFragment newInstance(String musicId, boolean isEdit) {
        MusicListFragment fragment = new MusicListFragment();
        Bundle args = new Bundle();
        args.putString("MUSIC_ID", musicId);
        args.putBoolean("isEdit", isEdit);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.fragment_music_list, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initListener() {
        // Arguments are read back here because newInstance stores them only in the bundle.
        if (getArguments() != null) {
            musicId = getArguments().getString("MUSIC_ID");
            isEdit = getArguments().getBoolean("isEdit");
        }
    }

    @Override
    protected void initData() {
        // Tapping the loading layout shows the loading view again and reloads from the first
        // batch.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.showLoading();
                refreshList();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network the pull spinner is stopped at once, since no reply will
                // arrive to stop it.
                if (NetworkUtils2.isNetworkAvailable(activity)) {
                    refreshList();
                } else {
                    showToast(getResources().getString(R.string.warning_network_none));
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        dataReady = true;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Loads only the first time the fragment becomes visible after initData has run; later
        // visits keep the existing list.
        if (firstLoad && dataReady) {
            lazyLoad();
            firstLoad = false;
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        refreshList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Players are released only when the header was last toggled to playing.
        if (videoPlaying) {
            GSYVideoPlayer.releaseAllVideos();
        }
    }

    public void refreshList() {
        // A request is already running; stop the pull spinner and let that reply fill the list.
        if (loadState == LoadState.loading) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        page = 0;
        cursor = 0;
        items.clear();
        allVideos.clear();

        // A new adapter is built on the cleared items, so no load-more end or fail state carries
        // over from the old one.
        initAdapter();

        requestPage();
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Replies tagged with any other code are left to the base class.
        if (response.type == REQUEST_CODE_MUSIC_VIDEOS) {
            ResponseMusicVideoList res = gson.fromJson(response.response, ResponseMusicVideoList.class);

            if (res.getRespCode() == 0 && res.getRespData() != null
                    && res.getRespData().getMusicVideoList() != null) {
                callBack = res.getRespData().getCallback();
                if (res.getRespData().getMusicVideoList() != null) {
                    videoList = res.getRespData().getMusicVideoList().getVideoList();
                    // allVideos keeps every video across batches for the detail screen, while
                    // videoList is replaced on each batch.
                    allVideos.addAll(videoList);
                    appendMusicItems(res.getRespData().getMusicVideoList());

                    // An empty batch ends paging. Otherwise the last video's create time becomes
                    // the cursor: videos created at 900, 850 and 800 make the next request start
                    // from 800.
                    if (videoList.size() > 0) {
                        adapter.loadMoreComplete();
                        cursor = videoList.get(videoList.size() - 1).getCreateTime();
                    } else {
                        adapter.loadMoreEnd();
                    }

                    if (adapter == null) {
                        initAdapter();
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                }
                loadState = LoadState.loadingSuccess;
            } else {
                // A non-zero code shows the server's message. A zero code here means the reply had
                // no video list, and the empty view appears only on the first batch.
                adapter.loadMoreFail();
                if (res.getRespCode() == 0) { // No data
                    if (page == 0) {
                        loadingLayout.showEmpty();
                    }
                } else {
                    showToast(res.getRespDesc());
                }
                loadState = LoadState.loadingFailed;
            }
            // Stopped on both outcomes so a pull refresh always ends once its reply is handled.
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onLoadFailed(Message msg) {
        // A failed first batch is left to the base class. A failed later batch lowers page again,
        // and cursor stays unchanged, so the next load-more repeats the same request.
        if (page == 0) { // When loading first page
            super.onLoadFailed(msg);
        } else {
            loadState = LoadState.loadingFailed;
            page--;
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onNetworkError(Message msg) {
        // Same split as onLoadFailed, here for network errors.
        if (page == 0) { // When loading first page
            super.onNetworkError(msg);
        } else {
            loadState = LoadState.loadingFailed;
            adapter.loadMoreFail();
            page--;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // page is raised before the request so appendMusicItems skips the header; the failure
        // callbacks lower it again.
        page++;
        requestPage();
    }

    public void requestPage() {
        // Skips the call while another is loading, so a load-more arriving during a refresh is
        // dropped.
        if (loadState != LoadState.loading) {
            if (page == 0) {
                // Only the first batch shows the full-page loading view; later batches rely on the
                // adapter's load-more footer.
                loadingLayout.showLoading();
            }
            ApiManager.getInstance(activity).getMusicVideoList(handler, musicId, cursor, null,
                    REQUEST_CODE_MUSIC_VIDEOS);
            // Set after the call is issued; onResponse or a failure callback moves it out of
            // loading.
            loadState = LoadState.loading;
        }
    }

    public void initAdapter() {
        // Two columns: each video takes one and the header spans both, through the lookup below.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(manager);
        adapter = new MusicListAdapter(items);
        adapter.setLoadMoreView(new LoadMoreView());
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {

                // Type 1 is a video row; any other type, such as the type-3 header, spans both
                // columns.
                if (items.get(i).getItemType() == 1) {
                    return 1;
                } else {
                    return 2;
                }
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps refused by ClickUtils.isClickAllowed are dropped.
                if (ClickUtils.isClickAllowed()) {
                    switch (view.getId()) {
                        case R.id.rl_item:
                            openVideoDetail(position);
                            break;
                        case R.id.btn_use:
                            // Using the music needs a logged-in user; otherwise the login screen
                            // opens.
                            if (UserInfoPrefs.isLoggedIn(activity)) {
                                if (videoPlaying) {
                                    // Stops the header preview before the music is handed on.
                                    GSYVideoPlayer.releaseAllVideos();
                                }
                                final MusicMultiItem item = items.get(position);
                                final MusicFileBean musicFileBean = new MusicFileBean();
                                musicFileBean.setArtist(item.getMusicSinger());
                                musicFileBean.setDisplayName(item.getMusicName());
                                musicFileBean.setImage(item.getFocusImg());
                                musicFileBean.setMusicId(item.getMusicId());
                                // Only the header row, type 3, carries music to use; taps on other
                                // types do nothing here.
                                switch (item.getItemType()) {
                                    case 3:
                                        // Cached file path under the app files directory, named
                                        // after the music: a name of Song gives
                                        // .../music/Song.mp3.
                                        String path = StorageUtils.getFilesDirectory(activity) + "/music/" + item
                                                .getMusicName() + ".mp3";
                                        if (FileUtils.isFileExists(path)) {
                                            musicFileBean.setPath(path);
                                            // A sticky post still reaches a subscriber that
                                            // registers after this call.
                                            EventBus.getDefault().postSticky(musicFileBean);
                                            // In edit mode only the music is posted; otherwise the
                                            // recording screen opens, with the same parameters as
                                            // the download path.
                                            if (!isEdit) {
                                                AlivcRecordInputParam recordParam = new AlivcRecordInputParam.Builder()
                                                        .setResolutionMode(3)
                                                        .setRatioMode(2)
                                                        .setMaxDuration(30000)
                                                        .setMinDuration(5000)
                                                        .setVideoQuality(LittleVideoParamConfig.Recorder.VIDEO_QUALITY)
                                                        .setGop(5)
                                                        .setVideoCodec(LittleVideoParamConfig.Recorder.VIDEO_CODEC)
                                                        .build();
                                                EffectsRecordActivity.start(activity, recordParam);
                                                activity.overridePendingTransition(R.anim
                                                        .push_bottom_in, R.anim.push_bottom_out);
                                            }
                                        } else {
                                            // Not cached: download first, then post and launch
                                            // from the listener, so nothing happens until the
                                            // download reports a path.
                                            MusicDownloadTask task = new MusicDownloadTask(activity, item.getMusicUrl
                                                    (), item.getMusicName(), new MusicDownloadTask
                                                    .OnDownloadListener() {
                                                @Override
                                                public void onDownloaded(String path) {
                                                    musicFileBean.setPath(path);
                                                    EventBus.getDefault().postSticky(musicFileBean);
                                                    if (!isEdit) {
                                                        AlivcRecordInputParam recordParam = new
                                                                AlivcRecordInputParam.Builder()
                                                                .setResolutionMode(3)
                                                                .setRatioMode(2)
                                                                .setMaxDuration(30000)
                                                                .setMinDuration(5000)
                                                                .setVideoQuality(LittleVideoParamConfig.Recorder
                                                                        .VIDEO_QUALITY)
                                                                .setGop(5)
                                                                .setVideoCodec(LittleVideoParamConfig.Recorder
                                                                        .VIDEO_CODEC)
                                                                .build();
                                                        EffectsRecordActivity.start(activity, recordParam);
                                                        activity.overridePendingTransition(R.anim.push_bottom_in, R
                                                                .anim.push_bottom_out);
                                                    }
                                                }
                                            });
                                            task.execute();
                                        }
                                        break;
                                }
                            } else {
                                goToLogin();
                            }
                            break;
                        case R.id.iv_head:
                            // Tapping the header image toggles its play flag.
                            togglePlaying(position);
                            break;
                    }
                }
            }
        });
    }

    private void togglePlaying(int position) {
        // Flips the row's playing flag and redraws only that row, so the adapter shows the new
        // state.
        if (items.get(position).isPlaying()) {
            videoPlaying = false;
            items.get(position).setPlaying(false);
        } else {
            videoPlaying = true;
            items.get(position).setPlaying(true);
        }
        adapter.notifyItemChanged(position);
    }

    public void appendMusicItems(MusicVideoListBean data) {
        // The header row is built from the reply's music fields on the first batch only, which
        // keeps it at index 0.
        if (page == 0) {
            MusicMultiItem music = new MusicMultiItem();
            music.setItemType(3);
            music.setMusicId(musicId);
            music.setMusicName(data.getMusicName());
            music.setMusicUrl(data.getMusicUrl());
            music.setMusicUsed(data.getMusicUsed());
            music.setMusicSinger(data.getMusicSinger());
            music.setFocusImg(data.getFocusImg());
            items.add(music);
        }
        // Wraps each video of the current batch in a type-1 row after the existing rows.
        for (int i = 0; i < videoList.size(); i++) {
            MusicMultiItem video = new MusicMultiItem();
            video.setItemType(1);
            video.setMobileVideo(videoList.get(i));
            items.add(video);
        }
    }

    /**
     * Passes every loaded video and the reply's callback, so the detail screen can move through
     * all of them, starting at the tapped one.
     */
    public void openVideoDetail(int position) {
        // The first list item is the music header, so videos start one position later
        startActivity(VideoDetailListActivity.createIntent(activity, (ArrayList) allVideos, position - 1, callBack));
        activity.overridePendingTransition(R.anim.scale_in_edit, R.anim.common_scale_out);
    }

}
