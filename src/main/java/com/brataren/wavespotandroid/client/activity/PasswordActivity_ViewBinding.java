/*
 * Attaches PasswordActivity's view fields and its onClick handler to views found under a source
 * view, and detaches them in unbind. The phone label, password box, checkbox and info text are
 * fields only. The delete and eye icons and the confirm button are both fields and click sources.
 * Back, forget-password and the root layout are click sources only. All six listeners call the
 * same target.onClick, which tells them apart by id. The six views are also kept here so unbind
 * can detach their listeners after the activity's fields are cleared.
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

public class PasswordActivity_ViewBinding implements Unbinder {
  private PasswordActivity target;

  private View ivPwdDeleteView;

  private View ivPasswordJudgeView;

  private View btnSureView;

  private View btnBackView;

  private View btnForgetPwdView;

  private View rootLayoutView;

  @UiThread
  public PasswordActivity_ViewBinding(PasswordActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PasswordActivity_ViewBinding(final PasswordActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not a TextView; the quoted text names the field
    // in that error.
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", EditText.class);
    // Found once as a plain View, then cast for the field, so the listener and the field refer to
    // the same view.
    view = Utils.findRequiredView(source, R.id.iv_pwd_delete, "field 'ivPwdDelete' and method 'onClick'");
    target.ivPwdDelete = Utils.castView(view, R.id.iv_pwd_delete, "field 'ivPwdDelete'", ImageView.class);
    // Kept for unbind, since target.ivPwdDelete is nulled before the listeners are removed.
    ivPwdDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_password_judge, "field 'ivPasswordJudge' and method 'onClick'");
    target.ivPasswordJudge = Utils.castView(view, R.id.iv_password_judge, "field 'ivPasswordJudge'", ImageView.class);
    ivPasswordJudgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The checkbox gets no click listener; the activity only reads its checked state.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onClick'");
    target.btnSure = Utils.castView(view, R.id.btn_sure, "field 'btnSure'", Button.class);
    btnSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    // Back has no field on the activity, so this kept reference is the only handle unbind has for
    // detaching it.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_forget_pwd, "method 'onClick'");
    btnForgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // A tap on the root layout goes to onClick, which hides the keyboard for that id.
    view = Utils.findRequiredView(source, R.id.rootLayout, "method 'onClick'");
    rootLayoutView = view;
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
    PasswordActivity target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field this binding set, so the activity stops holding these views.
    target.tvPhone = null;
    target.editPassword = null;
    target.ivPwdDelete = null;
    target.ivPasswordJudge = null;
    target.checkBox = null;
    target.btnSure = null;
    target.tvInfo = null;

    // Each listener references the target, so each one is removed before its view reference is
    // dropped.
    ivPwdDeleteView.setOnClickListener(null);
    ivPwdDeleteView = null;
    ivPasswordJudgeView.setOnClickListener(null);
    ivPasswordJudgeView = null;
    btnSureView.setOnClickListener(null);
    btnSureView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnForgetPwdView.setOnClickListener(null);
    btnForgetPwdView = null;
    rootLayoutView.setOnClickListener(null);
    rootLayoutView = null;
  }
}
