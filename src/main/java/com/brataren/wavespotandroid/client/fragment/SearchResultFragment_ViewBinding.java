/*
 * Connects SearchResultFragment's fields to the views of its layout and routes taps on btn_play to
 * the fragment's onClick. The constructor looks up each view by id, failing with the quoted
 * description if one is absent or of the wrong type; unbind undoes each of these steps.
 */
package com.brataren.wavespotandroid.client.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.wavespotandroid.R;

public class SearchResultFragment_ViewBinding implements Unbinder {
  private SearchResultFragment target;

  /**
   * Kept so unbind can detach the click listener from the button.
   */
  private View playButton;

  @UiThread
  public SearchResultFragment_ViewBinding(final SearchResultFragment target, View source) {
    this.target = target;

    View view;
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.result_list, "field 'recyclerView'", RecyclerView.class);
    target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layoutEmpty'", LinearLayout.class);
    target.layoutMobile = Utils.findRequiredViewAsType(source, R.id.layout_mobile, "field 'layoutMobile'", LinearLayout.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_play, "method 'onClick'");
    playButton = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap reaches onClick
    // once.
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
    SearchResultFragment target = this.target;
    // A second unbind throws, since target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.layoutEmpty = null;
    target.layoutMobile = null;
    target.rootLayout = null;

    // Removing the listener frees the anonymous listener's reference to the fragment, which the
    // button would otherwise keep.
    playButton.setOnClickListener(null);
    playButton = null;
  }
}
