/*
 * Binds each ContactListBean into a contact row. Each row shows a shortened name and nickname, an
 * avatar loaded through ImageLoader, and a follow button whose text, top icon and visibility
 * depend on the contact's attention type. The avatar URL is kept as a tag on the image view, so a
 * recycled row that already shows the same picture skips the reload. Clicks on the avatar, name,
 * nickname and follow button are registered as child clicks. The host handles them through the
 * base adapter's child-click listener, not in this class.
 */
package com.brataren.wavespotandroid.client.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.bean.ContactListBean;
import com.brataren.wavespotandroid.util.CommonUtils;
import com.brataren.wavespotandroid.util.ImageLoader;

import java.util.List;

public class ContactAdapter extends BaseQuickAdapter<ContactListBean, BaseViewHolder> {

    public ContactAdapter(@LayoutRes int layoutResId, @Nullable List<ContactListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactListBean item) {
        bindContact(helper, item);
    }

    protected void bindContact(BaseViewHolder helper, ContactListBean contactListBean) {
        // CommonUtils.ellipsize shortens the name with a limit of 28 and the nickname with a limit
        // of 36 before they are shown.
        helper.setText(R.id.tv_name, CommonUtils.ellipsize(contactListBean.getName(), 28))
                .setText(R.id.tv_desc, CommonUtils.ellipsize(contactListBean.getNickName(), 36));
        // The tag is keyed by the image view's own id. If it already equals this contact's URL,
        // the recycled view is showing that picture, so both the load request and the tag update
        // are skipped.
        if (!contactListBean.getHeadPicture().equals(helper.getView(R.id.img_t).getTag(R.id.img_t))) {
            ImageLoader.getInstance().loadImage(mContext, contactListBean.getHeadPicture(), (ImageView) helper.getView(R.id.img_t), R.mipmap.icon_head_pic);
            helper.getView(R.id.img_t).setTag(R.id.img_t, contactListBean.getHeadPicture());
        }

        TextView followBtn = helper.getView(R.id.btn_follow);
        // Types 0, 2 and 1 show the button with the add, mutual and already-following labels, each
        // with its own top icon and 12 px icon padding. Type 3 hides the button. Any other value
        // changes nothing on it.
        switch (contactListBean.getAttentionType()) {
            case 0:
                helper.setGone(R.id.btn_follow, true)
                        .setText(R.id.btn_follow, mContext.getString(R.string.add_follow));
                followBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(mContext, R.mipmap.icon_add_follow), null, null);
                followBtn.setCompoundDrawablePadding(12);
                break;
            case 2:
                helper.setGone(R.id.btn_follow, true)
                        .setText(R.id.btn_follow, mContext.getString(R.string.each_follow));
                followBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(mContext, R.mipmap.icon_follew_each), null, null);
                followBtn.setCompoundDrawablePadding(12);
                break;
            case 1:
                helper.setGone(R.id.btn_follow, true)
                        .setText(R.id.btn_follow, mContext.getString(R.string.already_follow));
                followBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(mContext, R.mipmap.icon_follewed), null, null);
                followBtn.setCompoundDrawablePadding(12);
                break;
            case 3:
                helper.setGone(R.id.btn_follow, false);
                break;
            default:
                break;
        }
        // Registered child clicks reach the host's item-child-click listener together with the row
        // position, so the host can tell which of the four views was tapped.
        helper.addOnClickListener(R.id.img_t)
                .addOnClickListener(R.id.tv_name)
                .addOnClickListener(R.id.tv_desc)
                .addOnClickListener(R.id.btn_follow);

    }
}
