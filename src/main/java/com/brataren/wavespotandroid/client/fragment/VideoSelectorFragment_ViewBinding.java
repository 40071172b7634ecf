/*
 * Binds VideoSelectorFragment's annotated views from a source view and routes category_btn clicks
 * to onViewClicked through a debouncing listener. unbind reverses this by nulling the fields and
 * the listener, and it may run only once.
 */
package com.brataren.wavespotandroid.client.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.wavespotandroid.R;

public class VideoSelectorFragment_ViewBinding implements Unbinder {
  private VideoSelectorFragment target;

  private View viewCategoryBtn;

  @UiThread
  public VideoSelectorFragment_ViewBinding(final VideoSelectorFragment target, View source) {
    this.target = target;

    View view;
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid, "field 'mGridView'", GridView.class);
    // category_btn supplies both the mCategoryText field and the click handler, so it is kept in
    // viewCategoryBtn to be cleared later.
    view = Utils.findRequiredView(source, R.id.category_btn, "field 'mCategoryText' and method 'onViewClicked'");
    target.mCategoryText = Utils.castView(view, R.id.category_btn, "field 'mCategoryText'", TextView.class);
    viewCategoryBtn = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession before they reach
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvVideoTip = Utils.findRequiredViewAsType(source, R.id.tv_video_tip, "field 'tvVideoTip'", TextView.class);
    target.mPopupAnchorView = Utils.findRequiredViewAsType(source, R.id.footer, "field 'mPopupAnchorView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoSelectorFragment target = this.target;
    // Nulling target first makes a second unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGridView = null;
    target.mCategoryText = null;
    target.tvVideoTip = null;
    target.mPopupAnchorView = null;

    viewCategoryBtn.setOnClickListener(null);
    viewCategoryBtn = null;
  }
}
