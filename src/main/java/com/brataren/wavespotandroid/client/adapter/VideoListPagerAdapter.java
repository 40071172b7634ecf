/*
 * Supplies one VideoListDetailFragment per video to a ViewPager. Each fragment is created on first
 * request and kept in a position-keyed map, so later requests return the same instance. The empty
 * destroyItem skips FragmentStatePagerAdapter's own teardown, so pages leaving the window are
 * neither removed nor state-saved and stay cached.
 */
package com.brataren.wavespotandroid.client.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.brataren.wavespotandroid.bean.CallBackBean;
import com.brataren.wavespotandroid.bean.music.VideoBean;
import com.brataren.wavespotandroid.client.listener.ActionListener;
import com.brataren.wavespotandroid.client.fragment.VideoListDetailFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoListPagerAdapter extends FragmentStatePagerAdapter {

	public Map<Integer, VideoListDetailFragment> fragments = new HashMap<>();

	private ActionListener listener;

	private List<VideoBean> videos;
	private CallBackBean callBack;

	public VideoListPagerAdapter(FragmentManager fm, List<VideoBean> videoBeans, CallBackBean callBackBean, ActionListener actionListener) {
		super(fm);
		videos = videoBeans;
		callBack = callBackBean;
		listener = actionListener;
	}

	@Override
	public Fragment getItem(int position) {
		// A cached fragment keeps the video and listener it was created with, even if the list
		// later changes at that position.
		VideoListDetailFragment fragment = fragments.get(position) ;
		if(fragment == null){
			fragment = VideoListDetailFragment.newInstance(videos.get(position), callBack);
			fragment.setListener(listener);
			fragments.put(position, fragment) ;
		}
		return fragment ;
	}

	@Override
	public int getCount() {
		// Follows the shared list's current size.
		return videos.size() ;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

	}
}
