/*
 * Collects a password for the phone number passed through newIntent, checks that it is 6 to 20
 * characters, and sends its MD5 hash with the stored token through updateProfile. A successful
 * reply posts "loginSuccess", saves the response data with the phone number and closes the page.
 * The activity also listens on EventBus for "registerSuccess" and closes when it arrives, so it
 * registers in initViews and unregisters in onDestroy. The loading state blocks a second update
 * request while one is pending.
 */
package com.brataren.wavespotandroid.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.manager.ApiManager;
import com.brataren.wavespotandroid.model.http.request.RequestEditProfile;
import com.brataren.wavespotandroid.model.http.response.ResponseRegister;
import com.brataren.wavespotandroid.util.ClickUtils;
import com.brataren.wavespotandroid.util.Md5Utils;
import com.brataren.wavespotandroid.util.StringUtils;
import com.brataren.wavespotandroid.util.UserInfoPrefs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThirdPasswordActivity extends BaseActivity {


    private static final int REQUEST_REGISTER = 301;

    @BindView(R.id.edit_password)
    EditText editPassword;
    @BindView(R.id.iv_password_judge)
    ImageView ivPasswordJudge;
    @BindView(R.id.iv_pwd_delete)
    ImageView ivPwdDelete;
    @BindView(R.id.btn_sure)
    Button btnSure;
    private boolean passwordVisible = false;
    /**
     * Overwritten in initData from the "phoneStr" extra; getStringExtra gives null when that extra
     * is missing, and that value is what gets saved with the register response.
     */
    private String phone = "";

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_third_password);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
    }

    public static Intent newIntent(Context context, String phoneStr) {
        Intent i = new Intent(context, ThirdPasswordActivity.class);
        i.putExtra("phoneStr", phoneStr);
        return i;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        phone = getIntent().getStringExtra("phoneStr");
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
                // The confirm button is enabled, and the clear icon shown, only while the field is
                // non-empty.
                if (StringUtils.isNotEmpty(s.toString())) {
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
    public void handleResponse(Message responseMsg) {
        super.handleResponse(responseMsg);
        // REQUEST_REGISTER tags the updateProfile call, so this branch handles the password update
        // reply.
        if (response.type == REQUEST_REGISTER) {
            ResponseRegister responseLogin = gson.fromJson(response.response, ResponseRegister.class);
            if (responseLogin.getRespCode() == 0) {
                EventBus.getDefault().post("loginSuccess");
                UserInfoPrefs.saveRegisterResp(context, responseLogin.getRespData(), phone);
                closePage();
                state = LoadingState.loadingSuccess;
            } else {
                // Code 3 fails without a toast; other non-zero codes show the server's
                // description.
                if (responseLogin.getRespCode() != 3) {
                    showToast(responseLogin.getRespDesc());
                }
                state = LoadingState.loadingFailed;
            }
        }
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


    @OnClick({R.id.btn_back,
            R.id.iv_password_judge,
            R.id.iv_pwd_delete,
            R.id.rootLayout,
            R.id.btn_sure})
    public void onClick(View v) {
        if (!ClickUtils.isClickAllowed())
            return;
        switch (v.getId()) {
            case R.id.btn_back:
                closePage();
                break;
            case R.id.rootLayout:
                hideKeyboard();
                break;
            case R.id.iv_password_judge:
                // The flag is the reverse of what the field shows: it starts false, so the first
                // tap masks the text and sets it true, and the next tap reveals the text and sets
                // it false. Either way the cursor is put back at the end after the transformation
                // changes.
                if (passwordVisible) {
                    ivPasswordJudge.setImageResource(R.mipmap.password_visiable);
                    editPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordVisible = false;
                    Editable text = editPassword.getText();
                    int len = text.length();
                    editPassword.setSelection(len);
                } else {
                    ivPasswordJudge.setImageResource(R.mipmap.password_invisiable);
                    editPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    Editable etext = editPassword.getText();
                    int length = etext.length();
                    editPassword.setSelection(length);
                    passwordVisible = true;
                }
                break;
            case R.id.iv_pwd_delete:
                editPassword.setText("");
                break;
            case R.id.btn_sure:
                hideKeyboard();
                submitPassword();
                break;
            default:
                break;
        }
    }


    private void submitPassword() {

        String pwdStr = editPassword.getText().toString();

        if (StringUtils.isEmpty(pwdStr)) {
            showToast("\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        } else {
            // Length counts UTF-16 chars: "abc12" (5) gets the wrong-password toast, "abc123" (6)
            // passes, and 21 or more fails.
            if (pwdStr.length() >= 6 && pwdStr.length() <= 20) {
            } else {
                showToastResId(R.string.toast_wrong_pwd);
                return;
            }
        }

        RequestEditProfile requestEditProfile = new RequestEditProfile();
        requestEditProfile.setToken(UserInfoPrefs.getToken(context));
        // The request carries the MD5 hash, not the plain password.
        requestEditProfile.setPassword(Md5Utils.md5(pwdStr));
        // If a request is already pending, the request built above is dropped and nothing is sent.
        if (state != LoadingState.loading) {
            ApiManager.getInstance(context).updateProfile(handler, requestEditProfile, REQUEST_REGISTER);
            state = LoadingState.loading;
        }

    }

    /**
     * Runs on the main thread, so closePage can touch views; any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String msg) {
        if ("registerSuccess".equals(msg)) {
            closePage();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews; without it EventBus would keep a reference to
        // the finished activity.
        EventBus.getDefault().unregister(this);
    }
}
