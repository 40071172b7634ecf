/*
 * Supplies one page per title. A ForwardFragment is created for each position on first request and
 * kept in a position-keyed cache, so later requests return the same instance. Position 0 shows the
 * today list, position 1 the newest list, and any other position falls back to the today list.
 */
package com.brataren.wavespotandroid.client.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.brataren.wavespotandroid.bean.ForwardUserBean;
import com.brataren.wavespotandroid.client.fragment.BaseFragment;
import com.brataren.wavespotandroid.client.fragment.ForwardFragment;

import java.util.ArrayList;
import java.util.List;

public class CircleTabAdapter extends FragmentStatePagerAdapter {
    private ArrayList<ForwardUserBean> newForwards;
    private ArrayList<ForwardUserBean> todayForwards;
    public List<String> titles;
    /**
     * Cache of created pages by position; nothing in this class removes entries.
     */
    private SparseArray<BaseFragment> fragments = new SparseArray<>();

    public CircleTabAdapter(FragmentManager activity, List<String> titles,
                            ArrayList<ForwardUserBean> todayForwards, ArrayList<ForwardUserBean> newForwards) {
        super(activity);
        this.todayForwards = todayForwards;
        this.newForwards = newForwards;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // CircleAdapter passes two titles, so its pagers have two pages.
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = fragments.get(position);
        // Each fragment gets only the list its tab shows, and null for the other.
        if (fragment == null) {
            switch (position) {
                case 0:
                    fragment = ForwardFragment.newInstance(0, todayForwards, null);
                    break;
                case 1:
                    fragment = ForwardFragment.newInstance(1, null, newForwards);
                    break;
                default:
                    fragment = ForwardFragment.newInstance(0, todayForwards, null);
                    break;
            }
            fragments.put(position, fragment);
        }
        return fragment;
    }

    // Pages are kept; nothing is destroyed here.
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }
}
