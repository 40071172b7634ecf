package com.brataren.wavespotandroid.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that reports the soft keyboard opening (-3) and closing (-2).
 * The keyboard counts as open while it hides more than a quarter of the window, read from the
 * visible display frame, so it also works when callers fix this layout's size.
 */
public class KeyboardListenRelativeLayout extends RelativeLayout {

    public static final int KEYBOARD_STATE_INIT = -1;
    public static final int KEYBOARD_STATE_HIDE = -2;
    public static final int KEYBOARD_STATE_SHOW = -3;

    private int keyboardState = KEYBOARD_STATE_INIT;
    private OnKeyboardStateChangedListener listener;
    private final Rect visibleFrame = new Rect();

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            checkKeyboard();
        }
    };

    public KeyboardListenRelativeLayout(Context context) {
        super(context);
    }

    public KeyboardListenRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardListenRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnKeyboardStateChangedListener(OnKeyboardStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }

    private void checkKeyboard() {
        int rootHeight = getRootView().getHeight();
        if (rootHeight <= 0) {
            return;
        }
        getWindowVisibleDisplayFrame(visibleFrame);
        int hidden = rootHeight - visibleFrame.bottom;
        int state = hidden > rootHeight / 4 ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_HIDE;
        // the first layout without a keyboard is no change
        if (keyboardState == KEYBOARD_STATE_INIT && state == KEYBOARD_STATE_HIDE) {
            keyboardState = state;
            return;
        }
        if (state != keyboardState) {
            keyboardState = state;
            if (listener != null) {
                listener.onKeyboardStateChanged(state);
            }
        }
    }

    public interface OnKeyboardStateChangedListener {
        void onKeyboardStateChanged(int state);
    }
}
