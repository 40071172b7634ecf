/*
 * Binds each reply row in a nested comment list: avatar, like icon and count, name, relative time
 * and text. Type 3 replies get a reply prefix, with the parent's name in a highlight color. Taps
 * on the row's views go to one CommentChildListener with the row's current adapter position.
 * CommentHomeAdapter listens and forwards those taps to its own listener. The layout comes from
 * the caller, and CommentHomeAdapter passes the same one it uses for top-level comments.
 */
package com.brataren.wavespotandroid.client.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.bean.comment.CommentListBean;
import com.brataren.wavespotandroid.util.CommonUtils;
import com.brataren.wavespotandroid.util.DateUtils;

import java.util.List;

/**
 * 评论子 里面的comment item
 */
public class CommentSonAdapter extends BaseQuickAdapter<CommentListBean, BaseViewHolder> {
  /**
   * position is the reply's adapter position inside this nested list.
   */
  public interface CommentChildListener {
    void onChildClick(CommentListBean bean, View view, int position);

    void onChildLongClick(CommentListBean bean, View view, int position);
  }

  /**
   * May be null; every handler checks it when tapped.
   */
  private CommentChildListener listener;

  @Override protected void convert(BaseViewHolder helper, CommentListBean commentListBean) {
    bindCommentItem(helper, commentListBean);
  }

  public CommentSonAdapter(int layoutResId, List<CommentListBean> data) {
    super(layoutResId, data);
  }

  public void setCommentChildListener(CommentChildListener listener) {
    this.listener = listener;
  }

  protected void bindCommentItem(final BaseViewHolder helper, final CommentListBean bean) {
    if (TextUtils.isEmpty(bean.getHeadPicture())) {
      helper.setImageResource(R.id.img_t, R.mipmap.icon_head_pic);
    } else {
      // Same load as for top-level comments: a center-cropped bitmap, with the head icon as
      // placeholder and error image.
      Glide.with(mContext)
          .asBitmap()
          .load(bean.getHeadPicture())
          .apply(new RequestOptions().centerCrop().placeholder(R.mipmap.icon_head_pic).error(R.mipmap.icon_head_pic))
          .into(new BitmapImageViewTarget((ImageView) helper.getView(R.id.img_t)) {
            @Override protected void setResource(Bitmap resource) {
              helper.setImageBitmap(R.id.img_t, resource);
            }
          });
    }
    TextView textView = (TextView) helper.getView(R.id.tv_like);
    Drawable up;
    if (bean.isSupport()) {
      up = ContextCompat.getDrawable(mContext, R.mipmap.like_red);
    } else {
      up = ContextCompat.getDrawable(mContext, R.mipmap.like_gray);
    }
    // Bounds are set because setCompoundDrawables draws at the drawable's own bounds.
    up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
    textView.setCompoundDrawables(up, null, null, null);
    CommonUtils.setPlayCountText(bean.getSupportNum(), (TextView) helper.getView(R.id.tv_like));

    // Type 3 builds the text from a two-character reply prefix, the parent name, a separator and
    // the content.
    if (bean.getType() == 3) {
      String parentName = bean.getSecondParentName();
      if (TextUtils.isEmpty(parentName)) {
        // An empty parent name is shown as empty text, and no colored span is set for it.
        parentName = "";
      }
      String beForwardAlterName = "回复" + parentName + "：" + bean.getContent();
      SpannableString spanText = new SpannableString(beForwardAlterName);
      int alterNameLength = parentName.length();
      // The span covers just the name, from index 2 past the prefix to the name's length plus 2.
      // For a three-letter name that is indices 2 to 5.
      if (alterNameLength > 0) {
        spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#f1db78")), 2, alterNameLength + 2,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      helper.setText(R.id.tv_title_item, spanText);
    } else {
      helper.setText(R.id.tv_title_item, bean.getContent());
    }
    helper.setText(R.id.tv_name_t, bean.getNickName())
        .setText(R.id.tv_timeout_t, DateUtils.formatRelativeTime(bean.getCreateTime(), 1))
        .setBackgroundRes(R.id.ll_comment, 0);

    // Each listener reports the same onChildClick, and CommentHomeAdapter tells them apart by view
    // id.
    helper.getView(R.id.tv_title_item).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (listener != null) {
          listener.onChildClick(bean, v, helper.getAdapterPosition());
        }
      }
    });
    helper.getView(R.id.tv_timeout_t).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (listener != null) {
          listener.onChildClick(bean, v, helper.getAdapterPosition());
        }
      }
    });
    helper.getView(R.id.el_title_item).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (listener != null) {
          listener.onChildClick(bean, v, helper.getAdapterPosition());
        }
      }
    });
    // A view holds one click listener, so this call replaces the one set on this view above; the
    // forwarded call is the same.
    helper.getView(R.id.tv_title_item).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (listener != null) {
          listener.onChildClick(bean, v, helper.getAdapterPosition());
        }
      }
    });
    helper.getView(R.id.el_title_item).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (listener != null) {
          listener.onChildClick(bean, v, helper.getAdapterPosition());
        }
      }
    });
    helper.getView(R.id.tv_like).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (listener != null) {
          listener.onChildClick(bean, v, helper.getAdapterPosition());
        }
      }
    });
    helper.getView(R.id.img_t).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (listener != null) {
          listener.onChildClick(bean, v, helper.getAdapterPosition());
        }
      }
    });
    helper.getView(R.id.tv_name_t).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (listener != null) {
          listener.onChildClick(bean, v, helper.getAdapterPosition());
        }
      }
    });
  }
}
