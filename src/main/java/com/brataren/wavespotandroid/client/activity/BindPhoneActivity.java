package com.brataren.wavespotandroid.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.manager.ApiManager;
import com.brataren.wavespotandroid.model.http.request.RequestBindPhone;
import com.brataren.wavespotandroid.model.http.response.ResponseEmpty;
import com.brataren.wavespotandroid.model.http.response.ResponseRegister;
import com.brataren.wavespotandroid.util.ClickUtils;
import com.brataren.wavespotandroid.util.CodeCountDownTimer;
import com.brataren.wavespotandroid.util.NetworkUtils2;
import com.brataren.wavespotandroid.util.StringUtils;
import com.brataren.wavespotandroid.util.UserInfoPrefs;

import org.greenrobot.eventbus.EventBus;

/**
 * 三方登录后绑定手机号。LoginActivity 在三方登录返回 26 时打开本页，并带上授权得到的三方身份；
 * 验证码校验通过后服务端返回登录信息，保存后登录完成。
 */
public class BindPhoneActivity extends BaseActivity {

    @BindView(R.id.edit_account)
    EditText editPhone;
    @BindView(R.id.edit_vcode)
    EditText editVCode;
    @BindView(R.id.checkbox)
    CheckBox checkBox;
    @BindView(R.id.btn_sendCode)
    TextView btnSendVCode;
    @BindView(R.id.iv_phone_delete)
    ImageView ivPhoneDelete;
    @BindView(R.id.iv_code_delete)
    ImageView ivCodeDelete;
    @BindView(R.id.btn_sure)
    Button btnSure;
    @BindView(R.id.tv_info)
    TextView tvInfo;

    private static final int REQUEST_SEND_CODE = 301;
    private static final int REQUEST_BIND_PHONE = 302;

    private RequestBindPhone bindRequest;
    private String phone = "";

