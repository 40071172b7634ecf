/*
 * Connects a MessageCommentFragment to its swipe-refresh layout, recycler view and empty image,
 * and later disconnects them. The constructor finds each view by id with
 * Utils.findRequiredViewAsType, which throws if the view is missing or of another type and names
 * the quoted field. unbind nulls the same three fields.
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

public class MessageCommentFragment_ViewBinding implements Unbinder {
  private MessageCommentFragment target;

  @UiThread
  public MessageCommentFragment_ViewBinding(MessageCommentFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ivNoContent = Utils.findRequiredViewAsType(source, R.id.iv_none, "field 'ivNoContent'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageCommentFragment target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.ivNoContent = null;
  }
}
