/*
 * Supplies the search screen's tab pages, building each fragment on the first request for its
 * position and keeping it in a SparseArray so later calls return the same instance. Position 0,
 * and any position above 4, gives a SearchResultFragment; 1 gives video, 2 user, 3 the music
 * picker created with TYPE_MUSIC, and 4 location. Page count and titles come from the titles list
 * passed to the constructor, and a null list means no pages.
 */
package com.brataren.wavespotandroid.client.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.brataren.wavespotandroid.client.fragment.BaseFragment;
import com.brataren.wavespotandroid.client.fragment.MusicSelectFragment;
import com.brataren.wavespotandroid.client.fragment.SearchLocationFragment;
import com.brataren.wavespotandroid.client.fragment.SearchResultFragment;
import com.brataren.wavespotandroid.client.fragment.SearchUserFragment;
import com.brataren.wavespotandroid.client.fragment.SearchVideoFragment;

import java.util.List;

public class SearchPageAdapter extends FragmentStatePagerAdapter {

    private static final int TAB_VIDEO = 1;
    private static final int TAB_USER = 2;
    public static final int TAB_MUSIC = 3;
    private static final int TAB_LOCATION = 5;
    public static final int TYPE_MUSIC = 4;

    private List<String> titles;
    /**
     * Keyed by page position; entries are never removed, so each fragment lives as long as the
     * adapter.
     */
    private SparseArray<BaseFragment> fragmentCache = new SparseArray<>();

    public SearchPageAdapter(FragmentManager fm, List<String> titles) {
        super(fm);
        this.titles=titles;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = fragmentCache.get(position);
        if (fragment == null) {
            switch (position) {
                case 0:
                    fragment = new SearchResultFragment();
                    break;
                case TAB_VIDEO:
                    fragment = new SearchVideoFragment();
                    break;
                case TAB_USER:
                    fragment = new SearchUserFragment();
                    break;
                case TAB_MUSIC:
                    // TYPE_MUSIC, value 4, is handed to the music fragment's factory; it is not
                    // this tab's index, which is TAB_MUSIC, 3.
                    fragment = MusicSelectFragment.newInstance(TYPE_MUSIC);
                    break;
                case 4:
                    fragment = new SearchLocationFragment();
                    break;
                default:
                    fragment = new SearchResultFragment();
                    break;
            }
            fragmentCache.put(position, fragment);
        }

        return fragment;
    }

    /**
     * Left empty, so the superclass's removal of the page's fragment never runs and the cached
     * instance is not taken out of the FragmentManager.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public int getCount() {
        return titles == null ? 0:titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles == null ? "": titles.get(position);
    }
}
