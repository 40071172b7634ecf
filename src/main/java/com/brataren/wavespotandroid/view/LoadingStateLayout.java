package com.brataren.wavespotandroid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Switches a page between loading, empty, error and content.
 * The state views are built here. Children given in XML are the content: they are hidden while a
 * state shows. A layout with no content children is an overlay over its page, and showContent
 * hides the whole layout. The empty and error views call the state click listener (retry).
 */
public class LoadingStateLayout extends FrameLayout {

    private ProgressBar loadingView;
    private TextView emptyView;
    private TextView errorView;
    private OnClickListener stateClickListener;
    private final Map<View, Integer> hiddenContent = new HashMap<>();

    public LoadingStateLayout(Context context) {
        super(context);
        init();
    }

    public LoadingStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingStateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        loadingView = new ProgressBar(getContext());
        emptyView = createStateText("暂无数据");
        errorView = createStateText("加载失败，点击重试");
        OnClickListener retry = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stateClickListener != null) {
                    stateClickListener.onClick(v);
                }
            }
        };
        emptyView.setOnClickListener(retry);
        errorView.setOnClickListener(retry);
        addState(loadingView);
        addState(emptyView);
        addState(errorView);
    }

    private TextView createStateText(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(0xFF999999);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    private void addState(View view) {
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Called when the empty or error view is tapped.
     */
    public void setStateClickListener(OnClickListener listener) {
        stateClickListener = listener;
    }

    public void showLoading() {
        showState(loadingView);
    }

    public void showEmpty() {
        showState(emptyView);
    }

    public void showError() {
        errorView.setText("加载失败，点击重试");
        showState(errorView);
    }

    /**
     * Failure of the request itself (no reply, no network).
     */
    public void showFailed() {
        errorView.setText("网络不给力，点击重试");
        showState(errorView);
    }

    public void showContent() {
        showState(null);
        if (!hasContent()) {
            setVisibility(GONE);
        }
    }

    public void hide() {
        setVisibility(GONE);
    }

    private void showState(View state) {
        setVisibility(VISIBLE);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isStateView(child)) {
                child.setVisibility(child == state ? VISIBLE : GONE);
            } else if (state != null && !hiddenContent.containsKey(child)) {
                // keep the content's own visibility to give it back later
                hiddenContent.put(child, child.getVisibility());
                child.setVisibility(GONE);
            } else if (state == null && hiddenContent.containsKey(child)) {
                child.setVisibility(hiddenContent.remove(child));
            }
        }
    }

    private boolean hasContent() {
        for (int i = 0; i < getChildCount(); i++) {
            if (!isStateView(getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    private boolean isStateView(View view) {
        return view == loadingView || view == emptyView || view == errorView;
    }
}
