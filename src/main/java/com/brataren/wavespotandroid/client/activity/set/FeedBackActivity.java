/*
 * Lets the user type feedback text and a contact phone number, then posts both to the server.
 * BaseActivity's hooks set the layout, bind views through ButterKnife and attach a watcher that
 * caps the description at 200 characters and updates a counter. Submitting checks the input, sends
 * a RequestFeedback through ApiManager tagged REQUEST_CODE_SUBMIT, and sets the shared loading
 * state. handleResponse matches that tag, shows the server's description and closes the screen on
 * success. The back button and the system back key both hide the keyboard and close the screen
 * with a slide-out animation.
 */
package com.brataren.wavespotandroid.client.activity.set;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.video.common.utils.ToastUtils;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.client.activity.BaseActivity;
import com.brataren.wavespotandroid.manager.ApiManager;
import com.brataren.wavespotandroid.model.http.request.RequestFeedback;
import com.brataren.wavespotandroid.model.http.response.ResponseEmpty;
import com.brataren.wavespotandroid.util.ClickUtils;
import com.brataren.wavespotandroid.util.StringUtils;
import com.brataren.wavespotandroid.util.UserInfoPrefs;

public class FeedBackActivity extends BaseActivity {

  /**
   * Compared with response.type in handleResponse to recognise the submit reply.
   */
  private static final int REQUEST_CODE_SUBMIT = 101;

  @BindView(R.id.tv_title) TextView tvTitle;
  @BindView(R.id.edit_desc) EditText editDesc;
  @BindView(R.id.tv_number) EditText etNumber;
  @BindView(R.id.tv_count) TextView tvCount;

  /**
   * Trimmed description as of the last edit; used only to drive the length cap and the counter.
   */
  private String feedbackText;

  @Override
  protected void initLayout() {
    setContentView(R.layout.activity_feedback);
  }

  @Override
  protected void initViews() {
    // The binding throws when a required id is missing, so the layout from initLayout must already
    // be set when this runs.
    ButterKnife.bind(this);
    tvTitle.setText("意见反馈");
  }

  @Override
  protected void initData(Bundle savedInstanceState) {

  }

  @Override
  protected void initListeners() {
    editDesc.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        // Trimming means leading and trailing spaces do not count toward the limit.
        feedbackText = editable.toString().trim();
        // Length counts UTF-16 chars; pasting 250 characters keeps the first 200 and moves the
        // cursor to the end.
        if(StringUtils.isNotEmpty(feedbackText) && feedbackText.length() > 200) {
          showToast("最多输入200个汉字");
          feedbackText = feedbackText.substring(0, 200);
          // setText fires afterTextChanged again, but that pass sees exactly 200 characters, so
          // the branch is skipped and the loop ends.
          editDesc.setText(feedbackText);
          editDesc.setSelection(feedbackText.length());
        }

        // For example, "hello" shows "5/200".
        tvCount.setText(feedbackText.length() + "/200");
        if(StringUtils.isEmpty(feedbackText)) {
          tvCount.setTextColor(getResources().getColor(R.color.color_99_white));
        } else {
          // Opaque white while there is text, and the dimmed color while the trimmed text is
          // empty.
          tvCount.setTextColor(0xffffffff);
        }
      }
    });
  }

  @Override
  public void handleResponse(Message msg) {
    super.handleResponse(msg);
    // Replies with any other type are ignored here.
    if(response.type == REQUEST_CODE_SUBMIT) {
      ResponseEmpty responseEmpty = gson.fromJson(response.response, ResponseEmpty.class);
      // Any nonzero code is a failure; the server's description is shown whether the submit fails
      // or succeeds.
      if(responseEmpty.getRespCode() != 0) {
        ToastUtils.show(context, responseEmpty.getRespDesc());
        state = LoadingState.loadingFailed;
      } else {
        ToastUtils.show(context, responseEmpty.getRespDesc());
        // finish() does not return early, so the state assignment below still runs.
        finish();
        state = LoadingState.loadingSuccess;
      }
    }
  }

  @OnClick({R.id.btn_back, R.id.btn_submit})
  public void onClick(View view) {
    // ClickUtils adds a second gate on top of the binding's debouncing.
    if(ClickUtils.isClickAllowed()) {
      switch (view.getId()) {
        case R.id.btn_back:
          exitWithAnimation();
          break;
        case R.id.btn_submit:
          submitFeedback();
          break;
      }
    }
  }


  @Override
  public void onBackPressed() {
    exitWithAnimation();
  }

  private void exitWithAnimation() {
    hideKeyboard();
    finish();
    // Must follow finish() to take effect; 0 means the screen underneath gets no enter animation.
    overridePendingTransition(0, R.anim.push_bottom_out);
  }

  public void hideKeyboard() {
    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    // With nothing focused there is no window token to hide the keyboard from.
    if (imm != null && getCurrentFocus() != null)
      imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
  }

  private void submitFeedback() {
    String content = editDesc.getText().toString().trim();
    String phone = etNumber.getText().toString().trim();
    // The checks run in order and the first failure shows its toast and stops the submit.
    if(TextUtils.isEmpty(content) ) {
      ToastUtils.show(context, "请输入反馈内容");
      return;
    }
    if(TextUtils.isEmpty(phone)) {
      ToastUtils.show(context, "请输入联系电话");
      return;
    }
    if(!StringUtils.isPhoneNumber(phone)) {
      showToastResId(R.string.toast_phone_error);
      return;
    }

    RequestFeedback request = new RequestFeedback();
    request.setContent(content);
    request.setToken(UserInfoPrefs.getToken(context));
    request.setPhone(phone);

    // While a request is loading, a second tap builds the request but does not post it.
    if(state != LoadingState.loading) {
      ApiManager.getInstance(context).post(handler, request, REQUEST_CODE_SUBMIT);
      state = LoadingState.loading;
    }
  }


}
