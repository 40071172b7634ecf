/*
 * Music search overlay: a search bar drives MusicLoader queries, and the results fill a
 * RecyclerView whose rows can be previewed or selected. A query is set by the search button or the
 * keyboard's search/done key. Each query clears the shared result list, stores the keyword and
 * calls loadSearchResultDatas, whose callback appends the returned batch and hands the list to the
 * adapter. Previewing a row stores the path in a field and posts a runnable to the main-thread
 * handler that plays it. The MediaPlayer and MediaMetadataRetriever exist only between
 * onAttachedToWindow and onDetachedFromWindow, and isVisible gates playback so a posted runnable
 * does nothing after detach.
 */
package com.aliyun.apsaravideo.music;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.apsaravideo.music.music.EffectBody;
import com.aliyun.apsaravideo.music.music.MusicAdapter;
import com.aliyun.apsaravideo.music.music.MusicChooseView;
import com.aliyun.apsaravideo.music.music.MusicLoader;
import com.aliyun.apsaravideo.music.music.MusicSelectListener;
import com.aliyun.common.utils.CommonUtil;
import com.aliyun.common.utils.ToastUtil;
import com.aliyun.svideo.base.http.MusicFileBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>音乐搜索结果的布局，由音乐列表与搜索栏构成</p>
 * <p>负责处理音乐搜索结果显示、试听音乐等逻辑</p>
 */
public class SearchResultView extends LinearLayout implements View.OnClickListener {
    private EditText editText;
    private ImageView searchDelete;
    private RecyclerView recyclerView;
    private ImageView mAliyunBackBtn;
    private ViewOperator viewOperator;
    private LinearLayout layoutEmpty;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MusicAdapter adapter;
    /**
     * The last submitted search text, trimmed; loadSearchResultDatas and pull-to-refresh query
     * with this value.
     */
    public String keyword;
    /**
     * One list instance shared by the adapter, the loader callback and the play handlers; row play
     * flags are stored on its elements.
     */
    private ArrayList<EffectBody<MusicFileBean>> mSearchResultList;
    private MusicLoader musicLoader;
    private MusicSelectListener musicSelectListener;
    private TextView btnSearch;
    /**
     * Tracks the text box as typed, trimmed in afterTextChanged; set to the untrimmed text when a
     * keyboard search is submitted.
     */
    public String currentSearchTip = ""; // 当前搜索关键词
    private MediaPlayer mMediaPlayer;
    private Handler mPlayHandler = new Handler(Looper.getMainLooper());
    private MediaMetadataRetriever mmr;
    /**
     * Written by onMusicSelected and read later by mMusicRunnable, so it always refers to the most
     * recently requested track.
     */
    private String path;
    /**
     * Set true on attach and false on detach; playback code checks it because a posted runnable
     * can run after the player is released.
     */
    private boolean isVisible;
    private boolean isPlaying = false;

    public SearchResultView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchResultView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Only this constructor supplies the ViewOperator that the back button uses to close the
     * overlay; it is assigned after init, which is fine because listeners read it only on click.
     */
    public SearchResultView(Context context, ViewOperator viewOperator) {
        super(context);
        init();
        this.viewOperator = viewOperator;
    }

