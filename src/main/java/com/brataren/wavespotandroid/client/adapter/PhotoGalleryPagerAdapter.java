/*
 * Shows a list of image URLs as ViewPager pages, one PhotoGalleryFragment per URL. A new fragment
 * is built on each getItem call, with no cache of its own.
 */
package com.brataren.wavespotandroid.client.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.brataren.wavespotandroid.client.fragment.PhotoGalleryFragment;

import java.util.List;

public class PhotoGalleryPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Must be non-null, since getCount calls size without a check; its size sets the page count.
     */
    private List<String> urls;

    public PhotoGalleryPagerAdapter(FragmentManager fm,List<String> urls) {
        super(fm);
        this.urls = urls;
    }

    @Override
    public Fragment getItem(int position) {
        return PhotoGalleryFragment.newInstance(urls.get(position));
    }

    @Override
    public int getCount() {
        return urls.size();
    }
}
