package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for PickerView (com.bigkoo.pickerview): a white bottom panel, built in code, with a
 * cancel / confirm bar over the wheels a subclass adds, in dark text whatever the app's theme. It
 * shows in a Dialog (isDialog) or over the activity's content; confirm hands the choice to the
 * subclass's listener.
 */
public abstract class BasePickerView {

    protected final Context context;
    /** The panel: the bar and the wheels. */
    protected final LinearLayout contentContainer;
    /** Full-size layer that holds the panel at its bottom. */
    private final FrameLayout rootView;
    private final boolean isDialog;
    private Dialog mDialog;
    private boolean showing;
    /** The view passed to show(View), handed back with the choice. */
    protected View clickView;

    public BasePickerView(Context context, boolean isDialog) {
        this.context = context;
        this.isDialog = isDialog;
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);

        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(Color.WHITE);
        contentContainer.setClickable(true);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setTextColor(Color.GRAY);
        cancel.setPadding(pad, pad, pad, pad);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView submit = new TextView(context);
        submit.setText("确定");
        submit.setTextColor(Color.BLUE);
        submit.setGravity(Gravity.END);
        submit.setPadding(pad, pad, pad, pad);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnData();
                dismiss();
            }
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        contentContainer.addView(bar);

        rootView = new FrameLayout(context);
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (isDialog) {
            mDialog = new Dialog(context);
            mDialog.setContentView(rootView);
            mDialog.setCancelable(true);
        } else {
            rootView.setBackgroundColor(0x60000000);
            // 点击外部关闭
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /** Hands the current choice to the listener. */
    protected abstract void returnData();

    public Dialog getDialog() {
        return mDialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }

    public void show(View v) {
        this.clickView = v;
        show();
    }

    public void show() {
        if (isDialog) {
            mDialog.show();
        } else if (!showing && context instanceof Activity) {
            ViewGroup decor = ((Activity) context).findViewById(android.R.id.content);
            decor.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        showing = true;
    }

    public boolean isShowing() {
        return showing;
    }

    public void dismiss() {
        if (isDialog) {
            mDialog.dismiss();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        showing = false;
    }
}
