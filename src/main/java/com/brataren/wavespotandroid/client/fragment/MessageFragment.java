/*
 * Hosts a tab strip over a view pager of five message lists. setupPager builds the tab titles and
 * a new adapter, then links the tab layout to the pager. It runs from onHiddenChanged each time
 * the fragment is shown, but only after initData has set initialized. Selecting a tab posts an
 * IntValue with its position on the default EventBus. Reselecting the current tab counts clicks
 * and asks that page to reload on every second reselect. The views come from ButterKnife in
 * createView and are released in onDestroyView.
 */
package com.brataren.wavespotandroid.client.fragment;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.event.IntValue;
import com.brataren.wavespotandroid.client.adapter.MyMessagePagerAdapter;
import com.brataren.wavespotandroid.view.tabbar.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的消息
 */
public class MessageFragment extends BaseFragment {
    private MyMessagePagerAdapter pagerAdapter;
    private Unbinder unbinder;
    private boolean initialized =false;
    public  List<String> tabTitles;
    @BindView(R.id.tabLayout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    /**
     * Counts reselects of the current tab since a different tab was last selected. onTabSelect
     * resets it to zero.
     */
    private int tabClickCount = 0;


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.activity_message, null);
        // The unbinder is kept so onDestroyView can clear the bound view fields.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // onHiddenChanged builds the pager only after this flag is set, so the tab layout and
        // pager fields are bound by then.
        initialized =true;
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Switching tabs restarts the count, so the reload needs two more reselects of the
                // new tab.
                tabClickCount = 0;
                EventBus.getDefault().post(new IntValue(position));
            }

            @Override
            public void onTabReselect(int position) {
                // Example: after a tab is selected, the first reselect makes the count 1 (no
                // reload), the second makes it 2 (reload), and the third makes it 3 (no reload).
                tabClickCount++;
                // reload the current tab's list on every second reselect
                if (tabClickCount % 2 == 0) {
                    // Each cast assumes the page type the adapter returns at that position.
                    // Positions 2 and 3 are both treated as MessageLikeFragment pages.
                    switch (position) {
                        case 0:
                            ((MessageSystemFragment) pagerAdapter.getItem(position)).refreshList();
                            break;
                        case 1:
                            ((MessageFansFragment) pagerAdapter.getItem(position)).refreshList();
                            break;
                        case 2:
                        case 3:
                            ((MessageLikeFragment) pagerAdapter.getItem(position)).refreshList();
                            break;
                        case 4:
                            ((MessageCommentFragment) pagerAdapter.getItem(position)).refreshList();
                            break;
                    }

                }
            }
        });
    }

    /**
     * Each call replaces tabTitles and the adapter. The order of the titles is the position order
     * that onTabReselect switches on.
     */
    public void setupPager() {
        tabTitles = new ArrayList<>();
        tabTitles.add("系统");
        tabTitles.add("粉丝");
        tabTitles.add("喜欢");
        tabTitles.add("转发");
        tabTitles.add("评论");

        pagerAdapter = new MyMessagePagerAdapter(getChildFragmentManager(), tabTitles);
        mViewPager.setAdapter(pagerAdapter);
        mTabLayout.setViewPager(mViewPager);
        // The strip starts on the first tab, "系统", at position 0.
        mTabLayout.setCurrentTab(0);
        mTabLayout.setTabWidth(8);
    }


    @Override

    protected void initView(View view) {

    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This clears the bound views. A second unbind on the same binding throws
        // IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The pager is rebuilt each time the fragment becomes visible, not just the first time.
        if (initialized &&!hidden){
            setupPager();
        }
    }
}
