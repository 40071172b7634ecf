/*
 * Wires the views of MineFragment's layout to the fragment's fields and routes their taps to its
 * onClick, then undoes all of it in unbind. The constructor looks up each id in the given root
 * view and casts it to the field's type. For each of the nine tappable views it keeps its own
 * reference, so the listener can be removed later. Every listener passes the tapped view to the
 * same target.onClick, so that method has to tell the views apart. unbind may run only once, and
 * after it the fragment's view fields are null.
 */
package com.brataren.wavespotandroid.client.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.view.tabbar.SlidingTabLayout;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind. unbind nulls it, and that null is what makes a
   * second unbind throw.
   */
  private MineFragment target;

  /**
   * A reference is kept for each view that got a click listener, including the three with no field
   * on the fragment, so unbind can detach every listener.
   */
  private View ivBackView;

  private View imgHeaderView;

  private View tvAttentionView;

  private View tvFansView;

  private View ivDrawView;

  private View ivRefreshView;

  private View ivCloseDrawView;

  private View tvEditProfileView;

  private View tvSettingView;

  /**
   * Must run on the UI thread. Each findRequired lookup throws if the id is not in source, and the
   * quoted text names the field or method in that error. A cast to the wrong view type fails the
   * same way. So a layout change that drops or retypes one of these ids breaks binding at once,
   * and fields bound before the failure stay set.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // Reused for every view that needs a field plus a listener, or a listener only.
    View view;
    target.dlMain = Utils.findRequiredViewAsType(source, R.id.dl_main, "field 'dlMain'", DrawerLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener filters out clicks that arrive in quick succession before it calls
    // doClick. The anonymous listener captures target, which is why unbind must clear it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_header, "field 'imgHeader' and method 'onClick'");
    target.imgHeader = Utils.castView(view, R.id.img_header, "field 'imgHeader'", RoundedImageView.class);
    imgHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.tvZan = Utils.findRequiredViewAsType(source, R.id.tv_zan, "field 'tvZan'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_attention, "field 'tvAttention' and method 'onClick'");
    target.tvAttention = Utils.castView(view, R.id.tv_attention, "field 'tvAttention'", TextView.class);
    tvAttentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fans, "field 'tvFans' and method 'onClick'");
    target.tvFans = Utils.castView(view, R.id.tv_fans, "field 'tvFans'", TextView.class);
    tvFansView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvHeaderName = Utils.findRequiredViewAsType(source, R.id.tv_header_name, "field 'tvHeaderName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
    target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'layoutHeader'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_draw, "field 'ivDraw' and method 'onClick'");
    target.ivDraw = Utils.castView(view, R.id.iv_draw, "field 'ivDraw'", ImageView.class);
    ivDrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_refresh, "field 'ivRefresh' and method 'onClick'");
    target.ivRefresh = Utils.castView(view, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
    ivRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layoutBottom'", LinearLayout.class);
    target.tvAttentionNum = Utils.findRequiredViewAsType(source, R.id.tv_attention_num, "field 'tvAttentionNum'", TextView.class);
    target.tvNoticeNum = Utils.findRequiredViewAsType(source, R.id.tv_notice_num, "field 'tvNoticeNum'", TextView.class);
    // These three ids get a listener only. The fragment has no field for them, so nothing is cast.
    view = Utils.findRequiredView(source, R.id.iv_close_draw, "method 'onClick'");
    ivCloseDrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit_profile, "method 'onClick'");
    tvEditProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting, "method 'onClick'");
    tvSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Order matters. target is cleared first, so a repeated call hits the exception instead of
   * unbinding twice. Then the fragment's fields are nulled, and then each listener is removed, so
   * the views no longer reach the fragment through the captured target.
   */
  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so any code that runs later, such as a late
    // callback, must check them before use.
    target.dlMain = null;
    target.ivBack = null;
    target.imgHeader = null;
    target.tvName = null;
    target.tvAge = null;
    target.tvLocation = null;
    target.tvZan = null;
    target.tvAttention = null;
    target.tvFans = null;
    target.tvHeaderName = null;
    target.tvDesc = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.appBarLayout = null;
    target.layoutHeader = null;
    target.ivDraw = null;
    target.ivRefresh = null;
    target.toolbar = null;
    target.layoutBottom = null;
    target.tvAttentionNum = null;
    target.tvNoticeNum = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    imgHeaderView.setOnClickListener(null);
    imgHeaderView = null;
    tvAttentionView.setOnClickListener(null);
    tvAttentionView = null;
    tvFansView.setOnClickListener(null);
    tvFansView = null;
    ivDrawView.setOnClickListener(null);
    ivDrawView = null;
    ivRefreshView.setOnClickListener(null);
    ivRefreshView = null;
    ivCloseDrawView.setOnClickListener(null);
    ivCloseDrawView = null;
    tvEditProfileView.setOnClickListener(null);
    tvEditProfileView = null;
    tvSettingView.setOnClickListener(null);
    tvSettingView = null;
  }
}
