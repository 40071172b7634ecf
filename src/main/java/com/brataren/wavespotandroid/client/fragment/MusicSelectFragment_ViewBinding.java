/*
 * Wires MusicSelectFragment's three @BindView fields to its layout. The constructor looks up each
 * view by id, which fails when a view is missing or has the wrong type, and assigns it to the
 * fragment. unbind nulls those fields again and throws if it is called a second time.
 */
package com.brataren.wavespotandroid.client.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brataren.wavespotandroid.R;

public class MusicSelectFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private MusicSelectFragment target;

  @UiThread
  public MusicSelectFragment_ViewBinding(MusicSelectFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ivNoContent = Utils.findRequiredViewAsType(source, R.id.iv_none, "field 'ivNoContent'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target before nulling it makes a second unbind see null and throw instead of
    // clearing twice.
    MusicSelectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.ivNoContent = null;
  }
}
