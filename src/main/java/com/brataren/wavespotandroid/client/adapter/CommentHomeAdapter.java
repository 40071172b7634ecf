/*
 * Shows a comment thread as a multi-type list. Type 0 rows are top-level comments bound in place,
 * and type 1 rows hold a nested RecyclerView of replies driven by a CommentSonAdapter. All taps
 * reach the single CommentItemListener. Taps on a top-level row go to onCommentClick or
 * onCommentLongClick. Taps inside a reply list, and on the show-more view, go to onMoreClick with
 * both the reply's position and the outer row's position. Handlers read the adapter position when
 * tapped, not when bound.
 */
package com.brataren.wavespotandroid.client.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.bean.comment.CommentListBean;
import com.brataren.wavespotandroid.bean.comment.CommentMultiItem;
import com.brataren.wavespotandroid.util.CommonUtils;
import com.brataren.wavespotandroid.util.DateUtils;

import java.util.List;

/**
 * 评论界面adapter
 */
public class CommentHomeAdapter extends BaseMultiItemQuickAdapter<CommentMultiItem, BaseViewHolder> {
    /**
     * Callbacks for taps in this list. position is the tapped row's adapter position; for
     * onMoreClick, adapterPosition is the outer row that holds the replies.
     */
    public interface CommentItemListener {
        void onCommentClick(CommentListBean bean, View view, int position);

        void onMoreClick(CommentListBean bean, View view, int position, int adapterPosition);

        void onCommentLongClick(CommentListBean bean, View view, int position);

        void onChildLongClick(CommentListBean bean, View view, int position);//二级评论长按事件
    }

    /**
     * May be null or set after binding; every handler reads it when tapped, so a later set still
     * takes effect.
     */
    private CommentItemListener listener;

    /**
     * Sets the receiver for clicks as well as long clicks.
     */
    public void setCommentItemListener(CommentItemListener listener) {
        this.listener = listener;
    }

    public CommentHomeAdapter(List<CommentMultiItem> data) {
        super(data);
        // An item's type must be 0 or 1 to get a layout, and convertItem ignores other types.
        addItemType(0, R.layout.discover_detail_item_comment);
        addItemType(1, R.layout.view_comment_item);
    }


    @Override
    protected void convert(BaseViewHolder helper, CommentMultiItem parentIntemItem) {
        convertItem(helper, parentIntemItem);
    }

    protected void convertItem(BaseViewHolder helper, CommentMultiItem item) {
        switch (helper.getItemViewType()) {
            case 0:
                bindCommentItem(helper, item);
                break;
            case 1:
                bindChildComments(helper, item);
                break;
            default:
                break;
        }
    }

