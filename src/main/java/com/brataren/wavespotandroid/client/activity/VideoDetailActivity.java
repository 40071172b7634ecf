/*
 * Shows the details of one video. It fetches the video by id, then fills the player, the counters,
 * the author row and the music link from the reply, and lets the user like, follow, comment, share
 * or, as the author, delete it. Requests go out through ApiManager with this activity's handler
 * and a request code; each reply comes back to handleResponse, which switches on that code and
 * updates both the bean and the visible counts. The LoadingState field inherited from BaseActivity
 * guards the detail, like and follow requests, so while one of them is pending the others are
 * ignored. Playback progress and user actions are also sent as behaviour logs, each carrying the
 * CallBackBean received in the intent.
 */
package com.brataren.wavespotandroid.client.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.event.StringValue;
import com.brataren.wavespotandroid.bean.CallBackBean;
import com.brataren.wavespotandroid.bean.HomeListBean;
import com.brataren.wavespotandroid.bean.HomeUserBean;
import com.brataren.wavespotandroid.bean.HomeVideoBean;
import com.brataren.wavespotandroid.bean.ShareContentBean;
import com.brataren.wavespotandroid.client.AppConstants;
import com.brataren.wavespotandroid.client.listener.ActionListener;
import com.brataren.wavespotandroid.client.fragment.CommentDialogFragment;
import com.brataren.wavespotandroid.manager.ApiManager;
import com.brataren.wavespotandroid.model.http.response.ResponseEmpty;
import com.brataren.wavespotandroid.model.http.response.ResponseFollow;
import com.brataren.wavespotandroid.model.http.response.ResponseVideoDetail;
import com.brataren.wavespotandroid.util.BehaviorRequests;
import com.brataren.wavespotandroid.util.CommonUtils;
import com.brataren.wavespotandroid.util.DialogUtil;
import com.brataren.wavespotandroid.util.ImageLoader;
import com.brataren.wavespotandroid.util.NetworkUtils2;
import com.brataren.wavespotandroid.util.ShareHelper;
import com.brataren.wavespotandroid.util.StringUtils;
import com.brataren.wavespotandroid.util.UserInfoPrefs;
import com.brataren.wavespotandroid.view.CommentInputDialog;
import com.brataren.wavespotandroid.view.SimpleCoverPlayer;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoControlView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
* 作品详情
*/
public class VideoDetailActivity extends BaseActivity{
    /**
     * Request codes for handleResponse, which switches on response.type. The codes 1107,
     * 1108 and 1109 are also matched there as literals, so a new constant must not reuse any of
     * these values.
     */
    private static final int REQUEST_VIDEO_DETAIL = 1001;
    private static final int REQUEST_SUPPORT = 1002;
    private static final int REQUEST_FOLLOW = 1004;
    private static final int REQUEST_DELETE = 1005;
    /**
     * Views bound by ButterKnife.bind in initViews; each id must exist in acitivity_video_detail,
     * and the fields stay null until that call has run.
     */
    @BindView(R.id.img_header) RoundedImageView imgHeader;
    @BindView(R.id.iv_attention) ImageView ivAttention;
    @BindView(R.id.imageview) ImageView ivFocusImg;
    @BindView(R.id.iv_music) ImageView ivMusic;
    @BindView(R.id.iv_status) ImageView ivStatus;
    @BindView(R.id.layout_content) RelativeLayout layoutContent;
    @BindView(R.id.layout_empty) LinearLayout layoutEmpty;
    @BindView(R.id.layout_mobile) LinearLayout layoutMobile;
    @BindView(R.id.video_item_player) SimpleCoverPlayer player;
    @BindView(R.id.rl_item) RelativeLayout rootLayout;
    @BindView(R.id.tv_agree) TextView tvAgree;
    @BindView(R.id.tv_comment) TextView tvComment;
    @BindView(R.id.tv_location) TextView tvLocation;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_name) TextView tvName;
    @BindView(R.id.tv_share) TextView tvShare;
    /**
     * Video and author from the last successful detail reply, set in fillData. Both stay null
     * until then, which is why the click handlers and toggleSupport check them before use.
     */
    private HomeVideoBean video;
    private HomeUserBean user;
    /**
     * Read from the intent in initData and passed unchanged into every behaviour log and into the
     * share content.
     */
    private CallBackBean callBack;
    /**
     * Local copy of whether the current user likes the video. It is sent with the like request,
     * and handleResponse flips it only when the reply arrives, choosing the icon and count to
     * show.
     */
    private boolean supported = false;
    /**
     * Cover size copied from the video bean; fillData divides height by width to pick the player's
     * display type.
     */
    private int focusImgWidth;
    private int focusImgHeight;
    /**
     * Taken from the reply's music entry in fillData and passed to MusicListActivity when the
     * music icon is tapped.
     */
    private String musicId;
    /**
     * Set to true by onNetworkError and onRequestFailed, and only then does tapping the status
     * image retry the detail load. A detail reply with any code clears it again.
     */
    private boolean noNetwork;
    /**
     * Starts empty and is replaced by the intent extra in initData; it keys the detail request and
     * the play-time logs, while the like, comment and delete requests use the id from the loaded
     * video instead.
     */
    private String videoId = "";
    /**
     * Whole seconds of playback: playedSeconds is the position at the latest player state change,
     * lastPlayedSeconds the position at the change before it, and durationSeconds the clip length
     * once prepared. Together they form the ranges sent in play logs.
     */
    private int playedSeconds;
    private int durationSeconds;
    private int lastPlayedSeconds;

    /**
     * The extra keys "videoId" and "callBack" must match the keys read in initData.
     */
    public static Intent createIntent(Context context, String videoId, CallBackBean callBackBean){
        Intent i = new Intent(context, VideoDetailActivity.class);
        i.putExtra("videoId", videoId);
        // The CallBackBean travels as a Parcelable extra and is read back with getParcelableExtra.
        i.putExtra("callBack", callBackBean);
        return i;
    }
    @Override
    protected void initLayout() {
        setContentView(R.layout.acitivity_video_detail);
    }

    @Override
    protected void initViews() {
        // Binding fills the @BindView fields; every method here that touches a view depends on
        // this call having run first.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The extras are read before loadVideoDetail because the detail request is keyed by
        // videoId.
        videoId = getIntent().getStringExtra("videoId");
        callBack = getIntent().getParcelableExtra("callBack");
        // The loading indicator shown here is switched back to content by showContent in
        // onNetworkError and onRequestFailed.
        loadingLayout.showLoading();
        loadVideoDetail();
    }

    @Override
    protected void initListeners() {
        // A double tap on the player toggles the like exactly like the like button, but only for a
        // logged-in user; otherwise it opens login.
        player.setOnDoubleClick(new GSYVideoControlView.OnDoubleClick() {
            @Override
            public void onDoubleTap() {
                if (UserInfoPrefs.isLoggedIn(context)){
                    toggleSupport();
                }else{
                    goToLogin();
                }
            }

            @Override
            public void onSingleTap() {
                // Taps switch only between the two player states named below; a tap in any other
                // state, such as before the video is prepared, does nothing.
                int state = player.getCurrentState();
                switch(state){
                    case 2: // 播放中
                        player.onVideoPause();
                        break;
                    case 5: // 暂停
                        player.onVideoResume(false);
                        break;
                }
            }
        });
    }

    @Override
    public void handleResponse(Message msg) {
        super.handleResponse(msg);
        // The request code comes from response.type, which super.handleResponse sets from msg. It
        // is read after super.handleResponse has run.
        switch(response.type){
            // The like reply is read against the local supported flag, not against any value in
            // the reply body.
            case REQUEST_SUPPORT:
                ResponseEmpty responseEmpty = gson.fromJson(response.response, ResponseEmpty.class);
                switch(responseEmpty.getRespCode()){
                    // Code 14 always ends in the not-liked state and lowers the count by one,
                    // whatever supported was before.
                    case 14:
                        supported = false;
                        video.setSupportNumber(video.getSupportNumber() - 1);
                        video.setSupport(supported);
                        // setCompoundDrawables draws with the bounds already set on the drawable,
                        // so the bounds are set to its minimum size first; the icon goes in the
                        // top position, above the count.
                        Drawable leftDrawable = ContextCompat.getDrawable(context, R.mipmap.icon_add_like);
                        if (leftDrawable != null){
                            leftDrawable.setBounds(0, 0,leftDrawable.getMinimumWidth(),leftDrawable.getMinimumHeight());
                        }
                        tvAgree.setCompoundDrawables(null, leftDrawable, null, null);
                        tvAgree.setText(StringUtils.formatCount(video.getSupportNumber()));
                        state = LoadingState.loadingSuccess;
                        break;
                    // On success the local flag flips. For example, with supported false and a
                    // count of 10, the liked icon and 11 are shown; a second successful reply
                    // brings it back to the plain icon and 10.
                    case 0:
                        if (supported){
                            supported = false;
                            video.setSupportNumber(video.getSupportNumber() - 1);
                            video.setSupport(supported);
                            leftDrawable = ContextCompat.getDrawable(context, R.mipmap.icon_add_like);
                            if (leftDrawable != null){
                                leftDrawable.setBounds(0, 0,leftDrawable.getMinimumWidth(),leftDrawable.getMinimumHeight());
                            }
                            tvAgree.setCompoundDrawables(null, leftDrawable, null, null);
                            tvAgree.setText(StringUtils.formatCount(video.getSupportNumber()));
                        }else{
                            supported = true;
                            video.setSupportNumber(video.getSupportNumber() + 1);
                            video.setSupport(supported);
                            leftDrawable = ContextCompat.getDrawable(context, R.mipmap.icon_add_liked);
                            if (leftDrawable != null){
                                leftDrawable.setBounds(0, 0,leftDrawable.getMinimumWidth(),leftDrawable.getMinimumHeight());
                            }
                            tvAgree.setCompoundDrawables(null, leftDrawable, null, null);
                            tvAgree.setText(StringUtils.formatCount(video.getSupportNumber()));
                        }
                        state = LoadingState.loadingSuccess;
                        break;
                    // Any other code leaves the flag and the count unchanged; a toast shows the
                    // server's message unless the code is 3.
                    default:
                        state = LoadingState.loadingFailed;
                        if (responseEmpty.getRespCode() != 3){
                            showToast(responseEmpty.getRespDesc());
                        }
                        break;
                }
                break;
            case REQUEST_VIDEO_DETAIL:
                // A detail reply of any code clears noNetwork, so the status image stops acting as
                // a retry button.
                noNetwork = false;
                ResponseVideoDetail responseVideoDetail = gson.fromJson(response.response, ResponseVideoDetail.class);
                if (responseVideoDetail.getRespCode() == 0){
                    layoutEmpty.setVisibility(View.GONE);
                    layoutContent.setVisibility(View.VISIBLE);
                    // The screen is filled only for code 0; the empty layout replaces the content
                    // for every other code.
                    fillData(responseVideoDetail.getRespData());
                    state = LoadingState.loadingSuccess;
                }else{
                    layoutContent.setVisibility(View.GONE);
                    layoutEmpty.setVisibility(View.VISIBLE);
                    // Code 28 shows the deleted-video image and, like code 3, raises no toast;
                    // every other failure code shows the default empty image together with the
                    // server's message.
                    if (responseVideoDetail.getRespCode() == 28){
                        ivStatus.setImageResource(R.mipmap.icon_video_delete);
                    }else{
                        ivStatus.setImageResource(R.mipmap.icon_empty);
                    }
                    if (!(responseVideoDetail.getRespCode() == 3 || responseVideoDetail.getRespCode() == 28)){
                        showToast(responseVideoDetail.getRespDesc());
                    }
                    state = LoadingState.loadingFailed;
                }
                break;
            case REQUEST_FOLLOW:
                ResponseFollow followResponse = gson.fromJson(response.response, ResponseFollow.class);
                // When the reply parses to null nothing on screen changes.
                if (followResponse != null){
                    if (followResponse.getRespCode() == 0){
                        state = LoadingState.loadingSuccess;
                        if (followResponse.getRespData() != null){
                            // The new attention type is taken from the reply rather than flipped
                            // locally; type 0 shows the follow button again and any other value
                            // hides it.
                            user.setAttentionType(followResponse.getRespData().getAttentionType());
                            ivAttention.setVisibility(user.getAttentionType() == 0 ?  View.VISIBLE : View.GONE);
                        }
                    }else{
                        state = LoadingState.loadingFailed;
                        if (followResponse.getRespCode() != 3){
                            showToast(followResponse.getRespDesc());
                        }
                    }
                }
                break;
            // A successful 1108 reply shows a toast and changes no count, unlike 1107 below.
            case 1108: // 转发
                ResponseEmpty transmitResponse = gson.fromJson(response.response, ResponseEmpty.class);
                if (transmitResponse.getRespCode() == 0) {
                    showToast("转发成功");
                    state = LoadingState.loadingSuccess;
                } else {
                    if (transmitResponse.getRespCode() != 3) {
                        showToast(transmitResponse.getRespDesc());
                    }
                    state = LoadingState.loadingFailed;
                }
                break;
            // 1109 is the request code passed with addComment in onClick; success adds one to the
            // comment count in both the bean and the label.
            case 1109: // 评论
                ResponseEmpty commentResponse = gson.fromJson(response.response, ResponseEmpty.class);
                if (commentResponse.getRespCode() == 0) {
                    showToast("评论成功");
                    this.video.setCommentNumber(this.video.getCommentNumber()+1);
                    this.tvComment.setText(StringUtils.formatCount(this.video.getCommentNumber()));
                    state = LoadingState.loadingSuccess;
                } else {
                    if (commentResponse.getRespCode() != 3) {
                        showToast(commentResponse.getRespDesc());
                    }
                    state = LoadingState.loadingFailed;
                }
                break;
            // Success adds one to the forward count in the bean and under the share button.
            case 1107:// 转发计数
                ResponseEmpty forwardResponse = gson.fromJson(response.response, ResponseEmpty.class);
                if (forwardResponse.getRespCode() == 0) {
                    this.video.setForwardNumber(this.video.getForwardNumber()+1);
                    this.tvShare.setText(StringUtils.formatCount(this.video.getForwardNumber()));
                    state = LoadingState.loadingSuccess;
                } else {
                    if (forwardResponse.getRespCode() != 3) {
                        showToast(forwardResponse.getRespDesc());
                    }
                    state = LoadingState.loadingFailed;
                }
                break;
            // A successful delete closes the screen through finishWithTransition; a failure keeps
            // it open and shows the message unless the code is 3.
            case REQUEST_DELETE:
                ResponseEmpty deleteResponse = gson.fromJson(response.response, ResponseEmpty.class);
                if (deleteResponse.getRespCode() == 0) {
                    finishWithTransition();
                } else {
                    if (deleteResponse.getRespCode() != 3) {
                        showToast(deleteResponse.getRespDesc());
                    }
                    state = LoadingState.loadingFailed;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Follow, like and both comment entries need a login and open the login screen otherwise; the
     * profile, music and share actions work without one.
     */
    @OnClick({R.id.btn_back, R.id.tv_agree, R.id.tv_comment, R.id.tv_share, R.id.iv_attention, R.id.iv_music, R.id.tv_add_comment,R.id.btn_play,R.id.img_header,R.id.tv_name,R.id.tv_title,R.id.iv_status})
    public void onClick(View view){
        switch(view.getId()){
            // The status image retries only after an error set noNetwork; on a deleted or empty
            // video a tap does nothing.
            case R.id.iv_status:
                if (noNetwork){
                    if (NetworkUtils2.isNetworkAvailable(context)) {
                        loadVideoDetail();
                    } else {
                        this.showToast(this.getResources().getString(R.string.warning_network_none));
                    }
                }
                break;
            case R.id.btn_back:
                finishWithTransition();
                break;
            // Name, title and avatar all open the author's profile, but only once a detail reply
            // has set user.
            case R.id.tv_name:
            case R.id.tv_title:
            case R.id.img_header:
                if (user != null) {
                    startActivity(HomePageActivity.newIntent(context, user.getUserId()));
                }
                break;
            case R.id.iv_attention:
                if (UserInfoPrefs.isLoggedIn(context)){
                    if (user != null) {
                        toggleFollow();
                    }
                } else {
                    goToLogin();
                }
                break;
            case R.id.tv_agree:
                if (UserInfoPrefs.isLoggedIn(context)){
                    toggleSupport();
                } else {
                    goToLogin();
                }
                break;
            case R.id.tv_share:
                // Sharing needs a network connection; the content is built from whatever is
                // loaded, and the fields of a missing user or video are simply left unset.
                if (NetworkUtils2.isNetworkAvailable(context)){
                    ShareContentBean  shareContentBean = new ShareContentBean();
                    shareContentBean.setCallback(callBack);
                    if (this.user != null){
                        shareContentBean.setToUserId(this.user.getUserId());
                    }
                    if(this.video != null){
                        shareContentBean.setShareText(this.video.getTitle());
                        shareContentBean.setShareTitle(this.video.getTitle());
                        shareContentBean.setImgUrl(this.video.getFocusImg());
                        shareContentBean.setUrl(this.video.getVideoUrl());
                        shareContentBean.setSaveImgUrl(this.video.getVideoUrl());
                        shareContentBean.setVideoId(this.video.getVideoId());
                    }
                    // When the author's id equals the logged-in user's id, the menu variant with
                    // an extra action is shown; that action sends the delete request whose
                    // successful reply closes the screen.
                    if(user != null && user.getUserId().equals(UserInfoPrefs.getUserId(context))){
                        ShareHelper.showShareMenuWithDialog(this, rootLayout, shareContentBean, handler, new ActionListener() {

                            @Override
                            public void onAction() {
                                ApiManager.getInstance(context).deleteVideo(handler, UserInfoPrefs.getToken(context), video.getVideoId(), REQUEST_DELETE);

                            }
                        });

                    }else{
                        ShareHelper.showShareMenu(this, rootLayout, shareContentBean, handler);
                    }
                }else{
                    this.showToast(this.getResources().getString(R.string.warning_network_none));
                }
                break;
            case R.id.iv_music:
                startActivity(MusicListActivity.createIntent(context, musicId, false));
                break;
            case R.id.tv_add_comment:
                // Posting a comment closes the input dialog, sends a behaviour log, then sends
                // addComment with request code 1109 and the author's id; the reply updates the
                // comment count in handleResponse.
                if (UserInfoPrefs.isLoggedIn(context)){// 已登录
                    final CommentInputDialog dialog = new CommentInputDialog(context);
                    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog1, int keyCode, KeyEvent event) {
                            // Back without repeat closes the dialog; returning false still lets
                            // the key event continue to default handling.
                            if (keyCode == KeyEvent.KEYCODE_BACK
                                    && event.getRepeatCount() == 0) {
                                dialog1.dismiss();
                            }
                            return false;
                        }
                    });
                    dialog.setListener(new CommentInputDialog.OnSendListener() {
                        @Override
                        public void onSend(String text) {

                        }

                        @Override
                        public void onSendChecked(String text, boolean checkedToShareChecked) {
                            dialog.dismiss();
                            if(video != null){
                                ApiManager.getInstance(context).logBehavior(handler, BehaviorRequests.createItemRequest(context, BehaviorRequests.typeCode8, video.getVideoId(), callBack));
                                ApiManager.getInstance(context).addComment(handler, checkedToShareChecked, UserInfoPrefs.getToken(context), video.getVideoId(), text, null, user.getUserId(), 1, 1109);
                            }
                        }
                    });
                    dialog.showWithType(1);
                } else { // 未登录
                    goToLogin();
                }
                break;
            case R.id.tv_comment:
                if (UserInfoPrefs.isLoggedIn(context)) {// 已登录
                    // The comment list opens as a dialog fragment keyed by the loaded video's id,
                    // and only with login and a network connection.
                    if (NetworkUtils2.isNetworkAvailable(context)) {// 有网络连接
                        if(video != null){
                            CommentDialogFragment.newInstance(video.getVideoId()).show(getSupportFragmentManager(), "");
                        }
                    } else {
                        showToast(getString(R.string.warning_network_none));
                    }
                } else{
                    goToLogin();
                }
                break;
            case R.id.btn_play:
                // Confirming on the mobile-data prompt hides it, shows the content and prepares
                // the player. Setting the static sFirstLaunch flag makes later detail loads skip
                // the prompt for as long as the flag stays true.
                layoutMobile.setVisibility(View.GONE);
                layoutEmpty.setVisibility(View.GONE);
                layoutContent.setVisibility(View.VISIBLE);
                player.prepareVideo();
                AppConstants.sFirstLaunch = true;
                break;
            default:
                break;
        }
    }
    private void loadVideoDetail() {
        // The detail request goes out only when nothing is pending; a call made while loading is
        // dropped, not queued.
        if (state != LoadingState.loading){
            ApiManager.getInstance(context).getVideo(handler, videoId, UserInfoPrefs.getToken(context), REQUEST_VIDEO_DETAIL);
            state = LoadingState.loading;
        }
    }
    /**
     * Liking needs a network, no pending request and a loaded video. A behaviour log is sent only
     * when liking, not when unliking, and the request carries the current flag; the flag itself
     * changes only when the reply arrives.
     */
    public void toggleSupport(){
        if (NetworkUtils2.isNetworkAvailable(context)){
            if (state != LoadingState.loading && video != null){
                if (!supported){
                    ApiManager.getInstance(context).logBehavior(handler, BehaviorRequests.createItemRequest(context, BehaviorRequests.typeCode4, video.getVideoId(), callBack));
                }

                ApiManager.getInstance(context).sendFavorite(handler, UserInfoPrefs.getToken(context), video.getVideoId(), null, 0, supported, REQUEST_SUPPORT);
                // Marking the state as loading blocks the detail, like and follow requests until a
                // reply or an error handler changes it.
                state = LoadingState.loading;

            }
        }else{
            this.showToast(this.getResources().getString(R.string.warning_network_none));
        }
    }
    /**
     * The choice comes from attentionType: 0 sends the value 1 and logs typeCode12, any other
     * value sends 2 and logs typeCode13. The onClick caller checks that user is non-null before
     * calling.
     */
    public void toggleFollow(){
        if (NetworkUtils2.isNetworkAvailable(context)){
            if (state != LoadingState.loading){
                ApiManager.getInstance(context).logBehavior(handler, BehaviorRequests.createItemRequest(context, user.getAttentionType() == 0 ? BehaviorRequests.typeCode12 : BehaviorRequests.typeCode13, user.getUserId(), callBack));
                ApiManager.getInstance(context).followUser(handler, UserInfoPrefs.getToken(context), user.getUserId(), user.getAttentionType() == 0 ? 1 : 2, REQUEST_FOLLOW);
                state = LoadingState.loading;
            }
        }else{
            this.showToast(this.getResources().getString(R.string.warning_network_none));
        }
    }
    /**
     * Copies a detail reply into the screen: the video part sets the counts, title, location, like
     * icon and player, and the user part sets the follow button, avatar and name. A null item
     * changes nothing.
     */
    private void fillData(HomeListBean item){
        if (item != null){
            video = item.getVideo();
            musicId = item.getMusic().getMusicId();
            if (video != null){

                // The local flag is reset from the reply, so the next toggle starts from the
                // server's value.
                supported = video.isSupport();
                tvAgree.setText(StringUtils.formatCount(video.getSupportNumber()));
                tvComment.setText(StringUtils.formatCount(video.getCommentNumber()));
                tvShare.setText(StringUtils.formatCount(video.getForwardNumber()));
                tvTitle.setText(video.getTitle());

                // INVISIBLE, unlike GONE, keeps the location's space in the layout when there is
                // no position.
                if (StringUtils.isEmpty(video.getPosition())) {
                    tvLocation.setVisibility(View.INVISIBLE);
                } else {
                    tvLocation.setVisibility(View.VISIBLE);
                    tvLocation.setText(CommonUtils.ellipsize(video.getPosition(), 24));
                }

                Drawable leftDrawable = null;
                if(video.isSupport() ){
                    leftDrawable = ContextCompat.getDrawable(context, R.mipmap.icon_add_liked);
                }else{
                    leftDrawable = ContextCompat.getDrawable(context, R.mipmap.icon_add_like);
                }
                if(leftDrawable != null){
                    leftDrawable.setBounds(0, 0,leftDrawable.getMinimumWidth(),leftDrawable.getMinimumHeight());
                    tvAgree.setCompoundDrawables(null, leftDrawable, null, null);
                }
                // The player is set up only when the video has both a cover image and a non-empty
                // URL.
                if (video.getFocusImg() != null && StringUtils.isNotEmpty(video.getVideoUrl())){
                    //判断网络状态
                    focusImgWidth = video.getFocusImgWidth();
                    focusImgHeight = video.getFocusImgHeight();
                    // On a mobile connection the start button stays visible; otherwise the button
                    // is hidden and the cover image is loaded into the player.
                    if(NetworkUtils2.isMobileConnected(context)){
                        player.getStartButton().setVisibility(View.VISIBLE);
                    }else{
                        player.getStartButton().setVisibility(View.GONE);
                        player.loadCoverImage(video.getFocusImg(), R.mipmap.icon_default_video, video.getFocusImgWidth(), video.getFocusImgHeight());
                    }
                    player.setThumbPlay(true);
                    player.setUp(video.getVideoUrl(), true, null, null);
                    player.setIsTouchWiget(false);
                    // Looping is on, so a finished clip starts again instead of stopping.
                    player.setLooping(true);
                    player.setVideoAllCallBack(new GSYSampleCallBack() {

                        @Override
                        public void onStartPrepared(String url, Object... objects) {
                            super.onStartPrepared(url, objects);
                        }

                        @Override
                        public void onPrepared(String url, Object... objects) {
                            // Integer division drops the milliseconds: a duration of 15900 ms
                            // gives 15 seconds.
                            durationSeconds = player.getDuration() / 1000;
                        }

                        @Override
                        public void onAutoComplete(String url, Object... objects) {
                            super.onAutoComplete(url, objects);
                            // At the end of a clip the log range is the current position followed
                            // by the duration, joined by a dash.
                            playedSeconds = player.getCurrentPositionWhenPlaying() / 1000;
                            ApiManager.getInstance(context).logBehavior(handler, BehaviorRequests.createTimedRequest(context, BehaviorRequests.typeCode1, videoId, playedSeconds + "-" + durationSeconds, durationSeconds, callBack));
                        }

                        @Override
                        public void onPlayStateChanged(int state) {
                            super.onPlayStateChanged(state);
                            lastPlayedSeconds = playedSeconds;
                            playedSeconds = player.getCurrentPositionWhenPlaying() / 1000;
                            if (state == 5) {// pause
                                ApiManager.getInstance(context).logBehavior(handler, BehaviorRequests.createTimedRequest(context, BehaviorRequests.typeCode1, videoId, lastPlayedSeconds + "-" + playedSeconds, durationSeconds, callBack));
                            }
                        }
                    });
                    if(StringUtils.isEmpty(video.getVideoUrl())){
                        player.getStartButton().setVisibility(View.VISIBLE);
                    }else{
                        // When the player reports getIsShowDialog and sFirstLaunch is still false,
                        // playback is paused and the mobile-data prompt replaces the content until
                        // btn_play is tapped.
                        if (player.getIsShowDialog() && !AppConstants.sFirstLaunch){
                            if(player != null){
                                player.onVideoPause();
                            }
                            layoutMobile.setVisibility(View.VISIBLE);
                            layoutContent.setVisibility(View.GONE);
                            if(player.getCurrentState() == 2){
                                player.onVideoPause();
                            }
                        } else {
                            layoutMobile.setVisibility(View.GONE);
                            layoutContent.setVisibility(View.VISIBLE);

                            // 封面高宽比超过1.33时全屏显示
                            float imgWidthRatio = (float)focusImgHeight / (float)focusImgWidth;
                            if (imgWidthRatio > 1.33f) {
                                GSYVideoType.setShowType(4);
                            }else{
                                GSYVideoType.setShowType(0);
                            }
                            player.prepareVideo();
                        }
                    }
                }
            }

            // The user part is filled even when the video part of the reply is null.
            user = item.getUser();
            if (user != null){
                ivAttention.setVisibility(user.getAttentionType() == 0 ?  View.VISIBLE : View.GONE);
                if (StringUtils.isNotEmpty(user.getHeadPicture())) {
                    ImageLoader.getInstance().loadImage(context, user.getHeadPicture(), imgHeader, R.mipmap.icon_head_pic);
                }
                tvName.setText("@" +user.getNickName());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback pauses whenever the activity leaves the foreground.
        player.onVideoPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback resumes only while the content layout is shown, so returning to the empty,
        // error or mobile-data screen does not start the video.
        if(this.layoutContent != null && this.layoutContent.getVisibility() == View.VISIBLE){
            player.onVideoResume();
        }
    }

    public void finishWithTransition(){
        // The keyboard is hidden before finishing; the transition set after finish fades the next
        // screen in and slides this one out to the right.
        hideKeyboard();
        finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }
    @Override
    public void onBackPressed(){
        // Back uses the same exit path as the back button, so the same animation plays.
        finishWithTransition();
    }

    @Override
    public void onNetworkError(Message msg) {
        // Neither handler checks msg, so any failed request, not only the detail load, hides the
        // content and shows the no-network image. Setting noNetwork makes that image a retry
        // button, and the failed state releases the loading guard.
        loadingLayout.showContent();
        noNetwork = true;
        state = LoadingState.loadingFailed;
        layoutContent.setVisibility(View.GONE);
        layoutEmpty.setVisibility(View.VISIBLE);
        ivStatus.setImageResource(R.mipmap.icon_no_network);
    }

    @Override
    public void onRequestFailed(Message msg) {
        // Same handling as onNetworkError.
        loadingLayout.showContent();
        noNetwork = true;
        state = LoadingState.loadingFailed;
        layoutContent.setVisibility(View.GONE);
        layoutEmpty.setVisibility(View.VISIBLE);
        ivStatus.setImageResource(R.mipmap.icon_no_network);
    }
    /**
     * Delivered on the main thread because the handler shows a dialog. The subscription lasts from
     * initViews until onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StringValue msg){
        // The event's string value is passed to the share tip dialog together with this activity's
        // handler.
        DialogUtil.showShareTipDialog(context, msg.getValue(), handler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews, so no events reach the activity after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
