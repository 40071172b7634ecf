/*
 * Collects a comment in a full-width dialog pinned to the bottom of the window. Views are inflated
 * in onCreate, which runs on the first show, so showWithType calls show() before it touches the
 * hint or check box. The send button checks the text against the current type and hands the
 * trimmed text and check box state to onSendChecked, but it does not close the dialog. dismiss
 * separately reports the current draft through onSend, then hides the keyboard.
 */
package com.brataren.wavespotandroid.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.util.StringUtils;
import com.brataren.wavespotandroid.util.TextLengthFilter;
import com.brataren.wavespotandroid.util.UiUtils;

/**
 * 评论输入
 */
public class CommentInputDialog extends Dialog implements View.OnClickListener {

    /**
     * Visible only for type 1, but its state is read on every send, whatever the type.
     */
    private CheckBox checkBox;
    private EditText editComment;
    private Context context;
    /**
     * Set by showWithType. Type 1 shows the check box and rejects empty text. Type 3 uses the
     * reply hint and rejects empty text. Type 4 replaces blank text with a fixed default. Any
     * other value sends the text as typed.
     */
    private int type;
    private TextView sendView;
    private boolean checked;
    private OnSendListener listener;

    /**
     * Formatted into the hint when the type is 3, so it must be set before showWithType(3).
     */
    private String replyName;

    /**
     * Chooses the send button's label in bindViews. Only a constructor sets it, so the label
     * cannot change after the views are bound.
     */
    private boolean doneMode;

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    public CommentInputDialog(Context context) {
        super(context, R.style.inputDialog);
        // Window features must be requested before setContentView; requesting here runs before
        // onCreate does that.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        doneMode = false;
    }

    public CommentInputDialog(Context mContext, boolean doneMode) {
        super(mContext, R.style.inputDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = mContext;
        this.doneMode = doneMode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view;
        view = View.inflate(context, R.layout.dialog_input, null);
        bindViews(view);
        setContentView(view);
        configureWindow();

        // Runs on every show: the edit box takes focus first, then the keyboard is asked for with
        // SHOW_IMPLICIT (1), so it opens each time the dialog appears.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                editComment.setFocusableInTouchMode(true);
                editComment.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) editComment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editComment, 1);
            }
        });

    }

    @SuppressLint("StringFormatMatches")
    public void showWithType(int type) {
        this.type = type;
        // show() must come first: on the first call it triggers onCreate, which creates
        // editComment and checkBox; touching them earlier would throw.
        show();
        if (this.type == 3) {
            String replyHit = context.getString(R.string.comment_reply);
            // The reply string resource carries a format placeholder that receives replyName.
            String finalReplyHit = String.format(replyHit, replyName);
            this.editComment.setHint(finalReplyHit);
        } else {
            this.editComment.setHint(context.getString(R.string.add_comment));
        }

        // show check box
        if (type == 1) {
            this.checkBox.setVisibility(View.VISIBLE);
        } else {
            this.checkBox.setVisibility(View.GONE);
        }
    }

    private void bindViews(View view) {
        checkBox = view.findViewById(R.id.cb_comment);
        editComment = view.findViewById(R.id.edit_comment);
        sendView = view.findViewById(R.id.tv_send_comment);
        // The dialog itself is the click listener; onClick filters on the send view's id.
        sendView.setOnClickListener(this);

        if (doneMode) {
            sendView.setText(R.string.action_done);
        } else {
            sendView.setText(R.string.txt_publish);
        }
        // Caps input at 100 characters; the filter shows the given message when input goes over
        // that.
        TextLengthFilter.setMaxLength(context, editComment, 100, "评论长度超限");
    }

    private void configureWindow() {
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().getWindowManager();
        // The window is asked for full width and content-sized height, so the dialog spans the
        // bottom edge.
        WindowManager.LayoutParams lp = getWindow().getAttributes(); // 获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_send_comment) {
            // Recorded even when the check box is hidden, so types other than 1 report its last
            // state, false unless it was ticked in an earlier type-1 use.
            checked = checkBox.isChecked();
            String comment = editComment.getText().toString().trim();
            // An empty trimmed comment for type 1 or 3 shows a toast and sends nothing.
            if (TextUtils.isEmpty(comment) && type == 1) {
                UiUtils.showToast(context, "请输入评论");
                return;
            }

            if (TextUtils.isEmpty(comment) && type == 3) {
                UiUtils.showToast(context, "请输入评论");
                return;
            }

            // Blank text for type 4 becomes a fixed default string, so a forward always carries
            // some text.
            if (type == 4 && StringUtils.isBlank(comment)) {
                comment = "转发";
            }

            // Sending leaves the dialog open; closing it is up to the listener, and that close
            // then also triggers onSend.
            if (listener != null) {
                listener.onSendChecked(comment, checked);
            }
        }
    }

    public void setListener(OnSendListener listener) {
        this.listener = listener;
    }

    /**
     * onSendChecked comes from the send button. onSend comes from dismiss with the current draft.
     */
    public interface OnSendListener {
        void onSendChecked(String commentText, boolean checked);

        void onSend(String commentText);
    }

    /**
     * editComment is created in onCreate, on the first show. Before that there is no draft to set
     * (a forwarded comment's reply clears it without the dialog having been shown). The caret is
     * placed after the last character.
     */
    public void setCommentText(String text) {
        if (editComment == null) return;
        editComment.setText(text);
        // text must not be null, since its length is read to place the caret.
        editComment.setSelection(text.length());
    }

    /**
     * onSend runs on every dismissal of a dialog that has been shown, including after a send, and
     * receives the current trimmed draft.
     */
    @Override
    public void dismiss() {
        // Before the first show there is no edit box, so no draft is reported and no keyboard is
        // hidden.
        if (editComment == null) {
            super.dismiss();
            return;
        }
        if (listener != null) {
            listener.onSend(editComment.getText().toString().trim());//隐藏对话框返回结果的方法
        }
        final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The edit box's window token is used so the keyboard opened in onShow closes along with
        // the dialog.
        imm.hideSoftInputFromWindow(editComment.getWindowToken(), 0);
        super.dismiss();
    }
}
