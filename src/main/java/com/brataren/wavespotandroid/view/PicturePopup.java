/*
 * Shows a full-screen sheet with two photo choices, a cancel item and a backdrop. Both choices
 * close the popup and then pass the tapped view to the caller's listener, which can tell them
 * apart by view id. Cancel, a backdrop tap and the back key only close it.
 */
package com.brataren.wavespotandroid.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.brataren.wavespotandroid.R;

public class PicturePopup extends PopupWindow {

    private Context context;
    private RelativeLayout contentView;
    private View.OnClickListener pickListener ;

    public PicturePopup(Context context, View.OnClickListener listener) {
        super(context);
        this.context = context;
        // Called without a null check from both choices, so it must not be null.
        pickListener = listener;
        initView();

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Outside touches are off, but the popup fills the screen, so the backdrop's own click
        // handler below does the closing.
        setOutsideTouchable(false);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setAnimationStyle(R.style.pop_bottom_anim);

    }

    private void initView() {
        this.contentView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_pop_picture, null);
        // Back is handled on the content view and consumed; other keys return false and pass on.
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    PicturePopup.this.dismiss();
                    return true;
                }
                return false;
            }
        });
        contentView.findViewById(R.id.tv_take_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PicturePopup.this.dismiss();
                // The clicked view is passed on, so the listener can switch on tv_take_phone or
                // tv_pick_phone.
                pickListener.onClick(v);
            }
        });
        contentView.findViewById(R.id.tv_pick_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PicturePopup.this.dismiss();
                pickListener.onClick(v);
            }
        });
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PicturePopup.this.dismiss();
            }
        });
        // Taps on the child items are taken by their own handlers; only taps on bare backdrop
        // reach this one.
        contentView.findViewById(R.id.rootLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PicturePopup.this.dismiss();
            }
        });
        setContentView(contentView);
    }

}
