/*
 * Lets the user enter a phone number and a verification code to bind a phone or change the bound
 * one. sendVerifyCode asks the server to send a code, and submitBind sends either a bind or a
 * change-bind request depending on the bindType extra. handleResponse tells the two replies apart
 * by request code. After a successful change (bindType 0), a second instance is opened with
 * bindType 2 for request 1002; when it returns, this screen sets result 1001 and finishes too. The
 * shared state field blocks a new request while another is loading.
 */
package com.brataren.wavespotandroid.client.activity.set;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.video.common.utils.ToastUtils;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.client.activity.BaseActivity;
import com.brataren.wavespotandroid.manager.ApiManager;
import com.brataren.wavespotandroid.model.http.request.RequestBindPhone;
import com.brataren.wavespotandroid.model.http.response.ResponseEmpty;
import com.brataren.wavespotandroid.model.http.response.ResponseRegister;
import com.brataren.wavespotandroid.util.CodeCountDownTimer;
import com.brataren.wavespotandroid.util.ClickUtils;
import com.brataren.wavespotandroid.util.StringUtils;
import com.brataren.wavespotandroid.util.UserInfoPrefs;

public class BindingActivity extends BaseActivity {

    @BindView(R.id.edit_account)
    EditText editPhone;
    @BindView(R.id.edit_vcode)
    EditText editVCode;
    @BindView(R.id.btn_sure)
    Button btnSure;
    @BindView(R.id.iv_phone_delete)
    ImageView ivPhoneDelete;
    @BindView(R.id.iv_code_delete)
    ImageView ivCodeDelete;
    @BindView(R.id.btn_sendCode)
    TextView btnSendVCode;
    @BindView(R.id.tv_title_change)
    TextView tvTitle;

