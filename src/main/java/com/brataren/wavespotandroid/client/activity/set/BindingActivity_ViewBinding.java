/*
 * Looks up BindingActivity's inputs, buttons and title in a layout, stores them in the activity's
 * fields, and sends clicks on five of those views to the activity's single onClick. The
 * constructor searches each id under a root view, which is the window's decor view when only the
 * activity is passed, and casts the view to the field's type. Each clickable view is also kept in
 * this binding with a debouncing listener attached. unbind() clears all seven activity fields and
 * all five listeners; calling it a second time throws IllegalStateException.
 */
package com.brataren.wavespotandroid.client.activity.set;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.wavespotandroid.R;

public class BindingActivity_ViewBinding implements Unbinder {
  private BindingActivity target;

  /**
   * Held here, apart from the activity's fields, so unbind can remove each listener; the back view
   * has no activity field, so this is its only reference.
   */
  private View sendCodeView;
  private View deletePhoneView;
  private View deleteCodeView;
  private View sureView;
  private View backView;

  @UiThread
  public BindingActivity_ViewBinding(BindingActivity target) {
    // Using the decor view as the root lets every lookup search the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindingActivity_ViewBinding(final BindingActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view is not an EditText; the quoted text only names the
    // member in that error message.
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_account, "field 'editPhone'", EditText.class);
    target.editVCode = Utils.findRequiredViewAsType(source, R.id.edit_vcode, "field 'editVCode'", EditText.class);
    // Found first and cast separately because the same view serves as both a field and a click
    // source.
    view = Utils.findRequiredView(source, R.id.btn_sendCode, "field 'btnSendVCode' and method 'onClick'");
    target.btnSendVCode = Utils.castView(view, R.id.btn_sendCode, "field 'btnSendVCode'", TextView.class);
    sendCodeView = view;
    // The debouncing listener drops a click that comes in quick succession after a previous one,
    // then calls doClick for the rest.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_phone_delete, "field 'ivPhoneDelete' and method 'onClick'");
    target.ivPhoneDelete = Utils.castView(view, R.id.iv_phone_delete, "field 'ivPhoneDelete'", ImageView.class);
    deletePhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_code_delete, "field 'ivCodeDelete' and method 'onClick'");
    target.ivCodeDelete = Utils.castView(view, R.id.iv_code_delete, "field 'ivCodeDelete'", ImageView.class);
    deleteCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onClick'");
    target.btnSure = Utils.castView(view, R.id.btn_sure, "field 'btnSure'", Button.class);
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_change, "field 'tvTitle'", TextView.class);
    // btn_back is bound only for its click, so only the listener reference is stored.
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
    BindingActivity target = this.target;
    // A second unbind reaches this check because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the other members so any later call fails fast at the check above.
    this.target = null;

    target.editPhone = null;
    target.editVCode = null;
    target.btnSendVCode = null;
    target.ivPhoneDelete = null;
    target.ivCodeDelete = null;
    target.btnSure = null;
    target.tvTitle = null;

    // Listeners are removed through the views saved at bind time, which stay valid after the
    // activity fields are set to null.
    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    deletePhoneView.setOnClickListener(null);
    deletePhoneView = null;
    deleteCodeView.setOnClickListener(null);
    deleteCodeView = null;
    sureView.setOnClickListener(null);
    sureView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
