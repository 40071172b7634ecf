/*
 * Shows a bottom share popup for a video and runs the item the user taps: writing a comment,
 * sending the video's image toward a share target, reporting the video, saving the image, or
 * calling a caller-supplied ActionListener or PlaybackController. Six show methods differ in their
 * extra parameter, in the integer handed to SharePopup and in how tap positions map to actions.
 * Each one first stores the activity, content bean, handler and a fresh ProgressDialog in static
 * fields, which the tap handler, helpers and callbacks read later. Every tap is gated on
 * UserInfoPrefs.isLoggedIn and ends by dismissing the popup. Share and save taps record the image
 * URL, video id, platform label and a tip flag in preferences and, when the network is up, hand
 * the image to DownloadAndSaveTask; share taps also log a behavior item first. shareWebContent and
 * shareListener form a separate ShareAction path whose callbacks show and close the stored
 * progress dialog.
 */
package com.brataren.wavespotandroid.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.bean.ShareContentBean;
import com.brataren.wavespotandroid.client.listener.ActionListener;
import com.brataren.wavespotandroid.client.listener.OnDismissListener;
import com.brataren.wavespotandroid.client.listener.PlaybackController;
import com.brataren.wavespotandroid.client.activity.LoginActivity;
import com.brataren.wavespotandroid.client.activity.ReportActivity;
import com.brataren.wavespotandroid.manager.ApiManager;
import com.brataren.wavespotandroid.view.CommentInputDialog;
import com.brataren.wavespotandroid.view.SharePopup;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.SocializeUtils;

/**
 * All members are static, so the process holds one shared menu state. Each show call overwrites
 * the activity, content, handler, dialog and popup left by the previous call. Callbacks that fire
 * later, such as a comment being sent or a share result arriving, act on whatever was stored most
 * recently, not on what was current when their popup opened.
 */