    /**
     * Created once in initData and refilled on each submit.
     */
    private RequestBindPhone bindRequest;
    /**
     * Read from the intent: 2 binds a phone, any other value changes the bound phone, and 0 also
     * opens the follow-up bind screen after success.
     */
    private int bindType;
    /**
     * Updated by the phone watcher and again, trimmed, by submitBind; after a successful bind it
     * is the number stored in UserInfoPrefs.
     */
    private String phone = ""; // 手机号
    private String verifyCode = ""; // 验证码
    /**
     * handleResponse uses these codes to tell the two responses apart.
     */
    private static final int requestSendCode = 301;//发送验证码
    /**
     * Used for both bind and change-bind requests.
     */
    private static final int requestRegister = 302;
    private static final int requestUnused = 303;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_bind_change);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Defaults to 0 when the extra is missing, which selects the change flow.
        bindType = getIntent().getIntExtra("bindType", 0);
        if (bindType == 2) {//绑定
            editPhone.setHint("请输入新手机号");
            tvTitle.setVisibility(View.GONE);
            btnSure.setText("绑定");
        }
        // The request object is created only once, so repeated initData calls keep the existing
        // one.
        if (bindRequest == null) {
            bindRequest = new RequestBindPhone();
        }
    }

    @Override
    protected void initListeners() {
        // Each watcher checks the other field's current text, so the confirm button is enabled
        // only while both fields are non-empty, whichever field changed last.
        editPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                phone = s.toString();
                if (StringUtils.isEmpty(phone)) {
                    ivPhoneDelete.setVisibility(View.GONE);
                } else {
                    ivPhoneDelete.setVisibility(View.VISIBLE);
                }
                if (StringUtils.isNotEmpty(phone) && StringUtils.isNotEmpty(editVCode.getText().toString())) {
                    btnSure.setEnabled(true);
                } else {
                    btnSure.setEnabled(false);
                }
            }
        });

        editVCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                verifyCode = s.toString();
                if (StringUtils.isEmpty(verifyCode)) {
                    ivCodeDelete.setVisibility(View.GONE);
                } else {
                    ivCodeDelete.setVisibility(View.VISIBLE);
                }
                if (StringUtils.isNotEmpty(verifyCode) && StringUtils.isNotEmpty(editPhone.getText().toString())) {
                    btnSure.setEnabled(true);
                } else {
                    btnSure.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void handleResponse(Message msg) {
        super.handleResponse(msg);
        switch (response.type) {
            case requestSendCode:
                ResponseEmpty resp = gson.fromJson(response.response, ResponseEmpty.class);
                // Code 0 starts CodeCountDownTimer on the send button, which was disabled when the
                // request was sent.
                if (resp.getRespCode() == 0) {
                    new CodeCountDownTimer(context, btnSendVCode).start();
                    state = LoadingState.loadingSuccess;
                    ToastUtils.show(context, resp.getRespDesc());
                } else if (resp.getRespCode() == 3) {
                    state = LoadingState.loadingFailed;
                } else {
                    // Any other code shows the server's message and turns the button back into an
                    // enabled "send again" button with its active colour.
                    showToast(resp.getRespDesc());
                    btnSendVCode.setText(R.string.send_code_again);
                    btnSendVCode.setTextColor(getResources().getColor(R.color.color_f1db78));
                    btnSendVCode.setEnabled(true);
                    state = LoadingState.loadingFailed;
                }
                break;
            case requestRegister:
                ResponseRegister responseRegister = gson.fromJson(response.response, ResponseRegister.class);
                if (responseRegister.getRespCode() == 0) {
                    ToastUtils.show(context, responseRegister.getRespDesc());
                    // bindType 0 opens a bind screen with type 2 and waits for request code 1002.
                    // Any other bindType stores the new phone, returns 1001 and closes.
                    if (bindType == 0) {
                        Intent intent = createIntent(context, 2);
                        startActivityForResult(intent, 1002);
                        overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
                    } else {
                        UserInfoPrefs.setPhone(context, phone);
                        state = LoadingState.loadingSuccess;
                        setResult(1001);
                        finish();
                    }
                } else if (responseRegister.getRespCode() == 3) {
                    state = LoadingState.loadingFailed;
                } else {
                    showToast(responseRegister.getRespDesc());
                    state = LoadingState.loadingFailed;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        closeWithAnimation();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the bind screen opened for 1002 passes 1001 on and closes this screen as
        // well, whatever resultCode it sent.
        if (requestCode == 1002) {
            setResult(1001);
            finish();
        }
    }

    private void closeWithAnimation() {
        hideKeyboard();
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    @OnClick({R.id.btn_sendCode, R.id.btn_sure, R.id.btn_back, R.id.iv_phone_delete, R.id.iv_code_delete})
    public void onClick(View view) {
        // Taps are ignored unless ClickUtils.isClickAllowed returns true; both the send and
        // confirm actions hide the keyboard first.
        if (ClickUtils.isClickAllowed()) {
            switch (view.getId()) {
                case R.id.iv_phone_delete:
                    editPhone.setText("");
                    break;
                case R.id.iv_code_delete:
                    editVCode.setText("");
                    break;
                case R.id.btn_sendCode:
                    hideKeyboard();
                    sendVerifyCode();
                    break;
                case R.id.btn_sure:
                    hideKeyboard();
                    submitBind();
                    break;
                case R.id.btn_back:
                    closeWithAnimation();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        // state is shared with the bind request, so a pending bind also blocks sending a
        // code.
        if (state != LoadingState.loading) {
            // The number must pass StringUtils.isPhoneNumber before anything is sent; otherwise
            // only a toast is shown.
            if (StringUtils.isPhoneNumber(editPhone.getText().toString())) {
                // 设置button为不可点击状态
                btnSendVCode.setEnabled(false);
                btnSendVCode.setTextColor(getResources().getColor(R.color.color_a5a5a5));
                ApiManager.getInstance(context).sendVerificationCode(handler, editPhone.getText().toString(), requestSendCode);
                state = LoadingState.loading;
            } else {
                showToastResId(R.string.toast_phone_error);
            }
        }
    }

    /**
     * 绑定或更换绑定手机号
     */
    private void submitBind() {
        // The untrimmed text is checked, while the trimmed value is what gets stored and sent.
        if (!StringUtils.isPhoneNumber(editPhone.getText().toString())) {
            showToastResId(R.string.toast_phone_error);
            return;
        }
        //手机号码
        phone = editPhone.getText().toString().trim();
        bindRequest.setPhone(phone);
        //验证码
        bindRequest.setCode(editVCode.getText().toString());
        //userID
        bindRequest.setUserId(UserInfoPrefs.getUserId(context));
        //token
        bindRequest.setToken(UserInfoPrefs.getToken(context));

        // The request fields are filled before this check, but nothing is sent while another
        // request is loading.
        if (state != LoadingState.loading) {
            if (bindType == 2) {//绑定
                ApiManager.getInstance(context).bindPhone(handler, bindRequest, requestRegister);
            } else {//更换绑定
                ApiManager.getInstance(context).changeBindPhone(handler, bindRequest, requestRegister);
            }
            state = LoadingState.loading;
        }
    }

    /**
     * The bindType extra chooses the flow: 2 binds, and any other value changes the bound phone.
     */
    public static Intent createIntent(Context context, int bindType) {
        Intent intent = new Intent(context, BindingActivity.class);
        intent.putExtra("bindType", bindType);
        return intent;
    }
}
