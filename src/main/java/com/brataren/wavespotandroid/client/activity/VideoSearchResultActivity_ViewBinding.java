/*
 * Connects VideoSearchResultActivity's views to its fields and sends clicks on the delete icon,
 * the back button, the search button and btn_play to its single onClick. It stores the four click
 * views so unbind can remove their listeners, and unbind also nulls every bound field. Lookups are
 * required, so a missing id or a view of the wrong type fails at bind time rather than later.
 */
package com.brataren.wavespotandroid.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.view.KeyboardListenRelativeLayout;

public class VideoSearchResultActivity_ViewBinding implements Unbinder {
  private VideoSearchResultActivity target;

  private View view2131296368;

  private View view2131296403;

  private View view2131296742;

  private View view2131296744;

  @UiThread
  public VideoSearchResultActivity_ViewBinding(VideoSearchResultActivity target) {
    // Uses the window's decor view as the root, which needs the content view already set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoSearchResultActivity_ViewBinding(final VideoSearchResultActivity target, View source) {
    this.target = target;

    View view;
    // Field names do not always match the ids (editText is search_editText, rootLayout is
    // main_layout), so the mapping is found here.
    target.editText = Utils.findRequiredViewAsType(source, R.id.search_editText, "field 'editText'", EditText.class);
    // iv_search_delete is both a field and a click target, so the same view is cast, stored and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.iv_search_delete, "field 'searchDelete' and method 'onClick'");
    target.searchDelete = Utils.castView(view, R.id.iv_search_delete, "field 'searchDelete'", ImageView.class);
    view2131296744 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.result_list, "field 'recyclerView'", RecyclerView.class);
    target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layoutEmpty'", LinearLayout.class);
    target.layoutMobile = Utils.findRequiredViewAsType(source, R.id.layout_mobile, "field 'layoutMobile'", LinearLayout.class);
    // The view behind main_layout must be a KeyboardListenRelativeLayout or the cast fails.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'rootLayout'", KeyboardListenRelativeLayout.class);
    // btn_back, btn_search and btn_play only receive clicks; each goes through a debouncing
    // listener that drops rapid repeats.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    view2131296368 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'onClick'");
    view2131296403 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_play, "method 'onClick'");
    view2131296742 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoSearchResultActivity target = this.target;
    // Clearing target first makes any further unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.searchDelete = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.layoutEmpty = null;
    target.layoutMobile = null;
    target.rootLayout = null;

    // Removing the listeners breaks the link from the views back to the activity held by the
    // anonymous listeners.
    view2131296744.setOnClickListener(null);
    view2131296744 = null;
    view2131296368.setOnClickListener(null);
    view2131296368 = null;
    view2131296403.setOnClickListener(null);
    view2131296403 = null;
    view2131296742.setOnClickListener(null);
    view2131296742 = null;
  }
}
