/*
 * Binds a mixed feed list: video posts, comment posts, forwarded videos, forwarded comments and a
 * horizontal contact row, each view type tied to its own layout in the constructor. Full binds go
 * through convertPayloads, which dispatches on view type. The comment and forward binders first
 * call the video binder and then fill their own views, so every row of types 0 to 3 sets up a
 * player. A non-empty payload list instead updates one part of a row already shown, chosen by an
 * integer flag. Player callbacks write to adapter-wide fields and report seconds watched to the
 * VideoProgressListener, while contact clicks go to the ContactClickListener.
 */
package com.brataren.wavespotandroid.client.adapter;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.PopupWindowCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.event.BooleanFlag;
import com.brataren.wavespotandroid.bean.AddressBookBean;
import com.brataren.wavespotandroid.bean.AttentionBean;
import com.brataren.wavespotandroid.bean.AttentionMultiItem;
import com.brataren.wavespotandroid.bean.CommentInfoBean;
import com.brataren.wavespotandroid.bean.DynamicVideoInfoBean;
import com.brataren.wavespotandroid.bean.SearchUserInfoBean;
import com.brataren.wavespotandroid.bean.VideoInfoBean;
import com.brataren.wavespotandroid.client.AppConstants;
import com.brataren.wavespotandroid.client.activity.ContactActivity;
import com.brataren.wavespotandroid.util.CommonUtils;
import com.brataren.wavespotandroid.util.DateUtils;
import com.brataren.wavespotandroid.util.ImageLoader;
import com.brataren.wavespotandroid.util.NetworkUtils2;
import com.brataren.wavespotandroid.util.PreferenceUtil;
import com.brataren.wavespotandroid.util.StringUtils;
import com.brataren.wavespotandroid.view.RoundRectOutlineProvider;
import com.brataren.wavespotandroid.view.SimpleCoverPlayer;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Multi-type adapter whose view type comes from each AttentionMultiItem. Binding is done in
 * onBindViewHolder rather than in convert, so that partial payload updates and full binds share
 * one entry point.
 */
public class AttentionAdapter extends BaseMultiItemQuickAdapter<AttentionMultiItem, BaseViewHolder> {

    /**
     * Seconds recorded for a row before its latest state change; it is read from positionRecords
     * just before that record is overwritten.
     */
    private int lastPlayPosition;
    /**
     * Current play position in whole seconds (milliseconds divided by 1000, truncated), shared by
     * all rows and overwritten by whichever player last changed state or completed.
     */
    private int playPosition;
    /**
     * Duration in seconds of the video whose player most recently fired onPrepared; one value
     * serves every row.
     */
    private int videoDuration;
    /**
     * Maps a row's layout position to the last play position in seconds seen for it; a row is
     * reset to 0 each time its video part is bound.
     */
    private HashMap<Integer, Integer> positionRecords = new HashMap<>();
    /**
     * Created lazily on the first tap of a contact row's more icon, then reused for every later
     * tap.
     */
    private PopupWindow popupWindow;
    private ContactClickListener contactListener;
    private VideoProgressListener infoListener;
    /**
     * The list given to the constructor; positions from RecyclerView are looked up directly in it.
     */
    private List<AttentionMultiItem> items;

    public interface ContactClickListener {
        /**
         * position is the outer feed row's layout position, not the index within the contact list.
         */
        void onClick(AddressBookBean bean, View view, int position);
    }

    public interface VideoProgressListener {
        /**
         * All three ints are in seconds; lastPlayPosition is the value recorded for the row before
         * this report.
         */
        void reportPlayProgress(int videoDuration, int playPosition, int lastPlayPosition, String videoId);

        /**
         * Called when a video finishes a play-through, with the player position at that moment.
         */
        void reportPlaybackPosition(int videoDuration, int playPosition, String videoId);
    }

    public AttentionAdapter(List<AttentionMultiItem> data) {
        super(data);

        items = data;

        // Each view type number maps to one layout; the case numbers in convertPayloads must match
        // these.
        addItemType(0, R.layout.view_item_attention);
        addItemType(1, R.layout.view_item_search_comment_result);
        addItemType(2, R.layout.view_item_forward);
        addItemType(3, R.layout.view_item_forward_comment);
        addItemType(4, R.layout.view_item_contact);
    }

