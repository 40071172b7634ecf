/*
 * Connects VideoPreviewActivity's views to its fields and routes clicks on iv_play, rootLayout and
 * iv_status to its onClick. It keeps those three views so unbind can remove their listeners. Every
 * lookup is required, so a layout missing any of these ids, or holding a view of the wrong type,
 * fails at bind time.
 */
package com.brataren.wavespotandroid.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.view.HotGSYVideoPlayer;

public class VideoPreviewActivity_ViewBinding implements Unbinder {
  private VideoPreviewActivity target;

  private View view2131296762;

  private View view2131296780;

  private View view2131296973;

  @UiThread
  public VideoPreviewActivity_ViewBinding(VideoPreviewActivity target) {
    // Binds against the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoPreviewActivity_ViewBinding(final VideoPreviewActivity target, View source) {
    this.target = target;

    View view;
    target.player = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'player'", HotGSYVideoPlayer.class);
    target.layoutMusic = Utils.findRequiredViewAsType(source, R.id.layout_music, "field 'layoutMusic'", RelativeLayout.class);
    target.tvMusicName = Utils.findRequiredViewAsType(source, R.id.tv_music_name, "field 'tvMusicName'", TextView.class);
    // iv_play is both a field and a click target, so one lookup serves both; the debouncing
    // listener drops rapid repeat clicks before they reach onClick.
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onClick'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    view2131296780 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.ivFocusImg = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'ivFocusImg'", ImageView.class);
    target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layoutEmpty'", LinearLayout.class);
    // rootLayout and iv_status only receive clicks and get no field.
    view = Utils.findRequiredView(source, R.id.rootLayout, "method 'onClick'");
    view2131296762 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_status, "method 'onClick'");
    view2131296973 = view;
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
    VideoPreviewActivity target = this.target;
    // Clearing target first makes a second unbind throw rather than pass silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.player = null;
    target.layoutMusic = null;
    target.tvMusicName = null;
    target.ivPlay = null;
    target.ivFocusImg = null;
    target.layoutEmpty = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listeners.
    view2131296780.setOnClickListener(null);
    view2131296780 = null;
    view2131296762.setOnClickListener(null);
    view2131296762 = null;
    view2131296973.setOnClickListener(null);
    view2131296973 = null;
  }
}
