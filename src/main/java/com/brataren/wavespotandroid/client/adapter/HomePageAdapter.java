/*
 * Backs the home tab pager. Position 0 is a HomeVideoRecommendFragment and position 1 a
 * CircleFragment, each created on first request and cached by position in the public fragments
 * map. The page count and the tab titles both come from the titles list given to the constructor.
 */
package com.brataren.wavespotandroid.client.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.brataren.wavespotandroid.client.fragment.BaseFragment;
import com.brataren.wavespotandroid.client.fragment.CircleFragment;
import com.brataren.wavespotandroid.client.fragment.HomeVideoRecommendFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePageAdapter extends FragmentPagerAdapter {
    public Map<Integer,BaseFragment> fragments = new HashMap<>();

    private List<String> titles;

    public HomePageAdapter(FragmentManager fm, List<String> titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // A cached fragment is returned directly. Only positions 0 and 1 have a fragment type
        // here, so the size of titles decides which positions getItem is asked for.
        BaseFragment fragment = fragments.get(position);
        if(fragment==null){
            if (position == 0) {
                fragment = new HomeVideoRecommendFragment();
            } else if (position == 1) {
                fragment = new CircleFragment();
            }
            fragments.put(position,fragment);
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Each tab's title is the string at the same index in titles.
        return titles == null ? "" : titles.get(position);
    }

    @Override
    public void destroyItem(@Nullable ViewGroup container, int position, @Nullable Object object) {
        super.destroyItem(container, position, object);
    }
}