    private void bindCommentItem(BaseViewHolder helper, CommentMultiItem item) {
        final CommentListBean commentListBean = item.getCommentListBean();
        // An empty avatar URL shows the default head icon directly instead of starting a load.
        if (TextUtils.isEmpty(commentListBean.getHeadPicture())) {
            helper.setImageResource(R.id.img_t, R.mipmap.icon_head_pic);
        } else {
            // Loads a center-cropped bitmap, showing the default head icon while loading and on
            // failure. The target's setResource is overridden to put the bitmap through the
            // holder.
            Glide.with(mContext).asBitmap().load(commentListBean.getHeadPicture()).apply(new RequestOptions().centerCrop()
                    .placeholder(R.mipmap.icon_head_pic).error(R.mipmap.icon_head_pic)).into(new BitmapImageViewTarget((ImageView) helper.getView(R.id.img_t)) {
                @Override
                protected void setResource(Bitmap resource) {
                    helper.setImageBitmap(R.id.img_t, resource);
                }

            });
        }
        TextView textView=(TextView) helper.getView(R.id.tv_like);
        Drawable up;
        if (commentListBean.isSupport()) {
            up = ContextCompat.getDrawable(mContext, R.mipmap.like_red);
        } else {
            up = ContextCompat.getDrawable(mContext, R.mipmap.like_gray);
        }
        if (up!=null) {
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size here; without bounds the icon would not show.
            up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
        }
        textView.setCompoundDrawables(up, null, null, null);
        CommonUtils.setPlayCountText(commentListBean.getSupportNum(),(TextView)helper.getView(R.id.tv_like));
        // Status 1 draws the comment text in the lighter grey, and every other status uses the
        // darker one.
        if (commentListBean.getStatus() == 1) {
            helper.setTextColor(R.id.tv_title_item,mContext.getResources().getColor(R.color.color_999999));
        } else {
            helper.setTextColor(R.id.tv_title_item,mContext.getResources().getColor(R.color.color_333333));
        }

        helper.setText(R.id.tv_title_item, commentListBean.getContent())
                .setText(R.id.tv_name_t, commentListBean.getNickName())
                .setText(R.id.tv_timeout_t, DateUtils.formatRelativeTime(commentListBean.getCreateTime(), 1));

        // Most views in the row report the same onCommentClick, and the receiver tells them apart
        // by the view passed in.
        helper.getView(R.id.tv_title_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCommentClick(commentListBean, v, helper.getAdapterPosition());
                }
            }
        });
        helper.getView(R.id.tv_timeout_t).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCommentClick(commentListBean, v, helper.getAdapterPosition());
                }
            }
        });
        helper.getView(R.id.el_title_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCommentClick(commentListBean, v, helper.getAdapterPosition());
                }
            }
        });
        helper.getView(R.id.tv_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCommentClick(commentListBean, v, helper.getAdapterPosition());
                }
            }
        });
        // Returning false leaves the long press unconsumed, so on release the view's click
        // listener also fires and onCommentClick follows onCommentLongClick.
        helper.getView(R.id.tv_title_item).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onCommentLongClick(commentListBean, v, helper.getAdapterPosition());
                }
                return false;
            }
        });
        helper.getView(R.id.el_title_item).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onCommentLongClick(commentListBean, v, helper.getAdapterPosition());
                }
                return false;
            }
        });
        helper.getView(R.id.img_t).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCommentClick(commentListBean, v, helper.getAdapterPosition());
                }
            }
        });
        helper.getView(R.id.tv_name_t).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCommentClick(commentListBean, v, helper.getAdapterPosition());
                }
            }
        });
    }

    private void bindChildComments(BaseViewHolder helper, final CommentMultiItem item) {

        RecyclerView mRecyclerView = helper.getView(R.id.commentRecyclerView);
        // A new layout manager and CommentSonAdapter are made on each bind, so a recycled row
        // always shows this item's replies.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        CommentSonAdapter adapter = new CommentSonAdapter(R.layout.discover_detail_item_comment,
                item.getChildrenList());
        mRecyclerView.setAdapter(adapter);
        // With nested scrolling off, scrolling is left to the outer list.
        mRecyclerView.setNestedScrollingEnabled(false);
        adapter.setCommentChildListener(new CommentSonAdapter.CommentChildListener() {
            @Override
            public void onChildClick(CommentListBean bean, View view, int position) {
                if (listener == null) {
                    return;
                }
                // Every handled view id leads to the same onMoreClick call. position is the
                // reply's place in the inner list, and the last argument is the outer row's
                // current position. Unlisted ids are dropped.
                switch (view.getId()) {
                    case R.id.img_t:
                    case R.id.tv_name_t:
                        listener.onMoreClick(bean, view, position, helper.getAdapterPosition());
                        break;
                    case R.id.tv_title_item:
                    case R.id.tv_timeout_t:
                    case R.id.el_title_item:
                        listener.onMoreClick(bean, view, position, helper.getAdapterPosition());
                        break;

                    case R.id.tv_like:
                        listener.onMoreClick(bean, view, position, helper.getAdapterPosition());
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onChildLongClick(CommentListBean bean, View view, int position) {
                if (listener != null) {
                    // Unlike taps, long presses on a reply pass only the inner position and not
                    // the outer row.
                    listener.onChildLongClick(bean, view, position);
                }
            }
        });
        helper.getView(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The show-more tap sends the parent comment and passes the outer row's
                    // position as both positions.
                    listener.onMoreClick(item.getCommentListBean(), v, helper.getAdapterPosition(),
                            helper.getAdapterPosition());
                }
            }
        });
        // setGone shows the view when isShow is true and hides it otherwise.
        helper.setGone(R.id.tv_more, item.isShow())
                .setText(R.id.tv_more, mContext.getString(R.string.check_more_comment));
    }
}
