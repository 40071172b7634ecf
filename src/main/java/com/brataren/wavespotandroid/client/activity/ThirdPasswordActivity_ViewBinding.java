/*
 * Connects a ThirdPasswordActivity to its layout by resource id: the constructor fills four of the
 * activity's view fields and routes clicks on five views to the activity's single onClick. Each
 * clicked view is also kept here so unbind can later detach its listener. The layout must be
 * inflated before construction, and unbind may run only once.
 */
package com.brataren.wavespotandroid.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.wavespotandroid.R;

public class ThirdPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private ThirdPasswordActivity target;

  private View viewIvPwdDelete;

  private View viewIvPasswordJudge;

  private View viewBtnSure;

  private View viewBtnBack;

  private View viewRootLayout;

  @UiThread
  public ThirdPasswordActivity_ViewBinding(ThirdPasswordActivity target) {
    // Searches the whole window decor view, so every id below must already be in the activity's
    // inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThirdPasswordActivity_ViewBinding(final ThirdPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", EditText.class);
    // One lookup serves both the field and the click listener, so the description string names
    // both for the error message.
    view = Utils.findRequiredView(source, R.id.iv_pwd_delete, "field 'ivPwdDelete' and method 'onClick'");
    target.ivPwdDelete = Utils.castView(view, R.id.iv_pwd_delete, "field 'ivPwdDelete'", ImageView.class);
    viewIvPwdDelete = view;
    // The debouncing listener drops rapid repeat taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_password_judge, "field 'ivPasswordJudge' and method 'onClick'");
    target.ivPasswordJudge = Utils.castView(view, R.id.iv_password_judge, "field 'ivPasswordJudge'", ImageView.class);
    viewIvPasswordJudge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onClick'");
    target.btnSure = Utils.castView(view, R.id.btn_sure, "field 'btnSure'", Button.class);
    viewBtnSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // btn_back and rootLayout only get listeners and are not stored on the activity, so they are
    // kept here solely for unbind.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rootLayout, "method 'onClick'");
    viewRootLayout = view;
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
    ThirdPasswordActivity target = this.target;
    // A second call throws rather than doing nothing, because the first call already nulled
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editPassword = null;
    target.ivPwdDelete = null;
    target.ivPasswordJudge = null;
    target.btnSure = null;

    // Removing the listeners stops the views from referring back to the activity through the
    // anonymous classes, which capture target.
    viewIvPwdDelete.setOnClickListener(null);
    viewIvPwdDelete = null;
    viewIvPasswordJudge.setOnClickListener(null);
    viewIvPasswordJudge = null;
    viewBtnSure.setOnClickListener(null);
    viewBtnSure = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewRootLayout.setOnClickListener(null);
    viewRootLayout = null;
  }
}
