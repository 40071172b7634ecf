/*
 * Shows a small two-item menu, copy and delete, to the right of the screen and just above a given
 * view. Each tap closes the popup, then reports the tapped view and its index, 0 for copy and 1
 * for delete, to the listener set with setItemOnClickListener. setText only stores a label;
 * showAbove copies it onto the delete item each time the popup opens.
 */
package com.brataren.wavespotandroid.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brataren.wavespotandroid.R;

public class CommentPopup extends PopupWindow {

    /**
     * Closes first and then reports. itemListener is called without a null check, so it must be
     * set before the menu can be tapped.
     */
    View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CommentPopup.this.dismiss();
            switch (v.getId()) {
                case R.id.pop_copy:
                    itemListener.onItemClick(copyView, 0);
                    break;
                case R.id.pop_delete:
                    itemListener.onItemClick(deleteView, 1);
                    break;
            }
        }
    };

    private String text;
    private Context context;
    private Rect anchorRect = new Rect();
    /**
     * Reused on each showAbove to receive the anchor's screen position.
     */
    private final int[] location = new int[2];
    private TextView copyView;
    private TextView deleteView;

    private OnMenuItemClickListener itemListener;

    public CommentPopup(Context context, int width, int height) {
        this.context = context;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setWidth(width);
        setHeight(height);
        // Together with focusable and outside-touchable, a non-null background lets a touch
        // outside the menu close it.
        setBackgroundDrawable(new BitmapDrawable());

        View contentView = LayoutInflater.from(context).inflate(R.layout.comment_popu,null);
        setContentView(contentView);
        copyView = (TextView) contentView.findViewById(R.id.pop_copy);
        deleteView = (TextView) contentView.findViewById(R.id.pop_delete);

        copyView.setOnClickListener(menuClickListener);
        deleteView.setOnClickListener(menuClickListener);

    }

    public CommentPopup(Context context) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void showAbove(View anchor) {
        anchor.getLocationOnScreen(location);
        anchorRect.set(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());
        // The label stored by setText is applied on every show, so one popup can be reused with
        // different delete labels.
        deleteView.setText(text);
        View content = getContentView();
        // Measured with no limits to get the content's natural size, needed when width or height
        // are WRAP_CONTENT.
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // WRAP_CONTENT is negative (-2), so the measured size is used; an explicit size such as
        // 200 is used as given.
        int popupWidth = getWidth() >= 0 ? getWidth() : content.getMeasuredWidth();
        int popupHeight = getHeight() >= 0 ? getHeight() : content.getMeasuredHeight();
        // Right-aligned and lifted 15 px above the anchor. For example, a 1080 px screen and a 300
        // px popup give x = 780; an anchor top of 900 and a 120 px popup give y = 900 - 120 - 15 =
        // 765.
        showAtLocation(anchor, Gravity.NO_GRAVITY, com.cjt2325.cameralibrary.util.ScreenUtils.getScreenWidth(context)-popupWidth, location[1] - popupHeight -15);
    }

    public interface OnMenuItemClickListener{
        void onItemClick(View view, int position);
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setItemOnClickListener(OnMenuItemClickListener listener){
        itemListener = listener;
    }
}
