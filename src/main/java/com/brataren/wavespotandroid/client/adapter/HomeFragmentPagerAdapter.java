/*
 * Feeds a ViewPager with one HomeVideoDetailFragment per HomeListBean. Pages are built lazily in
 * getOrCreateFragment and cached by position in the public fragments map. Every page gets the same
 * CallBackBean and ActionListener. The cache is keyed only by position and nothing here clears it,
 * so after the list changes, a position keeps returning the fragment first made for it.
 */
package com.brataren.wavespotandroid.client.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.orhanobut.logger.Logger;
import com.brataren.wavespotandroid.bean.CallBackBean;
import com.brataren.wavespotandroid.bean.HomeListBean;
import com.brataren.wavespotandroid.client.listener.ActionListener;
import com.brataren.wavespotandroid.client.fragment.HomeVideoDetailFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragmentPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Entries are added only in getOrCreateFragment and are never removed in this class, not even
     * when destroyItem runs.
     */
    public Map<Integer,HomeVideoDetailFragment> fragments = new HashMap<>();

    private List<HomeListBean> items;
    private CallBackBean callBack;
    private ActionListener listener;

    @Override
    public Fragment getItem(int position) {
        return getOrCreateFragment(position);
    }


    public HomeFragmentPagerAdapter(FragmentManager fm, List<HomeListBean> items, CallBackBean callback, ActionListener listener) {
        super(fm);
        this.items = items;
        this.callBack = callback;
        this.listener = listener;
    }

    /**
     * Example: the first call for position 3 builds a fragment from items.get(3), sets the
     * listener and stores it. A second call returns the stored instance without reading items. A
     * position outside the list throws from items.get.
     */
    public HomeVideoDetailFragment getOrCreateFragment(int position){
        HomeVideoDetailFragment fragment = fragments.get(position);
        if(fragment==null){
            fragment = HomeVideoDetailFragment.newInstance(items.get(position),callBack);
            fragment.setActionListener(listener);
            fragments.put(position,fragment);
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // super lets FragmentStatePagerAdapter save and remove the page, but the map still holds
        // the instance, so getItem returns that same object if the position comes back.
        super.destroyItem(container, position, object);
        Logger.d((Object) "destroyItemQQQQQQ");
    }
}