    private void init() {
        initView();
        setListener();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Player and retriever are created on every attach because onDetachedFromWindow releases
        // them.
        mMediaPlayer = new MediaPlayer();
        mmr = new MediaMetadataRetriever();
        setVisibleStatus(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setVisibleStatus(false);
        // Visibility is cleared first so a pending mMusicRunnable skips the released player, and
        // the callback is removed so it is not run at all.
        mMediaPlayer.stop();
        mMediaPlayer.release();
        mmr.release();
        mPlayHandler.removeCallbacks(mMusicRunnable);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.music_search_result, this, true);
        editText = findViewById(R.id.search_editText);
        searchDelete = findViewById(R.id.iv_search_delete);
        recyclerView = findViewById(R.id.result_list);
        mAliyunBackBtn = findViewById(R.id.btn_back);
        btnSearch = findViewById(R.id.btn_search);
        layoutEmpty = findViewById(R.id.layout_empty);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mSearchResultList = new ArrayList<EffectBody<MusicFileBean>>();
        initAdapter();
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    private void setListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh re-queries with the stored keyword from an empty list; without a network
                // the spinner is stopped here, since no loader callback will do it.
                if (CommonUtil.hasNetwork(getContext())) {
                    mSearchResultList.clear();
                    loadSearchResultDatas();
                } else {
                    ToastUtil.showToast(getContext(), R.string.aliyun_network_not_connect);
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        searchDelete.setOnClickListener(this);
        mAliyunBackBtn.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        //监听输入框操作
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (!TextUtils.isEmpty(str)) {
                    searchDelete.setVisibility(View.VISIBLE);
                    // Keeps the cursor at the end of the text, e.g. after setText replaces the
                    // contents.
                    editText.setSelection(str.length());
                } else {
                    searchDelete.setVisibility(View.INVISIBLE);
                }
                // 保存当前正在搜索的标签
                currentSearchTip = str.trim();
            }
        });
        //处理键盘的搜索键与完成键
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String value = v.getText().toString();
                // The event is consumed only for search or done actions with non-empty text; other
                // actions return false so default editor handling continues.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE)
                        && !TextUtils.isEmpty(value)) {
                    hideSoftInput();
                    editText.clearFocus();
                    searchDelete.setVisibility(View.INVISIBLE);
                    if (!TextUtils.isEmpty(value)) {
                        // keyword is the trimmed text; changeSearchText clears old results before
                        // loading.
                        keyword = value.trim();
                        changeSearchText(keyword);
                    }
                    currentSearchTip = value;

                    return true;
                }
                return false;
            }
        });
    }

    private void loadSearchResultDatas() {
        hideSoftInput();
        // The loader is created lazily and reused, but its callback is replaced on every load; the
        // callback always refers to the current list.
        if (null == musicLoader) {
            musicLoader = new MusicLoader(getContext());
        }
        musicLoader.setCallback(new MusicLoader.LoadCallback() {
            @Override
            public void onLoadNewMusicCompleted(List<EffectBody<MusicFileBean>> newEntityList) {

            }

            @Override
            public void onLoadHotMusicCompleted(List<EffectBody<MusicFileBean>> newEntityList) {
            }

            @Override
            public void onSearchNetMusicCompleted(List<EffectBody<MusicFileBean>> entityList) {
                swipeRefreshLayout.setRefreshing(false);
                // Each batch is appended rather than replacing the list, so callers that start a
                // new search clear the list first; the empty layout shows only when the whole
                // list, not just this batch, is empty.
                mSearchResultList.addAll(entityList);
                if (mSearchResultList.size() == 0) {
                    layoutEmpty.setVisibility(VISIBLE);
                } else {
                    layoutEmpty.setVisibility(GONE);
                }
                adapter.setData(mSearchResultList, 0);
            }

            @Override
            public void onFailure(String msg) {
                // On failure the spinner stops and the existing results stay on screen.
                swipeRefreshLayout.setRefreshing(false);
                ToastUtil.showToast(getContext(), msg);
            }
        });
        musicLoader.searchMusic(keyword);
    }

    private void changeSearchText(String keyword) {
        mSearchResultList.clear();
        this.keyword = keyword;
        loadSearchResultDatas();
    }

    private void initAdapter() {
        if (null == adapter) {
            adapter = new MusicAdapter(getContext());
            adapter.setOnMusicSeekListener(new MusicAdapter.OnMusicSeek() {
                @Override
                public void onSelectMusic(int position, EffectBody<MusicFileBean> entity) {
                    if (musicSelectListener != null) {
                        // The selected file is passed with a start offset of 0 milliseconds.
                        musicSelectListener.onMusicSelect(entity.getData(), 0L);
                    }
                }

                @Override
                public void onPlayMusic(int position, EffectBody<MusicFileBean> entity) {
                    final MusicFileBean musicFileBean = entity.getData();
                    // Tapping play while anything is playing acts as stop, even if a different row
                    // was tapped; otherwise the tapped track is started.
                    if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                        mMediaPlayer.stop();
                        isPlaying = false;
                    } else {
                        onMusicSelected(musicFileBean, position);
                        isPlaying = true;
                    }
                    // Only the tapped row can carry a true play flag; every other row is reset,
                    // then the whole list is redrawn.
                    for (int i = 0; i < mSearchResultList.size(); i++) {
                        if (i != position) {
                            mSearchResultList.get(i).setPlaying(false);
                        } else {
                            mSearchResultList.get(i).setPlaying(isPlaying);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void goMusicList(int position, String id) {
                    Intent intent = new Intent();
                    // The activity is started by class name, with the music id in the extra
                    // "MUSIC_ID".
                    intent.setClassName(getContext(), "com.brataren.wavespotandroid.client.activity.MusicListActivity");
                    intent.putExtra("MUSIC_ID", id);
                    getContext().startActivity(intent);
                }

            });
        }
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int total = recyclerView.getAdapter().getItemCount();
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    int childCount = recyclerView.getChildCount();
                    // Triggers paging when the scroll settles near the end: with 30 items, last
                    // visible position 21 passes because 21 > 20, but only if more than 10 rows
                    // are attached, so short lists never page.
                    if (lastVisibleItem > total - 10 && childCount > 10) {
                        // Reads musicLoader without a null check; it is assigned by the first
                        // loadSearchResultDatas call.
                        musicLoader.searchMoreMusic();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == searchDelete) {
            // Clearing the text makes afterTextChanged hide this delete icon and blank
            // currentSearchTip.
            editText.setText("");
        } else if (v == mAliyunBackBtn) {
            viewOperator.hideBottomView();
        } else if (v == btnSearch) {
            String searchContent = editText.getText().toString();
            if (!TextUtils.isEmpty(searchContent)) {
                // Unlike the keyboard path, the button passes the text untrimmed to
                // changeSearchText.
                changeSearchText(searchContent);
            }
        }
    }

    public void setMusicSelectListener(MusicSelectListener linstener) {
        this.musicSelectListener = linstener;
    }

    private void onMusicSelected(MusicFileBean entity, final int position) {
        path = entity.getPath();
        // While the view is hidden only the path is recorded; nothing is played.
        if (isVisible) {
            // reset returns the player to the idle state, which setDataSource in mMusicRunnable
            // requires after a previous track was loaded.
            mMediaPlayer.reset();
            if (TextUtils.isEmpty(entity.path)) {
                return;
            }
            adapter.notifyItemChanged(position);
            mMediaPlayer.setLooping(true);
            // Loading and starting are deferred to the main looper, and the runnable checks
            // visibility again, because detach may happen in between.
            mPlayHandler.post(mMusicRunnable);
        }
    }

    private Runnable mMusicRunnable = new Runnable() {
        @Override
        public void run() {
            // The lock is the MusicChooseView class object, shared with any other code that locks
            // on that class.
            synchronized (MusicChooseView.class) {
                //生命周期的原因，可能会执行到release方法之后
                if (isVisible) {
                    try {
                        mMediaPlayer.setDataSource(path);
                        mMediaPlayer.prepare();
                        mMediaPlayer.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                        isPlaying = false;
                        for (EffectBody<MusicFileBean> body : mSearchResultList) {
                            body.setPlaying(false);
                        }
                        adapter.notifyDataSetChanged();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * 设置是否可见，不可见时不再试听音乐
     */
    public void setVisibleStatus(boolean statue) {
        this.isVisible = statue;
    }

}
