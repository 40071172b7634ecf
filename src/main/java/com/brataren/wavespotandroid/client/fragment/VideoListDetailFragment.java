/*
 * Shows the detail page for one video inside a pager-style host. The cover image, its size and the
 * video id come from the fragment arguments. On the first visible pass the full detail is
 * requested, then bound to the player, the counters and the author row. Clicks and player taps
 * send like, follow, comment and delete requests through ApiManager on the shared handler, and
 * onResponse settles each one by its request code. The shared loadState lets only one request run
 * at a time, and playback pauses and resumes with visibility and the lifecycle, logging watched
 * ranges in seconds.
 */
package com.brataren.wavespotandroid.client.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.makeramen.roundedimageview.RoundedImageView;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.event.IntStringHolder;
import com.brataren.wavespotandroid.bean.CallBackBean;
import com.brataren.wavespotandroid.bean.HomeListBean;
import com.brataren.wavespotandroid.bean.HomeUserBean;
import com.brataren.wavespotandroid.bean.HomeVideoBean;
import com.brataren.wavespotandroid.bean.ShareContentBean;
import com.brataren.wavespotandroid.bean.music.VideoBean;
import com.brataren.wavespotandroid.client.AppConstants;
import com.brataren.wavespotandroid.client.listener.ActionListener;
import com.brataren.wavespotandroid.client.activity.HomePageActivity;
import com.brataren.wavespotandroid.client.activity.MusicListActivity;
import com.brataren.wavespotandroid.manager.ApiManager;
import com.brataren.wavespotandroid.model.http.response.ResponseEmpty;
import com.brataren.wavespotandroid.model.http.response.ResponseFollow;
import com.brataren.wavespotandroid.model.http.response.ResponseVideoDetail;
import com.brataren.wavespotandroid.util.BehaviorRequests;
import com.brataren.wavespotandroid.util.ClickUtils;
import com.brataren.wavespotandroid.util.CommonUtils;
import com.brataren.wavespotandroid.util.DateUtils;
import com.brataren.wavespotandroid.util.ImageLoader;
import com.brataren.wavespotandroid.util.JsonUtils;
import com.brataren.wavespotandroid.util.NetworkUtils2;
import com.brataren.wavespotandroid.util.ShareHelper;
import com.brataren.wavespotandroid.util.StringUtils;
import com.brataren.wavespotandroid.util.UiUtils;
import com.brataren.wavespotandroid.util.UserInfoPrefs;
import com.brataren.wavespotandroid.view.CommentInputDialog;
import com.brataren.wavespotandroid.view.SimpleCoverPlayer;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoControlView;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.umeng.socialize.UMShareAPI;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频详情Fragment
 * 
 */

