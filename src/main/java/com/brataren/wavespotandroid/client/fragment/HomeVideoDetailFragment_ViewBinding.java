/*
 * Binds the detail fragment's views by id from a root view and wires thirteen clickable views to
 * its single onClick method through debouncing listeners. Required lookups fail with an exception
 * naming the field when an id is missing or has another view type. Each clickable view is also
 * kept in a private field so that unbind can detach its listener. unbind then nulls every fragment
 * field and may run only once.
 */
package com.brataren.wavespotandroid.client.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.view.SimpleCoverPlayer;

public class HomeVideoDetailFragment_ViewBinding implements Unbinder {
  private HomeVideoDetailFragment target;

  /**
   * Clickable views are held here only so unbind can remove their listeners. The fragment's own
   * fields are nulled first, so listeners are cleared through these references rather than through
   * the fragment.
   */
  private View agreeView;
  private View folderAgreeView;
  private View commentView;
  private View shareView;
  private View titleView;
  private View nameView;
  private View attentionView;
  private View folderAttentionView;
  private View musicView;
  private View headerView;
  private View folderHeaderView;
  private View playButtonView;
  private View showView;

  @UiThread
  public HomeVideoDetailFragment_ViewBinding(final HomeVideoDetailFragment target, View source) {
    this.target = target;

    // Views without a click handler are found and type-checked in one step.
    target.player = Utils.findRequiredViewAsType(source, R.id.video_item_player, "field 'player'", SimpleCoverPlayer.class);
    View view;
    // The description names both the field and onClick, so an error for a missing id reports both
    // uses of the view.
    view = Utils.findRequiredView(source, R.id.tv_agree, "field 'tvAgree' and method 'onClick'");
    // The type check is separate from the lookup so that one found view can be stored as a field
    // and also given a listener.
    target.tvAgree = Utils.castView(view, R.id.tv_agree, "field 'tvAgree'", TextView.class);
    agreeView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before calling doClick. Every
    // listener here forwards to the same target.onClick, so that method has to tell views apart
    // from the view passed in, for example by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The folder variants of agree, attention and header are bound to their own views and
    // listeners, separate from the main ones.
    view = Utils.findRequiredView(source, R.id.tv_folder_agree, "field 'tvFolderAgree' and method 'onClick'");
    target.tvFolderAgree = Utils.castView(view, R.id.tv_folder_agree, "field 'tvFolderAgree'", TextView.class);
    folderAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment, "field 'tvComment' and method 'onClick'");
    target.tvComment = Utils.castView(view, R.id.tv_comment, "field 'tvComment'", TextView.class);
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onClick'");
    target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", TextView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onClick'");
    target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    titleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Non-clickable image and layout views, type-checked at lookup.
    target.ivFocusImg = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'ivFocusImg'", ImageView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rootLayout'", RelativeLayout.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_name, "field 'tvName' and method 'onClick'");
    target.tvName = Utils.castView(view, R.id.tv_name, "field 'tvName'", TextView.class);
    nameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_attention, "field 'ivAttention' and method 'onClick'");
    target.ivAttention = Utils.castView(view, R.id.iv_attention, "field 'ivAttention'", ImageView.class);
    attentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_folder_attention, "field 'ivFolderAttention' and method 'onClick'");
    target.ivFolderAttention = Utils.castView(view, R.id.iv_folder_attention, "field 'ivFolderAttention'", ImageView.class);
    folderAttentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_music, "field 'ivMusic' and method 'onClick'");
    target.ivMusic = Utils.castView(view, R.id.iv_music, "field 'ivMusic'", ImageView.class);
    musicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_header, "field 'imgHeader' and method 'onClick'");
    target.imgHeader = Utils.castView(view, R.id.img_header, "field 'imgHeader'", RoundedImageView.class);
    headerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_folder_header, "field 'imgFolderHeader' and method 'onClick'");
    target.imgFolderHeader = Utils.castView(view, R.id.img_folder_header, "field 'imgFolderHeader'", RoundedImageView.class);
    folderHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining layout containers and the progress bar carry no listener and are only stored
    // on the fragment.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.layoutMobile = Utils.findRequiredViewAsType(source, R.id.layout_mobile, "field 'layoutMobile'", LinearLayout.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", RelativeLayout.class);
    target.layoutDesc = Utils.findRequiredViewAsType(source, R.id.layout_desc, "field 'layoutDesc'", RelativeLayout.class);
    target.layoutShare = Utils.findRequiredViewAsType(source, R.id.layout_share, "field 'layoutShare'", LinearLayout.class);
    target.layoutFolder = Utils.findRequiredViewAsType(source, R.id.layout_folder, "field 'layoutFolder'", LinearLayout.class);
    // The play button and iv_show have no fragment field. Only the listener is bound, and the view
    // reference is kept here for unbind.
    view = Utils.findRequiredView(source, R.id.btn_play, "method 'onClick'");
    playButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_show, "method 'onClick'");
    showView = view;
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
    HomeVideoDetailFragment target = this.target;
    // unbind may run only once; a repeat call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the fragment holds no views once its view hierarchy is gone.
    target.player = null;
    target.tvAgree = null;
    target.tvFolderAgree = null;
    target.tvComment = null;
    target.tvShare = null;
    target.tvTitle = null;
    target.ivFocusImg = null;
    target.rootLayout = null;
    target.tvLocation = null;
    target.tvName = null;
    target.ivAttention = null;
    target.ivFolderAttention = null;
    target.ivMusic = null;
    target.imgHeader = null;
    target.imgFolderHeader = null;
    target.progressBar = null;
    target.layoutMobile = null;
    target.layoutContent = null;
    target.layoutDesc = null;
    target.layoutShare = null;
    target.layoutFolder = null;

    // Setting each listener to null drops the anonymous listener, and with it the fragment
    // reference that listener captured.
    agreeView.setOnClickListener(null);
    agreeView = null;
    folderAgreeView.setOnClickListener(null);
    folderAgreeView = null;
    commentView.setOnClickListener(null);
    commentView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    titleView.setOnClickListener(null);
    titleView = null;
    nameView.setOnClickListener(null);
    nameView = null;
    attentionView.setOnClickListener(null);
    attentionView = null;
    folderAttentionView.setOnClickListener(null);
    folderAttentionView = null;
    musicView.setOnClickListener(null);
    musicView = null;
    headerView.setOnClickListener(null);
    headerView = null;
    folderHeaderView.setOnClickListener(null);
    folderHeaderView = null;
    playButtonView.setOnClickListener(null);
    playButtonView = null;
    showView.setOnClickListener(null);
    showView = null;
  }
}
