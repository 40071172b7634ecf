/*
 * Binds MineWorksFragment's list, empty-state and retry views from its layout, throwing if an id
 * is missing or has the wrong type. unbind nulls them again and may run only once; a second call
 * throws.
 */
package com.brataren.wavespotandroid.client.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brataren.wavespotandroid.R;

public class MineWorksFragment_ViewBinding implements Unbinder {
  private MineWorksFragment target;

  @UiThread
  public MineWorksFragment_ViewBinding(MineWorksFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layoutEmpty'", LinearLayout.class);
    target.layoutNetwork = Utils.findRequiredViewAsType(source, R.id.layout_network, "field 'layoutNetwork'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineWorksFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment null-checks these fields because they are cleared here when its view is
    // destroyed.
    target.recyclerView = null;
    target.tvEmpty = null;
    target.layoutEmpty = null;
    target.layoutNetwork = null;
  }
}
