/*
 * Binds search results into a RecyclerView with two row layouts: type 0 is a video card, and type
 * 1 is a comment card that reuses the video binding and adds comment fields. Full binds and
 * partial refreshes both go through bindPayloads. An empty payload list rebinds the row by view
 * type, while an Integer payload picks a single counter or like icon to redraw. Each video row
 * sets up an inline looping player. Its callbacks write duration and play positions into
 * adapter-wide fields and a per-position map, then report them through OnInfoListener.
 */
package com.brataren.wavespotandroid.client.adapter;

import android.graphics.drawable.Drawable;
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
import com.brataren.wavespotandroid.event.BooleanSetting;
import com.brataren.wavespotandroid.bean.CommentInfoBean;
import com.brataren.wavespotandroid.bean.SearchResultBean;
import com.brataren.wavespotandroid.bean.SearchResultMultiItem;
import com.brataren.wavespotandroid.bean.SearchUserInfoBean;
import com.brataren.wavespotandroid.bean.VideoInfoBean;
import com.brataren.wavespotandroid.client.AppConstants;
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

public class SearchResultAdapter extends BaseMultiItemQuickAdapter<SearchResultMultiItem, BaseViewHolder> {

    /**
     * Receives playback progress; each call site checks it for null, so it may stay unset.
     */
    private OnInfoListener infoListener;

    /**
     * The list passed to the constructor, indexed by adapter position in bindPayloads.
     */
    private List<SearchResultMultiItem> items;
    /**
     * Last known playback second per layout position; convertVideoItem resets a row's entry to 0
     * and each state change overwrites it.
     */
    private HashMap<Integer, Integer> playPositions;

    /**
     * Shared by every row's player callbacks, so these hold whatever the most recent callback from
     * any row wrote.
     */
    private int currentPosition;
    private int lastPosition;
    /**
     * Video length in whole seconds, written when a player finishes preparing.
     */
    private int duration;

    public SearchResultAdapter(List<SearchResultMultiItem> data) {
        super(data);

        playPositions = new HashMap<>();
        items = data;
        //添加Item
        addItemType(0, R.layout.view_item_search_result);
        // These type numbers must match the cases switched on in bindPayloads.
        addItemType(1, R.layout.view_item_search_comment_result);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchResultMultiItem item) {
        // convertItem has an empty body, so the library's convert step draws nothing; rows are
        // filled in bindPayloads instead.
        convertItem(helper, item);
    }

    /**
     * Routes every bind, with or without payloads, through bindPayloads.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull final List payloads) {
        bindPayloads(holder, position, payloads);
    }

    public void setOnInfoListener(OnInfoListener infoListener) {
        this.infoListener = infoListener;
    }

    /**
     * Runs the library bind first, then does either a full bind for an empty payload list or a
     * partial refresh keyed by the first payload, which must be an Integer or the cast fails. For
     * example, notifying position 4 with payload 2 redraws only that row's video like icon and
     * count.
     */
    public void bindPayloads(@NonNull BaseViewHolder holder, int position, @NonNull final List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);

        if (payloads.isEmpty()) {

            // Positions at or beyond items.size() get no content bind.
            if (position < items.size()) {
                SearchResultMultiItem item = items.get(position);
                switch (holder.getItemViewType()) {
                    case 0:
                        convertVideoItem(holder, item);
                        break;

                    case 1:
                        // Comment rows also run the full video binding, from inside
                        // convertCommentItem.
                        convertCommentItem(holder, item);

                    default:
                        break;
                }
            }
        } else {
            // Only the first payload is read; any further payloads in the same batch are ignored.
            int viewType = ((int) payloads.get(0));
            switch (viewType) {
                //评论数
                case 7:
                    // Reads the count from the bean, so the caller must update the bean before
                    // notifying.
                    VideoInfoBean videoBean = items.get(position).getSearchResultBean().getVideo();
                    TextView commentText = holder.getView(R.id.tv_comment);
                    commentText.setText(StringUtils.formatCount(videoBean.getCommentNumber()));
                    break;
                //视频点赞
                case 2:
                    // Picks the filled or outline like icon from isSupport and rewrites the like
                    // count.
                    VideoInfoBean videoBean2 = items.get(position).getSearchResultBean().getVideo();
                    TextView likeText = holder.getView(R.id.tv_like);
                    Drawable leftDrawable2;
                    if (videoBean2.isSupport()) {
                        leftDrawable2 = ContextCompat.getDrawable(mContext, R.mipmap.icon_item_liked);
                    } else {
                        leftDrawable2 = ContextCompat.getDrawable(mContext, R.mipmap.icon_item_like);
                    }
                    /// 这一步必须要做,否则不会显示.
                    if (leftDrawable2 != null) {
                        leftDrawable2.setBounds(0, 0, leftDrawable2.getMinimumWidth(), leftDrawable2.getMinimumHeight());
                    }
                    likeText.setCompoundDrawables(leftDrawable2, null, null, null);
                    likeText.setText(StringUtils.formatCount(videoBean2.getSupportNumber()));
                    break;
                //评论点赞
                case 3:
                    // Works like the video like refresh, but on the comment's like view and icons.
                    CommentInfoBean commentBean = items.get(position).getSearchResultBean().getComment();
                    TextView commentLikeText = holder.getView(R.id.tv_comment_like);
                    Drawable commentLiedDrawable;
                    if (commentBean.isSupport()) {
                        commentLiedDrawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_comment_liked);
                    } else {
                        commentLiedDrawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_comment_like);
                    }
                    /// 这一步必须要做,否则不会显示.
                    if (commentLiedDrawable != null) {
                        commentLiedDrawable.setBounds(0, 0, commentLiedDrawable.getMinimumWidth(), commentLiedDrawable.getMinimumHeight());
                    }
                    commentLikeText.setCompoundDrawables(commentLiedDrawable, null, null, null);
                    commentLikeText.setText(StringUtils.formatCount(commentBean.getSupportNum()));
                    break;

