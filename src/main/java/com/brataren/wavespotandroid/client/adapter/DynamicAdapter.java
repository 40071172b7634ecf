/*
 * Shows a user's posts in four row layouts: a video post, a video with a comment, a forwarded
 * video, and a forwarded video with a comment. All four build on one shared video binding. Every
 * bind goes through the payload overload of onBindViewHolder. An empty payload list triggers a
 * full bind chosen by view type, while a non-empty one refreshes only a like or forward counter.
 * Each video row's SimpleCoverPlayer callbacks write into fields shared by all rows (duration,
 * current and previous position, the per-position store) and report to the DynamicInfoListener.
 * The header name and avatar come from setUserInfo, not from the items.
 */
package com.brataren.wavespotandroid.client.adapter;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.bean.CommentInfoBean;
import com.brataren.wavespotandroid.bean.DynamicBean;
import com.brataren.wavespotandroid.bean.DynamicMultiItem;
import com.brataren.wavespotandroid.bean.SearchUserInfoBean;
import com.brataren.wavespotandroid.bean.VideoInfoBean;
import com.brataren.wavespotandroid.client.AppConstants;
import com.brataren.wavespotandroid.event.BooleanState;
import com.brataren.wavespotandroid.util.CommonUtils;
import com.brataren.wavespotandroid.util.DateUtils;
import com.brataren.wavespotandroid.util.ImageLoader;
import com.brataren.wavespotandroid.util.NetworkUtils2;
import com.brataren.wavespotandroid.util.StringUtils;
import com.brataren.wavespotandroid.view.RoundRectOutlineProvider;
import com.brataren.wavespotandroid.view.SimpleCoverPlayer;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DynamicAdapter extends BaseMultiItemQuickAdapter<DynamicMultiItem, BaseViewHolder> {

    /**
     * Maps a row's layout position to the last playback second seen for that row. bindVideoItem
     * puts 0 for the row, and onPlayStateChanged reads the entry and then replaces it.
     */
    private HashMap<Integer, Integer> playPositions = new HashMap<>();
    /**
     * Kept from the constructor and indexed by adapter position in convertPayloads, both for full
     * binds and for partial refreshes.
     */
    private List<DynamicMultiItem> items;
    private String userName;
    private String userHeadPicture;
    /**
     * currentPosition, duration and previousPosition are shared by every row's player. They hold
     * the last reported playback second, the clip length in seconds from the latest onPrepared,
     * and the value previously stored for the reporting row.
     */
    private int currentPosition;
    private int duration;
    private int previousPosition;

    public DynamicAdapter(List<DynamicMultiItem> data) {
        super(data);
        items = data;
        // View types 0 to 3 map to these four layouts, and convertPayloads dispatches on the same
        // numbers.
        addItemType(0, R.layout.view_item_search_result);
        addItemType(1, R.layout.view_item_search_comment_result);
        addItemType(2, R.layout.view_item_forward);
        addItemType(3, R.layout.view_item_forward_comment);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicMultiItem item) {
        bindDynamic(helper, item);
    }

    /**
     * Left empty. All row binding happens in convertPayloads, so convert itself adds nothing to
     * the row.
     */
    protected void bindDynamic(BaseViewHolder helper, DynamicMultiItem item) {
    }

    private DynamicInfoListener infoListener;

    public void setOnInfoListener(DynamicInfoListener infoListener) {
        this.infoListener = infoListener;
    }

    /**
     * Every video row's header shows this name and avatar, because bindVideoItem reads these
     * fields rather than the item. Rows bound before this call use whatever the fields held at
     * that time.
     */
    public void setUserInfo(String userName, String userHeadPicture) {
        this.userName = userName;
        this.userHeadPicture = userHeadPicture;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        convertPayloads(holder, position, payloads);
    }

    public void convertPayloads(@NonNull BaseViewHolder helper, int position, @NonNull List<Object> payloads) {
        // The base adapter's binding runs first, and this method then adds its own on top.
        super.onBindViewHolder(helper, position, payloads);
        if (payloads.isEmpty()) {
        // Positions beyond the end of items get only the base binding and no content.
        if (position >= items.size()) {
            return;
        }
            // Every content row shows the more icon and registers it as a child click.
            helper.setGone(R.id.iv_more, true);
            helper.addOnClickListener(R.id.iv_more);
            DynamicMultiItem listItem = items.get(position);
            // Each type builds on another binder. Type 1 calls the video binder, type 2 calls it
            // as well, and type 3 calls the comment binder, which calls it in turn. So every row
            // runs bindVideoItem exactly once.
            switch (helper.getItemViewType()) {
                case 0:
                    bindVideoItem(helper, listItem);
                    break;
                case 1:
                    bindCommentItem(helper, listItem);
                    break;
                case 2:
                    bindForwardItem(helper, listItem);
                    break;
                case 3:
                    bindForwardCommentItem(helper, listItem);
                    break;
            }

        } else {
            // partial refresh: the payload tells which counter changed
            switch ((int) payloads.get(0)) {
                // Only the first payload is read, cast to int. Code 2 refreshes the video like
                // icon and count, 3 the comment like icon and count, 4 the in-forward count and 5
                // the out-forward count; any other value leaves the row untouched. Each case
                // returns, so no full bind follows.
                case 2:
                    VideoInfoBean video = items.get(position).getDynamicBean().getVideo();
                    TextView likeInfoTv = helper.getView(R.id.tv_like);
                    Drawable likeDrawable;
                    if (video.isSupport()) {

                        likeDrawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_item_liked);
                    } else {
                        likeDrawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_item_like);
                    }
                    if (likeDrawable != null) {
                        // setCompoundDrawables draws with the drawable's own bounds, so the bounds
                        // are set to its minimum size first. Without bounds the icon would not
                        // show.
                        likeDrawable.setBounds(0, 0, likeDrawable.getMinimumWidth(), likeDrawable.getMinimumHeight());
                    }
                    likeInfoTv.setCompoundDrawables(likeDrawable, null, null, null);
                    likeInfoTv.setText(StringUtils.formatCount(video.getSupportNumber()));
                    return;
                case 3:
                    CommentInfoBean commentInfoBean = items.get(position).getDynamicBean().getComment();
                    TextView commentLikeInfoTv = helper.getView(R.id.tv_comment_like);
                    Drawable commentLikeDrawable;
                    if (commentInfoBean.isSupport()) {

                        commentLikeDrawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_comment_liked);
                    } else {
                        commentLikeDrawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_comment_like);
                    }
                    commentLikeDrawable.setBounds(0, 0, commentLikeDrawable.getMinimumWidth(), commentLikeDrawable.getMinimumHeight());
                    commentLikeInfoTv.setCompoundDrawables(commentLikeDrawable, null, null, null);
                    commentLikeInfoTv.setText(StringUtils.formatCount(commentInfoBean.getSupportNum()));
                    return;
                case 4:
                    video = items.get(position).getDynamicBean().getVideo();
                    TextView transmitInfoTv = helper.getView(R.id.tv_forward);
                    // Only the text changes here; the forward views keep their icons from the last
                    // full bind.
                    transmitInfoTv.setText(StringUtils.formatCount(video.getInForwardNumber()));
                    return;
                case 5:
                    video = items.get(position).getDynamicBean().getVideo();
                    TextView forwardInfoTv = helper.getView(R.id.tv_share);
                    forwardInfoTv.setText(StringUtils.formatCount(video.getOutForwardNumber()));
                    return;
            }
        }
    }

    /**
     * Full binding of the video part shared by all four row types. It covers the header, player
     * size and cover, counters, like icon, playback setup with callbacks, and the music strip.
     */
    private void bindVideoItem(BaseViewHolder helper, DynamicMultiItem item) {
        // Resets this row's stored position to 0. This also makes sure the key exists when
        // onPlayStateChanged later reads it.
        playPositions.put(helper.getLayoutPosition(), 0);

        // Child clicks are registered before the null check, so they are in place even for rows
        // without a DynamicBean.
        helper.addOnClickListener(R.id.tv_name);
        helper.addOnClickListener(R.id.img_header);
        helper.addOnClickListener(R.id.tv_like);
        helper.addOnClickListener(R.id.tv_share);
        helper.addOnClickListener(R.id.click_layout);
        helper.addOnClickListener(R.id.tv_comment);
        helper.addOnClickListener(R.id.tv_forward);
        helper.addOnClickListener(R.id.layout_music);
        final SimpleCoverPlayer player = helper.getView(R.id.item_player);

        // This fixed pixel size remains only for rows without a video; the video branch below
        // replaces it.
        player.setLayoutParams(new FrameLayout.LayoutParams(540, 662));
        final ImageView playButton = helper.getView(R.id.iv_play);
        DynamicBean dynamicBean = item.getDynamicBean();
        if (dynamicBean == null) {
            return;
        }

        helper.setText(R.id.tv_time, DateUtils.formatRelativeTime(item.getDynamicBean().getCreateTime(), 1))
                .setText(R.id.tv_name, CommonUtils.ellipsize(userName, 24));
        if (StringUtils.isNotEmpty(userHeadPicture)) {
            ImageLoader.getInstance().loadImage(mContext, userHeadPicture, (ImageView) helper.getView(R.id.img_header), R.mipmap.icon_head_pic);
        }

        if (dynamicBean.getVideo() != null) {

            final VideoInfoBean video = dynamicBean.getVideo();
            int height;
            // Example: with a width of 540 px and a focus image 1080 wide and 1920 high, height =
            // 540 * 1920 / 1080 = 960. Multiplying before dividing keeps integer precision. A
            // missing or zero dimension falls back to 331 dp.
            int width = CommonUtils.dpToPx(mContext, 270.0F);
            if (video.getFocusImgHeight() > 0 && video.getFocusImgWidth() > 0)
                height = width * video.getFocusImgHeight() / video.getFocusImgWidth();
            else
                height = CommonUtils.dpToPx(mContext, 331);
            player.setLayoutParams(new FrameLayout.LayoutParams(CommonUtils.dpToPx(mContext, 270.0F), height));
            player.setCoverAt(height, video.getFocusImg(), R.mipmap.icon_default_video);
            // The click overlay gets the same size as the player, so it covers the player exactly.
            helper.getView(R.id.click_layout).setLayoutParams(new FrameLayout.LayoutParams(CommonUtils.dpToPx(mContext, 270.0F), height));
            // The title view is shown only when the title is non-empty.
            helper.setGone(R.id.tv_title, StringUtils.isNotEmpty(video.getTitle()))
                    .setText(R.id.tv_title, video.getTitle())
                    .setText(R.id.tv_like, StringUtils.formatCount(video.getSupportNumber()))
                    .setText(R.id.tv_comment, StringUtils.formatCount(video.getCommentNumber()))
                    .setText(R.id.tv_forward, StringUtils.formatCount(video.getInForwardNumber()))
                    .setText(R.id.tv_share, StringUtils.formatCount(video.getOutForwardNumber()));

            TextView likeInfoTv = helper.getView(R.id.tv_like);
            Drawable likeDrawable;
            if (video.isSupport()) {
                likeDrawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_item_liked);
            } else {
                likeDrawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_item_like);
            }
            if (likeDrawable != null) {
                likeDrawable.setBounds(0, 0, likeDrawable.getMinimumWidth(), likeDrawable.getMinimumHeight());
            }
            likeInfoTv.setCompoundDrawables(likeDrawable, null, null, null);

            // Corners are rounded to 5 dp by clipping to an outline, which needs API 21. Older
            // devices skip this step.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                player.setOutlineProvider(new RoundRectOutlineProvider(CommonUtils.dpToPx(mContext, 5)));
                player.setClipToOutline(true);
            }
            // Without a focus image or a video URL the player is not set up and no callback is
            // attached, so such a row never reports to infoListener.
            if (video.getFocusImg() != null && StringUtils.isNotEmpty(video.getVideoUrl())) {

                // The start button is shown only if a network is available at bind time.
                if (NetworkUtils2.isNetworkAvailable(mContext))
                    player.getStartButton().setVisibility(View.VISIBLE);
                else
                    player.getStartButton().setVisibility(View.GONE);
                player.setThumbPlay(true);
                player.setUp(video.getVideoUrl(), true, null, null);

                player.setIsTouchWiget(false);
                player.setLooping(true);
                player.setPlayTag("TAG");
                // Only the row at layout position 0 is prepared on bind. It posts
                // BooleanState(false) and prepares when no dialog is showing or on first launch;
                // otherwise it posts BooleanState(true) and pauses.
                if (helper.getLayoutPosition() == 0) {
                    if (StringUtils.isNotEmpty(video.getVideoUrl())) {
                        if (!player.getIsShowDialog() || AppConstants.sFirstLaunch) {
                            BooleanState booleanState = new BooleanState(false);
                            EventBus.getDefault().post(booleanState);
                            player.prepareVideo();
                        } else {
                            BooleanState booleanState = new BooleanState(true);
                            EventBus.getDefault().post(booleanState);
                            player.onVideoPause();
                        }
                    }
                }
                player.setVideoAllCallBack(new GSYSampleCallBack() {

                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        // Duration is whole seconds by integer division, so 15700 ms gives 15. The
                        // field is shared, so the most recently prepared player sets it for all
                        // rows.
                        duration = player.getDuration() / 1000;
                        // Resets keys 0 through size minus 1 to zero, so every stored previous
                        // position starts over after any player prepares.
                        for (int i = 0; i < playPositions.size(); i++) {
                            playPositions.put(i, 0);
                        }
                        // A player that is already in state 5 when prepared is resumed.
                        if (player.getCurrentState() == 5) {
                            player.onVideoResume(false);
                        }
                    }

                    @Override
                    public void onPlayStateChanged(int state) {
                        super.onPlayStateChanged(state);
                        int layoutPosition = helper.getLayoutPosition();
                        // Rows without a layout position are skipped, so their changes are not
                        // stored or reported and their play icon is not updated here.
                        if (layoutPosition >= 0) {

                            // Order matters. previousPosition takes this row's stored value, then
                            // currentPosition is refreshed from this player, and only after that
                            // does the store receive it. get() relies on the entry put in bindVideoItem, because a
                            // missing key throws on unboxing.
                            previousPosition = playPositions.get(helper.getLayoutPosition());
                            currentPosition = player.getCurrentPositionWhenPlaying() / 1000;
                            playPositions.put(helper.getLayoutPosition(), currentPosition);
                            // Only state 5 is reported. For example, with 8 stored for the row and
                            // the player at 12345 ms, previousPosition is 8 and currentPosition is
                            // 12.
                            if (state == 5) {
                                if (infoListener != null)
                                    infoListener.onPlayStateChanged(duration, currentPosition, previousPosition, video.getVideoId());
                            }
                            // State 2 shows the pause icon, and states 0 and 5 show the play icon.
                            // Any other state keeps the current icon.
                            switch (state) {
                                case 2:
                                    playButton.setImageResource(R.mipmap.icon_cover_pause);
                                    break;
                                case 0:
                                case 5:
                                    playButton.setImageResource(R.mipmap.icon_cover_play);
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                        // Reads the position at completion into the shared field and reports it
                        // together with the last prepared duration.
                        currentPosition = player.getCurrentPositionWhenPlaying() / 1000;
                        if (infoListener != null)
                            infoListener.onPlayProgress(duration, currentPosition, video.getVideoId());
                    }
                });
            }

        }

        // The music strip appears only for a music entry with a non-empty id; otherwise it is
        // hidden.
        if (dynamicBean.getMusic() != null && StringUtils.isNotEmpty(dynamicBean.getMusic().getMusicId())) {
            helper.setGone(R.id.layout_music, true);
            helper.getView(R.id.tv_music_name).setSelected(true);
            helper.setText(R.id.tv_music_name, dynamicBean.getMusic().getMusicTitle());
            // The play button's listener is set only in this branch and acts on the player's
            // state. State 0 starts playback, 2 pauses and 5 resumes; other states do nothing.
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int state = player.getCurrentState();
                    switch (state) {
                        case 0:
                            player.startPlayLogic();
                            break;
                        case 2:
                            player.onVideoPause();

                            break;
                        case 5:
                            player.onVideoResume();
                            break;
                    }
                }
            });
        } else {
            helper.setGone(R.id.layout_music, false);
        }
    }

    /**
     * Registers the comment views as child clicks and binds the video part. It then fills in the
     * commenter's name, text, like count, like icon and avatar.
     */
    private void bindCommentItem(BaseViewHolder helper, DynamicMultiItem item) {
        helper.addOnClickListener(R.id.layout_comment_header);
        helper.addOnClickListener(R.id.tv_comment_name);
        helper.addOnClickListener(R.id.tv_comment_like);
        helper.addOnClickListener(R.id.tv_comment_content);
        bindVideoItem(helper, item);
        DynamicBean dynamicBean = item.getDynamicBean();
        if (dynamicBean != null && dynamicBean.getComment() != null) {
            CommentInfoBean comment = dynamicBean.getComment();
            helper.setText(R.id.tv_comment_name, comment.getNickName())
                    .setText(R.id.tv_comment_content, comment.getContent())
                    .setText(R.id.tv_comment_like, StringUtils.formatCount(comment.getSupportNum()));
            TextView likeInfoTv = helper.getView(R.id.tv_comment_like);
            Drawable likeDrawable;
            if (comment.isSupport()) {
                likeDrawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_comment_liked);
            } else {
                likeDrawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_comment_like);
            }
            if (likeDrawable != null) {
                likeDrawable.setBounds(0, 0, likeDrawable.getMinimumWidth(), likeDrawable.getMinimumHeight());
            }
            likeInfoTv.setCompoundDrawables(likeDrawable, null, null, null);
            // The commenter avatar is loaded only when a picture is given.
            if (StringUtils.isNotEmpty(comment.getHeadPicture()))
                ImageLoader.getInstance().loadImage(mContext, comment.getHeadPicture(), (ImageView) helper.getView(R.id.comment_header), R.mipmap.icon_head_pic);
            
        }
    }

    /**
     * Adds the forwarding user's header above the shared video part. The header holds the forward
     * comment, shown only when non-empty, and that user's nickname and avatar.
     */
    private void bindForwardItem(BaseViewHolder helper, DynamicMultiItem item) {
        helper.addOnClickListener(R.id.tv_forward_name);
        helper.addOnClickListener(R.id.img_forward_header);
        bindVideoItem(helper, item);
        DynamicBean dynamicBean = item.getDynamicBean();

        if (dynamicBean != null) {
            helper.setGone(R.id.tv_forward_title, StringUtils.isNotEmpty(dynamicBean.getUserComment()))
                    .setText(R.id.tv_forward_title, dynamicBean.getUserComment());
        SearchUserInfoBean userInfo = dynamicBean.getUser();
            if (dynamicBean.getUser() != null) {
                helper.setText(R.id.tv_forward_name, userInfo.getNickName());
                if (StringUtils.isNotEmpty(userInfo.getHeadPicture()))
                    ImageLoader.getInstance().loadImage(mContext, userInfo.getHeadPicture(), (ImageView) helper.getView(R.id.img_forward_header), R.mipmap.icon_head_pic);
        }
    }
    }

    /**
     * Same forward header as bindForwardItem, but built on the comment binding, so the row shows
     * both the comment and the forwarder.
     */
    private void bindForwardCommentItem(BaseViewHolder helper, DynamicMultiItem item) {
        helper.addOnClickListener(R.id.tv_forward_name);
        helper.addOnClickListener(R.id.img_forward_header);
        bindCommentItem(helper, item);
        DynamicBean dynamicBean = item.getDynamicBean();

        if (dynamicBean != null) {
            helper.setGone(R.id.tv_forward_title, StringUtils.isNotEmpty(dynamicBean.getUserComment()))
                    .setText(R.id.tv_forward_title, dynamicBean.getUserComment());
            SearchUserInfoBean userInfo = dynamicBean.getUser();
            if (dynamicBean.getUser() != null) {
                helper.setText(R.id.tv_forward_name, userInfo.getNickName());
                if (StringUtils.isNotEmpty(userInfo.getHeadPicture()))
                    ImageLoader.getInstance().loadImage(mContext, userInfo.getHeadPicture(), (ImageView) helper.getView(R.id.img_forward_header), R.mipmap.icon_head_pic);
            }
        }
    }

    /**
     * Callbacks from the row players to the host; all time values are whole seconds.
     */
    public interface DynamicInfoListener {

        /**
         * Called each time a bound player enters state 5. It passes the clip length, the current
         * position and the value stored for that row before this change.
         */
        void onPlayStateChanged(int duration, int currentPosition, int previousPosition, String playVideoId);

        /**
         * Called when a player completes, with the clip length and the position at that moment.
         */
        void onPlayProgress(int duration, int currentPosition,String videoId);
    }
}