public class ShareHelper {
    /**
     * The popup most recently built by a show method. Every tap handler dismisses it when it
     * finishes, and dismissShareMenu dismisses it from outside. It stays null until the first show
     * call.
     */
    private static SharePopup sharePopup;
    /**
     * Activity from the latest show call. It is the Context for preferences, ApiManager, the
     * comment dialog and the progress dialog, and the activity that starts LoginActivity and
     * ReportActivity.
     */
    private static Activity activity;
    /**
     * Handler passed to ApiManager for every logBehavior and addComment request made here, so the
     * request results are delivered to the caller that opened the menu.
     */
    private static Handler handler;
    /**
     * Id of the video the latest menu was opened for. It is copied from the content bean on each
     * show call and is public, so outside code can read it.
     */
    public static String videoId;
    /**
     * Rebuilt on every show call for the current activity. shareListener opens and closes it
     * around a ShareAction, and dismissProgressDialog closes it on request.
     */
    public static ProgressDialog progressDialog;
    /**
     * Content bean read at callback time by the comment-send path and by shareWebContent. A newer
     * show call therefore changes what those callbacks send, even for a dialog that was opened
     * from an earlier popup.
     */
    private static ShareContentBean shareContent;
    /**
     * Behavior type code that shareWebContent passes to createItemRequest. Every show method sets
     * it to BehaviorRequests.typeCode10 before building its popup.
     */
    private static String baseUrl;
    /**
     * Web media object built by the latest shareWebContent call and handed to ShareAction.
     */
    private static UMWeb webMedia;
    /**
     * Target platform passed to ShareAction.setPlatform in shareWebContent. It is public and this
     * class only reads it.
     */
    public static SHARE_MEDIA shareMedia;
    public static OnDismissListener videoActionListener;
    /**
     * showShareMenu 自定分享菜单
     *
     * @param activity
     * @param parentView            父布局视图
     * @param shareContentBean
     * @param responseHandler       异步请求handler
     */
    public static void showShareMenu(final Activity activity, View parentView, final ShareContentBean shareContentBean, final Handler responseHandler) {
        // The static fields are filled before the popup is built because the tap handler, the
        // comment callback and the helpers read these fields rather than the parameters.
        // shareContentBean must not be null, since getVideoId is called on it immediately.
        ShareHelper.activity = activity;
        ShareHelper.shareContent = shareContentBean;
        ShareHelper.videoId = shareContentBean.getVideoId();
        // baseUrl receives the same type code that the tap handlers pass explicitly to
        // createItemRequest.
        ShareHelper.baseUrl = BehaviorRequests.typeCode10;
        ShareHelper.handler = responseHandler;
        // A new ProgressDialog bound to this activity replaces any earlier one. shareListener uses
        // whichever dialog is stored when its callbacks fire.
        ShareHelper.progressDialog = new ProgressDialog(activity);
        // The click listener maps the tapped adapter position to an action. The case numbers only
        // work if they match the item order SharePopup lays out when it is given the integer 1
        // below; changing either side without the other moves every action to the wrong item.
        sharePopup = new SharePopup(activity, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v,
                                    int position, long arg3) {
                // Every item, the comment item included, needs a logged-in user. A logged-out tap
                // opens LoginActivity, closes the popup and returns before the switch, so nothing
                // is written to preferences and no request is made.
                if (!UserInfoPrefs.isLoggedIn(ShareHelper.activity)) {
                    Intent intentToLogin = new Intent(ShareHelper.activity, LoginActivity.class);
                    ShareHelper.activity.startActivity(intentToLogin);
                    // Pairs a slide-up enter animation for the login screen with the platform
                    // fade-out for the screen it covers.
                    ShareHelper.activity.overridePendingTransition(R.anim.push_bottom_in, android.R.anim.fade_out);
                    sharePopup.dismiss();
                    return;
                }
                // Positions here are: 0 comment, 1 and 2 share targets checked against
                // SHARE_MEDIA.WEIXIN, 3 checked against SHARE_MEDIA.SINA, 4 checked against
                // SHARE_MEDIA.QQ, 5 report, 6 save. The switch has no default, so any other
                // position only reaches the dismiss call below.
                switch (position) {
                    case 0:// 写评论
                        // Declared final so the anonymous send listener can dismiss this same
                        // dialog. The second constructor argument, true, is passed as given.
                        final CommentInputDialog commentDialog = new CommentInputDialog(ShareHelper.activity, true);
                        commentDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                // Only the first BACK event, with repeat count 0, dismisses the
                                // dialog, so key-repeat events from a held key do not trigger it
                                // again. Returning false leaves the event unconsumed, so the
                                // dialog's default key handling still runs.
                                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                                    dialog.dismiss();
                                }
                                return false;
                            }
                        });
                        // Both callbacks must be implemented. onSend is left empty, so only
                        // onSendChecked logs the behavior and posts the comment.
                        commentDialog.setListener(new CommentInputDialog.OnSendListener() {
                            @Override
                            public void onSend(String content) {

                            }

                            @Override
                            public void onSendChecked(String content, boolean forwardSelected) {
                                // The dialog is closed before the two requests are queued. Both
                                // requests read the static shareContent and handler, not the bean
                                // captured by this menu.
                                commentDialog.dismiss();
                                // Logs a typeCode10 behavior item for the stored video and its
                                // callback value before the comment is posted. Both results go to
                                // the stored handler.
                                ApiManager.getInstance(ShareHelper.activity).logBehavior(ShareHelper.handler,
                                        BehaviorRequests.createItemRequest(ShareHelper.activity, BehaviorRequests.typeCode10, shareContent.getVideoId(), shareContent.getCallback()));
                                // Posts the typed text as a comment on the stored video,
                                // authenticated with the token from UserInfoPrefs. The boolean,
                                // the two nulls and the numbers 1 and 1108 are passed to
                                // addComment exactly as written.
                                ApiManager.getInstance(ShareHelper.activity).addComment(ShareHelper.handler, true, UserInfoPrefs.getToken(ShareHelper.activity), shareContent.getVideoId(), content, null, null, 1, 1108);
                            }
                        });
                        // Opens the dialog. The value 4 is interpreted by CommentInputDialog.
                        commentDialog.showWithType(4);
                        break;
                    case 1:// 分享微信朋友圈
                        // Asks UMShareAPI whether the target app is installed before touching
                        // anything. If it is not, the only effect is a toast, and the popup is
                        // then closed as usual.
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                            // Preferences are written before the network check, so they change
                            // even when the save cannot start because the device is offline. Share
                            // items store showTipDialog true together with a platform label; the
                            // save item stores false and an empty label instead.
                            PreferenceUtil.put(ShareHelper.activity, "saveVideoUrl", shareContentBean.getSaveImgUrl());
                            PreferenceUtil.put(ShareHelper.activity, "saveVideoId", shareContentBean.getVideoId());
                            PreferenceUtil.put(ShareHelper.activity, "sharePlatform", "朋友圈");
                            PreferenceUtil.put(ShareHelper.activity, "showTipDialog", true);
                            // With a network, the share behavior is logged and the image save
                            // starts. Without one, NetworkUtils3 opens the network settings
                            // screen, and neither the log nor the save happens.
                            if (NetworkUtils2.isNetworkAvailable((Context) activity)) {
                                // The logged request reads the static shareContent, while the
                                // image save below uses the captured shareContentBean. Both refer
                                // to the same bean unless another show method has run since this
                                // popup opened.
                                ApiManager.getInstance(ShareHelper.activity).logBehavior(ShareHelper.handler,
                                        BehaviorRequests.createItemRequest(ShareHelper.activity, BehaviorRequests.typeCode10, shareContent.getVideoId(), shareContent.getCallback()));
                                // Passes the bean's save-image URL and video id to saveVideoImage.
                                // Nothing on this branch calls shareWebContent.
                                saveVideoImage(shareContentBean.getSaveImgUrl(), shareContentBean.getVideoId());
                            } else {
                                NetworkUtils3.showNetworkSettings(activity);
                            }
                        } else {
                            UiUtils.showToast(activity, "未检测到微信APP");
                        }

                        break;
                    case 2:// 分享微信
                        // Runs the same checks, preference writes, log and save as position 1;
                        // only the label stored under sharePlatform differs.
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                            PreferenceUtil.put(ShareHelper.activity, "saveVideoUrl", shareContentBean.getSaveImgUrl());
                            PreferenceUtil.put(ShareHelper.activity, "saveVideoId", shareContentBean.getVideoId());
                            PreferenceUtil.put(ShareHelper.activity, "sharePlatform", "微信");
                            PreferenceUtil.put(ShareHelper.activity, "showTipDialog", true);
                            if (NetworkUtils2.isNetworkAvailable((Context) activity)) {
                                ApiManager.getInstance(ShareHelper.activity).logBehavior(ShareHelper.handler,
                                        BehaviorRequests.createItemRequest(ShareHelper.activity, BehaviorRequests.typeCode10, shareContent.getVideoId(), shareContent.getCallback()));
                                saveVideoImage(shareContentBean.getSaveImgUrl(), shareContentBean.getVideoId());
                            } else {
                                NetworkUtils3.showNetworkSettings(activity);
                            }
                        } else {
                            UiUtils.showToast(activity, "未检测到微信APP");
                        }
                        break;
                    case 3:// 分享至新浪微博
                        // The install check here uses SHARE_MEDIA.SINA, so this item depends on a
                        // different app than positions 1 and 2. Apart from that and its label, the
                        // steps are the same.
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.SINA)) {
                            PreferenceUtil.put(ShareHelper.activity, "saveVideoUrl", shareContentBean.getSaveImgUrl());
                            PreferenceUtil.put(ShareHelper.activity, "saveVideoId", shareContentBean.getVideoId());
                            PreferenceUtil.put(ShareHelper.activity, "sharePlatform", "微博");
                            PreferenceUtil.put(ShareHelper.activity, "showTipDialog", true);
                            if (NetworkUtils2.isNetworkAvailable((Context) activity)) {
                                ApiManager.getInstance(ShareHelper.activity).logBehavior(ShareHelper.handler,
                                        BehaviorRequests.createItemRequest(ShareHelper.activity, BehaviorRequests.typeCode10, shareContent.getVideoId(), shareContent.getCallback()));
                                saveVideoImage(shareContentBean.getSaveImgUrl(), shareContentBean.getVideoId());
                            } else {
                                NetworkUtils3.showNetworkSettings(activity);
                            }
                        } else {
                            UiUtils.showToast(activity, "未检测到微博APP");
                        }
                        break;
                    case 4:// 分享至QQ
                        // The install check here uses SHARE_MEDIA.QQ. The rest matches the other
                        // share positions.
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
                            PreferenceUtil.put(ShareHelper.activity, "saveVideoUrl", shareContentBean.getSaveImgUrl());
                            PreferenceUtil.put(ShareHelper.activity, "saveVideoId", shareContentBean.getVideoId());
                            PreferenceUtil.put(ShareHelper.activity, "sharePlatform", "QQ");
                            PreferenceUtil.put(ShareHelper.activity, "showTipDialog", true);
                            if (NetworkUtils2.isNetworkAvailable((Context) activity)) {
                                ApiManager.getInstance(ShareHelper.activity).logBehavior(ShareHelper.handler,
                                        BehaviorRequests.createItemRequest(ShareHelper.activity, BehaviorRequests.typeCode10, shareContent.getVideoId(), shareContent.getCallback()));
                                saveVideoImage(shareContentBean.getSaveImgUrl(), shareContentBean.getVideoId());
                            } else {
                                NetworkUtils3.showNetworkSettings(activity);
                            }
                        } else {
                            UiUtils.showToast(activity, "未检测到QQAPP");
                        }
                        break;
                    case 5:// 举报视频
                        // Passes the bean's video id, target user id and share title to
                        // startReport, which opens the report screen. No preferences are written
                        // and no behavior is logged for this item.
                        startReport(shareContentBean.getVideoId(), shareContentBean.getToUserId(), shareContentBean.getShareTitle());
                        break;
                    case 6:// 保存视频
                        // The save item writes an empty platform label and showTipDialog false.
                        // Unlike the share items it skips the install check and the behavior log,
                        // and only needs a network to start DownloadAndSaveTask.
                        PreferenceUtil.put(ShareHelper.activity, "saveVideoUrl", shareContentBean.getSaveImgUrl());
                        PreferenceUtil.put(ShareHelper.activity, "saveVideoId", shareContentBean.getVideoId());
                        PreferenceUtil.put(ShareHelper.activity, "sharePlatform", "");
                        PreferenceUtil.put(ShareHelper.activity, "showTipDialog", false);
                        if (NetworkUtils2.isNetworkAvailable((Context) activity)) {
                            saveVideoImage(shareContentBean.getSaveImgUrl(), shareContentBean.getVideoId());
                        } else {
                            NetworkUtils3.showNetworkSettings(activity);
                        }
                        break;
                }
                // Reached after every case, including ones that have just opened another activity
                // or dialog, and after positions that match no case.
                sharePopup.dismiss();
            }
        }, 1);
        // Anchors the popup to the bottom of parentView's window with no x or y offset.
        sharePopup.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * showSimpleShareMenu 自定分享菜单（短）
     *
     * @param activity
     * @param parentView            父布局视图
     * @param shareContentBean
     * @param responseHandler       异步请求handler
     */
    public static void showSimpleShareMenu(final Activity activity, View parentView, final ShareContentBean shareContentBean, final Handler responseHandler) {
        // Same setup as showShareMenu. This variant has no comment item, so each share target sits
        // one position lower than in showShareMenu.
        ShareHelper.activity = activity;
        ShareHelper.shareContent = shareContentBean;
        ShareHelper.videoId = shareContentBean.getVideoId();
        ShareHelper.baseUrl = BehaviorRequests.typeCode10;
        ShareHelper.handler = responseHandler;
        ShareHelper.progressDialog = new ProgressDialog(activity);
        // SharePopup receives 3 here. Positions are: 0 and 1 checked against SHARE_MEDIA.WEIXIN, 2
        // against SHARE_MEDIA.SINA, 3 against SHARE_MEDIA.QQ, 4 report, 5 save.
        sharePopup = new SharePopup(activity, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v,
                                    int position, long arg3) {
                // The login gate runs before the position is looked at, so a logged-out user
                // cannot even reach the report or save items in this short menu.
                if (!UserInfoPrefs.isLoggedIn(ShareHelper.activity)) {
                    Intent intentToLogin = new Intent(ShareHelper.activity, LoginActivity.class);
                    ShareHelper.activity.startActivity(intentToLogin);
                    ShareHelper.activity.overridePendingTransition(R.anim.push_bottom_in, android.R.anim.fade_out);
                    sharePopup.dismiss();
                    return;
                }
                // Example: a tap at position 2 here checks SHARE_MEDIA.SINA, while position 2 in
                // showShareMenu is the second SHARE_MEDIA.WEIXIN item. A tap at position 6 matches
                // no case and only closes the popup.
                switch (position) {
                    case 0:// 分享微信朋友圈
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                            PreferenceUtil.put(ShareHelper.activity, "saveVideoUrl", shareContentBean.getSaveImgUrl());
                            PreferenceUtil.put(ShareHelper.activity, "saveVideoId", shareContentBean.getVideoId());
                            // The label written under sharePlatform is the only thing that tells
                            // this item apart from the next one, since both check the same
                            // SHARE_MEDIA.WEIXIN install state.
                            PreferenceUtil.put(ShareHelper.activity, "sharePlatform", "朋友圈");
                            PreferenceUtil.put(ShareHelper.activity, "showTipDialog", true);
                            // The network check uses the captured activity parameter, while the
                            // preference writes above use the static field; both hold the same
                            // activity unless another show call has run.
                            if (NetworkUtils2.isNetworkAvailable((Context) activity)) {
                                ApiManager.getInstance(ShareHelper.activity).logBehavior(ShareHelper.handler,
                                        BehaviorRequests.createItemRequest(ShareHelper.activity, BehaviorRequests.typeCode10, shareContent.getVideoId(), shareContent.getCallback()));
                                saveVideoImage(shareContentBean.getSaveImgUrl(), shareContentBean.getVideoId());
                            } else {
                                // Offline taps stop here after the preferences have already been
                                // updated.
                                NetworkUtils3.showNetworkSettings(activity);
                            }
                        } else {
                            UiUtils.showToast(activity, "未检测到微信APP");
                        }

                        break;
                    case 1:// 分享微信
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                            PreferenceUtil.put(ShareHelper.activity, "saveVideoUrl", shareContentBean.getSaveImgUrl());
                            PreferenceUtil.put(ShareHelper.activity, "saveVideoId", shareContentBean.getVideoId());
                            PreferenceUtil.put(ShareHelper.activity, "sharePlatform", "微信");
                            PreferenceUtil.put(ShareHelper.activity, "showTipDialog", true);
                            if (NetworkUtils2.isNetworkAvailable((Context) activity)) {
                                ApiManager.getInstance(ShareHelper.activity).logBehavior(ShareHelper.handler,
                                        BehaviorRequests.createItemRequest(ShareHelper.activity, BehaviorRequests.typeCode10, shareContent.getVideoId(), shareContent.getCallback()));
                                saveVideoImage(shareContentBean.getSaveImgUrl(), shareContentBean.getVideoId());
                            } else {
                                NetworkUtils3.showNetworkSettings(activity);
                            }
                        } else {
                            UiUtils.showToast(activity, "未检测到微信APP");
                        }
                        break;
                    case 2:// 分享至新浪微博
                        // This is the SHARE_MEDIA.SINA item, one position earlier than in
                        // showShareMenu.
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.SINA)) {
                            PreferenceUtil.put(ShareHelper.activity, "saveVideoUrl", shareContentBean.getSaveImgUrl());
                            PreferenceUtil.put(ShareHelper.activity, "saveVideoId", shareContentBean.getVideoId());
                            PreferenceUtil.put(ShareHelper.activity, "sharePlatform", "微博");
                            PreferenceUtil.put(ShareHelper.activity, "showTipDialog", true);
                            if (NetworkUtils2.isNetworkAvailable((Context) activity)) {
                                ApiManager.getInstance(ShareHelper.activity).logBehavior(ShareHelper.handler,
                                        BehaviorRequests.createItemRequest(ShareHelper.activity, BehaviorRequests.typeCode10, shareContent.getVideoId(), shareContent.getCallback()));
                                saveVideoImage(shareContentBean.getSaveImgUrl(), shareContentBean.getVideoId());
                            } else {
                                NetworkUtils3.showNetworkSettings(activity);
                            }
                        } else {
                            UiUtils.showToast(activity, "未检测到微博APP");
                        }
                        break;
                    case 3:// 分享至QQ
                        // This is the SHARE_MEDIA.QQ item at position 3.
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
                            PreferenceUtil.put(ShareHelper.activity, "saveVideoUrl", shareContentBean.getSaveImgUrl());
                            PreferenceUtil.put(ShareHelper.activity, "saveVideoId", shareContentBean.getVideoId());
                            PreferenceUtil.put(ShareHelper.activity, "sharePlatform", "QQ");
                            PreferenceUtil.put(ShareHelper.activity, "showTipDialog", true);
                            if (NetworkUtils2.isNetworkAvailable((Context) activity)) {
                                ApiManager.getInstance(ShareHelper.activity).logBehavior(ShareHelper.handler,
                                        BehaviorRequests.createItemRequest(ShareHelper.activity, BehaviorRequests.typeCode10, shareContent.getVideoId(), shareContent.getCallback()));
                                saveVideoImage(shareContentBean.getSaveImgUrl(), shareContentBean.getVideoId());
                            } else {
                                NetworkUtils3.showNetworkSettings(activity);
                            }
                        } else {
                            UiUtils.showToast(activity, "未检测到QQAPP");
                        }
                        break;
                    case 4:// 举报视频
                        // The report item sits at position 4 in this short layout.
                        startReport(shareContentBean.getVideoId(), shareContentBean.getToUserId(), shareContentBean.getShareTitle());
                        break;
                    case 5:// 保存视频
                        // The save item sits at position 5: empty platform label, showTipDialog
                        // false, no install check and no behavior log.
                        PreferenceUtil.put(ShareHelper.activity, "saveVideoUrl", shareContentBean.getSaveImgUrl());
                        PreferenceUtil.put(ShareHelper.activity, "saveVideoId", shareContentBean.getVideoId());
                        PreferenceUtil.put(ShareHelper.activity, "sharePlatform", "");
                        PreferenceUtil.put(ShareHelper.activity, "showTipDialog", false);
                        if (NetworkUtils2.isNetworkAvailable((Context) activity)) {
                            saveVideoImage(shareContentBean.getSaveImgUrl(), shareContentBean.getVideoId());
                        } else {
                            NetworkUtils3.showNetworkSettings(activity);
                        }
                        break;
                }
                // Closes the popup after any position, including unmatched ones.
                sharePopup.dismiss();
            }
        }, 3);
        // Shows the popup at the bottom of parentView's window.
        sharePopup.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Same items as showShareMenu except position 5, which calls the caller's ActionListener
     * instead of opening a report. SharePopup receives 2. All the static fields are overwritten
     * exactly as in the other show methods.
     */
    public static void showShareMenuWithDialog(final Activity activity, View parentView, final ShareContentBean shareContentBean, final Handler responseHandler, final ActionListener actionListener) {
        ShareHelper.activity = activity;
        ShareHelper.shareContent = shareContentBean;
        ShareHelper.videoId = shareContentBean.getVideoId();
        ShareHelper.baseUrl = BehaviorRequests.typeCode10;
        ShareHelper.handler = responseHandler;
        ShareHelper.progressDialog = new ProgressDialog(activity);
        // Positions here are: 0 comment, 1 to 4 share targets, 5 the caller's action, 6 save.
        sharePopup = new SharePopup(activity, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v,
                                    int position, long arg3) {
                // The login gate also covers the caller's action, so onAction never runs for a
                // logged-out user.
                if (!UserInfoPrefs.isLoggedIn(ShareHelper.activity)) {
                    Intent intentToLogin = new Intent(ShareHelper.activity, LoginActivity.class);
                    ShareHelper.activity.startActivity(intentToLogin);
                    ShareHelper.activity.overridePendingTransition(R.anim.push_bottom_in, android.R.anim.fade_out);
                    sharePopup.dismiss();
                    return;
                }
                // A position outside 0 to 6 runs no case and only dismisses the popup.
                switch (position) {
                    case 0:// 写评论
                        // The comment dialog is built the same way as in showShareMenu and reads
                        // the static content when its send callback fires.
                        final CommentInputDialog commentDialog = new CommentInputDialog(ShareHelper.activity, true);
                        commentDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                // A held BACK key dismisses the dialog only once, on the event
                                // whose repeat count is 0.
                                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                                    dialog.dismiss();
                                }
                                return false;
                            }
                        });
                        commentDialog.setListener(new CommentInputDialog.OnSendListener() {
                            @Override
                            public void onSend(String content) {

                            }

                            @Override
                            public void onSendChecked(String content, boolean forwardSelected) {
                                // The same comment flow as in showShareMenu: dismiss, log a
                                // typeCode10 behavior, then post the comment.
                                commentDialog.dismiss();
                                ApiManager.getInstance(ShareHelper.activity).logBehavior(ShareHelper.handler,
                                        BehaviorRequests.createItemRequest(ShareHelper.activity, BehaviorRequests.typeCode10, shareContent.getVideoId(), shareContent.getCallback()));
                                ApiManager.getInstance(ShareHelper.activity).addComment(ShareHelper.handler, true, UserInfoPrefs.getToken(ShareHelper.activity), shareContent.getVideoId(), content, null, null, 1, 1108);
                            }
                        });
                        commentDialog.showWithType(4);
                        break;
                    case 1:// 分享微信朋友圈
                        // The share cases at 1 to 4 are identical to those in showShareMenu.
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                            PreferenceUtil.put(ShareHelper.activity, "saveVideoUrl", shareContentBean.getSaveImgUrl());
                            PreferenceUtil.put(ShareHelper.activity, "saveVideoId", shareContentBean.getVideoId());
                            PreferenceUtil.put(ShareHelper.activity, "sharePlatform", "朋友圈");
                            PreferenceUtil.put(ShareHelper.activity, "showTipDialog", true);
                            if (NetworkUtils2.isNetworkAvailable((Context) activity)) {
                                ApiManager.getInstance(ShareHelper.activity).logBehavior(ShareHelper.handler,
                                        BehaviorRequests.createItemRequest(ShareHelper.activity, BehaviorRequests.typeCode10, shareContent.getVideoId(), shareContent.getCallback()));
                                saveVideoImage(shareContentBean.getSaveImgUrl(), shareContentBean.getVideoId());
                            } else {
                                NetworkUtils3.showNetworkSettings(activity);
                            }
                        } else {
                            UiUtils.showToast(activity, "未检测到微信APP");
                        }

                        break;
                    case 2:// 分享微信
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                            PreferenceUtil.put(ShareHelper.activity, "saveVideoUrl", shareContentBean.getSaveImgUrl());
                            PreferenceUtil.put(ShareHelper.activity, "saveVideoId", shareContentBean.getVideoId());
                            PreferenceUtil.put(ShareHelper.activity, "sharePlatform", "微信");
                            PreferenceUtil.put(ShareHelper.activity, "showTipDialog", true);
                            if (NetworkUtils2.isNetworkAvailable((Context) activity)) {
                                ApiManager.getInstance(ShareHelper.activity).logBehavior(ShareHelper.handler,
                                        BehaviorRequests.createItemRequest(ShareHelper.activity, BehaviorRequests.typeCode10, shareContent.getVideoId(), shareContent.getCallback()));
                                saveVideoImage(shareContentBean.getSaveImgUrl(), shareContentBean.getVideoId());
                            } else {
                                NetworkUtils3.showNetworkSettings(activity);
                            }
                        } else {
                            UiUtils.showToast(activity, "未检测到微信APP");
                        }
                        break;
                    case 3:// 分享至新浪微博
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.SINA)) {
                            PreferenceUtil.put(ShareHelper.activity, "saveVideoUrl", shareContentBean.getSaveImgUrl());
                            PreferenceUtil.put(ShareHelper.activity, "saveVideoId", shareContentBean.getVideoId());
                            PreferenceUtil.put(ShareHelper.activity, "sharePlatform", "微博");
                            PreferenceUtil.put(ShareHelper.activity, "showTipDialog", true);
                            if (NetworkUtils2.isNetworkAvailable((Context) activity)) {
                                ApiManager.getInstance(ShareHelper.activity).logBehavior(ShareHelper.handler,
                                        BehaviorRequests.createItemRequest(ShareHelper.activity, BehaviorRequests.typeCode10, shareContent.getVideoId(), shareContent.getCallback()));
                                saveVideoImage(shareContentBean.getSaveImgUrl(), shareContentBean.getVideoId());
                            } else {
                                NetworkUtils3.showNetworkSettings(activity);
                            }
                        } else {
                            UiUtils.showToast(activity, "未检测到微博APP");
                        }
                        break;
                    case 4:// 分享至QQ
                        // The SHARE_MEDIA.QQ item at position 4 is the last share item before the
                        // caller's action.
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
                            PreferenceUtil.put(ShareHelper.activity, "saveVideoUrl", shareContentBean.getSaveImgUrl());
                            PreferenceUtil.put(ShareHelper.activity, "saveVideoId", shareContentBean.getVideoId());
                            PreferenceUtil.put(ShareHelper.activity, "sharePlatform", "QQ");
                            PreferenceUtil.put(ShareHelper.activity, "showTipDialog", true);
                            if (NetworkUtils2.isNetworkAvailable((Context) activity)) {
                                ApiManager.getInstance(ShareHelper.activity).logBehavior(ShareHelper.handler,
                                        BehaviorRequests.createItemRequest(ShareHelper.activity, BehaviorRequests.typeCode10, shareContent.getVideoId(), shareContent.getCallback()));
                                saveVideoImage(shareContentBean.getSaveImgUrl(), shareContentBean.getVideoId());
                            } else {
                                NetworkUtils3.showNetworkSettings(activity);
                            }
                        } else {
                            UiUtils.showToast(activity, "未检测到QQAPP");
                        }
                        break;
                    case 5:
                        // With a null actionListener this position does nothing except close the
                        // popup. onAction runs before the popup is dismissed.
                        if (actionListener != null) {
                            actionListener.onAction();
                        }
                        break;
                    case 6:// 保存视频
                        // The save item stays at position 6, as in showShareMenu.
                        PreferenceUtil.put(ShareHelper.activity, "saveVideoUrl", shareContentBean.getSaveImgUrl());
                        PreferenceUtil.put(ShareHelper.activity, "saveVideoId", shareContentBean.getVideoId());
                        PreferenceUtil.put(ShareHelper.activity, "sharePlatform", "");
                        PreferenceUtil.put(ShareHelper.activity, "showTipDialog", false);
                        if (NetworkUtils2.isNetworkAvailable((Context) activity)) {
                            saveVideoImage(shareContentBean.getSaveImgUrl(), shareContentBean.getVideoId());
                        } else {
                            NetworkUtils3.showNetworkSettings(activity);
                        }
                        break;
                }
                // Closes the popup after onAction has returned, and for every other position as
                // well.
                sharePopup.dismiss();
            }
        }, 2);
        sharePopup.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Short layout with the caller's action: 0 and 1 checked against SHARE_MEDIA.WEIXIN, 2 against
     * SHARE_MEDIA.SINA, 3 against SHARE_MEDIA.QQ, 4 the caller's action, 5 save. It has no comment
     * or report item, and SharePopup receives 4.
     */
    public static void showSimpleShareMenuWithDialog(final Activity activity, View parentView, final ShareContentBean shareContentBean, final Handler responseHandler, final ActionListener actionListener) {
        ShareHelper.activity = activity;
        ShareHelper.shareContent = shareContentBean;
        ShareHelper.videoId = shareContentBean.getVideoId();
        ShareHelper.baseUrl = BehaviorRequests.typeCode10;
        ShareHelper.handler = responseHandler;
        ShareHelper.progressDialog = new ProgressDialog(activity);
        // Positions line up with showSimpleShareMenu except position 4, which calls the listener
        // instead of opening a report.
        sharePopup = new SharePopup(activity, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v,
                                    int position, long arg3) {
                // Logged-out users are sent to LoginActivity before any position is handled.
                if (!UserInfoPrefs.isLoggedIn(ShareHelper.activity)) {
                    Intent intentToLogin = new Intent(ShareHelper.activity, LoginActivity.class);
                    ShareHelper.activity.startActivity(intentToLogin);
                    ShareHelper.activity.overridePendingTransition(R.anim.push_bottom_in, android.R.anim.fade_out);
                    sharePopup.dismiss();
                    return;
                }
                switch (position) {
                    case 0:// 分享微信朋友圈
                        // The same install, preference, network, log and save sequence as the
                        // other share items.
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                            PreferenceUtil.put(ShareHelper.activity, "saveVideoUrl", shareContentBean.getSaveImgUrl());
                            PreferenceUtil.put(ShareHelper.activity, "saveVideoId", shareContentBean.getVideoId());
                            PreferenceUtil.put(ShareHelper.activity, "sharePlatform", "朋友圈");
                            PreferenceUtil.put(ShareHelper.activity, "showTipDialog", true);
                            if (NetworkUtils2.isNetworkAvailable((Context) activity)) {
                                ApiManager.getInstance(ShareHelper.activity).logBehavior(ShareHelper.handler,
                                        BehaviorRequests.createItemRequest(ShareHelper.activity, BehaviorRequests.typeCode10, shareContent.getVideoId(), shareContent.getCallback()));
                                saveVideoImage(shareContentBean.getSaveImgUrl(), shareContentBean.getVideoId());
                            } else {
                                NetworkUtils3.showNetworkSettings(activity);
                            }
                        } else {
                            UiUtils.showToast(activity, "未检测到微信APP");
                        }

                        break;
                    case 1:// 分享微信
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                            PreferenceUtil.put(ShareHelper.activity, "saveVideoUrl", shareContentBean.getSaveImgUrl());
                            PreferenceUtil.put(ShareHelper.activity, "saveVideoId", shareContentBean.getVideoId());
                            PreferenceUtil.put(ShareHelper.activity, "sharePlatform", "微信");
                            PreferenceUtil.put(ShareHelper.activity, "showTipDialog", true);
                            if (NetworkUtils2.isNetworkAvailable((Context) activity)) {
                                ApiManager.getInstance(ShareHelper.activity).logBehavior(ShareHelper.handler,
                                        BehaviorRequests.createItemRequest(ShareHelper.activity, BehaviorRequests.typeCode10, shareContent.getVideoId(), shareContent.getCallback()));
                                saveVideoImage(shareContentBean.getSaveImgUrl(), shareContentBean.getVideoId());
                            } else {
                                NetworkUtils3.showNetworkSettings(activity);
                            }
                        } else {
                            UiUtils.showToast(activity, "未检测到微信APP");
                        }
                        break;
                    case 2:// 分享至新浪微博
                        // The SHARE_MEDIA.SINA item at position 2.
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.SINA)) {
                            PreferenceUtil.put(ShareHelper.activity, "saveVideoUrl", shareContentBean.getSaveImgUrl());
                            PreferenceUtil.put(ShareHelper.activity, "saveVideoId", shareContentBean.getVideoId());
                            PreferenceUtil.put(ShareHelper.activity, "sharePlatform", "微博");
                            PreferenceUtil.put(ShareHelper.activity, "showTipDialog", true);
                            if (NetworkUtils2.isNetworkAvailable((Context) activity)) {
                                ApiManager.getInstance(ShareHelper.activity).logBehavior(ShareHelper.handler,
                                        BehaviorRequests.createItemRequest(ShareHelper.activity, BehaviorRequests.typeCode10, shareContent.getVideoId(), shareContent.getCallback()));
                                saveVideoImage(shareContentBean.getSaveImgUrl(), shareContentBean.getVideoId());
                            } else {
                                NetworkUtils3.showNetworkSettings(activity);
                            }
                        } else {
                            UiUtils.showToast(activity, "未检测到微博APP");
                        }
                        break;
                    case 3:// 分享至QQ
                        // The SHARE_MEDIA.QQ item at position 3.
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
                            PreferenceUtil.put(ShareHelper.activity, "saveVideoUrl", shareContentBean.getSaveImgUrl());
                            PreferenceUtil.put(ShareHelper.activity, "saveVideoId", shareContentBean.getVideoId());
                            PreferenceUtil.put(ShareHelper.activity, "sharePlatform", "QQ");
                            PreferenceUtil.put(ShareHelper.activity, "showTipDialog", true);
                            if (NetworkUtils2.isNetworkAvailable((Context) activity)) {
                                ApiManager.getInstance(ShareHelper.activity).logBehavior(ShareHelper.handler,
                                        BehaviorRequests.createItemRequest(ShareHelper.activity, BehaviorRequests.typeCode10, shareContent.getVideoId(), shareContent.getCallback()));
                                saveVideoImage(shareContentBean.getSaveImgUrl(), shareContentBean.getVideoId());
                            } else {
                                NetworkUtils3.showNetworkSettings(activity);
                            }
                        } else {
                            UiUtils.showToast(activity, "未检测到QQAPP");
                        }
                        break;
                    case 4:
                        // A null actionListener turns this position into a plain dismiss.
                        if (actionListener != null) {
                            actionListener.onAction();
                        }
                        break;
                    case 5:// 保存视频
                        // The save item at position 5 writes showTipDialog false and does not log
                        // a behavior.
                        PreferenceUtil.put(ShareHelper.activity, "saveVideoUrl", shareContentBean.getSaveImgUrl());
                        PreferenceUtil.put(ShareHelper.activity, "saveVideoId", shareContentBean.getVideoId());
                        PreferenceUtil.put(ShareHelper.activity, "sharePlatform", "");
                        PreferenceUtil.put(ShareHelper.activity, "showTipDialog", false);
                        if (NetworkUtils2.isNetworkAvailable((Context) activity)) {
                            saveVideoImage(shareContentBean.getSaveImgUrl(), shareContentBean.getVideoId());
                        } else {
                            NetworkUtils3.showNetworkSettings(activity);
                        }
                        break;
                }
                // Runs after every position.
                sharePopup.dismiss();
            }
        }, 4);
        sharePopup.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Full layout with playback items. Positions are: 0 comment, 1 to 4 share targets, 5 report, 6
     * save, 7 playbackController.start, 8 playbackController.stop. SharePopup receives 5.
     */
    public static void showFullShareMenu(final Activity activity, View parentView, final ShareContentBean shareContentBean, final Handler responseHandler, final PlaybackController playbackController) {
        ShareHelper.activity = activity;
        ShareHelper.shareContent = shareContentBean;
        ShareHelper.videoId = shareContentBean.getVideoId();
        ShareHelper.baseUrl = BehaviorRequests.typeCode10;
        ShareHelper.handler = responseHandler;
        ShareHelper.progressDialog = new ProgressDialog(activity);
        // This is the only popup here that handles nine positions, 0 to 8.
        sharePopup = new SharePopup(activity, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v,
                                    int position, long arg3) {
                // The login gate also blocks the playback items, so start and stop need a
                // logged-in user.
                if (!UserInfoPrefs.isLoggedIn(ShareHelper.activity)) {
                    Intent intentToLogin = new Intent(ShareHelper.activity, LoginActivity.class);
                    ShareHelper.activity.startActivity(intentToLogin);
                    ShareHelper.activity.overridePendingTransition(R.anim.push_bottom_in, android.R.anim.fade_out);
                    sharePopup.dismiss();
                    return;
                }
                // A position above 8 matches no case and only dismisses the popup.
                switch (position) {
                    case 0:// 写评论
                        final CommentInputDialog commentDialog = new CommentInputDialog(ShareHelper.activity, true);
                        commentDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                                    dialog.dismiss();
                                }
                                return false;
                            }
                        });
                        // The send flow reads the static shareContent, so it posts to whichever
                        // video the latest show call stored.
                        commentDialog.setListener(new CommentInputDialog.OnSendListener() {
                            @Override
                            public void onSend(String content) {

                            }

                            @Override
                            public void onSendChecked(String content, boolean forwardSelected) {
                                commentDialog.dismiss();
                                ApiManager.getInstance(ShareHelper.activity).logBehavior(ShareHelper.handler,
                                        BehaviorRequests.createItemRequest(ShareHelper.activity, BehaviorRequests.typeCode10, shareContent.getVideoId(), shareContent.getCallback()));
                                ApiManager.getInstance(ShareHelper.activity).addComment(ShareHelper.handler, true, UserInfoPrefs.getToken(ShareHelper.activity), shareContent.getVideoId(), content, null, null, 1, 1108);
                            }
                        });
                        commentDialog.showWithType(4);
                        break;
                    case 1:// 分享微信朋友圈
                        // Share items 1 to 4 follow the same sequence as in showShareMenu.
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                            PreferenceUtil.put(ShareHelper.activity, "saveVideoUrl", shareContentBean.getSaveImgUrl());
                            PreferenceUtil.put(ShareHelper.activity, "saveVideoId", shareContentBean.getVideoId());
                            PreferenceUtil.put(ShareHelper.activity, "sharePlatform", "朋友圈");
                            PreferenceUtil.put(ShareHelper.activity, "showTipDialog", true);
                            if (NetworkUtils2.isNetworkAvailable((Context) activity)) {
                                ApiManager.getInstance(ShareHelper.activity).logBehavior(ShareHelper.handler,
                                        BehaviorRequests.createItemRequest(ShareHelper.activity, BehaviorRequests.typeCode10, shareContent.getVideoId(), shareContent.getCallback()));
                                saveVideoImage(shareContentBean.getSaveImgUrl(), shareContentBean.getVideoId());
                            } else {
                                NetworkUtils3.showNetworkSettings(activity);
                            }
                        } else {
                            UiUtils.showToast(activity, "未检测到微信APP");
                        }

                        break;
                    case 2:// 分享微信
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                            PreferenceUtil.put(ShareHelper.activity, "saveVideoUrl", shareContentBean.getSaveImgUrl());
                            PreferenceUtil.put(ShareHelper.activity, "saveVideoId", shareContentBean.getVideoId());
                            PreferenceUtil.put(ShareHelper.activity, "sharePlatform", "微信");
                            PreferenceUtil.put(ShareHelper.activity, "showTipDialog", true);
                            if (NetworkUtils2.isNetworkAvailable((Context) activity)) {
                                ApiManager.getInstance(ShareHelper.activity).logBehavior(ShareHelper.handler,
                                        BehaviorRequests.createItemRequest(ShareHelper.activity, BehaviorRequests.typeCode10, shareContent.getVideoId(), shareContent.getCallback()));
                                saveVideoImage(shareContentBean.getSaveImgUrl(), shareContentBean.getVideoId());
                            } else {
                                NetworkUtils3.showNetworkSettings(activity);
                            }
                        } else {
                            UiUtils.showToast(activity, "未检测到微信APP");
                        }
                        break;
                    case 3:// 分享至新浪微博
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.SINA)) {
                            PreferenceUtil.put(ShareHelper.activity, "saveVideoUrl", shareContentBean.getSaveImgUrl());
                            PreferenceUtil.put(ShareHelper.activity, "saveVideoId", shareContentBean.getVideoId());
                            PreferenceUtil.put(ShareHelper.activity, "sharePlatform", "微博");
                            PreferenceUtil.put(ShareHelper.activity, "showTipDialog", true);
                            if (NetworkUtils2.isNetworkAvailable((Context) activity)) {
                                ApiManager.getInstance(ShareHelper.activity).logBehavior(ShareHelper.handler,
                                        BehaviorRequests.createItemRequest(ShareHelper.activity, BehaviorRequests.typeCode10, shareContent.getVideoId(), shareContent.getCallback()));
                                saveVideoImage(shareContentBean.getSaveImgUrl(), shareContentBean.getVideoId());
                            } else {
                                NetworkUtils3.showNetworkSettings(activity);
                            }
                        } else {
                            UiUtils.showToast(activity, "未检测到微博APP");
                        }
                        break;
                    case 4:// 分享至QQ
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
                            PreferenceUtil.put(ShareHelper.activity, "saveVideoUrl", shareContentBean.getSaveImgUrl());
                            PreferenceUtil.put(ShareHelper.activity, "saveVideoId", shareContentBean.getVideoId());
                            PreferenceUtil.put(ShareHelper.activity, "sharePlatform", "QQ");
                            PreferenceUtil.put(ShareHelper.activity, "showTipDialog", true);
                            if (NetworkUtils2.isNetworkAvailable((Context) activity)) {
                                ApiManager.getInstance(ShareHelper.activity).logBehavior(ShareHelper.handler,
                                        BehaviorRequests.createItemRequest(ShareHelper.activity, BehaviorRequests.typeCode10, shareContent.getVideoId(), shareContent.getCallback()));
                                saveVideoImage(shareContentBean.getSaveImgUrl(), shareContentBean.getVideoId());
                            } else {
                                NetworkUtils3.showNetworkSettings(activity);
                            }
                        } else {
                            UiUtils.showToast(activity, "未检测到QQAPP");
                        }
                        break;
                    case 5:// 举报视频
                        // The report item at position 5 uses the static activity through
                        // startReport.
                        startReport(shareContentBean.getVideoId(), shareContentBean.getToUserId(), shareContentBean.getShareTitle());
                        break;
                    case 6:// 保存视频
                        // The save item at position 6: empty label, showTipDialog false, no
                        // behavior log.
                        PreferenceUtil.put(ShareHelper.activity, "saveVideoUrl", shareContentBean.getSaveImgUrl());
                        PreferenceUtil.put(ShareHelper.activity, "saveVideoId", shareContentBean.getVideoId());
                        PreferenceUtil.put(ShareHelper.activity, "sharePlatform", "");
                        PreferenceUtil.put(ShareHelper.activity, "showTipDialog", false);
                        if (NetworkUtils2.isNetworkAvailable((Context) activity)) {
                            saveVideoImage(shareContentBean.getSaveImgUrl(), shareContentBean.getVideoId());
                        } else {
                            NetworkUtils3.showNetworkSettings(activity);
                        }
                        break;
                    case 7:
                        // With a null playbackController, position 7 does nothing except close the
                        // popup.
                        if (playbackController != null) {
                            playbackController.start();
                        }
                        break;
                    case 8:
                        // Position 8 calls stop on the same controller, with the same null guard
                        // as position 7.
                        if (playbackController != null) {
                            playbackController.stop();
                        }
                        break;
                }
                // Closes the popup after start or stop has returned, and for every other position
                // as well.
                sharePopup.dismiss();
            }
        }, 5);
        sharePopup.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Matches showFullShareMenu for positions 0 to 6, but position 7 calls playbackController.stop
     * and there is no position 8. A tap at 8 therefore only closes the popup. SharePopup receives
     * 7.
     */
    public static void showFullShareMenuLite(final Activity activity, View parentView, final ShareContentBean shareContentBean, final Handler responseHandler, final PlaybackController playbackController) {
        ShareHelper.activity = activity;
        ShareHelper.shareContent = shareContentBean;
        ShareHelper.videoId = shareContentBean.getVideoId();
        ShareHelper.baseUrl = BehaviorRequests.typeCode10;
        ShareHelper.handler = responseHandler;
        ShareHelper.progressDialog = new ProgressDialog(activity);
        // Positions are: 0 comment, 1 to 4 share targets, 5 report, 6 save, 7 stop.
        sharePopup = new SharePopup(activity, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v,
                                    int position, long arg3) {
                // Login is required before any item, stop included.
                if (!UserInfoPrefs.isLoggedIn(ShareHelper.activity)) {
                    Intent intentToLogin = new Intent(ShareHelper.activity, LoginActivity.class);
                    ShareHelper.activity.startActivity(intentToLogin);
                    ShareHelper.activity.overridePendingTransition(R.anim.push_bottom_in, android.R.anim.fade_out);
                    sharePopup.dismiss();
                    return;
                }
                // Example: position 7 calls start in showFullShareMenu but stop here, so the item
                // order SharePopup builds for 7 must match this mapping.
                switch (position) {
                    case 0:// 写评论
                        // Same comment dialog setup as in the other full menus.
                        final CommentInputDialog commentDialog = new CommentInputDialog(ShareHelper.activity, true);
                        commentDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                                    dialog.dismiss();
                                }
                                return false;
                            }
                        });
                        commentDialog.setListener(new CommentInputDialog.OnSendListener() {
                            @Override
                            public void onSend(String content) {

                            }

                            @Override
                            public void onSendChecked(String content, boolean forwardSelected) {
                                commentDialog.dismiss();
                                ApiManager.getInstance(ShareHelper.activity).logBehavior(ShareHelper.handler,
                                        BehaviorRequests.createItemRequest(ShareHelper.activity, BehaviorRequests.typeCode10, shareContent.getVideoId(), shareContent.getCallback()));
                                ApiManager.getInstance(ShareHelper.activity).addComment(ShareHelper.handler, true, UserInfoPrefs.getToken(ShareHelper.activity), shareContent.getVideoId(), content, null, null, 1, 1108);
                            }
                        });
                        commentDialog.showWithType(4);
                        break;
                    case 1:// 分享微信朋友圈
                        // Share items 1 to 4 match showFullShareMenu.
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                            PreferenceUtil.put(ShareHelper.activity, "saveVideoUrl", shareContentBean.getSaveImgUrl());
                            PreferenceUtil.put(ShareHelper.activity, "saveVideoId", shareContentBean.getVideoId());
                            PreferenceUtil.put(ShareHelper.activity, "sharePlatform", "朋友圈");
                            PreferenceUtil.put(ShareHelper.activity, "showTipDialog", true);
                            if (NetworkUtils2.isNetworkAvailable((Context) activity)) {
                                ApiManager.getInstance(ShareHelper.activity).logBehavior(ShareHelper.handler,
                                        BehaviorRequests.createItemRequest(ShareHelper.activity, BehaviorRequests.typeCode10, shareContent.getVideoId(), shareContent.getCallback()));
                                saveVideoImage(shareContentBean.getSaveImgUrl(), shareContentBean.getVideoId());
                            } else {
                                NetworkUtils3.showNetworkSettings(activity);
                            }
                        } else {
                            UiUtils.showToast(activity, "未检测到微信APP");
                        }

                        break;
                    case 2:// 分享微信
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                            PreferenceUtil.put(ShareHelper.activity, "saveVideoUrl", shareContentBean.getSaveImgUrl());
                            PreferenceUtil.put(ShareHelper.activity, "saveVideoId", shareContentBean.getVideoId());
                            PreferenceUtil.put(ShareHelper.activity, "sharePlatform", "微信");
                            PreferenceUtil.put(ShareHelper.activity, "showTipDialog", true);
                            if (NetworkUtils2.isNetworkAvailable((Context) activity)) {
                                ApiManager.getInstance(ShareHelper.activity).logBehavior(ShareHelper.handler,
                                        BehaviorRequests.createItemRequest(ShareHelper.activity, BehaviorRequests.typeCode10, shareContent.getVideoId(), shareContent.getCallback()));
                                saveVideoImage(shareContentBean.getSaveImgUrl(), shareContentBean.getVideoId());
                            } else {
                                NetworkUtils3.showNetworkSettings(activity);
                            }
                        } else {
                            UiUtils.showToast(activity, "未检测到微信APP");
                        }
                        break;
                    case 3:// 分享至新浪微博
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.SINA)) {
                            PreferenceUtil.put(ShareHelper.activity, "saveVideoUrl", shareContentBean.getSaveImgUrl());
                            PreferenceUtil.put(ShareHelper.activity, "saveVideoId", shareContentBean.getVideoId());
                            PreferenceUtil.put(ShareHelper.activity, "sharePlatform", "微博");
                            PreferenceUtil.put(ShareHelper.activity, "showTipDialog", true);
                            if (NetworkUtils2.isNetworkAvailable((Context) activity)) {
                                ApiManager.getInstance(ShareHelper.activity).logBehavior(ShareHelper.handler,
                                        BehaviorRequests.createItemRequest(ShareHelper.activity, BehaviorRequests.typeCode10, shareContent.getVideoId(), shareContent.getCallback()));
                                saveVideoImage(shareContentBean.getSaveImgUrl(), shareContentBean.getVideoId());
                            } else {
                                NetworkUtils3.showNetworkSettings(activity);
                            }
                        } else {
                            UiUtils.showToast(activity, "未检测到微博APP");
                        }
                        break;
                    case 4:// 分享至QQ
                        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
                            PreferenceUtil.put(ShareHelper.activity, "saveVideoUrl", shareContentBean.getSaveImgUrl());
                            PreferenceUtil.put(ShareHelper.activity, "saveVideoId", shareContentBean.getVideoId());
                            PreferenceUtil.put(ShareHelper.activity, "sharePlatform", "QQ");
                            PreferenceUtil.put(ShareHelper.activity, "showTipDialog", true);
                            if (NetworkUtils2.isNetworkAvailable((Context) activity)) {
                                ApiManager.getInstance(ShareHelper.activity).logBehavior(ShareHelper.handler,
                                        BehaviorRequests.createItemRequest(ShareHelper.activity, BehaviorRequests.typeCode10, shareContent.getVideoId(), shareContent.getCallback()));
                                saveVideoImage(shareContentBean.getSaveImgUrl(), shareContentBean.getVideoId());
                            } else {
                                NetworkUtils3.showNetworkSettings(activity);
                            }
                        } else {
                            UiUtils.showToast(activity, "未检测到QQAPP");
                        }
                        break;
                    case 5:// 举报视频
                        // The report item at position 5.
                        startReport(shareContentBean.getVideoId(), shareContentBean.getToUserId(), shareContentBean.getShareTitle());
                        break;
                    case 6:// 保存视频
                        // The save item at position 6.
                        PreferenceUtil.put(ShareHelper.activity, "saveVideoUrl", shareContentBean.getSaveImgUrl());
                        PreferenceUtil.put(ShareHelper.activity, "saveVideoId", shareContentBean.getVideoId());
                        PreferenceUtil.put(ShareHelper.activity, "sharePlatform", "");
                        PreferenceUtil.put(ShareHelper.activity, "showTipDialog", false);
                        if (NetworkUtils2.isNetworkAvailable((Context) activity)) {
                            saveVideoImage(shareContentBean.getSaveImgUrl(), shareContentBean.getVideoId());
                        } else {
                            NetworkUtils3.showNetworkSettings(activity);
                        }
                        break;
                    case 7:
                        if (playbackController != null) {
                            // With a null playbackController this position only dismisses the
                            // popup.
                            playbackController.stop();
                        }
                        break;
                }
                // Closes the popup after every position.
                sharePopup.dismiss();
            }
        }, 7);
        // Shown at the bottom of parentView's window with no offset.
        sharePopup.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * startReport 跳转至视频举报页面
     */
    private static void startReport(String videoId, String toUserId, String reportTitle) {
        // Uses the static activity, so the report opens over the activity of the latest show call.
        // The empty string and the 0 are passed to ReportActivity.newIntent as given, alongside
        // the video id, target user id and title.
        activity.startActivity(ReportActivity.newIntent(activity, videoId, "", toUserId, reportTitle, 0));
        // Slide-in-from-right animation for the report screen, with the platform fade-out for the
        // current one.
        activity.overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
    }

    /**
     * saveVideoImage 保存视频图片
     */
    private static void saveVideoImage(String videoImg, String videoId) {
        //保存到本地封面
        new DownloadAndSaveTask(activity, videoImg, videoId).execute();
    }

    /**
     * Builds a web share from its arguments and starts a ShareAction on the platform stored in
     * shareMedia, with shareListener handling the results. When shareContent is set, it first logs
     * a behavior whose type is the stored baseUrl.
     */
    private static void shareWebContent(String imageUrl, String title, String description, String shareId) {
        // The log is skipped when no show method has stored content yet.
        if (shareContent != null)
            ApiManager.getInstance(activity).logBehavior(handler,
                    BehaviorRequests.createItemRequest(activity, baseUrl, shareContent.getVideoId(), shareContent.getCallback()));
        // The UMWeb is built from imageUrl and kept in the static webMedia field.
        webMedia = new UMWeb(imageUrl);
        // When StringUtils reports title not blank and description not empty, and description is
        // longer than 10 characters, title becomes description's first 10 characters. Example:
        // title "Hi" with description "Sunset over the bay" (19 characters) gives title "Sunset
        // ove"; with description "Big wave" (8 characters) the title stays "Hi".
        if (StringUtils.isNotBlank(title) && StringUtils.isNotEmpty(description) &&
                description.length() > 10)
            title = description.substring(0, 10);
        webMedia.setTitle(title);
        // A non-empty shareId is handed to UMImage as the thumbnail source. Otherwise the app
        // launcher icon is decoded and used as the thumbnail.
        if (StringUtils.isNotEmpty(shareId)) {
            webMedia.setThumb(new UMImage(activity, shareId));
        } else {
            Bitmap icon = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher);
            webMedia.setThumb(new UMImage(activity, icon));
        }
        // When the checks pass, description is replaced by the current title. Continuing the
        // example, "Sunset over the bay" becomes "Sunset ove", and with "Big wave" and title "Hi"
        // the description becomes "Hi".
        if (StringUtils.isNotBlank(description) && StringUtils.isNotEmpty(title)) {
            description = title;
        }
        // The description set on the media is also sent as the share text below.
        webMedia.setDescription(description);
        // share() hands control to the SDK. Results arrive later through shareListener, which uses
        // the activity and progress dialog stored at that time.
        new ShareAction(activity)
                .withText(description)
                .withMedia(webMedia)
                .setPlatform(shareMedia)
                .setCallback(shareListener)
                .share();
    }

    /**
     * One static callback object serves every ShareAction started here. It reads progressDialog
     * and activity when each callback fires, so it works on the dialog from the most recent show
     * call. That dialog is null if no show method has run.
     */
    private static UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // Opens the progress dialog when the SDK reports that the share has started, using the
            // SocializeUtils helper.
            SocializeUtils.safeShowDialog(progressDialog);
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Shows the success toast first, then closes the progress dialog.
            UiUtils.showToast(activity, "分享成功");
            SocializeUtils.safeCloseDialog(progressDialog);
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Closes the dialog before the error toast. The toast appends t.getMessage() to the
            // failure text, and a null message is appended as the text null by Java string
            // concatenation.
            SocializeUtils.safeCloseDialog(progressDialog);
            UiUtils.showToast(activity, "分享失败" + t.getMessage());
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Cancelling also closes the dialog before the toast, so the dialog does not stay open
            // after the user backs out of the share.
            SocializeUtils.safeCloseDialog(progressDialog);
            UiUtils.showToast(activity, "分享取消");
        }

    };

    /**
     * Closes the current popup from outside, for example when the caller's screen goes away.
     */
    public static void dismissShareMenu() {
        // The null check covers calls made before any show method has built a popup.
        if (sharePopup != null)
            sharePopup.dismiss();
    }


    /**
     * Closes the progress dialog from the latest show call. Because each show call replaces the
     * field, a dialog from an earlier call is no longer reachable from here.
     */
    public static void dismissProgressDialog() {
        // The null check covers calls made before any show method has created a dialog.
        if (progressDialog != null)
            progressDialog.dismiss();

    }

}