                //站内转发
                case 4:
                    // Codes 4 and 5 refresh the in-site forward count and the outside share count.
                    VideoInfoBean videoBean3 = items.get(position).getSearchResultBean().getVideo();
                    TextView forwardText = holder.getView(R.id.tv_forward);
                    forwardText.setText(StringUtils.formatCount(videoBean3.getInForwardNumber()));
                    break;

                //站外分享
                case 5:
                    VideoInfoBean videoBean4 = items.get(position).getSearchResultBean().getVideo();
                    TextView shareText = holder.getView(R.id.tv_share);
                    shareText.setText(StringUtils.formatCount(videoBean4.getOutForwardNumber()));
                    break;
                default:
                    break;
            }
        }
    }

    protected void convertItem(BaseViewHolder helper, SearchResultMultiItem item){

    }

    /**
     * ************************************************* 搜索结果视频Item *************************************************
     */
    private void convertVideoItem(final BaseViewHolder helper, SearchResultMultiItem item) {

        // Binds the user, cover, counters, player and music strip of one video card, then
        // registers the child click ids. The row's stored position starts at 0, so its first state
        // change reads 0 as the previous second.
        playPositions.put(helper.getLayoutPosition(), 0);

        final SearchResultBean searchResultBean = item.getSearchResultBean();
        final SimpleCoverPlayer videoPlayer = helper.getView(R.id.item_player);
        final ImageView ivPlay = helper.getView(R.id.iv_play);

        // Name and avatar are set only when a user is present; an empty avatar URL skips loading
        // and leaves the recycled view's image.
        if (searchResultBean.getUser() != null) {
            SearchUserInfoBean creatorBean = searchResultBean.getUser();
            helper.setText(R.id.tv_name, creatorBean.getNickName());
            if (StringUtils.isNotEmpty(creatorBean.getHeadPicture()))
                ImageLoader.getInstance().loadImage(mContext, creatorBean.getHeadPicture(), helper.getView(R.id.img_header), R.mipmap.icon_head_pic);
        }

        // A missing video leaves the cover, counters and player unbound.
        if (searchResultBean.getVideo() != null) {
            final VideoInfoBean videoBean = searchResultBean.getVideo();

            //设置视频封面图高度
            int width = CommonUtils.dpToPx(mContext, 270.0F);
            // The cover keeps the focus image's aspect ratio at a fixed width of 270dp. For
            // example, if 270dp converts to 810px and the image is 720 wide by 1280 high, height =
            // 810 * 1280 / 720 = 1440px, using integer division. A zero or negative dimension
            // falls back to 331dp.
            int height;
            if (videoBean.getFocusImgHeight() > 0 && videoBean.getFocusImgWidth() > 0) {
                height = width * videoBean.getFocusImgHeight() / videoBean.getFocusImgWidth();
            } else {
                height = CommonUtils.dpToPx(mContext, 331.0F);
            }
            videoPlayer.setLayoutParams(new FrameLayout.LayoutParams(CommonUtils.dpToPx(mContext, 270.0F), height));
            videoPlayer.setCoverAt(height, videoBean.getFocusImg(), R.mipmap.icon_default_video);

            // The click overlay gets the same size, so it lies exactly over the player.
            helper.getView(R.id.click_layout).setLayoutParams(new FrameLayout.LayoutParams(CommonUtils.dpToPx(mContext, 270.0F), height));

            helper.setText(R.id.tv_time, DateUtils.formatRelativeTime(videoBean.getCreateTime(),1))
                    .setText(R.id.tv_title, videoBean.getTitle())
                    .setText(R.id.tv_like, StringUtils.formatCount(videoBean.getSupportNumber()))
                    .setText(R.id.tv_comment, StringUtils.formatCount(videoBean.getCommentNumber()))
                    .setText(R.id.tv_forward, StringUtils.formatCount(videoBean.getInForwardNumber()))
                    .setText(R.id.tv_share, StringUtils.formatCount(videoBean.getOutForwardNumber()));
            TextView likeText = helper.getView(R.id.tv_like);
            Drawable leftDrawable;
            if (videoBean.isSupport()) {
                leftDrawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_item_liked);
            } else {
                leftDrawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_item_like);
            }
            /// 这一步必须要做,否则不会显示.
            if (leftDrawable != null)
                leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            likeText.setCompoundDrawables(leftDrawable, null, null, null);

            //设置全部为圆角的,4个角都是圆角情况
            videoPlayer.setOutlineProvider(new RoundRectOutlineProvider(CommonUtils.dpToPx(mContext, 5.0F)));
            // Clipping to the outline provider set just above gives the player 5dp rounded
            // corners.
            videoPlayer.setClipToOutline(true);

            //设置视频播放
            if (videoBean.getFocusImg() != null && StringUtils.isNotEmpty(videoBean.getVideoUrl())) {

                // The start button is shown on a mobile data connection and hidden otherwise.
                if (NetworkUtils2.isMobileConnected(mContext)) {
                    videoPlayer.getStartButton().setVisibility(View.VISIBLE);
                } else {
                    videoPlayer.getStartButton().setVisibility(View.GONE);
                }

                videoPlayer.setThumbPlay(true);
                // Attaches the URL without starting playback; the first row, the play icon or the
                // start button begin it later.
                videoPlayer.setUp(videoBean.getVideoUrl(), true, null, null);

                //关闭触摸手势
                videoPlayer.setIsTouchWiget(false);

                //设置循环播放
                videoPlayer.setLooping(true);

                //设置播放的tag 防止错位
                videoPlayer.setPlayTag("TAG");

                //自动播放第一个
                if (helper.getLayoutPosition() == 0 && StringUtils.isNotEmpty(videoBean.getVideoUrl())) {
                    // At layout position 0, the row pauses and posts BooleanSetting(true) when the
                    // player reports a dialog and this is not the first launch. Otherwise it posts
                    // BooleanSetting(false) and starts preparing.
                    if (videoPlayer.getIsShowDialog()
                            && !AppConstants.sFirstLaunch) {
                        EventBus.getDefault().post(new BooleanSetting(true));
                        //暂停播放
                        videoPlayer.onVideoPause();
                    } else {
                        EventBus.getDefault().post(new BooleanSetting(false));
                        //开始播放
                        videoPlayer.prepareVideo();
                    }
                }

                videoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        // Stores the length in whole seconds, so 65432 ms becomes 65.
                        duration = videoPlayer.getDuration() / 1000;
                        // Zeroes the stored positions for keys 0 through size()-1.
                        for (int i = 0; i < playPositions.size(); i++) {
                            playPositions.put(i, 0);
                        }

                        // A player already in state 5, paused, resumes as soon as loading
                        // finishes.
                        if (videoPlayer.getCurrentState() == 5) {
                            //加载成功后自动开始播放
                            videoPlayer.onVideoResume(false);
                        }
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                        // On completion, reports the length and the position at that moment
                        // through onVideoPrepared.
                        currentPosition = videoPlayer.getCurrentPositionWhenPlaying() / 1000;

                        if (infoListener != null) {
                            infoListener.onVideoPrepared(duration, currentPosition, videoBean.getVideoId());
                        }
                    }

                    @Override
                    public void onPlayStateChanged(int state) {
                        super.onPlayStateChanged(state);

                        // Rows without a layout position are skipped.
                        if (helper.getLayoutPosition() >= 0) {
                            // Reads the second stored before this change, refreshes currentPosition
                            // from this player, then stores it.
                            lastPosition = playPositions.containsKey(helper.getLayoutPosition()) ? playPositions.get(helper.getLayoutPosition()) : 0;
                            currentPosition = videoPlayer.getCurrentPositionWhenPlaying() / 1000;
                            playPositions.put(helper.getLayoutPosition(), currentPosition);

                            // 0 未播放, 2 播放中, 5 暂停
                            switch (state) {
                                case 0:
                                    ivPlay.setImageResource(R.mipmap.icon_cover_play);
                                    break;
                                case 2:
                                    ivPlay.setImageResource(R.mipmap.icon_cover_pause);
                                    break;
                                case 5:
                                    ivPlay.setImageResource(R.mipmap.icon_cover_play);
                                    break;
                            }

                            // Only a pause reports, letting the listener compare the second stored
                            // at the previous state change with where playback paused; stored 12
                            // and now 20 sends lastPosition 12 and currentPosition 20.
                            if (state == 5) {
                                if (infoListener != null) {
                                    infoListener.onPlayStateChanged(duration, currentPosition, lastPosition, videoBean.getVideoId());
                                }
                            }
                        }
                    }
                });
            }
        }

        // The music strip and the play icon's handler are set up only for results with a non-empty
        // music id; otherwise setGone with false hides the strip.
        if( searchResultBean.getMusic() != null && StringUtils.isNotEmpty(searchResultBean.getMusic().getMusicId())) {

            helper.setGone(R.id.layout_music, true) ;
            helper.getView(R.id.tv_music_name).setSelected(true);
            helper.setText(R.id.tv_music_name, searchResultBean.getMusic().getMusicTitle()) ;

            // Tapping the icon pauses a playing video, starts one not yet played and resumes a
            // paused one; any other state does nothing.
            ivPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int state = videoPlayer.getCurrentState();
                    // 2 播放中, 0 未播放, 5 暂停
                    switch (state) {
                        case 2:
                            videoPlayer.onVideoPause();
                            break;
                        case 0:
                            videoPlayer.startPlayLogic();
                            break;
                        case 5:
                            videoPlayer.onVideoResume();
                            break;
                    }
                }
            });
        }else{
            helper.setGone(R.id.layout_music, false) ;
        }


        //设置全局点击事件
        helper.addOnClickListener(R.id.layout_music);
        // These ids go to the adapter's item-child click listener, so whoever set that listener
        // handles the clicks.
        helper.addOnClickListener(R.id.click_layout);
        helper.addOnClickListener(R.id.item_player);
        helper.addOnClickListener(R.id.tv_name);
        helper.addOnClickListener(R.id.img_header);
        helper.addOnClickListener(R.id.tv_forward);
        helper.addOnClickListener(R.id.tv_like);
        helper.addOnClickListener(R.id.tv_share);
        helper.addOnClickListener(R.id.tv_comment);
    }

    /**
     * ************************************************* 搜索结果评论Item *************************************************
     */
    private void convertCommentItem(BaseViewHolder helper, SearchResultMultiItem item) {
        // Binds the video card first, then adds the commenter's name, content, like state and
        // avatar, then registers the comment click ids.
        final SearchResultBean searchResultBean = item.getSearchResultBean();

        convertVideoItem(helper, item);

        if (searchResultBean.getComment() != null) {
            CommentInfoBean commentBean = searchResultBean.getComment();

            helper.setText(R.id.tv_comment_name, commentBean.getNickName())
                    .setText(R.id.tv_comment_content, commentBean.getContent())
                    .setText(R.id.tv_comment_like, StringUtils.formatCount(commentBean.getSupportNum()));

            TextView likeText = helper.getView(R.id.tv_comment_like);
            Drawable leftDrawable;
            if (commentBean.isSupport()) {
                leftDrawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_comment_liked);
            } else {
                leftDrawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_comment_like);
            }
            /// 这一步必须要做,否则不会显示.
            if (leftDrawable != null)
                leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            likeText.setCompoundDrawables(leftDrawable, null, null, null);

            if (StringUtils.isNotEmpty(commentBean.getHeadPicture()))
                ImageLoader.getInstance().loadImage(mContext, commentBean.getHeadPicture(),
                        helper.getView(R.id.comment_header), R.mipmap.icon_head_pic);
        }

        helper.addOnClickListener(R.id.tv_comment_like);
        helper.addOnClickListener(R.id.comment_header);
        helper.addOnClickListener(R.id.tv_comment_name);
        helper.addOnClickListener(R.id.tv_comment_content);
    }

    /**
     * Playback callbacks that carry times in whole seconds and the video id.
     */
    public interface OnInfoListener {

        void onPlayStateChanged(int duration, int currentPosition, int lastPosition, String videoId);

        void onVideoPrepared(int duration, int currentPosition, String videoId);
    }
}
