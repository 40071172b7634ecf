/*
 * Finds the refresh layout, list and empty image by id in the inflated root and stores them in the
 * fragment's fields. unbind nulls all of them and works only once per binding.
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

public class MessageLikeFragment_ViewBinding implements Unbinder {
  private MessageLikeFragment target;

  @UiThread
  public MessageLikeFragment_ViewBinding(MessageLikeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view has a
    // different type. Each of these three views must exist in the layout.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ivNoContent = Utils.findRequiredViewAsType(source, R.id.iv_none, "field 'ivNoContent'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageLikeFragment target = this.target;
    // The target is cleared before the fields are nulled, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.ivNoContent = null;
  }
}
