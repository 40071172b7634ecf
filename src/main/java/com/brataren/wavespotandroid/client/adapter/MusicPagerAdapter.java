/*
 * Supplies the music selection tabs to a ViewPager. Each position gets a MusicSelectFragment that
 * is created once and kept in fragmentCache. Position 0 passes type 1, position 1 passes type 2,
 * and any other position falls back to type 1. Page count and titles come from the titles list.
 */
package com.brataren.wavespotandroid.client.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.brataren.wavespotandroid.client.fragment.BaseFragment;
import com.brataren.wavespotandroid.client.fragment.MusicSelectFragment;

import java.util.List;

public class MusicPagerAdapter extends FragmentStatePagerAdapter {
    private static final int FIRST_TAB_TYPE = 1;
    private static final int SECOND_TAB_TYPE = 2;

    private List<String> titles;
    /**
     * Keyed by page position. Because destroyItem does nothing, entries are never removed, and the
     * same fragment instance is returned for a position every time.
     */
    private SparseArray<BaseFragment> fragmentCache = new SparseArray<>();

    public MusicPagerAdapter(FragmentManager fm, List<String> titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = fragmentCache.get(position);
        if (fragment ==null) {
            switch (position){
                case 0:
                    fragment = MusicSelectFragment.newInstance(FIRST_TAB_TYPE);
                    break;
                case 1:
                    fragment = MusicSelectFragment.newInstance(SECOND_TAB_TYPE);
                    break;
                default:
                    fragment = MusicSelectFragment.newInstance(FIRST_TAB_TYPE);
            }
            fragmentCache.put(position,fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // A null titles list yields zero pages, so getItem is never asked for a position.
        return titles==null? 0: titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A non-null list must hold an entry at the position, or get throws
        // IndexOutOfBoundsException.
        return titles==null? "":titles.get(position);
    }

    /**
     * The empty body means the base class never removes or saves the state of a page's fragment
     * when it scrolls away.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
