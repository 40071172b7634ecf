/*
 * Binds PositionVideoListActivity's swipe layout, grid and title view to its fields, and routes
 * clicks on the back button to its onClick through ButterKnife. unbind undoes all of this once.
 */
package com.brataren.wavespotandroid.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.wavespotandroid.R;

public class PositionVideoListActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind, where it is set to null so that a second unbind call fails.
     */
    private PositionVideoListActivity target;

    /**
     * Kept so that unbind can remove the click listener it registered.
     */
    private View btnBackView;

    @UiThread
    public PositionVideoListActivity_ViewBinding(PositionVideoListActivity target) {
        // With no source view given, the activity's decor view is used as the root for the
        // lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PositionVideoListActivity_ViewBinding(final PositionVideoListActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the view is missing or is not of the given type, and
        // the quoted text names the field in that error.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
        btnBackView = view;
        // DebouncingOnClickListener filters rapid repeat clicks before they reach the activity's
        // own ClickUtils check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PositionVideoListActivity target = this.target;
        // A second unbind throws instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeRefreshLayout = null;
        target.recyclerView = null;
        target.tvTitle = null;

        // The listener is removed as well as the reference, so the view no longer calls back into
        // the activity.
        btnBackView.setOnClickListener(null);
        btnBackView = null;
    }
}
