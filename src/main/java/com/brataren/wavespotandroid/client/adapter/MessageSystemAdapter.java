/*
 * Binds system notices. Each row shows an unread dot, the title cut to 28 by ellipsize, a relative
 * time and the body. When the notice has a URL, the body ends in the text "进入详情 >" ("view
 * details"). That text is a coloured, non-underlined clickable span that opens
 * AgreementWebActivity with the URL and title. Without a URL the body is plain text. click_layout
 * is also a child click target.
 */
package com.brataren.wavespotandroid.client.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.bean.SystemMsgBean;
import com.brataren.wavespotandroid.client.activity.AgreementWebActivity;
import com.brataren.wavespotandroid.util.CommonUtils;
import com.brataren.wavespotandroid.util.DateUtils;
import com.brataren.wavespotandroid.util.StringUtils;

import java.util.List;

public class MessageSystemAdapter extends BaseQuickAdapter<SystemMsgBean, BaseViewHolder> {

    public MessageSystemAdapter(int layoutResId, @Nullable List<SystemMsgBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, SystemMsgBean item) {
        bindSystemMessage(holder, item);
    }

    protected void bindSystemMessage(BaseViewHolder holder,final SystemMsgBean bean){
        holder.setGone(R.id.view_read,!bean.isRead());
        holder.setText(R.id.tv_title,CommonUtils.ellipsize(bean.getTitle(),28))
                .setText(R.id.tv_time, DateUtils.formatRelativeTime(bean.getCreateTime(),1));
        // The body text is replaced in both branches, so a recycled row does not show an earlier
        // item's span.
        TextView tvDesc = (TextView) holder.getView(R.id.tv_desc);
        if(StringUtils.isNotEmpty(bean.getUrl())) {
            // Example: content "Hi" (2 chars) plus three spaces plus the 6-char link text gives 11
            // chars. The span then covers indices 2 to 11, so the three spaces are clickable along
            // with the link text.
            String string = bean.getContent()+"   "+"进入详情 >";
            SpannableStringBuilder ssb = new SpannableStringBuilder(string);
            // only the appended link text after the content is clickable
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // The URL is read from the bean captured when the row was bound. mContext must
                    // be an Activity for the transition cast below.
                    if(StringUtils.isNotEmpty(bean.getUrl())) {
                        Intent intent = new Intent(mContext, AgreementWebActivity.class);
                        intent.putExtra("url", bean.getUrl());
                        intent.putExtra("title", bean.getTitle());
                        mContext.startActivity(intent);
                        ((Activity) mContext).overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // super first applies the default link style; then the colour is replaced with
                    // color_f1db78 and the underline is turned off.
                    ds.setColor(mContext.getResources().getColor(R.color.color_f1db78));
                    ds.setUnderlineText(false);
                }
            },bean.getContent().length(),string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvDesc.setText(ssb);
            // A TextView passes touches to a ClickableSpan only when it has LinkMovementMethod;
            // without this line the link text would not respond.
            tvDesc.setMovementMethod(LinkMovementMethod.getInstance());
        }else {
            tvDesc.setText(bean.getContent());
        }
        holder.addOnClickListener(R.id.click_layout);
    }

}
