/*
 * Binds EditProfileActivity's views for ButterKnife. The constructor finds each required view by
 * id under the given root and casts it into the activity's field. For each clickable view, it
 * installs a DebouncingOnClickListener that forwards to target.onClick. It also keeps its own
 * references to those clickable views, so unbind can later remove their listeners and null both
 * the fields and the references.
 */
package com.brataren.wavespotandroid.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.wavespotandroid.R;

public class EditProfileActivity_ViewBinding implements  Unbinder {

    @UiThread
    public EditProfileActivity_ViewBinding(EditProfileActivity target) {
        // Uses the window's decor view as the root, so the activity's content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditProfileActivity_ViewBinding(final EditProfileActivity target, View source) {
        this.target = target;

        // findRequiredView throws if the id is missing, and the description string names the field
        // and method in the error.
        View innerEndIconView = Utils.findRequiredView(source, R.id.iv_header, "field 'ivHeader' and method 'onClick'");
        target.ivHeader = Utils.castView(innerEndIconView, R.id.iv_header, "field 'ivHeader'", ImageView.class);
        this.innerEndIconView = innerEndIconView;
        // The debouncing listener drops rapid repeat clicks before target.onClick applies its own
        // ClickUtils check.
        innerEndIconView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            @SuppressWarnings("all")
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views without click handlers are only looked up and cast into their fields.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        View innerEndIconView2 = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
        target.tvRight = Utils.castView(innerEndIconView2, R.id.tv_right, "field 'tvRight'", TextView.class);
        this.innerEndIconView2 = innerEndIconView2;
        innerEndIconView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            @SuppressWarnings("all")
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", EditText.class);
        target.editDesc = Utils.findRequiredViewAsType(source, R.id.edit_desc, "field 'editDesc'", EditText.class);
        View innerEndIconView3 = Utils.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'onClick'");
        target.tvDate = Utils.castView(innerEndIconView3, R.id.tv_date, "field 'tvDate'", TextView.class);
        this.innerEndIconView3 = innerEndIconView3;
        innerEndIconView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            @SuppressWarnings("all")
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
        View innerEndIconView4 = Utils.findRequiredView(source, R.id.tv_location, "field 'tvLocation' and method 'onClick'");
        target.tvLocation = Utils.castView(innerEndIconView4, R.id.tv_location, "field 'tvLocation'", TextView.class);
        this.innerEndIconView4 = innerEndIconView4;
        innerEndIconView4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            @SuppressWarnings("all")
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View innerEndIconView5 = Utils.findRequiredView(source, R.id.tv_sex, "field 'tvSex' and method 'onClick'");
        target.tvSex = Utils.castView(innerEndIconView5, R.id.tv_sex, "field 'tvSex'", TextView.class);
        this.innerEndIconView5 = innerEndIconView5;
        innerEndIconView5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            @SuppressWarnings("all")
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View innerEndIconView6 = Utils.findRequiredView(source, R.id.rootLayout, "field 'rootLayout' and method 'onClick'");
        target.rootLayout = Utils.castView(innerEndIconView6, R.id.rootLayout, "field 'rootLayout'", RelativeLayout.class);
        this.innerEndIconView6 = innerEndIconView6;
        innerEndIconView6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            @SuppressWarnings("all")
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The back button gets a listener but no field, since the activity keeps no reference to
        // it.
        innerEndIconView7 = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
        innerEndIconView7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            @SuppressWarnings("all")
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EditProfileActivity target = this.target;
        // A second unbind throws, because target was cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivHeader = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.editName = null;
        target.editDesc = null;
        target.tvDate = null;
        target.tvCount = null;
        target.tvLocation = null;
        target.tvSex = null;
        target.rootLayout = null;
        // Removing the listeners stops these views from holding the activity through the anonymous
        // classes.
        innerEndIconView.setOnClickListener(null);
        innerEndIconView = null;
        innerEndIconView2.setOnClickListener(null);
        innerEndIconView2 = null;
        innerEndIconView3.setOnClickListener(null);
        innerEndIconView3 = null;
        innerEndIconView4.setOnClickListener(null);
        innerEndIconView4 = null;
        innerEndIconView5.setOnClickListener(null);
        innerEndIconView5 = null;
        innerEndIconView6.setOnClickListener(null);
        innerEndIconView6 = null;
        innerEndIconView7.setOnClickListener(null);
        innerEndIconView7 = null;
    }

    /**
     * Held only until unbind and null afterwards; the View fields keep the clickable views whose
     * listeners unbind removes.
     */
    private EditProfileActivity target;
    private View innerEndIconView;
    private View innerEndIconView2;
    private View innerEndIconView3;
    private View innerEndIconView4;
    private View innerEndIconView5;
    private View innerEndIconView6;
    private View innerEndIconView7;
}
