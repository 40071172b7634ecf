/*
 * Connects MusicSelectActivity's view fields and its onClick handler to views in a layout, then
 * undoes that in unbind. The constructor looks up the tab layout, pager, search box and delete
 * icon, and stores the delete icon, back and search views it listens to. All three clicks go to
 * the same target.onClick, which must tell them apart by view id. unbind clears the activity's
 * fields and each listener, and works once only.
 */
package com.brataren.wavespotandroid.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.view.tabbar.SlidingTabLayout;

public class MusicSelectActivity_ViewBinding implements Unbinder {
  private MusicSelectActivity target;

  private View ivSearchDeleteView;

  private View btnBackView;

  private View btnSearchView;

  @UiThread
  public MusicSelectActivity_ViewBinding(MusicSelectActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MusicSelectActivity_ViewBinding(final MusicSelectActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has a different type; the
    // quoted text names the field in that error.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.search_editText, "field 'editText'", EditText.class);
    // The delete icon is both a field and a click source, so it is found once and then cast, and
    // the same view gets the listener.
    view = Utils.findRequiredView(source, R.id.iv_search_delete, "field 'searchDelete' and method 'onClick'");
    target.searchDelete = Utils.castView(view, R.id.iv_search_delete, "field 'searchDelete'", ImageView.class);
    // The view is kept so unbind can detach its listener later; the activity's field alone would
    // not be enough once it is nulled.
    ivSearchDeleteView = view;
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
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'onClick'");
    btnSearchView = view;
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
    MusicSelectActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to views that may outlive this binding.
    target.mTabLayout = null;
    target.mViewPager = null;
    target.editText = null;
    target.searchDelete = null;

    // Removing each listener breaks the view-to-activity link held by the anonymous classes above.
    ivSearchDeleteView.setOnClickListener(null);
    ivSearchDeleteView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
  }
}