public class VideoListDetailFragment extends BaseFragment  {
	/**
	 * The listener stored here is run from onResponse only after a delete request returns respCode
	 * 0.
	 */
	public void setListener(ActionListener val) {
		shareCallback=val;
	}
    
    
	/**
	 * These codes are passed as the last argument of each ApiManager call and come back as
	 * response.type in onResponse. REQUEST_FORWARD is the code that deleteVideo uses.
	 */
	private static final int REQUEST_VIDEO_DETAIL = 101;
	private static final int REQUEST_FOLLOW = 102;
	private static final int REQUEST_SUPPORT = 104;
	private static final int REQUEST_FORWARD = 106;
	private static final String KEY_VIDEO_BEAN = "VIDEO_BEAN";
	@BindView(R.id.imageview) ImageView ivFocusImg;
	@BindView(R.id.btn_back) ImageView btnBack;
	@BindView(R.id.video_item_player) SimpleCoverPlayer player;
	@BindView(R.id.tv_location) TextView tvLocation;
	@BindView(R.id.tv_title) TextView tvTitle;
	@BindView(R.id.tv_agree) TextView tvAgree;
	@BindView(R.id.tv_comment) TextView tvComment;
	@BindView(R.id.tv_share) TextView tvShare;
	@BindView(R.id.tv_name) TextView tvName;
	@BindView(R.id.iv_music) ImageView ivMusic;
	@BindView(R.id.iv_attention) ImageView ivAttention;
	@BindView(R.id.layout_mobile) LinearLayout layoutMobile;
	@BindView(R.id.layout_share) LinearLayout layoutShare;
	@BindView(R.id.img_header) RoundedImageView imgHeader;
	@BindView(R.id.layout_empty) LinearLayout layoutEmpty;
	@BindView(R.id.iv_status) ImageView ivStatus;
	@BindView(R.id.layout_desc) RelativeLayout layoutDesc;
	@BindView(R.id.layout_content) RelativeLayout layoutContent;
	@BindView(R.id.rl_item) RelativeLayout rootLayout;
	/**
	 * Set by onNetworkError and onLoadFailed and cleared when a detail response arrives. The
	 * iv_status click retries the request only while this is true.
	 */
	private boolean networkError;
	/**
	 * Mirrors video.isSupport(). It decides which flag toggleLike sends and which way a successful
	 * support response moves the count.
	 */
	private boolean supported = false;
	private ActionListener shareCallback;
	/**
	 * These three values come from the arguments in initView. They draw the cover before any
	 * detail arrives, and their height/width ratio picks the player show type in bindVideoData.
	 */
	private String focusImg;
	private int focusImgWidth;
	private int focusImgHeight;
	/**
	 * Playback positions in whole seconds (milliseconds / 1000), used to build watched-range
	 * strings such as "0-15" for behavior logging.
	 */
	private int currentPosition;
	private int lastPosition;
	private int duration;
	private CallBackBean callBack;
	Unbinder unbinder;
	/**
	 * 事件点击监听
	 */
	@OnClick({R.id.iv_status, R.id.tv_share, R.id.tv_comment, R.id.img_header, R.id.tv_name, R.id.tv_title, R.id.tv_agree, R.id.iv_music, R.id.iv_attention, R.id.btn_play, R.id.tv_add_comment})
	public void onClick(View view) {
		// Every click first passes ClickUtils.isClickAllowed, so a click it rejects does nothing
		// at all.
		if (ClickUtils.isClickAllowed()) {
			switch (view.getId()) {
			case R.id.tv_share:
				if (NetworkUtils2.isNetworkAvailable(activity)) {
					ShareContentBean sc = new ShareContentBean();
					sc.setCallback(callBack);
					// The share target user id is set only when the loaded detail carries a user.
					if (detail.getUser() != null){
						sc.setToUserId(detail.getUser().getUserId());
					}
					if (video != null) {
						sc.setShareText(video.getTitle());
						sc.setShareTitle(video.getTitle());
						sc.setImgUrl(video.getFocusImg());
						sc.setUrl(video.getVideoUrl());
						sc.setSaveImgUrl(video.getVideoUrl());
						sc.setVideoId(video.getVideoId());
					}
					//本人的视频可删除
					if (detail.getUser()!=null && detail.getUser().getUserId().equals(UserInfoPrefs.getUserId(activity))) {
						ShareHelper.showShareMenuWithDialog(activity, rootLayout, sc, handler, new ActionListener() {
							@Override
							public void onAction() {
								// Skipped while another request is loading, so a second delete
								// cannot start before the first response resets loadState.
								if (loadState != LoadState.loading) {
									ApiManager.getInstance(activity).deleteVideo(handler, UserInfoPrefs.getToken(activity), video.getVideoId(), REQUEST_FORWARD);
									loadState = LoadState.loading;
								}
							}
						});
						return;
					}
					ShareHelper.showShareMenu(activity, rootLayout, sc, handler);

				} else {
					showToast(getResources().getString(R.string.warning_network_none));
				}
				break;
			case R.id.iv_attention:
				if (UserInfoPrefs.isLoggedIn(activity)) {
					toggleAttention();
				} else {
					goToLogin();
				}
				break;
			case R.id.iv_music:
				// 跳转至音乐列表
				if (detail!=null) {
					// Opens the music list for the detail's music id; nothing happens before the
					// detail has loaded.
					startActivity(MusicListActivity.createIntent(activity, detail.getMusic().getMusicId(), false));
				}
				break;
			case R.id.tv_agree:
				//赞
				if (UserInfoPrefs.isLoggedIn(activity)) {
					toggleLike();
				}else{
					goToLogin();
				}
				break;
			case R.id.tv_add_comment:
				if (UserInfoPrefs.isLoggedIn(activity)) {

					final CommentInputDialog commentDialog = new CommentInputDialog(activity);
					//返回键关闭对话框
					commentDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

						@Override
						public boolean onKey(DialogInterface dialog, int keyCode,
								KeyEvent event) {
							// Checking for repeat count 0 means a held back key dismisses only on
							// its first event. Returning false leaves the event unconsumed for the
							// dialog's own handling.
							if (keyCode == KeyEvent.KEYCODE_BACK
									&& event.getRepeatCount() == 0) {
								dialog.dismiss();
							}

							return false;
						}
					});

					commentDialog.setListener(new CommentInputDialog.OnSendListener() {
						@Override
						public void onSend(String comment) {
						}

						@Override
						public void onSendChecked(String comment, boolean checked) {
							// The dialog closes first. A typeCode8 behavior log is then sent,
							// followed by addComment under request code 1109, which onResponse
							// handles. The checked flag is passed through unchanged.
							commentDialog.dismiss();
							ApiManager.getInstance(activity).logBehavior(handler, BehaviorRequests.createItemRequest(activity,BehaviorRequests.typeCode8, video.getVideoId(), callBack));
							ApiManager.getInstance(activity).addComment(handler, checked, UserInfoPrefs.getToken(activity),
									video.getVideoId(), comment, null, detail.getUser().getUserId(), 1, 1109);
						}
					});
					commentDialog.showWithType(1);
				}else{
					goToLogin();
				}
				break;
			case R.id.tv_comment:
				//评论
				if (UserInfoPrefs.isLoggedIn(activity)) {
					if (NetworkUtils2.isNetworkAvailable(activity)) {
						// The comment list opens as a child dialog fragment keyed by the current
						// video id. This needs both a login and a network.
						CommentDialogFragment fgm = CommentDialogFragment.newInstance(video.getVideoId());
						fgm.show(getChildFragmentManager(), "");
					} else {
						showToast(getString(R.string.warning_network_none));
					}
				}else{
					goToLogin();
				}
				break;
			case R.id.img_header:
			case R.id.tv_name:
			case R.id.tv_title:
				// 进入个人主页
				startActivity(HomePageActivity.newIntent(activity, detail.getUser().getUserId()));
				break;
			case R.id.iv_status:
				// The status icon acts as a retry button only after a network or load failure. In
				// the empty-data case the icon ignores clicks.
				if (networkError) {
					if (NetworkUtils2.isNetworkAvailable(activity)) {
						requestVideoDetail();
					} else {
						showToast(getResources().getString(R.string.warning_network_none));
					}
				}
				break;
			case R.id.btn_play:
				// Tapping play on the mobile-data warning swaps the warning for the content and
				// prepares the video. Setting AppConstants.sFirstLaunch to true makes later
				// checkMobileNetwork calls skip the warning.
				layoutMobile.setVisibility(View.GONE);
				layoutContent.setVisibility(View.VISIBLE);
				player.prepareVideo();
				AppConstants.sFirstLaunch = true;
				break;
			default:
				break;
			}
		}
	}
	/**
	 * detail holds the last successful detail response. video and user are pulled from it during
	 * binding, and videoId, first set from the arguments, is replaced by the server's id.
	 */
	private HomeListBean detail;
	private HomeVideoBean video;
	private HomeUserBean user;
	private boolean playerReady=false;
	private String videoId;
	/**
	 * 启动Fragment
	 *
	 * @param videoBean
	 * @return
	 */
	public static VideoListDetailFragment newInstance(VideoBean videoBean,CallBackBean callBack) {
		// The VideoBean and the callback bean are stored as parcelables in the arguments. initView
		// reads them back under the same keys.
		VideoListDetailFragment fragment = new VideoListDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable(KEY_VIDEO_BEAN, videoBean);
		bundle.putParcelable("callBack",callBack);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.fragment_video_detail, container, false);
		// The Unbinder is kept so that onDestroyView can release the ButterKnife view bindings.
		unbinder = ButterKnife.bind(this, view);
		return view;
	}

	@Override
	protected void initView(View view) {
		// The back button in the shared layout is always hidden in this fragment.
		btnBack.setVisibility(View.GONE);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Only the cover fields, the id and the callback are taken from the arguments here;
			// the rest of the UI waits for the detail response.
			VideoBean video = bundle.getParcelable(KEY_VIDEO_BEAN);
			focusImg = video.getFocusImg();
			focusImgWidth =video.getFocusImgWidth();
			focusImgHeight = video.getFocusImgHeight();
			videoId=video.getVideoId();
			callBack =bundle.getParcelable("callBack");
		}		
	}

	@Override
	protected void initListener() {
		//先不显示标题行
		layoutShare.setVisibility(View.GONE);
		layoutDesc.setVisibility(View.GONE);
		//视频先显示封面
		player.setCoverScaled(focusImg, R.mipmap.icon_default_video, focusImgWidth, focusImgHeight);
	}

	@Override
	protected void initData() {
		// The player reports mobile-network playback through this listener. checkMobileNetwork
		// then decides whether to show the warning layout or start playing.
		player.setOnVideo4GListener(new GSYVideoView.OnVideo4GListener() {
			@Override
			public void onVideo4G() {
				checkMobileNetwork();
			}
		});
		// onVisible starts the first detail request only after this flag is set, so the request
		// never runs before the player listeners exist.
		playerReady =true;
		//点赞
		player.setOnDoubleClick(new GSYVideoControlView.OnDoubleClick() {
			@Override
			public void onDoubleTap() {
				if (UserInfoPrefs.isLoggedIn(activity)) {
					toggleLike();
				}else{
					goToLogin();
				}
			}
			@Override
			public void onSingleTap() {
				// A single tap pauses while playing and resumes while paused; any other player
				// state ignores the tap.
				switch (player.getCurrentState()) {
					case GSYVideoView.CURRENT_STATE_PLAYING: {
						player.onVideoPause();
						break;
					}
					case GSYVideoView.CURRENT_STATE_PAUSE: {
						player.onVideoResume(false);
						break;
					}
					default:
				}
			}
		});
    }
	@Override
	protected void onVisible() {
		super.onVisible();
		// lazyLoad runs once per fragment instance, on the first visible pass after initData.
		// resumePlay then runs on every visible pass.
		if (firstLoad&& playerReady){
			lazyLoad();
			firstLoad = false;
		}
		resumePlay();
	}
    @Override
    protected void lazyLoad() {
    	super.lazyLoad();
    	requestVideoDetail();
    }


    @Override
    public void onPause() {
    	super.onPause();
    	pausePlay();
    }

    @Override
    public void onResume() {
    	super.onResume();
    	// Only the page the user can see resumes on onResume, so hidden pages in the host stay
    	// paused.
    	if (getUserVisibleHint()) {
    		resumePlay();
    	}
    }
	@Override
	protected void onInvisible() {
		super.onInvisible();
		pausePlay();
	}
	@Override
	public void onResponse(Message msg) {
		super.onResponse(msg);
		// The switch is on the request code that was handed to the ApiManager call, which routes
		// each reply to its matching handler.
		switch (response.type) {
		case REQUEST_VIDEO_DETAIL:
			networkError = false;
			// 视频详情数据获取
			ResponseVideoDetail videoDetail = gson.fromJson(response.response, ResponseVideoDetail.class);
			// respCode 0 shows the content and binds it. Any other code shows the empty layout:
			// code 28 gets icon_video_delete and other codes get icon_empty, and codes 3 and 28
			// show no toast.
			if (videoDetail.getRespCode() == 0) {
				layoutEmpty.setVisibility(View.GONE);
				layoutContent.setVisibility(View.VISIBLE);
				detail = videoDetail.getRespData();
				bindVideoData();
				loadState = LoadState.loadingSuccess;
			} else {
				layoutContent.setVisibility(View.GONE);
				layoutEmpty.setVisibility(View.VISIBLE);
				if (videoDetail.getRespCode() == 28) {
					ivStatus.setImageResource(R.mipmap.icon_video_delete);
				} else {
					ivStatus.setImageResource(R.mipmap.icon_empty);
				}
				if (videoDetail.getRespCode() != 3 && videoDetail.getRespCode() != 28) {
					showToast(videoDetail.getRespDesc());
				}
				loadState = LoadState.loadingFailed;
			}
			break;
		case REQUEST_FOLLOW:
			// 关注响应
			ResponseFollow responseFollow = gson.fromJson(response.response, ResponseFollow.class);
			// On success the server's attentionType replaces the local one, and the follow button
			// shows only for type 0. The new type and the user id are posted on the default
			// EventBus for any subscribers.
			if (responseFollow != null) {
				if (responseFollow.getRespCode() == 0) {
					loadState = LoadState.loadingSuccess;
					if (responseFollow.getRespData() != null) {
						user.setAttentionType(responseFollow.getRespData().getAttentionType());
						ivAttention.setVisibility(user.getAttentionType() == 0 ? View.VISIBLE : View.GONE);
						EventBus.getDefault().post(new IntStringHolder(responseFollow.getRespData().getAttentionType(), user.getUserId()));
					}
				} else {
					loadState = LoadState.loadingFailed;
					if (responseFollow.getRespCode() != 3) {
						showToast(responseFollow.getRespDesc());
					}
				}
			}
			break;
		case REQUEST_SUPPORT:
			// 支持响应
			ResponseEmpty supportResponse = gson.fromJson(this.response.response, ResponseEmpty.class);
			// Case 0 flips the local like state. For example, supported false with count 10
			// becomes true with count 11 and the liked icon. Case 14 always forces the state to
			// unliked and decrements the count.
			switch (supportResponse.getRespCode()) {
			case 0:
				if (supported) {
					supported = false;
					video.setSupportNumber(video.getSupportNumber() - 1);
					video.setSupport(supported);
					Drawable levelUp = ContextCompat.getDrawable(activity, R.mipmap.icon_add_like);
					if (levelUp != null) {
						// setCompoundDrawables draws using the drawable's bounds, so they are set
						// to its intrinsic minimum size first.
						levelUp.setBounds(0, 0, levelUp.getMinimumWidth(), levelUp.getMinimumHeight());
					}
					tvAgree.setCompoundDrawables(null, levelUp, null, null);
					tvAgree.setText(StringUtils.formatCount(video.getSupportNumber()));
				} else {
					supported = true;
					video.setSupportNumber(video.getSupportNumber() + 1);
					video.setSupport(supported);
					Drawable levelUp = ContextCompat.getDrawable(activity, R.mipmap.icon_add_liked);
					if (levelUp != null) {
						levelUp.setBounds(0, 0, levelUp.getMinimumWidth(), levelUp.getMinimumHeight());
					}
					tvAgree.setCompoundDrawables(null, levelUp, null, null);
					tvAgree.setText(StringUtils.formatCount(video.getSupportNumber()));
				}
				loadState = LoadState.loadingSuccess;
				break;
			case 14:
				supported = false;
				video.setSupportNumber(video.getSupportNumber() - 1);
				video.setSupport(supported);
				Drawable levelUp = ContextCompat.getDrawable(activity, R.mipmap.icon_add_like);
				if (levelUp != null) {
					levelUp.setBounds(0, 0, levelUp.getMinimumWidth(), levelUp.getMinimumHeight());
				}
				tvAgree.setCompoundDrawables(null, levelUp, null, null);
				tvAgree.setText(StringUtils.formatCount(video.getSupportNumber()));
				loadState = LoadState.loadingSuccess;
				break;
			default:
				if (supportResponse.getRespCode() != 3) {
					showToast(supportResponse.getRespDesc());
				}
				loadState = LoadState.loadingFailed;
				break;
			}
			break;
		case 1109:
			// 添加评论响应
			ResponseEmpty commentResponse = gson.fromJson(this.response.response, ResponseEmpty.class);
			// A successful comment adds one to the local comment count and shows the new count
			// without refetching the detail.
			if (commentResponse.getRespCode() == 0) {
				showToast("评论成功");
				video.setCommentNumber(video.getCommentNumber() + 1);
				tvComment.setText(StringUtils.formatCount(video.getCommentNumber()));
				loadState = LoadState.loadingSuccess;
			} else {
				if (commentResponse.getRespCode() != 3) {
					showToast(commentResponse.getRespDesc());
				}
				loadState = LoadState.loadingFailed;
			}
			break;
		case REQUEST_FORWARD:
			// 删除视频
			ResponseEmpty forwardResponse = gson.fromJson(response.response, ResponseEmpty.class);
			// A successful delete hands control to the listener from setListener, if one is set;
			// the fragment itself changes no views.
			if (forwardResponse.getRespCode() == 0) {
				if (shareCallback!=null) {
					shareCallback.onAction();
				}
				loadState = LoadState.loadingSuccess;
			} else {
				if (forwardResponse.getRespCode() != 3) {
					showToast(forwardResponse.getRespDesc());
				}
				loadState = LoadState.loadingFailed;
			}
			break;
		case 1108:
			// 转发
			ResponseEmpty responseEmpty = JsonUtils.fromJson(response.response, ResponseEmpty.class);
			// This case parses with JsonUtils, which may return null, and shows the
			// forward-success toast only for respCode 0. It does not change loadState.
			if (responseEmpty != null && responseEmpty.getRespCode() == 0) {
				UiUtils.showToast(getActivity(), R.string.forwardSuccess);
			}
	}
	}
	 /**
	 * 转发数加一
	 */
	 public void increaseForwardNumber() {
		 // Expects video to be bound already. It adds one to the forward count and shows the
		 // formatted value.
		 video.setForwardNumber(video.getForwardNumber()+1);
		 tvShare.setText(StringUtils.formatCount(video.getForwardNumber()));
	}

	/**
	 * 处理移动网络状态点击
	 */
	 private void checkMobileNetwork(){
		 // With no video URL, only the start button is shown. Otherwise, if the player asks for
		 // the mobile-data dialog and sFirstLaunch is still false, playback pauses and the warning
		 // replaces the content; in any other case the video is prepared directly.
		 if (video != null) {
				if (StringUtils.isEmpty(video.getVideoUrl())) {
					player.getStartButton().setVisibility(View.VISIBLE);
				}else{
					// 如果不是wifi状态
					if (player.getIsShowDialog() && !AppConstants.sFirstLaunch) {
						//停止播放
						if (player!=null) {
							player.onVideoPause();
						}
						layoutMobile.setVisibility(View.VISIBLE);
						layoutContent.setVisibility(View.GONE);
						if (player.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING) {
							player.onVideoPause();
						}
					} else {
						layoutMobile.setVisibility(View.GONE);
						layoutContent.setVisibility(View.VISIBLE);
						player.prepareVideo();
					}
				}
		 }
		 
	 }

	 /**
	 * 绑定视频数据
	 */
	 private void bindVideoData() {
		 // Runs only after a successful detail response. It shows the header rows, binds the text,
		 // then configures the player when the video has both a cover and a URL.
		 if (detail!=null) {
			 //展示标题栏
			 layoutShare.setVisibility(View.VISIBLE);
			 layoutDesc.setVisibility(View.VISIBLE);
			 video = detail.getVideo();
			 bindVideoInfo();
			if (video != null) {
				videoId=video.getVideoId();
				// The start button is visible only on Wi-Fi. On other networks the button is
				// hidden and the choice is left to checkMobileNetwork.
				if (video.getFocusImg() != null && StringUtils.isNotEmpty(video.getVideoUrl())) {
					if (NetworkUtils2.isWifi(activity)){
						player.getStartButton().setVisibility(View.VISIBLE);
					}else{
						player.getStartButton().setVisibility(View.GONE);
					}
					// The player loops the video, plays from the thumbnail and caches the URL, and
					// touch gestures are turned off.
					player.setLooping(true);
					player.setThumbPlay(true);
					player.setUp(video.getVideoUrl(), true, null, null);
					//关闭手势
					player.setIsTouchWiget(false);
					// 竖屏视频显示
					if ((float)focusImgHeight / focusImgWidth > 1.33f) {
						GSYVideoType.setShowType(4);
					}else {
						GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
					}
					// The mobile-network check runs right after setUp and before the callbacks are
					// attached, so it can start or block playback at once.
					checkMobileNetwork();
					player.setVideoAllCallBack(new GSYSampleCallBack() {
						@Override
						public void onPrepared(String url, Object... objects) {
							super.onPrepared(url, objects);
							// The duration is taken in seconds once the player is prepared. Both
							// log formats use it as the total length.
							duration = player.getDuration()/1000;
						}

						@Override
						public void onAutoComplete(String url, Object... objects) {
							super.onAutoComplete(url, objects);
							// On natural completion the range logged is from the last recorded
							// position to the end, for example "15-30" with a duration of 30.
							currentPosition = player.getCurrentPositionWhenPlaying()/1000;
							ApiManager.getInstance(activity).logBehavior(handler, BehaviorRequests.createTimedRequest(activity,BehaviorRequests.typeCode1, videoId,
									currentPosition+"-"+duration,duration, callBack));
						}

						@Override
						public void onPlayStateChanged(int iStatus) {
							super.onPlayStateChanged(iStatus);
							//播放暂停
							lastPosition =currentPosition;
							currentPosition = player.getCurrentPositionWhenPlaying()/1000;
							if (iStatus== GSYVideoView.CURRENT_STATE_PAUSE) {
								ApiManager.getInstance(activity).logBehavior(handler, BehaviorRequests.createTimedRequest(activity,BehaviorRequests.typeCode1, videoId,
										lastPosition+"-"+currentPosition,duration, callBack));
							}
						}
					});
				}
			}
		 }
		
		
	 }

	 /**
		 * 绑定视频详情
		 */

		private void bindVideoInfo() {
			if(video!=null) {
				// 点赞状态
				supported = video.isSupport();
				tvAgree.setText(StringUtils.formatCount(video.getSupportNumber()));
				tvComment.setText(StringUtils.formatCount(video.getCommentNumber()));
				tvShare.setText(StringUtils.formatCount(video.getForwardNumber()));

				tvTitle.setText(video.getTitle());
				// An empty position makes the location INVISIBLE, which keeps its space in the
				// layout. Other positions are shortened by CommonUtils.ellipsize with a limit of
				// 24.
				if (StringUtils.isEmpty(video.getPosition())){
					tvLocation.setVisibility(View.INVISIBLE);
				}else {
					tvLocation.setVisibility(View.VISIBLE);
					tvLocation.setText(CommonUtils
							.ellipsize(video.getPosition(),24));
				}
			
				// 喜欢图标
				Drawable levelUp;
				if (video.isSupport()) {
					levelUp = ContextCompat.getDrawable(activity, R.mipmap.icon_add_liked);
				} else {
					levelUp = ContextCompat.getDrawable(activity, R.mipmap.icon_add_like);
				}
				if (levelUp != null) {
					levelUp.setBounds(0, 0, levelUp.getMinimumWidth(), levelUp.getMinimumHeight());
					tvAgree.setCompoundDrawables(null, levelUp, null, null);
				}
		}
			user = detail.getUser();
			if(user!=null) {
				// The follow button shows only when attentionType is 0. The nickname is formatted
				// through the string resource and then shortened with a limit of 18.
				ivAttention.setVisibility(user.getAttentionType() == 0 ? View.VISIBLE : View.GONE);
				if (StringUtils.isNotEmpty(user.getHeadPicture())) {
					ImageLoader.getInstance().loadImage(activity, user.getHeadPicture(), imgHeader, R.mipmap.icon_head_pic);
				}
				tvName.setText(CommonUtils.ellipsize(
						String.format(getString(R.string.text_home_nickName), user.getNickName()),18));
			}

		}
	
	/**
	 * 请求视频详情
	 */
	public void requestVideoDetail() {
		// A new detail request is skipped while any request is loading; loadState stays at loading
		// until a response or an error handler changes it.
		if (loadState != LoadState.loading) {
			ApiManager.getInstance(activity).getVideo(handler, videoId,
					UserInfoPrefs.getToken(activity), REQUEST_VIDEO_DETAIL);
			loadState = LoadState.loading;
		}
	}
	/**
	 * 恢复播放
	 */
    public void resumePlay() {
		// Resumes only while the content layout is visible, so the empty state and the mobile
		// warning never restart playback. A paused player resumes, and any other non-playing state
		// is prepared from the start.
		if (layoutContent!=null && layoutContent.getVisibility()==(View.VISIBLE)){
			if (player != null && player.getCurrentState() == GSYVideoView.CURRENT_STATE_PAUSE) {
				player.onVideoResume(false);
			} else if (player != null && player.getCurrentState() != GSYVideoView.CURRENT_STATE_PLAYING) {
				player.prepareVideo();
			}
		}
	}
	
    /**
     * 暂停播放
     */
    public void pausePlay() {
		// A player that is already paused is left as it is; every other state gets a pause call.
		if (player != null
				&& player.getCurrentState() != GSYVideoView.CURRENT_STATE_PAUSE) {
			player.onVideoPause();
		}
		
	}
    @Override
  	public void onActivityResult(int requestCode, int resultCode, Intent data) {
  		super.onActivityResult(requestCode, resultCode, data);
  		// Activity results are forwarded to UMShareAPI so that the share SDK can complete its
  		// callbacks.
  		UMShareAPI.get(this.activity).onActivityResult(requestCode, resultCode, data);
  	}
    
  	/**
  	 * 关注
  	 */
  	public void toggleAttention() {
  		if (NetworkUtils2.isNetworkAvailable(activity)) {
  			if (loadState != LoadState.loading) {
				// With attentionType 0, a typeCode12 behavior log is sent and followUser is called
				// with action 1. Otherwise typeCode13 is logged and action 2 is sent. onResponse
				// then applies the returned type.
				ApiManager.getInstance(activity).logBehavior(handler, BehaviorRequests.createItemRequest(activity,
						user.getAttentionType()==0?BehaviorRequests.typeCode12:BehaviorRequests.typeCode13, user.getUserId(), callBack));
				ApiManager.getInstance(activity).followUser(handler, UserInfoPrefs.getToken(activity), user.getUserId(), user.getAttentionType() == 0 ? 1 : 2, REQUEST_FOLLOW);
  				loadState = LoadState.loading;
  			}
  		} else {
			showToast(getResources().getString(R.string.warning_network_none));
		}

  	}

 	/**
 	 * 点赞
 	 */
 	public void toggleLike() {
 		if (NetworkUtils2.isNetworkAvailable(activity)) {
 			if (loadState != LoadState.loading) {
				// The like behavior log is sent only when the video is not yet liked. sendFavorite
				// carries the current supported flag, and onResponse flips it after respCode 0.
				if (!supported) {
					ApiManager.getInstance(activity).logBehavior(handler, BehaviorRequests.createItemRequest(activity,BehaviorRequests.typeCode4, video.getVideoId(), callBack));
				}
				ApiManager.getInstance(activity).sendFavorite(handler, UserInfoPrefs.getToken(activity), video.getVideoId(), null, 0, supported, REQUEST_SUPPORT);
 				loadState = LoadState.loading;
 			}
 		} else {
			showToast(getResources().getString(R.string.warning_network_none));
		}
 	}

 	/**
 	 * 获取当前播放位置
 	 */
 	public int getCurrentPositionSeconds() {
 		// Returns 0 when there is no player; otherwise the playing position is converted to
 		// seconds by DateUtils.
 		return player != null ? DateUtils.millisToSeconds(player.getCurrentPositionWhenPlaying()) : 0;
 	}

 	/**
 	 * 获取视频时长
 	 */
 	public int getDurationSeconds() {
 		// Returns 0 when there is no player; otherwise the duration in milliseconds is divided
 		// down to whole seconds.
 		return player != null ? player.getDuration() / 1000: 0;
 	}	

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases the ButterKnife view bindings made in createView.
		unbinder.unbind();
	}

	@Override
	public void onNetworkError(Message msg) {
		// Shows the no-network state and sets networkError, which turns the status icon into a
		// retry button. onLoadFailed below applies the same state.
		networkError = true;
		loadState = LoadState.loadingFailed;
		layoutContent.setVisibility(View.GONE);
		layoutEmpty.setVisibility(View.VISIBLE);
		ivStatus.setImageResource(R.mipmap.icon_no_network);
	}

	@Override
	public void onLoadFailed(Message msg) {
		networkError = true;
		loadState = LoadState.loadingFailed;
		layoutContent.setVisibility(View.GONE);
		layoutEmpty.setVisibility(View.VISIBLE);
		ivStatus.setImageResource(R.mipmap.icon_no_network);
	}
}
