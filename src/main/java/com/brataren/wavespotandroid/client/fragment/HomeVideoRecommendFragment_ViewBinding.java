/*
 * Connects a HomeVideoRecommendFragment to three views of its inflated layout and later
 * disconnects them. The constructor looks up each view by id with ButterKnife's
 * Utils.findRequiredViewAsType, which throws if the view is missing or of another type and uses
 * the quoted field name in the message. unbind sets the same three fields back to null.
 */
package com.brataren.wavespotandroid.client.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brataren.wavespotandroid.R;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

public class HomeVideoRecommendFragment_ViewBinding implements Unbinder {
  private HomeVideoRecommendFragment target;

  @UiThread
  public HomeVideoRecommendFragment_ViewBinding(HomeVideoRecommendFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", VerticalViewPager.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeVideoRecommendFragment target = this.target;
    // unbind works once; after that target is null, so a second call throws rather than clearing a
    // fragment it no longer holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.mViewPager = null;
    target.ivEmpty = null;
  }
}