    public void setOnContactListener(ContactClickListener listener) {
        contactListener = listener;
    }

    public void setOnInfoListener(VideoProgressListener listener) {
        infoListener = listener;
    }

    /**
     * Delegates to an empty hook, so all real binding happens in convertPayloads instead.
     */
    @Override
    protected void convert(BaseViewHolder helper, AttentionMultiItem item) {
        convertItemContent(helper, item);
    }

    protected void convertItemContent(BaseViewHolder helper, AttentionMultiItem item) {
    }

    /**
     * Overrides the payload variant so that both full binds and partial updates go through
     * convertPayloads.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        convertPayloads(holder, position, payloads);
    }

    /**
     * Runs the base adapter's binding first, then either rebinds the whole row (empty payloads) or
     * patches one view (non-empty payloads). The first payload must be an Integer, since it is
     * cast to int.
     */
    public void convertPayloads(@NonNull BaseViewHolder helper, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(helper, position, payloads);
        if (payloads.isEmpty()) {
            // Positions at or past the end of items are left with only the base binding.
            if (position < items.size()) {
                AttentionMultiItem item = items.get(position);
                switch (helper.getItemViewType()) {
                    // setGone(id, false) hides the more icon on all four post types; the contact
                    // row has no such icon.
                    case 0:
                        helper.setGone(R.id.iv_more, false);
                        bindVideoItem(helper, item);
                        break;
                    case 2:
                        helper.setGone(R.id.iv_more, false);
                        bindForwardItem(helper, item);
                        break;
                    case 3:
                        helper.setGone(R.id.iv_more, false);
                        bindForwardCommentItem(helper, item);
                        break;
                    // Type 1 binds the video part too, because bindCommentItem calls bindVideoItem
                    // before filling in the comment.
                    case 1:
                        helper.setGone(R.id.iv_more, false);
                        bindCommentItem(helper, item);
                        break;
                    case 4:
                        bindContactItem(helper, item);
                        break;
                    default:
                        break;
                }
            }
        } else {
            // Partial refresh: the first payload selects which part of the item to update
            int flag = (int) payloads.get(0);

            // Flags 7, 6 and 4 refresh only a counter text, 3 and 2 refresh a like icon with its
            // count, 5 refreshes the nested contact list and 1 resumes the row's player. Any other
            // flag changes nothing.
            switch (flag) {
                case 7: {
                    VideoInfoBean videoInfo = items.get(position).getAttentionBean().getVideo();
                    TextView tvComment = helper.getView(R.id.tv_comment);
                    tvComment.setText(StringUtils.formatCount(videoInfo.getCommentNumber()));
                }
                break;
                case 6: {
                    VideoInfoBean videoInfo = items.get(position).getAttentionBean().getVideo();
                    TextView tvShare = helper.getView(R.id.tv_share);
                    tvShare.setText(StringUtils.formatCount(videoInfo.getOutForwardNumber()));
                }
                break;
                // Ignored unless the row is the contact type, since only that layout holds the
                // nested list.
                case 5:
                    if (helper.getItemViewType() == 4) {
                        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
                        if (recyclerView != null && recyclerView.getAdapter() != null) {
                            recyclerView.getAdapter().notifyDataSetChanged();
                        }
                    }
                    break;
                case 4: {
                    VideoInfoBean videoInfo = items.get(position).getAttentionBean().getVideo();
                    TextView tvForward = helper.getView(R.id.tv_forward);
                    tvForward.setText(StringUtils.formatCount(videoInfo.getInForwardNumber()));
                }
                break;
                // Reads getComment() without a null check, so this flag suits only rows that carry
                // a comment.
                case 3: {
                    CommentInfoBean commentInfo = items.get(position).getAttentionBean().getComment();
                    TextView tvLike = helper.getView(R.id.tv_comment_like);
                    Drawable drawable;
                    if (commentInfo.isSupport())
                        drawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_comment_liked);
                    else
                        drawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_comment_like);
                    // Setting bounds to the intrinsic minimum size is needed because
                    // setCompoundDrawables draws nothing for a drawable with empty bounds.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvLike.setCompoundDrawables(drawable, null, null, null);
                    tvLike.setText(StringUtils.formatCount(commentInfo.getSupportNum()));
                }
                break;
                case 2: {
                    VideoInfoBean videoInfo = items.get(position).getAttentionBean().getVideo();
                    TextView tvLike = helper.getView(R.id.tv_like);
                    Drawable drawable;
                    if (videoInfo.isSupport())
                        drawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_item_liked);
                    else
                        drawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_item_like);

