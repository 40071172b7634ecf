/*
 * Binds AboutActivity's title and version views to its fields, and routes clicks on the rate and
 * back buttons to its single onClick, which tells them apart by view id. unbind clears the fields
 * and removes both listeners, and may be called only once.
 */
package com.brataren.wavespotandroid.client.activity.set;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.wavespotandroid.R;

public class AboutActivity_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind, which is how a repeated unbind call is detected.
     */
    private AboutActivity target;

    /**
     * Both button views are kept only so that unbind can remove their listeners.
     */
    private View btnGiveMarkView;
    private View btnBackView;

    @UiThread
    public AboutActivity_ViewBinding(AboutActivity target) {
        // Uses the activity's decor view as the root in which the views are looked up.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has a
        // different type.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.btnVersion = Utils.findRequiredViewAsType(source, R.id.btn_version, "field 'btnVersion'", Button.class);
        view = Utils.findRequiredView(source, R.id.btn_give_mark, "method 'onClick'");
        btnGiveMarkView = view;
        // Both buttons get their own debouncing listener, and both forward to the same onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
        btnBackView = view;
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
        AboutActivity target = this.target;
        // Calling unbind twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.btnVersion = null;

        // Removing the listeners breaks the link from the buttons back to the activity.
        btnGiveMarkView.setOnClickListener(null);
        btnGiveMarkView = null;
        btnBackView.setOnClickListener(null);
        btnBackView = null;
    }
}
