/*
 * Backs the profile tab pager for one user. Position 0 is a MineWorksFragment with argument 0.
 * Position 1 is a DynamicFragment given the starting cursor id and type from the constructor.
 * Position 2 is a MineWorksFragment with argument 1. Fragments are created on first request and
 * cached by position in the public SparseArray. The page count and titles come from the titles
 * list. destroyItem is overridden empty, so pages leaving the pager's window are never removed by
 * this adapter.
 */
package com.brataren.wavespotandroid.client.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.brataren.wavespotandroid.client.fragment.BaseFragment;
import com.brataren.wavespotandroid.client.fragment.DynamicFragment;
import com.brataren.wavespotandroid.client.fragment.MineWorksFragment;

import java.util.List;

public class MineTabAdapter extends FragmentStatePagerAdapter {

    /**
     * Filled only by getItem and never cleared in this class.
     */
    public SparseArray<BaseFragment> fragments = new SparseArray<>();

    private String dynamicId;
    private String dynamicType;

    private List<String> titles;

    private String userId;

    public MineTabAdapter(FragmentManager fm,String userId,List<String> titles,String dId, String dType) {
        super(fm);
        this.userId = userId;
        this.titles = titles;
        this.dynamicId = dId;
        this.dynamicType = dType;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = fragments.get(position);
        if (fragment == null) {
            switch (position) {
                case 0:
                    fragment = MineWorksFragment.newInstance(userId, 0);
                    break;
                case 1:
                    fragment = DynamicFragment.newInstance(userId);
                    ((DynamicFragment) fragment).setCursor(dynamicId, dynamicType);
                    break;
                case 2:
                    fragment = MineWorksFragment.newInstance(userId, 1);
                    break;
                // Any position past 2 also gets a MineWorksFragment with argument 0, so extra
                // titles still produce pages.
                default:
                    fragment = MineWorksFragment.newInstance(userId, 0);
                    break;
            }

            fragments.put(position, fragment);
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles == null ? "" : titles.get(position);
    }

    /**
     * super is not called, so FragmentStatePagerAdapter neither removes the fragment nor saves its
     * state, and every page created stays in the FragmentManager.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

    }
}
