/*
 * Binds the views of VideoDetailActivity with Butter Knife: the two-argument constructor looks up
 * each view id under a root view, stores the typed views in the activity's fields and attaches
 * click listeners that forward to the activity's single onClick(View). The fields of this class
 * keep a second reference to every view that got a listener, so unbind() can detach those
 * listeners after clearing the activity's fields. A binding object is usable for exactly one
 * unbind() call; a second call throws.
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

import com.makeramen.roundedimageview.RoundedImageView;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.view.SimpleCoverPlayer;

/**
 * Holds the bound activity until unbind(); a null target marks the binding as already cleared.
 */
public class VideoDetailActivity_ViewBinding implements Unbinder {
  private VideoDetailActivity target;

  /**
   * Each of these View fields holds a view whose click listener this binding installed, so
   * unbind() can remove it even though some of these views have no matching field on the activity.
   */
  private View tvAgreeView;

  private View tvCommentView;

  private View tvShareView;

  private View tvTitleView;

  private View tvNameView;

  private View ivAttentionView;

  private View imgHeaderView;

  private View ivMusicView;

  private View ivStatusView;

  private View btnBackView;

  private View tvAddCommentView;

  private View btnPlayView;

  /**
   * Uses the window's decor view as the lookup root, so any view in the activity's layout can be
   * found.
   */
  @UiThread
  public VideoDetailActivity_ViewBinding(VideoDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoDetailActivity_ViewBinding(final VideoDetailActivity target, View source) {
    this.target = target;

    View view;
    target.player = Utils.findRequiredViewAsType(source, R.id.video_item_player, "field 'player'", SimpleCoverPlayer.class);
    // The found view is kept in the local variable view so the same instance can be cast into the
    // field, remembered for unbind() and given a listener.
    view = Utils.findRequiredView(source, R.id.tv_agree, "field 'tvAgree' and method 'onClick'");
    target.tvAgree = Utils.castView(view, R.id.tv_agree, "field 'tvAgree'", TextView.class);
    tvAgreeView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive while an earlier click is still
    // being handled, so a fast double tap runs onClick once; all of these listeners call the same
    // onClick, which must tell the views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment, "field 'tvComment' and method 'onClick'");
    target.tvComment = Utils.castView(view, R.id.tv_comment, "field 'tvComment'", TextView.class);
    tvCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onClick'");
    target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", TextView.class);
    tvShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onClick'");
    target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    tvTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These views are bound without click handling, so they need no remembered View field.
    target.ivFocusImg = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'ivFocusImg'", ImageView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rootLayout'", RelativeLayout.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_name, "field 'tvName' and method 'onClick'");
    target.tvName = Utils.castView(view, R.id.tv_name, "field 'tvName'", TextView.class);
    tvNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_attention, "field 'ivAttention' and method 'onClick'");
    target.ivAttention = Utils.castView(view, R.id.iv_attention, "field 'ivAttention'", ImageView.class);
    ivAttentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_header, "field 'imgHeader' and method 'onClick'");
    target.imgHeader = Utils.castView(view, R.id.img_header, "field 'imgHeader'", RoundedImageView.class);
    imgHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_music, "field 'ivMusic' and method 'onClick'");
    target.ivMusic = Utils.castView(view, R.id.iv_music, "field 'ivMusic'", ImageView.class);
    ivMusicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The three layout containers are also bound field-only; they receive no listener here.
    target.layoutMobile = Utils.findRequiredViewAsType(source, R.id.layout_mobile, "field 'layoutMobile'", LinearLayout.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", RelativeLayout.class);
    target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layoutEmpty'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_status, "field 'ivStatus' and method 'onClick'");
    target.ivStatus = Utils.castView(view, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    ivStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Back, add-comment and play are bound only for clicks: the activity has no field for them,
    // and the description therefore names only the method.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_comment, "method 'onClick'");
    tvAddCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_play, "method 'onClick'");
    btnPlayView = view;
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
    // The target is read into a local and the field is nulled before any cleanup, so a second
    // unbind() hits the null check and throws instead of clearing again.
    VideoDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are nulled so that it no longer points at views that will be
    // discarded.
    target.player = null;
    target.tvAgree = null;
    target.tvComment = null;
    target.tvShare = null;
    target.tvTitle = null;
    target.ivFocusImg = null;
    target.rootLayout = null;
    target.tvLocation = null;
    target.tvName = null;
    target.ivAttention = null;
    target.imgHeader = null;
    target.ivMusic = null;
    target.layoutMobile = null;
    target.layoutContent = null;
    target.layoutEmpty = null;
    target.ivStatus = null;

    // Each listener is removed before its view reference is dropped; the anonymous listeners hold
    // the activity, so leaving them attached would keep it reachable from the views.
    tvAgreeView.setOnClickListener(null);
    tvAgreeView = null;
    tvCommentView.setOnClickListener(null);
    tvCommentView = null;
    tvShareView.setOnClickListener(null);
    tvShareView = null;
    tvTitleView.setOnClickListener(null);
    tvTitleView = null;
    tvNameView.setOnClickListener(null);
    tvNameView = null;
    ivAttentionView.setOnClickListener(null);
    ivAttentionView = null;
    imgHeaderView.setOnClickListener(null);
    imgHeaderView = null;
    ivMusicView.setOnClickListener(null);
    ivMusicView = null;
    ivStatusView.setOnClickListener(null);
    ivStatusView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    tvAddCommentView.setOnClickListener(null);
    tvAddCommentView = null;
    btnPlayView.setOnClickListener(null);
    btnPlayView = null;
  }
}
