/*
 * Wires the back button in MusicListActivity's layout to its onClick through a debouncing
 * listener, and removes that listener on unbind, which throws if called a second time.
 */
package com.brataren.wavespotandroid.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.wavespotandroid.R;

public class MusicListActivity_ViewBinding implements Unbinder {
    private MusicListActivity target;

    private View backView;

    @UiThread
    public MusicListActivity_ViewBinding(MusicListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MusicListActivity_ViewBinding(final MusicListActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout has no btn_back; the view is kept so unbind can
        // clear its listener.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MusicListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
