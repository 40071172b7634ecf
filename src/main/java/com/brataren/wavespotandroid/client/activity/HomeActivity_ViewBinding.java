/*
 * Binds HomeActivity's tab host, publish area, drawer, history list, hot-word layout, search box
 * and other view fields from its layout. Clicks on four views (search clear, video search, back
 * and search) go to HomeActivity.onClick, each through a DebouncingOnClickListener that ignores
 * rapid repeat clicks. unbind sets every field to null and detaches the four listeners. It may run
 * only once per binding.
 */
package com.brataren.wavespotandroid.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.view.FlowLayout;
import com.brataren.wavespotandroid.view.FragmentTabHost;
import com.brataren.wavespotandroid.view.KeyboardListenRelativeLayout;
import com.brataren.wavespotandroid.view.SwipeMenuRecyclerView;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  /**
   * The four click views are held here, separate from the activity fields, because unbind must
   * clear their listeners, including back and search, which have no field.
   */
  private View viewSearchDelete;

  private View viewVideoSearch;

  private View viewBack;

  private View viewSearch;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing from the layout or the view has another class.
    target.mTabHost = Utils.findRequiredViewAsType(source, R.id.tabhost, "field 'mTabHost'", FragmentTabHost.class);
    target.rlPublish = Utils.findRequiredViewAsType(source, R.id.rl_publish, "field 'rlPublish'", RelativeLayout.class);
    target.dlMain = Utils.findRequiredViewAsType(source, R.id.dl_main, "field 'dlMain'", DrawerLayout.class);
    target.historyList = Utils.findRequiredViewAsType(source, R.id.history_list, "field 'historyList'", SwipeMenuRecyclerView.class);
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.fl_hotWords, "field 'flowLayout'", FlowLayout.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", KeyboardListenRelativeLayout.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.search_editText, "field 'editText'", EditText.class);
    // searchDelete and videoSearch are both a field and a click target, so each view is found
    // once, cast for the field and then given the listener.
    view = Utils.findRequiredView(source, R.id.iv_search_delete, "field 'searchDelete' and method 'onClick'");
    target.searchDelete = Utils.castView(view, R.id.iv_search_delete, "field 'searchDelete'", ImageView.class);
    viewSearchDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video_search, "field 'videoSearch' and method 'onClick'");
    target.videoSearch = Utils.castView(view, R.id.iv_video_search, "field 'videoSearch'", ImageView.class);
    viewVideoSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layoutBottom'", LinearLayout.class);
    // Back and search are click targets only; no HomeActivity field holds them.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'onClick'");
    viewSearch = view;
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
    HomeActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabHost = null;
    target.rlPublish = null;
    target.dlMain = null;
    target.historyList = null;
    target.flowLayout = null;
    target.mainLayout = null;
    target.editText = null;
    target.searchDelete = null;
    target.videoSearch = null;
    target.layoutBottom = null;

    // Removing the listeners drops the anonymous listeners' references to the activity after the
    // fields are cleared.
    viewSearchDelete.setOnClickListener(null);
    viewSearchDelete = null;
    viewVideoSearch.setOnClickListener(null);
    viewVideoSearch = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
  }
}
