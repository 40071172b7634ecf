/*
 * Fills the fragment's two annotated view fields from the inflated layout, failing if either id is
 * absent or of the wrong type. unbind nulls them again and clears the target, so a second unbind
 * throws.
 */
package com.brataren.wavespotandroid.client.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brataren.wavespotandroid.R;

public class MusicListFragment_ViewBinding implements Unbinder {
    /**
     * Kept only until unbind, which sets it to null.
     */
    private MusicListFragment target;

    @UiThread
    public MusicListFragment_ViewBinding(MusicListFragment target, View source) {
        this.target = target;

        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh,
                "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_music, "field 'recyclerView'",
                RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MusicListFragment target = this.target;
        // A null target means unbind already ran once.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeRefreshLayout = null;
        target.recyclerView = null;
    }
}
