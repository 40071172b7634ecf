/*
 * Connects LoginActivity's layout to its fields and its click handler. It looks up the phone field
 * and two image views, and wires seven views to LoginActivity.onClick through debouncing
 * listeners. The one-argument constructor searches the window's decor view, and unbind undoes
 * every field and listener and may run only once.
 */
package com.brataren.wavespotandroid.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.wavespotandroid.R;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private LoginActivity target;

    /**
     * Each clicked view is kept so that unbind can remove its listener.
     */
    private View btnSureView;
    private View ivPwdDeleteView;
    private View btnBackView;
    private View weiboLoginView;
    private View weixinLoginView;
    private View qqLoginView;
    private View rootLayoutView;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // Searches the whole window, so the content view must be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        // The find helpers throw if the id is missing from the layout; the description string
        // names the field or method in that error.
        target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_account, "field 'editPhone'",
                EditText.class);
        View view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onClick'");
        // castView checks that the found view is an ImageView before it is assigned to the field.
        target.btnSure = Utils.castView(view, R.id.btn_sure, "field 'btnSure'",
                ImageView.class);
        btnSureView = view;
        // The debouncing listener drops rapid repeat clicks before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_pwd_delete, "field 'ivPwdDelete' and method 'onClick'");
        target.ivPwdDelete = Utils.castView(view, R.id.iv_pwd_delete, "field 'ivPwdDelete'",
                ImageView.class);
        ivPwdDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The back, platform and root views have no fields, so only their views are kept, for
        // unbinding.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
        btnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_login_weibologin, "method 'onClick'");
        weiboLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_login_weixinlogin, "method 'onClick'");
        weixinLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_login_qqlogin, "method 'onClick'");
        qqLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rootLayout, "method 'onClick'");
        rootLayoutView = view;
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
        LoginActivity target = this.target;
        // A second unbind throws, since the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the activity's fields and the listeners drops the references between the views
        // and the activity.
        target.editPhone = null;
        target.btnSure = null;
        target.ivPwdDelete = null;

        btnSureView.setOnClickListener(null);
        btnSureView = null;
        ivPwdDeleteView.setOnClickListener(null);
        ivPwdDeleteView = null;
        btnBackView.setOnClickListener(null);
        btnBackView = null;
        weiboLoginView.setOnClickListener(null);
        weiboLoginView = null;
        weixinLoginView.setOnClickListener(null);
        weixinLoginView = null;
        qqLoginView.setOnClickListener(null);
        qqLoginView = null;
        rootLayoutView.setOnClickListener(null);
        rootLayoutView = null;
    }
}
