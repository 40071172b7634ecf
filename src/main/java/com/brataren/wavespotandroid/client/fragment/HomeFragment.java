/*
 * Hosts a tab strip and a pager of two titled child pages, building the pager lazily the first
 * time the fragment becomes visible after initData has run. Video control calls from outside
 * (play, pause, mute, resume, release) are passed to the first page only while page 0 is showing.
 * Lifecycle hooks keep that page's video in step with visibility: onResume resumes it unless the
 * fragment is hidden or the activity's drawer is open, while onPause, onInvisible and hiding
 * release it.
 */
package com.brataren.wavespotandroid.client.fragment;

import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.client.activity.HomeActivity;
import com.brataren.wavespotandroid.client.adapter.HomePageAdapter;
import com.brataren.wavespotandroid.view.tabbar.ZTabLayout;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {
    @BindView(R.id.tabLayout)
    ZTabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    Unbinder unbinder;
    public FragmentManager childFragmentManager;
    public HomePageAdapter pageAdapter;
    private List<String> titles;
    /**
     * Set by initData. onVisible builds the pager only when this and firstLoad are both true, so a
     * visibility change that arrives before initData does nothing.
     */
    private boolean dataReady = false;
    /**
     * Mirrors the last onHiddenChanged value so that onResume does not restart playback for a
     * hidden fragment.
     */
    private boolean hidden;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initView(View rootView) {
        // Stored here because setupPager, which runs later from lazyLoad, hands this manager to
        // the adapter, so the pages are owned by this fragment.
        childFragmentManager = getChildFragmentManager();
        tabLayout.setNormalTextSize(17);
        tabLayout.setSelectedTextSize(17);
        tabLayout.setMinTabWidth(64);
    }

    @Override
    protected void initListener() {
        // Title order fixes page order: the recommend title becomes page 0, which the video
        // helpers below depend on.
        titles = new ArrayList<>();
        titles.add(getResources().getString(R.string.title_recommend));
        titles.add(getResources().getString(R.string.title_circle));
    }

    @Override
    protected void initData() {
        dataReady = true;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // firstLoad is cleared after the first build, so later visibility changes only resume
        // video instead of recreating the adapter.
        if (firstLoad && dataReady) {
            lazyLoad();
            firstLoad = false;
        }
        resumeCurrentVideo();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        setupPager();
    }

    public void setupPager() {
        pageAdapter = new HomePageAdapter(childFragmentManager, titles);
        mViewPager.setAdapter(pageAdapter);
        tabLayout.setDataList(titles);
        tabLayout.setupWithViewPager(mViewPager);
        // Opens on page 0, the only page the video helpers act on.
        mViewPager.setCurrentItem(0);
    }

    public void selectPage(int position) {
        if (mViewPager != null) mViewPager.setCurrentItem(position);
    }

    public void playCurrentVideo() {
        // Acts only when the pager exists, the adapter holds at least one fragment and page 0 is
        // current. Fragment 0 is cast to HomeVideoRecommendFragment, so the adapter's first page
        // must be of that type or the cast throws.
        if (mViewPager != null && pageAdapter != null && pageAdapter.fragments.size() > 0 && mViewPager.getCurrentItem() == 0)
            ((HomeVideoRecommendFragment) pageAdapter.fragments.get(0)).playCurrentVideo();
    }

    public void pauseCurrentVideo() {
        if (mViewPager != null && pageAdapter != null && pageAdapter.fragments.size() > 0 && mViewPager.getCurrentItem() == 0)
            ((HomeVideoRecommendFragment) pageAdapter.fragments.get(0)).pauseCurrentVideo();
    }

    public void setCurrentMuted(boolean mute) {
        if (mViewPager != null && pageAdapter != null && pageAdapter.fragments.size() > 0 && mViewPager.getCurrentItem() == 0)
            ((HomeVideoRecommendFragment) pageAdapter.fragments.get(0)).setMuted(mute);
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        releaseCurrentVideo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void resumeCurrentVideo() {
        if (mViewPager.getCurrentItem() == 0 && pageAdapter != null && pageAdapter.fragments.size() > 0)
            ((HomeVideoRecommendFragment) pageAdapter.fragments.get(0)).resumeCurrentVideo();
    }

    public void releaseCurrentVideo() {
        if (mViewPager.getCurrentItem() == 0 && pageAdapter != null && pageAdapter.fragments.size() > 0)
            ((HomeVideoRecommendFragment) pageAdapter.fragments.get(0)).releaseCurrentVideo();
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity field must be a HomeActivity or this cast throws. Playback resumes only
        // when the fragment is not hidden and the drawer is closed.
        if (!hidden && !((HomeActivity) activity).isDrawerOpened()) resumeCurrentVideo();
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseCurrentVideo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        this.hidden = hidden;
        // Hiding releases the current video and showing resumes it, both through the page-0 guard
        // in those helpers.
        if (hidden) releaseCurrentVideo();
        else resumeCurrentVideo();
    }

    @Override
    public void onNetworkError(Message msg) {
        super.onNetworkError(msg);
        // Marks the load as failed so that later loadState checks see the error.
        loadState = LoadState.loadingFailed;
    }
}
