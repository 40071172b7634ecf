/*
 * Shows a vertically paged feed of videos fetched ten at a time from the home list API, with one
 * detail fragment per entry. refreshList resets state and requests page 0. onResponse appends the
 * results and builds or refreshes the adapter, and scrolling onto the last loaded item requests
 * the next page. On each page change it records a behavior entry for the page just left, keyed by
 * index, and sends the batch when scrolling goes idle. Play, pause, resume and mute calls act on
 * the detail fragment at the current pager position.
 */
package com.brataren.wavespotandroid.client.fragment;

import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.bean.BehaviorBean;
import com.brataren.wavespotandroid.bean.CallBackBean;
import com.brataren.wavespotandroid.bean.HomeListBean;
import com.brataren.wavespotandroid.client.listener.ActionListener;
import com.brataren.wavespotandroid.client.adapter.HomeFragmentPagerAdapter;
import com.brataren.wavespotandroid.manager.ApiManager;
import com.brataren.wavespotandroid.model.http.response.ResponseHomeList;
import com.brataren.wavespotandroid.util.BehaviorRequests;
import com.brataren.wavespotandroid.util.NetworkUtils2;
import com.brataren.wavespotandroid.util.UserInfoPrefs;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeVideoRecommendFragment extends BaseFragment implements ActionListener {
    /**
     * Request type tag passed to getHomeList and matched against response.type in onResponse.
     */
    private static final int REQUEST_HOME_LIST = 1001;
    @BindView(R.id.viewpager)
    VerticalViewPager mViewPager;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    Unbinder unbinder;
    public HomeFragmentPagerAdapter pagerAdapter;
    public List<HomeListBean> videoList = new ArrayList<>();
    private boolean dataReady = false;
    /**
     * True when the last scroll moved backward, worked out in onPageScrolled from changes in
     * positionOffset.
     */
    private boolean reverseScroll = false;
    /**
     * Starts at -1 so the first non-zero offset always counts as forward movement.
     */
    private float lastOffset = -1f;
    /**
     * Position the pager opens on in setupPager: 0 after a refresh, or the current item after
     * onAction removes an entry.
     */
    private int startPosition = 0;
    /**
     * Zero-based page number sent to getHomeList; incremented when the last loaded item is
     * reached.
     */
    private int pageIndex = 0;
    /**
     * Replaced by each successful response. Behavior entries are recorded only while it is
     * non-null.
     */
    private CallBackBean callback;
    /**
     * Pending behavior entries keyed by page index, so leaving the same page twice before an idle
     * state overwrites its entry.
     */
    private Map<Integer, BehaviorBean> behaviorMap;
    private BehaviorBean behavior;
    /**
     * muteApplied becomes true on the first setMuted call. After that, each page change reapplies
     * muted to the newly selected page.
     */
    private boolean muteApplied;
    private boolean muted;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_home_video_recommend, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initView(View rootView) {
    }

    @Override
    protected void initListener() {
        behaviorMap = new HashMap<>();
    }

    @Override
    protected void initData() {
        loadingLayout.setStateClickListener(view -> {
            // Retry from the loading layout. With items already loaded it replays the current one;
            // otherwise it reloads the list from page 0.
            if (NetworkUtils2.isNetworkAvailable(activity)) {
                if (videoList.size() > 0) playCurrentVideo();
                else refreshList();
            } else showToast(getResources().getString(R.string.warning_network_none));
        });

        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (NetworkUtils2.isNetworkAvailable(activity)) {
                // Pull-to-refresh drops the adapter before refreshList builds a new one over the
                // emptied list.
                pagerAdapter = null;
                refreshList();
            } else {
                showToast(getResources().getString(R.string.warning_network_none));
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        dataReady = true;
    }

    public void refreshList() {
        // Resets pending behaviors, paging and the list before setupPager, so the pager shows no
        // stale pages while the new request for page 0 runs.
        behaviorMap.clear();
        startPosition = 0;
        pageIndex = 0;
        videoList.clear();
        setupPager();
        requestPage();
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        if (response.type == REQUEST_HOME_LIST) {
            ResponseHomeList homeListResponse = gson.fromJson(response.response, ResponseHomeList.class);
            swipeRefreshLayout.setRefreshing(false);
            // Only code 0 counts as success. Other codes mark the load failed and show the
            // server's description, except code 3, which fails without a toast.
            if (homeListResponse.getRespCode() == 0) {
                if (homeListResponse.getRespData() != null) {
                    callback = homeListResponse.getRespData().getCallback();
                    // A non-empty list is appended to the existing items, so later pages extend
                    // the feed. An empty or missing list shows the empty image instead.
                    if (homeListResponse.getRespData().getList() != null && homeListResponse.getRespData().getList().size() > 0) {
                        ivEmpty.setVisibility(View.GONE);
                        videoList.addAll(homeListResponse.getRespData().getList());
                        // Creates the adapter if none exists; otherwise it notifies the existing
                        // adapter of the appended items.
                        if (pagerAdapter == null) setupPager();
                        else pagerAdapter.notifyDataSetChanged();
                    } else ivEmpty.setVisibility(View.VISIBLE);
                } else ivEmpty.setVisibility(View.VISIBLE);
                loadState = LoadState.loadingSuccess;
            } else {
                if (homeListResponse.getRespCode() != 3) showToast(homeListResponse.getRespDesc());
                loadState = LoadState.loadingFailed;
            }
        }
    }

    public void requestPage() {
        // Skips while a request is outstanding, so repeated scroll callbacks on the last item
        // cannot start duplicate requests. The page size is fixed at 10.
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(activity).getHomeList(handler, UserInfoPrefs.getToken(activity), 10, pageIndex, REQUEST_HOME_LIST);
            loadState = LoadState.loading;
        }
    }

    public void setupPager() {
        pagerAdapter = new HomeFragmentPagerAdapter(getChildFragmentManager(), videoList, callback, this);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(startPosition);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Fires on the last loaded item only when more than one item exists and no request
                // is running. For example, with 10 items, scrolling at position 9 sets pageIndex
                // to 1 and asks for the next ten.
                if (videoList.size() > 0 && position == videoList.size() - 1 && position > 0 && loadState != LoadState.loading) {
                    pageIndex++;
                    requestPage();
                }

                // Zero offsets are ignored. Otherwise an offset that did not grow, for example 0.5
                // then 0.3, marks the scroll as reverse, while 0.3 then 0.5 marks it as forward.
                if (positionOffset != 0) {
                    if (lastOffset >= positionOffset) reverseScroll = true;
                    else if (lastOffset < positionOffset) reverseScroll = false;
                }
                lastOffset = positionOffset;
            }

            @Override
            public void onPageSelected(int position) {
                // Pull-to-refresh is enabled only on the first page, so swiping down elsewhere
                // moves the pager instead.
                if (position == 0) swipeRefreshLayout.setEnabled(true);
                else swipeRefreshLayout.setEnabled(false);

                // the page that was just left, depending on the scroll direction
                int behaviorIndex;
                // Moving forward from 3 to 4 gives index 3; moving in reverse onto 3 gives index
                // 4.
                if (reverseScroll) behaviorIndex = position + 1;
                else behaviorIndex = position - 1;

                // Only indices from 1 to the count minus 1 are recorded, so page 0 never produces
                // an entry.
                if (behaviorIndex > 0 && behaviorIndex < pagerAdapter.getCount() && pagerAdapter.getCount() > 0) {
                    behavior = new BehaviorBean();
                    HomeListBean data = videoList.get(behaviorIndex);
                    if (callback != null) {
                        behavior.setAt(BehaviorRequests.typeCode1 + "," + BehaviorRequests.typeCode11);
                        behavior.setIid(data.getVideo().getVideoId());
                        // Pt is "position-position" when the player's state equals 5, and
                        // "0-position" otherwise or when the page has no player.
                        if (pagerAdapter.getOrCreateFragment(behaviorIndex).player != null) {
                            if (pagerAdapter.getOrCreateFragment(behaviorIndex).player.getCurrentState() == 5)
                                behavior.setPt(pagerAdapter.getOrCreateFragment(behaviorIndex).getPlayPosition() + "-" + pagerAdapter.getOrCreateFragment(behaviorIndex).getPlayPosition());
                            else behavior.setPt("0-" + pagerAdapter.getOrCreateFragment(behaviorIndex).getPlayPosition());
                        } else behavior.setPt("0-" + pagerAdapter.getOrCreateFragment(behaviorIndex).getPlayPosition());
                        behavior.setVt(pagerAdapter.getOrCreateFragment(behaviorIndex).getDurationSeconds());
                        behavior.setCallback(callback);
                        behaviorMap.put(behaviorIndex, behavior);
                    }
                }
                // Reapplies the last mute choice to the page now selected.
                if (muteApplied) setMuted(muted);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // When scrolling settles, all pending entries are sent in one batch request, and
                // the map is cleared so none is sent twice.
                if (state == ViewPager.SCROLL_STATE_IDLE && behaviorMap.size() > 0) {
                    ApiManager.getInstance(activity).logBehavior(handler, BehaviorRequests.createBatchRequest(activity, behaviorMap));
                    behaviorMap.clear();
                }
            }
        });
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        if (firstLoad && dataReady) {
            lazyLoad();
            firstLoad = false;
        }
        // Runs on every visibility change, after the one-time first load.
        resumeCurrentVideo();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        releaseCurrentVideo();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The loading layout stays up until a detail page reports completion through the listener
        // set in playCurrentVideo.
        loadingLayout.showLoading();
        refreshList();
    }

    public void playCurrentVideo() {
        if (pagerAdapter != null) {
            HomeVideoDetailFragment fragment = pagerAdapter.fragments.get(mViewPager.getCurrentItem());
            if (fragment != null) {
                fragment.loadDetail();
                // The listener is registered after loadDetail starts, and it switches the loading
                // layout to the content view when the detail finishes loading.
                fragment.setOnLoadCompleteListener(new HomeVideoDetailFragment.LoadCompleteListener() {
                    @Override
                    public void onLoadComplete() {
                        loadingLayout.showContent();
                    }
                });
            }
        }
    }

    public void pauseCurrentVideo() {
        if (pagerAdapter != null) {
            HomeVideoDetailFragment fragment = pagerAdapter.fragments.get(mViewPager.getCurrentItem());
            if (fragment != null) fragment.increaseForwardNumber();
        }
    }

    public void resumeCurrentVideo() {
        if (pagerAdapter != null) {
            HomeVideoDetailFragment fragment = pagerAdapter.fragments.get(mViewPager.getCurrentItem());
            if (fragment != null) fragment.resumePlayback();
        }
    }

    public void releaseCurrentVideo() {
        if (pagerAdapter != null) {
            HomeVideoDetailFragment fragment = pagerAdapter.fragments.get(mViewPager.getCurrentItem());
            if (fragment != null) fragment.pausePlayback();
        }
    }

    /**
     * Records the flag even when no adapter exists yet, so the page selected later still receives
     * it through onPageSelected.
     */
    public void setMuted(boolean mute) {
        muteApplied = true;
        muted = mute;
        if (pagerAdapter != null) {
            HomeVideoDetailFragment fragment = pagerAdapter.fragments.get(mViewPager.getCurrentItem());
            if (fragment != null) fragment.setDescVisible(mute);
        }
    }

    @Override
    public void onNetworkError(Message msg) {
        super.onNetworkError(msg);
        loadState = LoadState.loadingFailed;
        if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
        // Any failure of the list request also releases all GSYVideoPlayer videos.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onLoadFailed(Message msg) {
        super.onLoadFailed(msg);
        loadState = LoadState.loadingFailed;
        if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onAction() {
        // Removes the current entry and rebuilds the pager from scratch. For example, with 5 items
        // at position 2, the list drops to 4 and the pager reopens at 2, now showing the item that
        // followed the removed one. An emptied list triggers a full refresh.
        pagerAdapter = null;
        videoList.remove(mViewPager.getCurrentItem());
        startPosition = mViewPager.getCurrentItem() > videoList.size() ? 0 : mViewPager.getCurrentItem();
        setupPager();
        if (videoList.size() == 0) refreshList();
    }
}
