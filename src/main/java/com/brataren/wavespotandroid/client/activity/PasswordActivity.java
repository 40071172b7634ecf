/*
 * Password step of phone sign-in. It shows the phone number passed in, turns the agreement
 * sentence into two tappable links, and enables the confirm button only while
 * StringUtils.isValidPassword accepts the input. On confirm it checks length and the agreement
 * checkbox, MD5-hashes the password and sends a login request through ApiManager with the
 * inherited handler. handleResponse then stores the reply and posts "loginSuccess" on EventBus.
 * The activity also closes on a "registerSuccess" event, so it registers with EventBus in
 * initViews and unregisters in onDestroy.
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
import com.brataren.wavespotandroid.model.http.response.ResponseRegister;
import com.brataren.wavespotandroid.util.ClickUtils;
import com.brataren.wavespotandroid.util.Md5Utils;
import com.brataren.wavespotandroid.util.NetworkUtils2;
import com.brataren.wavespotandroid.util.StringUtils;
import com.brataren.wavespotandroid.util.UserInfoPrefs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PasswordActivity extends BaseActivity {

    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.edit_password)
    EditText editPassword;
    @BindView(R.id.iv_pwd_delete)
    ImageView ivPwdDelete;
    @BindView(R.id.checkbox)
    CheckBox checkBox;
    @BindView(R.id.btn_sure)
    Button btnSure;
    @BindView(R.id.iv_password_judge)
    ImageView ivPasswordJudge;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    /**
     * Tags the login request and is matched against response.type in handleResponse, so replies to
     * other requests are ignored here.
     */
    private static final int REGISTER_REQUEST_CODE = 301;

    /**
     * Toggled by the eye icon; it decides which icon and transformation the next tap applies.
     */
    private boolean isPasswordVisible = false;
    /**
     * Phone number from the intent; it is shown, sent with the login, saved with the reply and
     * passed to the reset screen.
     */
    private String phoneStr = "";

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_password);
    }

    @Override
    protected void initViews() {
        // Binding needs the views inflated by initLayout; it also wires the @OnClick method below.
        ButterKnife.bind(this);
        // Registration must be matched by the unregister in onDestroy, or EventBus keeps a
        // reference to this finished activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Set by getStartIntent; with no extra this is null and the label shows nothing.
        phoneStr = getIntent().getStringExtra("phoneStr");
        tvPhone.setText(phoneStr);


        // The spans below are placed by searching this text, so the layout string must contain 《,
        // 》 and 及.
        String tvStr = tvInfo.getText().toString();

        SpannableString spannableString = new SpannableString(tvStr);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The ClickUtils guard drops rapid repeat taps so only one agreement page opens.
                if (ClickUtils.isClickAllowed()) {
                    Intent intent = new Intent(context, AgreementWebActivity.class);
                    intent.putExtra("url", "https://cdn.example/html/agreement.html");
                    intent.putExtra("title", "用户协议");
                    context.startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
                }

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Recolours the link and removes the default underline so it matches the
                // surrounding text style.
                ds.setColor(context.getResources().getColor(R.color.color_cc_white));
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (ClickUtils.isClickAllowed()) {
                    Intent intent = new Intent(context, AgreementWebActivity.class);
                    intent.putExtra("url", "https://cdn.example/html/Privacy.html");
                    intent.putExtra("title", "隐私协议");
                    context.startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.color_cc_white));
                ds.setUnderlineText(false);
            }
        };

        // Covers 《 through 》 inclusive: if 《 is at index 7 and 》 at 12, the span runs from 7 to 13
        // exclusive.
        spannableString.setSpan(clickableSpan, tvStr.indexOf("《"), tvStr.indexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Starts just after 及 and runs to the end of the text, so everything after that character
        // opens the second page.
        spannableString.setSpan(clickableSpan1, tvStr.indexOf("及") + 1, tvStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvInfo.setText(spannableString);
        // Without LinkMovementMethod the TextView ignores ClickableSpan taps.
        tvInfo.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void initListeners() {
        editPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The delete icon and the confirm button share this rule, so both appear together
                // only for a password the validator accepts.
                if (StringUtils.isValidPassword(s.toString())) {
                    btnSure.setEnabled(true);
                    ivPwdDelete.setVisibility(View.VISIBLE);
                } else {
                    btnSure.setEnabled(false);
                    ivPwdDelete.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void handleResponse(Message msg) {
        super.handleResponse(msg);
        // response, gson and state are inherited fields filled before this override runs.
        if (response.type == REGISTER_REQUEST_CODE) {
            ResponseRegister responseRegister = gson.fromJson(response.response, ResponseRegister.class);
            // A non-zero code is a failure; code 3 fails without a toast, while any other non-zero
            // code shows the server's description.
            if (responseRegister.getRespCode() != 0) {
                if (responseRegister.getRespCode() != 3) {
                    showToast(responseRegister.getRespDesc());
                }
                state = LoadingState.loadingFailed;
            } else {
                // Stores the reply data with the phone number before posting "loginSuccess", so
                // subscribers can read the saved user info.
                UserInfoPrefs.saveRegisterResp(context, responseRegister.getRespData(), phoneStr);
                EventBus.getDefault().post("loginSuccess");
                exitActivity();
                // Resetting state from loading lets submitPassword send again; the failure branch
                // does the same.
                state = LoadingState.loadingSuccess;
            }
        }
    }

    @Override
    public void onBackPressed() {
        exitActivity();
    }

    /**
     * Shared by back, the back button, success and the registerSuccess event, so every exit hides
     * the keyboard and slides down.
     */
    private void exitActivity() {
        hideKeyboard();
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    @OnClick({R.id.rootLayout, R.id.btn_back, R.id.iv_pwd_delete, R.id.iv_password_judge, R.id.btn_sure, R.id.btn_forget_pwd})
    public void onClick(View view) {
        // One debounce check covers every bound id; a tap rejected here does nothing.
        if (ClickUtils.isClickAllowed()) {
            switch (view.getId()) {
                case R.id.rootLayout:
                    hideKeyboard();
                    break;
                case R.id.btn_back:
                    exitActivity();
                    break;
                case R.id.iv_pwd_delete:
                    editPassword.setText("");
                    break;
                case R.id.iv_password_judge:
                    // Each tap flips the flag and swaps both the icon and the text transformation
                    // in the same step.
                    if (isPasswordVisible) {
                        ivPasswordJudge.setImageResource(R.mipmap.password_visiable);
                        editPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        isPasswordVisible = false;
                        // Changing the transformation resets the cursor, so it is put back at the
                        // end of the text.
                        editPassword.setSelection(editPassword.getText().length());
                    } else {
                        ivPasswordJudge.setImageResource(R.mipmap.password_invisiable);
                        editPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        editPassword.setSelection(editPassword.getText().length());
                        isPasswordVisible = true;
                    }
                    break;
                case R.id.btn_forget_pwd:
                    hideKeyboard();
                    // Opens the registration screen with true as the extra flag, reusing this
                    // phone number; this activity stays open.
                    startActivity(RegisterActivity.newIntent(context, phoneStr, true));
                    break;
                case R.id.btn_sure:
                    hideKeyboard();
                    submitPassword();
                    break;
                default:
                    break;
            }
        }

    }

    private void submitPassword() {
        String pwdStr = editPassword.getText().toString();
        // The checks run in order: empty, then length outside 6 to 20 characters, then the
        // agreement checkbox. For example, a 5-character password gets the length toast and
        // nothing is sent.
        if (StringUtils.isEmpty(pwdStr))
            showToast("密码不能为空");
        else if (pwdStr.length() < 6 || pwdStr.length() > 20) {
            showToastResId(R.string.toast_wrong_pwd);
        } else {
            if (checkBox.isChecked()) {
                // Only the MD5 hash of the password is passed to the login call.
                pwdStr = Md5Utils.md5(pwdStr);
                if (NetworkUtils2.isNetworkAvailable(context)) {
                    // Skips the request while one is in flight; handleResponse clears the loading
                    // state when the reply arrives.
                    if (state != LoadingState.loading) {
                        ApiManager.getInstance(context).login(handler, phoneStr, pwdStr, REGISTER_REQUEST_CODE);
                        state = LoadingState.loading;
                    }
                } else
                    showToast(getResources().getString(R.string.warning_network_none));

            } else
                showToastResId(R.string.toast_check);
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        // Only the "registerSuccess" string closes this screen; other String events are ignored.
        if ("registerSuccess".equals(event)) {
            exitActivity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the intent with the "phoneStr" extra that initData reads.
     */
    public static Intent getStartIntent(Context context, String phoneStr) {
        Intent intent = new Intent(context, PasswordActivity.class);
        intent.putExtra("phoneStr", phoneStr);
        return intent;
    }
}
