/*
 * Connects four LocationActivity fields to their views and routes clicks on the delete icon, the
 * search button and the cancel button to its onClick(View); unbind reverses this once. Every
 * lookup is required, so the layout must contain each id or construction throws. The three clicked
 * views are held here only so unbind can detach their listeners.
 */
package com.brataren.wavespotandroid.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.wavespotandroid.R;

public class LocationActivity_ViewBinding implements Unbinder {
  private LocationActivity target;

  private View viewSearchDelete;

  private View viewSearch;

  private View viewCancel;

  @UiThread
  public LocationActivity_ViewBinding(LocationActivity target) {
    // Searches the whole window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocationActivity_ViewBinding(final LocationActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.search_editText, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_search_delete, "field 'searchDelete' and method 'onClick'");
    target.searchDelete = Utils.castView(view, R.id.iv_search_delete, "field 'searchDelete'", ImageView.class);
    viewSearchDelete = view;
    // Debounced, so a fast double tap on any of these views reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    // btn_search and cancel are bound for clicks only; the activity has no fields for them.
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'onClick'");
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'");
    viewCancel = view;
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
    LocationActivity target = this.target;
    // A second call throws here instead of failing on the already-null view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.editText = null;
    target.searchDelete = null;
    target.ivEmpty = null;

    // Each listener holds the activity, so removing it stops the views from keeping the activity
    // reachable.
    viewSearchDelete.setOnClickListener(null);
    viewSearchDelete = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
