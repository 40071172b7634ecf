/*
 * Assigns ForwardFragment's recyclerView and tvEmpty fields from the inflated layout, and nulls
 * them in unbind. Each lookup throws if the id is missing or the view has another type.
 */
package com.brataren.wavespotandroid.client.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brataren.wavespotandroid.R;

public class ForwardFragment_ViewBinding implements Unbinder {
  private ForwardFragment target;

  @UiThread
  public ForwardFragment_ViewBinding(ForwardFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
  }

  /**
   * A second call throws because target is already null. Clearing the fields stops the fragment
   * from holding its views.
   */
  @Override
  @CallSuper
  public void unbind() {
    ForwardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvEmpty = null;
  }
}
