/*
 * Screen that completes a phone-number registration. It shows the phone number passed in, sends a
 * verification code, collects that code and a password, and submits them through ApiManager. Each
 * request goes out with a tag constant and the handler, and replies come back through
 * handleResponse, which switches on that tag. The shared state field marks a request in flight,
 * and both send paths check it, so a second send is skipped while one is pending. Text and
 * checkbox listeners toggle the confirm button, while submitRegister re-validates every input
 * before sending.
 */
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
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.manager.ApiManager;
import com.brataren.wavespotandroid.model.http.response.ResponseEmpty;
import com.brataren.wavespotandroid.model.http.response.ResponseRegister;
import com.brataren.wavespotandroid.util.ClickUtils;
import com.brataren.wavespotandroid.util.CodeCountDownTimer;
import com.brataren.wavespotandroid.util.Md5Utils;
import com.brataren.wavespotandroid.util.NetworkUtils2;
import com.brataren.wavespotandroid.util.StringUtils;
import com.brataren.wavespotandroid.util.UserInfoPrefs;

import org.greenrobot.eventbus.EventBus;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.tv_phone) TextView tvPhone;
    @BindView(R.id.register_edit_vcode) EditText editVCode;
    @BindView(R.id.register_edit_password) EditText editPassword;
    @BindView(R.id.iv_register_pwd_delete) ImageView ivRegisterPwdDelete;
    @BindView(R.id.iv_code_delete) ImageView ivCodeDelete;
    @BindView(R.id.iv_password_judge) ImageView ivPasswordJudge;
    @BindView(R.id.checkbox) CheckBox checkBox;
    @BindView(R.id.btn_sure) Button btnSure;
    @BindView(R.id.register_btn_sendCode) TextView btnSendVCode;
    @BindView(R.id.tv_info) TextView tvInfo;

    /**
     * Tags passed to ApiManager with each request and read back as response.type in
     * handleResponse; the two values must differ.
     */
    private static final int REQUEST_SEND_CODE = 301;
    private static final int REQUEST_REGISTER = 302;

    private boolean passwordVisible = false;
    private boolean forgetPwd = false;
    /**
     * phone comes from the launching intent; password and vCode mirror the text fields through the
     * watchers and are reread in submitRegister.
     */
    private String phone = "";
    private String password = "";
    private String vCode = "";

    /**
     * The extra keys written here are the ones initData reads, so both places must change
     * together; a missing flag reads as false.
     */
    public static Intent newIntent(Context context, String phoneStr, boolean isForgetPwd){
        Intent intent = new Intent(context,RegisterActivity.class);
        intent.putExtra("phoneStr",phoneStr);
        intent.putExtra("isForgetPwd",isForgetPwd);
        return intent;
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_register);
    }

    @Override
    protected void initViews() {
        // This fills the @BindView fields, which initData and initListeners use, so it must run
        // before either.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        phone = getIntent().getStringExtra("phoneStr");
        forgetPwd = getIntent().getBooleanExtra("isForgetPwd",false);
        // The forgot-password flag changes only the hint; submitRegister makes the same register
        // call either way.
        if (forgetPwd){
            editPassword.setHint(R.string.hint_hint_new_password);
        }else {
            editPassword.setHint(R.string.hint_hint_password);
        }
        tvPhone.setText(phone);

        // Turns two parts of the existing tvInfo text into links. The first span runs from the
        // opening 《 through the closing 》, and the +1 is needed because the end index is
        // exclusive. For example, with 《 at 4 and 》 at 9 it covers 4 to 10. If 《 is absent,
        // indexOf gives -1 and setSpan rejects the range.
        String txt = tvInfo.getText().toString();
        SpannableString sps = new SpannableString(txt);
        sps.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The click guard keeps a quick double tap from opening the agreement page twice.
                if (ClickUtils.isClickAllowed()) {
                    Intent intent = new Intent(context, AgreementWebActivity.class);
                    intent.putExtra("url", "https://cdn.app.example/html/agreement.html");
                    intent.putExtra("title", "用户协议");
                    context.startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // super runs first so the link's other paint settings stay, and only the colour
                // and underline are then overridden.
                ds.setColor(context.getResources().getColor(R.color.color_cc_white));
                ds.setUnderlineText(false);    //设置没有下划线
            }
        }, txt.indexOf("《"), txt.indexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The second span starts just after 及 and runs to the end of the text. For example, with 及
        // at 10 in a 17-character text it covers 11 to 17. If 及 is absent, the start becomes -1 +
        // 1 = 0 and the whole text becomes this link.
        sps.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (ClickUtils.isClickAllowed()){
                    Intent intent = new Intent(context, AgreementWebActivity.class);
                    intent.putExtra("url", "https://cdn.app.example/html/Privacy.html");
                    intent.putExtra("title", "隐私协议");
                    context.startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
                }

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.color_cc_white));
                ds.setUnderlineText(false);    //设置没有下划线
            }
        }, txt.indexOf("及") + 1, txt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvInfo.setText(sps);
        // LinkMovementMethod routes touches to the ClickableSpans; without it the spans are drawn
        // but ignore taps.
        tvInfo.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void initListeners() {
        editVCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit refreshes vCode and shows the clear icon only when there is text. It
                // enables btnSure when both fields hold text, without consulting the checkbox,
                // which submitRegister checks separately.
                vCode = s.toString();
                if (StringUtils.isEmpty(vCode)) {
                    ivCodeDelete.setVisibility(View.GONE);
                } else {
                    ivCodeDelete.setVisibility(View.VISIBLE);
                }
                if (StringUtils.isNotEmpty(vCode) && StringUtils.isNotEmpty(editPassword.getText().toString())) {
                    btnSure.setEnabled(true);
                } else {
                    btnSure.setEnabled(false);
                }
            }
        });

        editPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirror of the code watcher: this field's text comes from the Editable, and the
                // other field is read from its view.
                password = s.toString();
                if (StringUtils.isEmpty(password)) {
                    ivRegisterPwdDelete.setVisibility(View.GONE);
                } else {
                    ivRegisterPwdDelete.setVisibility(View.VISIBLE);
                }
                if (StringUtils.isNotEmpty(password) && StringUtils.isNotEmpty(editVCode.getText().toString())) {
                    btnSure.setEnabled(true);
                } else {
                    btnSure.setEnabled(false);
                }
            }
        });

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box enables the button only if both fields already hold text;
                // unchecking always disables it.
                if (isChecked && StringUtils.isNotEmpty(editVCode.getText().toString()) && StringUtils.isNotEmpty(editPassword.getText().toString())) {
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
        // The branch is chosen by response.type, which equals the tag given when the request was
        // sent; other tags match no case and fall through.
        switch (response.type) {
            case REQUEST_REGISTER:
                ResponseRegister respRegister = gson.fromJson(response.response,ResponseRegister.class);
                // A respCode of 0 means success: the registration data is saved with the phone, a
                // "registerSuccess" string event is posted on the default EventBus, and the screen
                // closes. Any other code marks the load as failed, and only code 3 skips the
                // toast.
                if (respRegister.getRespCode() == 0){
                    UserInfoPrefs.saveRegisterResp(context,respRegister.getRespData(),phone);
                    EventBus.getDefault().post("registerSuccess");
                    state = LoadingState.loadingSuccess;
                    finish();
                }else {
                    if (respRegister.getRespCode() != 3){
                        showToast(respRegister.getRespDesc());
                    }
                    state = LoadingState.loadingFailed;
                }
                break;
            case REQUEST_SEND_CODE:
                ResponseEmpty result = gson.fromJson(response.response, ResponseEmpty.class);
                if (result.getRespCode() == 0) {
                    // On success a CodeCountDownTimer takes over the send button. On failure the
                    // button's text, colour and enabled state are restored here, undoing what
                    // sendVerifyCode set, so the user can retry.
                    new CodeCountDownTimer(context, btnSendVCode).start();
                    state = LoadingState.loadingSuccess;
                } else {
                    if (result.getRespCode() != 3){
                        showToast(result.getRespDesc());
                    }
                    btnSendVCode.setText(R.string.send_code_again);
                    btnSendVCode.setTextColor(getResources().getColor(R.color.color_f1db78));
                    btnSendVCode.setEnabled(true);
                    state = LoadingState.loadingFailed;
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through exitActivity so the keyboard is hidden and the push_bottom_out exit
        // animation replaces the default transition.
        exitActivity();
    }

    private void hideSoftInput() {
        InputMethodManager manager = ((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE));
        // The window token comes from the focused view; with nothing focused, the call is skipped.
        if (manager != null && getCurrentFocus() != null)
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    private void exitActivity() {
        hideKeyboard();
        finish();
        // Called right after finish so this animation applies to the closing of this screen.
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    @OnClick(value = {R.id.btn_back,R.id.iv_register_pwd_delete,R.id.register_btn_sendCode,
                      R.id.btn_sure,R.id.iv_code_delete,R.id.iv_password_judge,R.id.rootLayout})
    public void onClick(View v) {
        // Every click passes through ClickUtils.isClickAllowed; when it refuses, the click is
        // dropped without feedback.
        if (ClickUtils.isClickAllowed()){
            switch (v.getId()) {
                case R.id.btn_back:
                    exitActivity();
                    break;
                case R.id.iv_register_pwd_delete:
                    // Clearing the text fires the password watcher, which hides the clear icon and
                    // disables btnSure.
                    editPassword.setText("");
                    break;
                case R.id.register_btn_sendCode:
                    sendVerifyCode();
                    break;
                case R.id.btn_sure:
                    hideSoftInput();
                    submitRegister();
                    break;
                case R.id.iv_code_delete:
                    editVCode.setText("");
                    break;
                case R.id.iv_password_judge:
                    // When passwordVisible is true, the field switches to plain text and the flag
                    // becomes false; otherwise it switches to dots and the flag becomes true. The
                    // cursor is moved to the end after each switch because changing the
                    // transformation method resets the selection.
                    if (passwordVisible) {
                        ivPasswordJudge.setImageResource(R.mipmap.password_visiable);
                        editPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        passwordVisible = false;
                        editPassword.setSelection(editPassword.getText().length());
                    } else {
                        ivPasswordJudge.setImageResource(R.mipmap.password_invisiable);
                        editPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        editPassword.setSelection(editPassword.getText().length());
                        passwordVisible = true;
                    }
                    break;
                case R.id.rootLayout:
                    hideSoftInput();
                    break;
            }
        }

    }

    private void sendVerifyCode() {
        // The in-flight check stops a second send while a request is pending. The button is
        // disabled and greyed before the call, and handleResponse later either hands it to the
        // countdown or restores it.
        if (state != LoadingState.loading) {
            btnSendVCode.setEnabled(false);
            btnSendVCode.setTextColor(getResources().getColor(R.color.color_a5a5a5));
            ApiManager.getInstance(context).sendVerificationCode(handler, phone, REQUEST_SEND_CODE);
            state = LoadingState.loading;
        }
    }

    private void submitRegister() {
        // Values are reread and trimmed here instead of taken from the watcher copies, so leading
        // or trailing spaces never reach the server.
        password = editPassword.getText().toString().trim();
        vCode = editVCode.getText().toString().trim();
        // The trimmed code must be exactly 4 characters; "123" or "12345" shows toast_code and
        // returns.
        if (StringUtils.isEmpty(vCode) || vCode.length() != 4) {
            showToastResId(R.string.toast_code);
            return;
        }
        if (StringUtils.isEmpty(password)) {
            showToastResId(R.string.hint_hint_password);
            return;
        } else if (password.length() < 6 || password.length() > 20) {
            showToastResId(R.string.toast_wrong_pwd);
            return;
        }
        if (!checkBox.isChecked()) {
            showToastResId(R.string.toast_check);
            return;
        }

        // Checks run in a fixed order (code, password, agreement box, network), and the first
        // failure shows one toast and returns.
        if (NetworkUtils2.isNetworkAvailable(context)) {
            if (state != LoadingState.loading) {
                // The password is replaced by its MD5 digest before sending. The password field
                // then holds that digest until the next edit triggers the watcher again.
                password = Md5Utils.md5(password);
                ApiManager.getInstance(context).register(handler, phone, password, vCode, REQUEST_REGISTER);
                state = LoadingState.loading;
            }
        } else {
            showToast(getResources().getString(R.string.warning_network_none));
        }
    }
}
