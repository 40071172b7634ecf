/*
 * Connects a PublishVideoActivity to its layout. The constructor looks up each view by id and
 * stores the typed ones in the activity's fields. It gives seven of those views a click listener
 * that forwards to the activity's single onClick method. References to the clickable views are
 * kept here so unbind can detach their listeners later. The constructor needs the activity's
 * content already in place. Unbind may run once per binding, and a second call throws.
 */
package com.brataren.wavespotandroid.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.wavespotandroid.R;

public class PublishVideoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which treats that null as its already-released marker.
   */
  private PublishVideoActivity target;

  /**
   * Each of these view references exists only so unbind can remove the listener; the same objects
   * may also sit in the activity's fields.
   */
  private View viewIvCover;

  private View viewTvSelectLocation;

  private View viewTvSelectPrivate;

  private View viewBtnDraft;

  private View viewBtnBack;

  private View viewBtnPublish;

  private View viewRootLayout;

  @UiThread
  public PublishVideoActivity_ViewBinding(PublishVideoActivity target) {
    // Searches from the window's decor view, so every id below must exist somewhere in the
    // activity's whole window hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishVideoActivity_ViewBinding(final PublishVideoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is absent
    // or the view is not the expected type, so a layout change that drops or retypes a view fails
    // here at bind time.
    target.editDesc = Utils.findRequiredViewAsType(source, R.id.edit_desc, "field 'editDesc'", EditText.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    // For a view that carries both a field and a click handler, the view is found once and then
    // cast, so the field and the listener share one object.
    view = Utils.findRequiredView(source, R.id.imageView, "field 'ivCover' and method 'onClick'");
    target.ivCover = Utils.castView(view, R.id.imageView, "field 'ivCover'", ImageView.class);
    viewIvCover = view;
    // DebouncingOnClickListener suppresses repeated clicks that arrive in quick succession before
    // handing one to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_location, "field 'tvSelectLocation' and method 'onClick'");
    target.tvSelectLocation = Utils.castView(view, R.id.tv_select_location, "field 'tvSelectLocation'", TextView.class);
    viewTvSelectLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_private, "field 'tvSelectPrivate' and method 'onClick'");
    target.tvSelectPrivate = Utils.castView(view, R.id.tv_select_private, "field 'tvSelectPrivate'", TextView.class);
    viewTvSelectPrivate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cbLocal = Utils.findRequiredViewAsType(source, R.id.cb_local, "field 'cbLocal'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_draft, "field 'btnDraft' and method 'onClick'");
    target.btnDraft = Utils.castView(view, R.id.btn_draft, "field 'btnDraft'", TextView.class);
    viewBtnDraft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btn_back, btn_publish and rootLayout are bound for clicks only; the activity has no field
    // for them, so its onClick must tell them apart by view id.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_publish, "method 'onClick'");
    viewBtnPublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rootLayout also forwards to onClick; a tap reaches it only where no child view consumes the
    // touch.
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
    PublishVideoActivity target = this.target;
    // The null check comes before any field is touched, so a repeated unbind throws without
    // changing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its hold on the views.
    target.editDesc = null;
    target.tvTitle = null;
    target.tvCount = null;
    target.ivCover = null;
    target.tvSelectLocation = null;
    target.tvSelectPrivate = null;
    target.cbLocal = null;
    target.btnDraft = null;

    // Each listener references the activity, so it is removed before the view reference is
    // dropped; otherwise a surviving view would keep the activity reachable.
    viewIvCover.setOnClickListener(null);
    viewIvCover = null;
    viewTvSelectLocation.setOnClickListener(null);
    viewTvSelectLocation = null;
    viewTvSelectPrivate.setOnClickListener(null);
    viewTvSelectPrivate = null;
    viewBtnDraft.setOnClickListener(null);
    viewBtnDraft = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnPublish.setOnClickListener(null);
    viewBtnPublish = null;
    viewRootLayout.setOnClickListener(null);
    viewRootLayout = null;
  }
}
