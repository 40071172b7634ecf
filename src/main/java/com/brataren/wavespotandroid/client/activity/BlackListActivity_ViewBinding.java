/*
 * Binds BlackListActivity's refresh layout, list and title fields from a root view, and routes
 * back-button clicks to the activity's onClick through a debouncing listener. unbind nulls those
 * fields and removes the listener; a second unbind throws IllegalStateException.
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

public class BlackListActivity_ViewBinding implements Unbinder {
  private BlackListActivity target;

  private View viewBack;

  @UiThread
  public BlackListActivity_ViewBinding(BlackListActivity target) {
    // Looks views up under the window's decor view, so the activity's content view must be set
    // before this binding is made.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BlackListActivity_ViewBinding(final BlackListActivity target, View source) {
    this.target = target;

    View view;
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The back view is found only to attach the listener; no activity field holds it.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    viewBack = view;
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
    BlackListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated call hits the null check above.
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.tvTitle = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
