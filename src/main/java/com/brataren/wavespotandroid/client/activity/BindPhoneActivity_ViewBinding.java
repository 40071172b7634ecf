/*
 * Wires BindPhoneActivity's views to its fields and click handling. The constructor looks up each
 * required view by id under the given root, stores it in the activity's fields, and attaches click
 * listeners to the send-code, confirm and back views; all three forward to the activity's single
 * onClick, which tells them apart by id. unbind reverses this by nulling the fields and detaching
 * the listeners, and it may run only once per binding.
 */
package com.brataren.wavespotandroid.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.wavespotandroid.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the null check there is what rejects a second unbind.
   */
  private BindPhoneActivity target;

  /**
   * Kept only so unbind can remove this view's listener; the activity's own field for the same
   * view is cleared separately.
   */
  private View viewSendCode;

  private View viewSure;

  private View viewBack;

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    // Looks views up under the window's decor view, so the activity's content view must already be
    // set when this binding is made.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_account, "field 'editPhone'", EditText.class);
    target.editVCode = Utils.findRequiredViewAsType(source, R.id.edit_vcode, "field 'editVCode'", EditText.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
    // This view is both a field and a click source, so it is found once and then cast, rather than
    // looked up twice.
    view = Utils.findRequiredView(source, R.id.btn_sendCode, "field 'btnSendVCode' and method 'onClick'");
    target.btnSendVCode = Utils.castView(view, R.id.btn_sendCode, "field 'btnSendVCode'", TextView.class);
    viewSendCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivPhoneDelete = Utils.findRequiredViewAsType(source, R.id.iv_phone_delete, "field 'ivPhoneDelete'", ImageView.class);
    target.ivCodeDelete = Utils.findRequiredViewAsType(source, R.id.iv_code_delete, "field 'ivCodeDelete'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onClick'");
    target.btnSure = Utils.castView(view, R.id.btn_sure, "field 'btnSure'", Button.class);
    viewSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    // The back view only gets a click listener; no activity field holds it.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    viewBack = view;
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
    BindPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editPhone = null;
    target.editVCode = null;
    target.checkBox = null;
    target.btnSendVCode = null;
    target.ivPhoneDelete = null;
    target.ivCodeDelete = null;
    target.btnSure = null;
    target.tvInfo = null;

    // Detaching the listeners drops the anonymous listeners that capture the final target, so the
    // views no longer keep the activity reachable.
    viewSendCode.setOnClickListener(null);
    viewSendCode = null;
    viewSure.setOnClickListener(null);
    viewSure = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
