/*
 * Binds VideoDetailListActivity with Butter Knife: it finds the vertical pager and makes btn_back
 * clicks call onBack through a debouncing listener. unbind() clears the pager field and detaches
 * that listener, and it throws if called twice.
 */
package com.brataren.wavespotandroid.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.wavespotandroid.R;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

public class VideoDetailListActivity_ViewBinding implements Unbinder {
  private VideoDetailListActivity target;

  private View btnBackView;

  /**
   * Searches the whole window by using its decor view as the root.
   */
  @UiThread
  public VideoDetailListActivity_ViewBinding(VideoDetailListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoDetailListActivity_ViewBinding(final VideoDetailListActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", VerticalViewPager.class);
    // The back button is bound only for its click and has no field on the activity.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBack'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
  }

  /**
   * The target is nulled first, so a repeated call throws at the null check.
   */
  @Override
  @CallSuper
  public void unbind() {
    VideoDetailListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
