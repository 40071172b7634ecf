/*
 * Connects VideoListDetailFragment's fields and click handling to its layout. The constructor
 * looks up each required view by id and assigns it to the matching fragment field. For clickable
 * views it also installs a listener that forwards to the fragment's single onClick method. Each
 * clickable view is kept in a field here as well, so that unbind can clear the fragment fields,
 * detach those listeners and drop the references. unbind may only be called once.
 */
package com.brataren.wavespotandroid.client.fragment;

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

public class VideoListDetailFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a second unbind finds it null and throws.
   */
  private VideoListDetailFragment target;

  /**
   * Views that carry a forwarding listener, kept only so unbind can remove their listeners.
   */
  private View tvAgreeView;
  private View tvCommentView;
  private View tvShareView;
  private View tvTitleView;
  private View tvNameView;
  private View ivAttentionView;
  private View ivMusicView;
  private View imgHeaderView;
  private View ivStatusView;
  private View btnPlayView;
  private View tvAddCommentView;

  @UiThread
  public VideoListDetailFragment_ViewBinding(final VideoListDetailFragment target, View source) {
    this.target = target;

    // btnBack and player are bound as fields only; no click handling is attached to them here.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
    target.player = Utils.findRequiredViewAsType(source, R.id.video_item_player, "field 'player'", SimpleCoverPlayer.class);
    View view;
    // findRequiredView fails if the id is missing and castView checks the type; the description
    // string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_agree, "field 'tvAgree' and method 'onClick'");
    target.tvAgree = Utils.castView(view, R.id.tv_agree, "field 'tvAgree'", TextView.class);
    tvAgreeView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run again after
    // an accepted click, then calls onClick, which has to tell the views apart by id because they
    // all share it.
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
    // Views without click handling are looked up and cast in a single step.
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
    view = Utils.findRequiredView(source, R.id.iv_music, "field 'ivMusic' and method 'onClick'");
    target.ivMusic = Utils.castView(view, R.id.iv_music, "field 'ivMusic'", ImageView.class);
    ivMusicView = view;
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
    // These five layout containers are bound as fields only, with no click handling.
    target.layoutMobile = Utils.findRequiredViewAsType(source, R.id.layout_mobile, "field 'layoutMobile'", LinearLayout.class);
    target.layoutShare = Utils.findRequiredViewAsType(source, R.id.layout_share, "field 'layoutShare'", LinearLayout.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", RelativeLayout.class);
    target.layoutDesc = Utils.findRequiredViewAsType(source, R.id.layout_desc, "field 'layoutDesc'", RelativeLayout.class);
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
    // btn_play and tv_add_comment have no fragment field; only their click handler is bound.
    view = Utils.findRequiredView(source, R.id.btn_play, "method 'onClick'");
    btnPlayView = view;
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
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target before nulling it makes a repeated unbind throw instead of clearing the
    // bindings twice.
    VideoListDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the fragment keeps no views once its layout is gone.
    target.btnBack = null;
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
    target.ivMusic = null;
    target.imgHeader = null;
    target.layoutMobile = null;
    target.layoutShare = null;
    target.layoutContent = null;
    target.layoutDesc = null;
    target.layoutEmpty = null;
    target.ivStatus = null;

    // Listeners are removed so these views no longer point back to the fragment through the
    // forwarding listeners.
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
    ivMusicView.setOnClickListener(null);
    ivMusicView = null;
    imgHeaderView.setOnClickListener(null);
    imgHeaderView = null;
    ivStatusView.setOnClickListener(null);
    ivStatusView = null;
    btnPlayView.setOnClickListener(null);
    btnPlayView = null;
    tvAddCommentView.setOnClickListener(null);
    tvAddCommentView = null;
  }
}
