/*
 * Binds AddressBookBean entries into contact rows with a shortened name, an avatar and a follow
 * button styled by attention type. Clicks do not go through the base adapter's child-click
 * mechanism. Instead, each bind installs plain click listeners on the follow button, avatar and
 * name, and these forward to a single OnContactClickListener set by the host. The listener field
 * is read only when a click happens, so it can be set or replaced after rows are bound. Clicks are
 * ignored while it is null.
 */
package com.brataren.wavespotandroid.client.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.bean.AddressBookBean;
import com.brataren.wavespotandroid.util.CommonUtils;
import com.brataren.wavespotandroid.util.ImageLoader;
import com.brataren.wavespotandroid.util.StringUtils;

import java.util.List;

public class ContactItemAdapter extends BaseQuickAdapter<AddressBookBean, BaseViewHolder> {
    public ContactItemAdapter(int layoutResId, @Nullable List<AddressBookBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressBookBean item) {
        bindContactItem(helper, item);
    }

    /**
     * Receives the clicked contact, the view that was tapped (follow button, avatar or name) and
     * the row's adapter position read at click time.
     */
    public interface OnContactClickListener {
        void onClick(AddressBookBean user, View itemView, int position);
    }

    private OnContactClickListener listener;

    /**
     * Replaces any earlier listener; passing null makes all three row targets ignore clicks.
     */
    public void setOnContactListener(OnContactClickListener listener) {
        this.listener = listener;
    }

    protected void bindContactItem(BaseViewHolder helper, final AddressBookBean contact) {
        // CommonUtils.ellipsize shortens the name with a limit of 8, which is much tighter than in
        // the other contact list.
        helper.setText(R.id.tv_contact_name, CommonUtils.ellipsize(contact.getName(), 8));
        // Without a picture the avatar shows the default head image, so a recycled row does not
        // keep the image it showed before.
        if (StringUtils.isNotEmpty(contact.getHeadPicture())) {
            ImageLoader.getInstance().loadImage(mContext, contact.getHeadPicture(), (ImageView) helper.getView(R.id.img_header), R.mipmap.icon_head_pic);
        } else {
            ImageLoader.getInstance().loadImage(mContext, null, (ImageView) helper.getView(R.id.img_header), R.mipmap.icon_head_pic);
        }
        // Type 0 shows the add label in black on the follow background. Types 1 and 2 both show
        // the already-following label in white on the gray background. Other values leave the
        // button's text and style untouched.
        switch (contact.getAttentionType()) {
            case 0:
                helper.setText(R.id.btn_follow, mContext.getString(R.string.add_follow)).setTextColor(R.id.btn_follow, 0xff000000)
                        .setBackgroundRes(R.id.btn_follow, R.drawable.bg_contact_follow_btn);
                break;
            case 2:
            case 1:
                helper.setText(R.id.btn_follow, mContext.getString(R.string.already_follow)).setTextColor(R.id.btn_follow, 0xffffffff)
                        .setBackgroundRes(R.id.btn_follow, R.drawable.bg_contact_follow_gray_btn);
                break;
        }

        // Listeners are set again on every bind and replace those left on the recycled view. The
        // contact is captured at bind time, but the position is read from the holder at click
        // time, so it reflects any move since binding.
        helper.getView(R.id.btn_follow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(contact, v, helper.getAdapterPosition());
                }
            }
        });
        helper.getView(R.id.img_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(contact, v, helper.getAdapterPosition());
                }
            }
        });
        helper.getView(R.id.tv_contact_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(contact, v, helper.getAdapterPosition());
                }
            }
        });
    }


}