    /**
     * @param request 三方身份（类型、unionId、昵称、头像、性别），手机号和验证码在本页填写
     */
    public static Intent newIntent(Context context, RequestBindPhone request) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.putExtra("bindPhoneRequest", request);
        return intent;
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_bind_phone);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        bindRequest = (RequestBindPhone) getIntent().getSerializableExtra("bindPhoneRequest");
        if (bindRequest == null) {
            bindRequest = new RequestBindPhone();
        }

        // 《用户协议》和《隐私协议》可点击
        String txt = tvInfo.getText().toString();
        SpannableString sps = new SpannableString(txt);
        sps.setSpan(new AgreementSpan("https://cdn.app.example/html/agreement.html", "用户协议"),
                txt.indexOf("《"), txt.indexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sps.setSpan(new AgreementSpan("https://cdn.app.example/html/Privacy.html", "隐私协议"),
                txt.lastIndexOf("《"), txt.lastIndexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvInfo.setText(sps);
        tvInfo.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void initListeners() {
        editPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ivPhoneDelete.setVisibility(StringUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
                updateSureButton();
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
                ivCodeDelete.setVisibility(StringUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
                updateSureButton();
            }
        });
        ivPhoneDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editPhone.setText("");
            }
        });
        ivCodeDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editVCode.setText("");
            }
        });
    }

    // 手机号和验证码都填了才能点确定
    private void updateSureButton() {
        btnSure.setEnabled(StringUtils.isNotEmpty(editPhone.getText().toString())
                && StringUtils.isNotEmpty(editVCode.getText().toString()));
    }

    @Override
    public void handleResponse(Message msg) {
        super.handleResponse(msg);
        switch (response.type) {
            case REQUEST_SEND_CODE:
                ResponseEmpty result = gson.fromJson(response.response, ResponseEmpty.class);
                if (result.getRespCode() == 0) {
                    new CodeCountDownTimer(context, btnSendVCode).start();
                    state = LoadingState.loadingSuccess;
                } else {
                    if (result.getRespCode() != 3) {
                        showToast(result.getRespDesc());
                    }
                    resetSendButton();
                    state = LoadingState.loadingFailed;
                }
                break;
            case REQUEST_BIND_PHONE:
                ResponseRegister responseRegister = gson.fromJson(response.response, ResponseRegister.class);
                if (responseRegister.getRespCode() == 0) {
                    UserInfoPrefs.saveRegisterResp(context, responseRegister.getRespData(), phone);
                    EventBus.getDefault().post("loginSuccess");
                    state = LoadingState.loadingSuccess;
                    closePage();
                } else if (responseRegister.getRespCode() == 25) {
                    // 新账号还没有密码：同三方登录返回 25，保存登录信息后去设置密码
                    UserInfoPrefs.saveRegisterResp(context, responseRegister.getRespData(), phone);
                    startActivity(ThirdPasswordActivity.newIntent(context, phone));
                    state = LoadingState.loadingSuccess;
                    closePage();
                } else {
                    if (responseRegister.getRespCode() != 3) {
                        showToast(responseRegister.getRespDesc());
                    }
                    state = LoadingState.loadingFailed;
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(Message msg) {
        super.onRequestFailed(msg);
        resetSendButton();
    }

    @Override
    public void onNetworkError(Message msg) {
        super.onNetworkError(msg);
        resetSendButton();
    }

    // 请求没有结果时，发送按钮恢复可点
    private void resetSendButton() {
        btnSendVCode.setText(R.string.send_code_again);
        btnSendVCode.setTextColor(getResources().getColor(R.color.color_f1db78));
        btnSendVCode.setEnabled(true);
    }

    @Override
    public void onBackPressed() {
        closePage();
    }

    private void closePage() {
        hideKeyboard();
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    @OnClick({R.id.btn_back, R.id.btn_sendCode, R.id.btn_sure})
    public void onClick(View v) {
        if (!ClickUtils.isClickAllowed()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_back:
                closePage();
                break;
            case R.id.btn_sendCode:
                hideKeyboard();
                sendVerifyCode();
                break;
            case R.id.btn_sure:
                hideKeyboard();
                submitBind();
                break;
        }
    }

    private void sendVerifyCode() {
        String phoneStr = editPhone.getText().toString().trim();
        if (!StringUtils.isPhoneNumber(phoneStr)) {
            showToastResId(R.string.toast_phone_error);
            return;
        }
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            showToastResId(R.string.warning_network_none);
            return;
        }
        if (state != LoadingState.loading) {
            btnSendVCode.setEnabled(false);
            btnSendVCode.setTextColor(getResources().getColor(R.color.color_a5a5a5));
            ApiManager.getInstance(context).sendVerificationCode(handler, phoneStr, REQUEST_SEND_CODE);
            state = LoadingState.loading;
        }
    }

    private void submitBind() {
        String phoneStr = editPhone.getText().toString().trim();
        String vCode = editVCode.getText().toString().trim();
        if (!StringUtils.isPhoneNumber(phoneStr)) {
            showToastResId(R.string.toast_phone_error);
            return;
        }
        if (vCode.length() != 4) {
            showToastResId(R.string.toast_code);
            return;
        }
        if (!checkBox.isChecked()) {
            showToastResId(R.string.toast_check);
            return;
        }
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            showToastResId(R.string.warning_network_none);
            return;
        }
        if (state != LoadingState.loading) {
            phone = phoneStr;
            bindRequest.setPhone(phoneStr);
            bindRequest.setCode(vCode);
            ApiManager.getInstance(context).bindPhone(handler, bindRequest, REQUEST_BIND_PHONE);
            state = LoadingState.loading;
        }
    }

    /**
     * 协议文字，点击打开对应网页
     */
    private class AgreementSpan extends ClickableSpan {
        private final String url;
        private final String title;

        AgreementSpan(String url, String title) {
            this.url = url;
            this.title = title;
        }

        @Override
        public void onClick(View widget) {
            if (ClickUtils.isClickAllowed()) {
                Intent intent = new Intent(context, AgreementWebActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.color_cc_white));
            ds.setUnderlineText(false);
        }
    }
}
