/*
 * Connects a RegisterActivity to its views. Each @BindView field is filled by id, and the seven
 * ids named in the activity's @OnClick get a listener that forwards to its onClick, which switches
 * on the view id. The clickable views are also held here so unbind can detach their listeners.
 * checkBox and tvInfo get no listener from here. Unbind clears the activity's fields and the
 * listeners, and it can be called only once.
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

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here means the binding was already released.
   */
  private RegisterActivity target;

  /**
   * One reference per clicked view; btn_back and rootLayout are held only here because the
   * activity has no field for them.
   */
  private View viewIvRegisterPwdDelete;

  private View viewIvCodeDelete;

  private View viewIvPasswordJudge;

  private View viewBtnSure;

  private View viewBtnSendVCode;

  private View viewBtnBack;

  private View viewRootLayout;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Searches the whole window from the decor view, so the activity's content must be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException naming the field if the id is missing or has the
    // wrong type, so a layout mismatch surfaces at bind time.
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.editVCode = Utils.findRequiredViewAsType(source, R.id.register_edit_vcode, "field 'editVCode'", EditText.class);
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.register_edit_password, "field 'editPassword'", EditText.class);
    // The view is fetched once and then cast, so the field and the click listener share the same
    // object.
    view = Utils.findRequiredView(source, R.id.iv_register_pwd_delete, "field 'ivRegisterPwdDelete' and method 'onClick'");
    target.ivRegisterPwdDelete = Utils.castView(view, R.id.iv_register_pwd_delete, "field 'ivRegisterPwdDelete'", ImageView.class);
    viewIvRegisterPwdDelete = view;
    // The debouncing listener suppresses rapid repeat taps, and RegisterActivity.onClick applies
    // its own ClickUtils check on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_code_delete, "field 'ivCodeDelete' and method 'onClick'");
    target.ivCodeDelete = Utils.castView(view, R.id.iv_code_delete, "field 'ivCodeDelete'", ImageView.class);
    viewIvCodeDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_password_judge, "field 'ivPasswordJudge' and method 'onClick'");
    target.ivPasswordJudge = Utils.castView(view, R.id.iv_password_judge, "field 'ivPasswordJudge'", ImageView.class);
    viewIvPasswordJudge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // checkBox is only assigned here; its checked-change listener is attached by the activity in
    // initListeners.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onClick'");
    // btnSure is cast to Button, so btn_sure in the layout must be a Button or a subclass.
    target.btnSure = Utils.castView(view, R.id.btn_sure, "field 'btnSure'", Button.class);
    viewBtnSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_btn_sendCode, "field 'btnSendVCode' and method 'onClick'");
    target.btnSendVCode = Utils.castView(view, R.id.register_btn_sendCode, "field 'btnSendVCode'", TextView.class);
    viewBtnSendVCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvInfo is only assigned; the activity later replaces its text with clickable spans.
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Background taps on rootLayout reach onClick, which hides the keyboard.
    view = Utils.findRequiredView(source, R.id.rootLayout, "method 'onClick'");
    viewRootLayout = view;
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
    RegisterActivity target = this.target;
    // The null check runs before anything is cleared, so a repeated unbind throws without side
    // effects.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhone = null;
    target.editVCode = null;
    target.editPassword = null;
    target.ivRegisterPwdDelete = null;
    target.ivCodeDelete = null;
    target.ivPasswordJudge = null;
    target.checkBox = null;
    target.btnSure = null;
    target.btnSendVCode = null;
    target.tvInfo = null;

    // Each listener references the activity, so removing it before dropping the view reference
    // keeps a surviving view from holding the closed activity.
    viewIvRegisterPwdDelete.setOnClickListener(null);
    viewIvRegisterPwdDelete = null;
    viewIvCodeDelete.setOnClickListener(null);
    viewIvCodeDelete = null;
    viewIvPasswordJudge.setOnClickListener(null);
    viewIvPasswordJudge = null;
    viewBtnSure.setOnClickListener(null);
    viewBtnSure = null;
    viewBtnSendVCode.setOnClickListener(null);
    viewBtnSendVCode = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewRootLayout.setOnClickListener(null);
    viewRootLayout = null;
  }
}
