/*
 * Fills DynamicFragment's six view fields from its layout, sends clicks on the play button to the
 * fragment's onClick, and undoes both in unbind. The button is kept in a field so that unbind can
 * remove its listener. Each required lookup throws if the id is missing from the layout or the
 * view has another type.
 */
package com.brataren.wavespotandroid.client.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.wavespotandroid.R;

public class DynamicFragment_ViewBinding implements Unbinder {
  private DynamicFragment target;

  private View playButton;

  @UiThread
  public DynamicFragment_ViewBinding(final DynamicFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layoutEmpty'", LinearLayout.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", RelativeLayout.class);
    target.layoutNetwork = Utils.findRequiredViewAsType(source, R.id.layout_network, "field 'layoutNetwork'", LinearLayout.class);
    target.layoutMobile = Utils.findRequiredViewAsType(source, R.id.layout_mobile, "field 'layoutMobile'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_play, "method 'onClick'");
    playButton = view;
    // DebouncingOnClickListener ignores further clicks until the first one has been handled, so a
    // quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * A second call throws because target is already null. Removing the listener also drops the
   * button's reference to the fragment.
   */
  @Override
  @CallSuper
  public void unbind() {
    DynamicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvEmpty = null;
    target.layoutEmpty = null;
    target.rootLayout = null;
    target.layoutNetwork = null;
    target.layoutMobile = null;

    playButton.setOnClickListener(null);
    playButton = null;
  }
}
