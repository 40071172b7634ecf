/*
 * Connects the views of HomePageActivity's layout to the activity's fields and sends clicks on
 * eight of them to the activity's single onClick(View); unbind reverses all of it. The constructor
 * looks up each id in the source view and casts it to the field's type. A missing id or wrong type
 * makes Butter Knife's Utils throw, with the quoted text naming the field or method in the
 * message. Each clickable view is also kept in a private field so that unbind can later detach its
 * listener. unbind works once: afterwards target is null and a second call throws.
 */
package com.brataren.wavespotandroid.client.activity;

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

public class HomePageActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here is how a second unbind is detected.
   */
  private HomePageActivity target;

  /**
   * These eight references exist only so unbind can remove the click listeners; viewCloseDraw has
   * no matching field on the activity.
   */
  private View viewAttention;

  private View viewFans;

  private View viewFollow;

  private View viewBack;

  private View viewClose;

  private View viewBlack;

  private View viewMore;

  private View viewCloseDraw;

  /**
   * Uses the window's decor view as the root, so ids are searched across the whole activity
   * window; the layout must already be set, or the required lookups throw.
   */
  @UiThread
  public HomePageActivity_ViewBinding(HomePageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomePageActivity_ViewBinding(final HomePageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one step; views that are not clicked need no extra
    // reference here.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.imgHeader = Utils.findRequiredViewAsType(source, R.id.img_header, "field 'imgHeader'", RoundedImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.tvZan = Utils.findRequiredViewAsType(source, R.id.tv_zan, "field 'tvZan'", TextView.class);
    // Each clickable view follows the same steps: find it untyped, cast it into the activity
    // field, keep it for unbind, then attach a debouncing listener.
    view = Utils.findRequiredView(source, R.id.tv_attention, "field 'tvAttention' and method 'onClick'");
    target.tvAttention = Utils.castView(view, R.id.tv_attention, "field 'tvAttention'", TextView.class);
    viewAttention = view;
    // DebouncingOnClickListener drops a click that arrives before the re-enable it posted after
    // the previous click has run, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All eight listeners call the same method, so the activity must tell them apart by
        // v.getId().
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fans, "field 'tvFans' and method 'onClick'");
    target.tvFans = Utils.castView(view, R.id.tv_fans, "field 'tvFans'", TextView.class);
    viewFans = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvHeaderName = Utils.findRequiredViewAsType(source, R.id.tv_header_name, "field 'tvHeaderName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_follow, "field 'ivFollow' and method 'onClick'");
    target.ivFollow = Utils.castView(view, R.id.iv_follow, "field 'ivFollow'", ImageView.class);
    viewFollow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'layoutHeader'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClick'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_black, "field 'tvBlack' and method 'onClick'");
    target.tvBlack = Utils.castView(view, R.id.tv_black, "field 'tvBlack'", TextView.class);
    viewBlack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onClick'");
    target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", ImageView.class);
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.dlMain = Utils.findRequiredViewAsType(source, R.id.dl_main, "field 'dlMain'", DrawerLayout.class);
    // iv_close_draw is bound only for its click; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.iv_close_draw, "method 'onClick'");
    viewCloseDraw = view;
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
    HomePageActivity target = this.target;
    // Guards against a double unbind, which would otherwise fail on the already-null view fields
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the activity must not use these fields; any access throws NullPointerException.
    target.appBarLayout = null;
    target.toolbar = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.imgHeader = null;
    target.tvName = null;
    target.ivBack = null;
    target.tvAge = null;
    target.tvLocation = null;
    target.tvZan = null;
    target.tvAttention = null;
    target.tvFans = null;
    target.tvDesc = null;
    target.tvHeaderName = null;
    target.ivFollow = null;
    target.btnBack = null;
    target.layoutHeader = null;
    target.ivClose = null;
    target.tvBlack = null;
    target.ivMore = null;
    target.dlMain = null;

    // The anonymous listeners hold the activity, so detaching them stops the views from keeping it
    // reachable.
    viewAttention.setOnClickListener(null);
    viewAttention = null;
    viewFans.setOnClickListener(null);
    viewFans = null;
    viewFollow.setOnClickListener(null);
    viewFollow = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewBlack.setOnClickListener(null);
    viewBlack = null;
    viewMore.setOnClickListener(null);
    viewMore = null;
    viewCloseDraw.setOnClickListener(null);
    viewCloseDraw = null;
  }
}