                    if (drawable != null)
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvLike.setCompoundDrawables(drawable, null, null, null);
                    tvLike.setText(StringUtils.formatCount(videoInfo.getSupportNumber()));
                }
                break;
                // The player is null-checked because a contact row has no item_player view.
                case 1:
                    SimpleCoverPlayer videoPlayer = helper.getView(R.id.item_player);
                    if (videoPlayer != null) {
                        videoPlayer.onVideoResume();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fills the header, video card, counters and music strip shared by post types 0 to 3 and
     * attaches the player callbacks. The helper's layout position keys positionRecords, so a
     * rebound row starts again at 0.
     */
    private void bindVideoItem(BaseViewHolder helper, AttentionMultiItem item) {
        positionRecords.put(helper.getLayoutPosition(), 0);
        AttentionBean bean = item.getAttentionBean();
        helper.addOnClickListener(R.id.tv_name);
        helper.addOnClickListener(R.id.img_header);
        helper.addOnClickListener(R.id.tv_like);
        helper.addOnClickListener(R.id.tv_share);
        // Each registered id is reported through the base adapter's item-child click listener
        // rather than handled here.
        helper.addOnClickListener(R.id.click_layout);
        helper.addOnClickListener(R.id.tv_comment);
        helper.addOnClickListener(R.id.tv_forward);
        helper.addOnClickListener(R.id.layout_music);
        final SimpleCoverPlayer player = helper.getView(R.id.item_player);
        player.setClikBackFromFull(true);
        final ImageView playIcon = helper.getView(R.id.iv_play);
        if (bean != null) {
            helper.setText(R.id.tv_time, DateUtils.formatRelativeTime(item.getAttentionBean().getCreateTime(), 1));
            if (bean.getUser() != null) {
                SearchUserInfoBean content = bean.getUser();
                helper.setText(R.id.tv_name, content.getNickName());
                if (StringUtils.isNotEmpty(content.getHeadPicture())) {
                    ImageLoader.getInstance().loadImage(mContext, content.getHeadPicture(), (ImageView) helper.getView(R.id.img_header), R.mipmap.icon_head_pic);
                } else {
                    ImageLoader.getInstance().loadImage(mContext, null, (ImageView) helper.getView(R.id.img_header), R.mipmap.icon_head_pic);
                }
            }

            if (bean.getVideo() != null) {
                final DynamicVideoInfoBean content = bean.getVideo();
                // Width is fixed at 270 dp and height follows the cover ratio. Example: 810 px
                // wide, cover 720x1280 gives 810*1280/720 = 1440 px; if either cover side is 0 or
                // less, 331 dp is used.
                int playerWidth = CommonUtils.dpToPx(mContext, 270.0F);
                int playerHeight;

                // Keep the cover's aspect ratio when its size is known
                if (content.getFocusImgHeight() > 0 && content.getFocusImgWidth() > 0)
                    playerHeight = (playerWidth * content.getFocusImgHeight()) / content.getFocusImgWidth();
                else
                    playerHeight = CommonUtils.dpToPx(mContext, 331.0F);

                // The player and the click overlay get the same size so that the overlay covers
                // the player exactly.
                player.setLayoutParams(new FrameLayout.LayoutParams(CommonUtils.dpToPx(mContext, 270.0F), playerHeight));

                player.setCoverAt(playerHeight, content.getFocusImg(), R.mipmap.icon_default_video);


                View clickView = helper.getView(R.id.click_layout);
                clickView.setLayoutParams(new FrameLayout.LayoutParams(CommonUtils.dpToPx(mContext, 270.0F), playerHeight));

                // The title view is shown only when the title is non-empty; the four counters are
                // formatted by StringUtils.formatCount.
                helper.setGone(R.id.tv_title, StringUtils.isNotEmpty(content.getTitle())).setText(R.id.tv_title, content.getTitle())
                        .setText(R.id.tv_like, StringUtils.formatCount(content.getSupportNumber()))
                        .setText(R.id.tv_comment, StringUtils.formatCount(content.getCommentNumber()))
                        .setText(R.id.tv_forward, StringUtils.formatCount(content.getInForwardNumber()))
                        .setText(R.id.tv_share, StringUtils.formatCount(content.getOutForwardNumber()));

                TextView like = helper.getView(R.id.tv_like);
                Drawable likeDrawable;
                if (content.isSupport())
                    likeDrawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_item_liked);
                else
                    likeDrawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_item_like);

                // Null-checked here because ContextCompat.getDrawable can return null.
                if (likeDrawable != null)
                    likeDrawable.setBounds(0, 0, likeDrawable.getMinimumWidth(), likeDrawable.getMinimumHeight());

                like.setCompoundDrawables(likeDrawable, null, null, null);

                // Outline clipping for rounded corners exists only from API 21, so older devices
                // show square corners.
                if (Build.VERSION.SDK_INT >= 21) {
                    player.setOutlineProvider(new RoundRectOutlineProvider(CommonUtils.dpToPx(mContext, 5.0F)));
                    player.setClipToOutline(true);
                }

                // A player is set up only when there is both a cover and a video URL; otherwise no
                // callbacks are attached and the play icon keeps whatever it had.
                if (content.getFocusImg() != null && StringUtils.isNotEmpty(content.getVideoUrl())) {
                    // Without a network the start button is hidden, but the player is still set up
                    // below.
                    if (NetworkUtils2.isNetworkAvailable(mContext))
                        player.getStartButton().setVisibility(View.VISIBLE);
                    else {
                        player.getStartButton().setVisibility(View.GONE);
                    }

                    player.setUp(content.getVideoUrl(), true, null, null, "");

                    player.setIsTouchWiget(false);
                    player.setLooping(true);
                    player.setPlayTag("TAG");

                    // Only the row at layout position 0 is prepared automatically. A BooleanFlag
                    // event is posted either way: true when the player reports a dialog and this
                    // is not the first launch (the player is then paused), false when the video is
                    // prepared.
                    if (helper.getLayoutPosition() == 0 && StringUtils.isNotEmpty(content.getVideoUrl())) {
                        if (player.getIsShowDialog() && !AppConstants.sFirstLaunch) {
                            EventBus.getDefault().post(new BooleanFlag(true));
                            player.onVideoPause();
                        } else {
                            EventBus.getDefault().post(new BooleanFlag(false));
                            player.prepareVideo();
                        }
                    }

                    // These callbacks capture helper, player, playIcon and content, so they report
                    // for whatever row that holder shows at the moment they fire.
                    player.setVideoAllCallBack(new GSYSampleCallBack() {
                        @Override
                        public void onPlayStateChanged(int state) {
                            super.onPlayStateChanged(state);
                            // Rows without a layout position are skipped.
                            if (helper.getLayoutPosition() >= 0) {
                                // The old record moves to lastPlayPosition, playPosition is
                                // refreshed from this player, and the record takes it. Example:
                                // record 12, player at 20s gives last 12, record 20, playPosition 20.
                                lastPlayPosition = positionRecords.containsKey(helper.getLayoutPosition()) ? positionRecords.get(helper.getLayoutPosition()) : 0;
                                playPosition = player.getCurrentPositionWhenPlaying() / 1000;
                                positionRecords.put(helper.getLayoutPosition(), playPosition);
                                // Progress is reported only on state 5, after the record has
                                // already been updated above.
                                if (state == 5) {
                                    if (infoListener != null)
                                        infoListener.reportPlayProgress(videoDuration, playPosition, lastPlayPosition, content.getVideoId());
                                }

                                // The play icon shows the pause image in state 2 and the play
                                // image in states 0 and 5; other states leave it unchanged.
                                switch (state) {
                                    case 2:
                                        playIcon.setImageResource(R.mipmap.icon_cover_pause);
                                        break;
                                    case 5:
                                    case 0:
                                        playIcon.setImageResource(R.mipmap.icon_cover_play);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }

                        @Override
                        public void onPrepared(String url, Object... objects) {
                            super.onPrepared(url, objects);
                            // Duration is stored in whole seconds and shared by all rows.
                            videoDuration = player.getDuration() / 1000;
                            // Writes 0 under keys 0 to size()-1; with records for layout positions
                            // 0, 1 and 2 this clears all three.
                            for (int i = 0; i < positionRecords.size(); i++) {
                                positionRecords.put(i, 0);
                            }
                            // If the player is already in state 5 once prepared, it is resumed at
                            // once.
                            if (player.getCurrentState() == 5) {
                                player.onVideoResume(false);
                            }
                        }

                        @Override
                        public void onAutoComplete(String url, Object... objects) {
                            super.onAutoComplete(url, objects);
                            // The final position is sent through reportPlaybackPosition, which
                            // carries no lastPlayPosition.
                            playPosition = player.getCurrentPositionWhenPlaying() / 1000;
                            if (infoListener != null)
                                infoListener.reportPlaybackPosition(videoDuration, playPosition, content.getVideoId());
                        }
                    });
                }
            }

            // The music strip is shown only when a music id is present; otherwise the layout is
            // hidden for this row.
            if (bean.getMusic() != null && StringUtils.isNotEmpty(bean.getMusic().getMusicId())) {
                helper.setGone(R.id.layout_music, true);
                // Selecting the name TextView is what lets a marquee-styled text scroll.
                helper.getView(R.id.tv_music_name).setSelected(true);
                helper.setText(R.id.tv_music_name, bean.getMusic().getMusicTitle());
                // The play icon gets a click handler only on rows with music.
                playIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // From state 0 the tap starts playback, from 2 it pauses and from 5 it
                        // resumes; other states ignore the tap.
                        switch (player.getCurrentState()) {
                            case 0:
                                player.startPlayLogic();
                                break;
                            case 2:
                                player.onVideoPause();
                                break;
                            case 5:
                                player.onVideoResume();
                                break;
                            default:
                                break;
                        }
                    }
                });
            } else {
                helper.setGone(R.id.layout_music, false);
            }
        }
    }

    /**
     * Registers the comment's clickable views, then binds the video part before filling in the
     * comment on top of it.
     */
    private void bindCommentItem(BaseViewHolder helper, AttentionMultiItem item) {
        helper.addOnClickListener(R.id.layout_comment_header);
        helper.addOnClickListener(R.id.tv_comment_like);
        helper.addOnClickListener(R.id.tv_comment_content);

        bindVideoItem(helper, item);
        AttentionBean bean = item.getAttentionBean();

        // Rows without a comment keep the video part only; the comment views keep their previous
        // text.
        if (bean != null && bean.getComment() != null) {
            CommentInfoBean commentInfoBean = bean.getComment();
            helper.setText(R.id.tv_comment_name, commentInfoBean.getNickName())
                    .setText(R.id.tv_comment_content, commentInfoBean.getContent())
                    .setText(R.id.tv_comment_like, StringUtils.formatCount(commentInfoBean.getSupportNum()));

            TextView likeView = helper.getView(R.id.tv_comment_like);
            Drawable drawable;
            if (commentInfoBean.isSupport())
                drawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_comment_liked);
            else
                drawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_comment_like);
            if (drawable != null)
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            likeView.setCompoundDrawables(drawable, null, null, null);

            // An empty avatar URL still calls loadImage with null, so the placeholder replaces any
            // image left from a recycled row.
            if (StringUtils.isNotEmpty(commentInfoBean.getHeadPicture())) {
                ImageLoader.getInstance().loadImage(mContext, commentInfoBean.getHeadPicture(), (ImageView) helper.getView(R.id.comment_header), R.mipmap.icon_head_pic);
            } else {
                ImageLoader.getInstance().loadImage(mContext, null, (ImageView) helper.getView(R.id.comment_header), R.mipmap.icon_head_pic);
            }
        }
    }

    /**
     * Builds the horizontal contact strip for a type 4 row, with a new layout manager and a new
     * inner adapter on every full bind.
     */
    private void bindContactItem(BaseViewHolder helper, final AttentionMultiItem item) {
        RecyclerView contactView = helper.getView(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        contactView.setLayoutManager(manager);
        contactView.setNestedScrollingEnabled(false);

        ContactItemAdapter adapter = new ContactItemAdapter(R.layout.layout_contact_item, item.getListM());
        // Translates the inner index into the AddressBookBean from item.getListM() and adds the
        // outer row's layout position.
        adapter.setOnContactListener(new ContactItemAdapter.OnContactClickListener() {
            @Override
            public void onClick(AddressBookBean bean, View view, int position) {
                if (contactListener != null)
                    contactListener.onClick(item.getListM().get(position), view, helper.getLayoutPosition());
            }
        });
        final ImageView moreImage = helper.getView(R.id.iv_contact_more);
        moreImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is created once and shared by all contact rows. Its close action is
                // set again on each open, so it acts on the row that opened it.
                if (popupWindow == null) {
                    View popView = LayoutInflater.from(mContext).inflate(R.layout.layout_contact_pop, null, false);
                    popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    popView.findViewById(R.id.tv_more_contact).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (popupWindow != null)
                                popupWindow.dismiss();

                            Intent intent = new Intent(mContext, ContactActivity.class);
                            mContext.startActivity(intent);
                        }
                    });
                    popupWindow.setFocusable(true);
                    popupWindow.setOutsideTouchable(false);
                    // A color of 0 is fully transparent, so the popup shows only its own layout.
                    popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                }
                popupWindow.getContentView().findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popupWindow != null)
                            popupWindow.dismiss();

                        // The adapter position is read when the close button is tapped, since
                        // other rows may have moved since the bind.
                        int position = helper.getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION)
                            return;
                        // Removing the row comes before the preference write, so if the row is
                        // gone (NO_POSITION) nothing is saved.
                        remove(position);

                        // Stores "closeContact" as true through PreferenceUtil.
                        PreferenceUtil.put(mContext, "closeContact", true);
                    }
                });
                // Opens the popup below the more icon, aligned to its start edge.
                PopupWindowCompat.showAsDropDown(popupWindow, moreImage, 0, 0, Gravity.START);
            }
        });

        // The adapter is attached last, after the click listeners are set up.
        contactView.setAdapter(adapter);
    }

    /**
     * Binds the full video row, then adds the forwarder's comment plus the original video author's
     * name and avatar.
     */
    private void bindForwardItem(BaseViewHolder helper, AttentionMultiItem item) {
        bindVideoItem(helper, item);
        AttentionBean bean = item.getAttentionBean();
        if (bean != null) {
            // Reads bean.getVideo() without a null check, so a forward row needs a video. The
            // forward title is hidden when the user comment is empty.
            helper.setGone(R.id.tv_forward_title, StringUtils.isNotEmpty(bean.getUserComment())).setText(R.id.tv_forward_title, bean.getUserComment())
                    .setText(R.id.tv_forward_name, bean.getVideo().getNickName());
            helper.addOnClickListener(R.id.tv_forward_name);
            helper.addOnClickListener(R.id.img_forward_header);

            if (StringUtils.isNotEmpty(bean.getVideo().getHeadPicture())) {
                ImageLoader.getInstance().loadImage(mContext, bean.getVideo().getHeadPicture(), (ImageView) helper.getView(R.id.img_forward_header), R.mipmap.icon_head_pic);
            } else {
                ImageLoader.getInstance().loadImage(mContext, null, (ImageView) helper.getView(R.id.img_forward_header), R.mipmap.icon_head_pic);
            }

        }
    }

    /**
     * Same as bindForwardItem, but it starts from bindCommentItem, so the row also shows the
     * comment.
     */
    private void bindForwardCommentItem(BaseViewHolder helper, AttentionMultiItem item) {
        bindCommentItem(helper, item);
        AttentionBean bean = item.getAttentionBean();
        if (bean != null) {
            helper.setGone(R.id.tv_forward_title, StringUtils.isNotEmpty(bean.getUserComment())).setText(R.id.tv_forward_title, bean.getUserComment())
                    .setText(R.id.tv_forward_name, bean.getVideo().getNickName());
            helper.addOnClickListener(R.id.tv_forward_name);
            helper.addOnClickListener(R.id.img_forward_header);

            if (StringUtils.isNotEmpty(bean.getVideo().getHeadPicture())) {
                ImageLoader.getInstance().loadImage(mContext, bean.getVideo().getHeadPicture(), (ImageView) helper.getView(R.id.img_forward_header), R.mipmap.icon_head_pic);
            } else {
                ImageLoader.getInstance().loadImage(mContext, null, (ImageView) helper.getView(R.id.img_forward_header), R.mipmap.icon_head_pic);
            }
        }
    }
}
