/*
 * Looks up HeadImageActivity's image and change-label views in a layout and sends clicks on them
 * and on the back button to the activity's onClick. The constructor searches each id under the
 * given root, which is the decor view when only the activity is passed, and throws if an id is
 * missing or has the wrong type. unbind() clears both fields and all three listeners and throws if
 * it is called a second time.
 */
package com.brataren.wavespotandroid.client.activity.set;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.wavespotandroid.R;

public class HeadImageActivity_ViewBinding implements Unbinder {
  private HeadImageActivity target;

  /**
   * Kept so unbind can detach each listener; the back view has no field in the activity.
   */
  private View ivHeadView;
  private View tvChangeView;
  private View backView;

  @UiThread
  public HeadImageActivity_ViewBinding(HeadImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HeadImageActivity_ViewBinding(final HeadImageActivity target, View source) {
    this.target = target;

    View view;
    // Found then cast separately because the image is both a field and a click source.
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onClick'");
    target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
    ivHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change, "field 'tvChange' and method 'onClick'");
    target.tvChange = Utils.castView(view, R.id.tv_change, "field 'tvChange'", TextView.class);
    tvChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Back is bound only for its click, so it gets no activity field.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HeadImageActivity target = this.target;
    // target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.tvChange = null;

    // Removing the listeners stops clicks from reaching the activity after unbind.
    ivHeadView.setOnClickListener(null);
    ivHeadView = null;
    tvChangeView.setOnClickListener(null);
    tvChangeView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
