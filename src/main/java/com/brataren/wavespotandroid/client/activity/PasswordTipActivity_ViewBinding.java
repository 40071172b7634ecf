/*
 * Connects PasswordTipActivity's back, settings and skip buttons to its onClick through debounced
 * listeners. The three views are kept so unbind can detach them. The activity gets no view fields,
 * so unbind only clears the target and the listeners.
 */
package com.brataren.wavespotandroid.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.wavespotandroid.R;

public class PasswordTipActivity_ViewBinding implements Unbinder {
  private PasswordTipActivity target;

  private View btnBackView;

  private View btnSettingView;

  private View btnSkipView;

  @UiThread
  public PasswordTipActivity_ViewBinding(PasswordTipActivity target) {
    // Searches from the decor view, so the activity's layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PasswordTipActivity_ViewBinding(final PasswordTipActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the button id is missing from the layout; the text names the bound method in that
    // error.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_setting, "method 'onClick'");
    btnSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_skip, "method 'onClick'");
    btnSkipView = view;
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
    // A second call throws because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Dropping the listeners removes the views' references to the activity through the anonymous
    // classes.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnSettingView.setOnClickListener(null);
    btnSettingView = null;
    btnSkipView.setOnClickListener(null);
    btnSkipView = null;
  }
}
