/*
 * Supplies five message tabs to a ViewPager, pairing each position with a fragment that is built
 * once and cached. Position 0 is system, 1 is fans, 2 and 3 are two like lists, and 4 is comments.
 * Any other position falls back to the system fragment. Page count and titles come from the titles
 * list, so positions at or past its size are never requested.
 */
package com.brataren.wavespotandroid.client.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.brataren.wavespotandroid.client.fragment.BaseFragment;
import com.brataren.wavespotandroid.client.fragment.MessageCommentFragment;
import com.brataren.wavespotandroid.client.fragment.MessageFansFragment;
import com.brataren.wavespotandroid.client.fragment.MessageLikeFragment;
import com.brataren.wavespotandroid.client.fragment.MessageSystemFragment;

import java.util.List;

public class MyMessagePagerAdapter extends FragmentStatePagerAdapter {
    private static final int TYPE_SYSTEM = 1;
    /**
     * Types chain from TYPE_SYSTEM: system 1, fans 2, first like 3, second like 4, comment 5. Only
     * the two like types are public.
     */
    private static final int TYPE_FANS = TYPE_SYSTEM + 1;
    public static final int TYPE_LIKE_FIRST = TYPE_FANS + 1;
    public static final int TYPE_LIKE_SECOND = TYPE_FANS + 2;
    private static final int TYPE_COMMENT = TYPE_FANS + 3;

    private List<String> titles;
    /**
     * Keyed by page position. Since destroyItem does nothing, a fragment stays cached and is
     * reused for its position for the adapter's lifetime.
     */
    private SparseArray<BaseFragment> fragmentCache = new SparseArray<>();

    public MyMessagePagerAdapter(FragmentManager fm, List<String> titles) {
        super(fm);
        this.titles = titles;
    }



    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = fragmentCache.get(position);
        if (fragment ==null) {
            switch (position){
                case 0:
                    fragment = MessageSystemFragment.newInstance(TYPE_SYSTEM);
                    break;
                case 1:
                    fragment = MessageFansFragment.newInstance(TYPE_FANS);
                    break;
                case 2:
                    fragment = MessageLikeFragment.newInstance(TYPE_LIKE_FIRST);
                    break;
                case 3:
                    fragment = MessageLikeFragment.newInstance(TYPE_LIKE_SECOND);
                    break;
                case 4:
                    fragment = MessageCommentFragment.newInstance(TYPE_COMMENT);
                    break;
                default:
                    fragment = MessageSystemFragment.newInstance(TYPE_SYSTEM);
            }
            fragmentCache.put(position,fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // A null titles list yields zero pages.
        return titles==null? 0: titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With a non-null list the position must be in range, or get throws
        // IndexOutOfBoundsException.
        return titles==null? "":titles.get(position);
    }

    /**
     * The empty body means the base class never removes or saves a page's fragment when it scrolls
     * away.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }
}
