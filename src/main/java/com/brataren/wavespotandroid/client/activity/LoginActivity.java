/*
 * Runs the login screen, which has a phone number field that gates a submit button and three
 * third-party sign-in buttons. Submitting a valid number sends a login-status request. A
 * third-party button starts SDK authorization, and its authListener builds a RequestBindPhone from
 * the returned profile and sends a third-party login request. Both requests check the inherited
 * state field, so no second request is sent while state is loading. handleResponse routes each
 * reply to the next screen and finishes this one, while the phoneInvalid flag keeps submitPhone,
 * the text watcher and the key listener in step when the field shows an error message instead of a
 * number.
 */
package com.brataren.wavespotandroid.client.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.manager.ApiManager;
import com.brataren.wavespotandroid.model.http.request.RequestBindPhone;
import com.brataren.wavespotandroid.model.http.response.ResponseLoginStatus;
import com.brataren.wavespotandroid.model.http.response.ResponseRegister;
import com.brataren.wavespotandroid.util.ClickUtils;
import com.brataren.wavespotandroid.util.NetworkUtils2;
import com.brataren.wavespotandroid.util.ShareHelper;
import com.brataren.wavespotandroid.util.StringUtils;
import com.brataren.wavespotandroid.util.UserInfoPrefs;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.SocializeUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.edit_account)
    EditText editPhone;
    @BindView(R.id.btn_sure)
    ImageView btnSure;
    @BindView(R.id.iv_pwd_delete)
    ImageView ivPwdDelete;

    /**
     * True while the field holds the error text written by submitPhone rather than a number; while
     * set, the submit button stays disabled, and the delete icon or the delete key clears it.
     */
    private boolean phoneInvalid;
    /**
     * Starts empty and is set only in submitPhone; handleResponse passes it to the password,
     * register and third-party password screens.
     */
    private String phone = "";
    /**
     * Shown when authorization starts and closed in each of the three outcome callbacks.
     */
    private ProgressDialog progressDialog;
    /**
     * Request codes passed as the last ApiManager argument and matched against response.type in
     * handleResponse to tell the two replies apart.
     */
    private final static int THIRD_LOGIN_WHAT = 300;
    private final static int PHONE_LOGIN_WHAT = 301;
    /**
     * Built in onComplete from the authorized profile and handed to BindPhoneActivity when the
     * third-party login reply has code 26.
     */
    private RequestBindPhone bindPhoneRequest;
    public UMAuthListener authListener;//授权监听器

    /**
     * Set in thirdPartyLogin before authorization starts and read in onComplete to choose which
     * profile entry becomes the id.
     */
    private int loginType; //登录类型：0QQ 1Weibo 2wechat
    private String unionId;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Created here so that the authListener callbacks below can show and close it.
        progressDialog = new ProgressDialog(context);
        // Must exist before any third-party button is pressed, because thirdPartyLogin passes it
        // to getPlatformInfo.
        authListener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                SocializeUtils.safeShowDialog(progressDialog);
            }

            /**
             * @desc 授权成功的回调
             */
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                SocializeUtils.safeCloseDialog(progressDialog);
                // loginType still holds the value stored by thirdPartyLogin, so the saved login
                // type and the request type match the button that was pressed.
                UserInfoPrefs.setLoginType(context, String.valueOf(loginType));
                bindPhoneRequest = new RequestBindPhone();
                bindPhoneRequest.setType(loginType);
                // Picks the id sent to the server: the 'unionid' entry for types 0 and 2, and the
                // 'accessToken' entry for type 1.
                switch (loginType) {
                    case 2:
                        unionId = data.get("unionid");
                        break;
                    case 1:
                        unionId = data.get("accessToken");
                        break;
                    case 0:
                        unionId = data.get("unionid");
                        break;
                }
                bindPhoneRequest.setUnionId(unionId);
                bindPhoneRequest.setNickName(data.get("name"));
                bindPhoneRequest.setHeadPicture(data.get("iconurl"));
                // The gender text maps female to 1, male to 0, and anything else, including a
                // missing entry, to null.
                if ("女".equals(data.get("gender"))) {
                    bindPhoneRequest.setSex(1);
                }else if ("男".equals(data.get("gender"))) {
                    bindPhoneRequest.setSex(0);
                }else {
                    bindPhoneRequest.setSex(null);
                }
                // Skips the call while a request is already loading, so a repeated callback cannot
                // start a second login.
                if (state != LoadingState.loading) {
                    ApiManager.getInstance(LoginActivity.this).thirdLogin(handler, unionId, loginType, THIRD_LOGIN_WHAT);
                    state = LoadingState.loading;
                }
            }

            /**
             * @desc 授权失败的回调
             */
            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                SocializeUtils.safeCloseDialog(progressDialog);
                // The SDK's error message is inserted into the localized failure text.
                showToast(String.format(getString(R.string.toast_login_failed), t.getMessage()));
            }

            /**
             * @desc 授权取消的回调
             */
            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                SocializeUtils.safeCloseDialog(progressDialog);
                showToastResId(R.string.toast_login_cancel);
            }
        };
    }

    @Override
    protected void initListeners() {
        editPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs before each edit, so the color follows phoneInvalid as it was before the
                // change. When the delete key clears the error text, the flag is still true during
                // that setText, so the text turns white only on the next edit.
                if (phoneInvalid) {
                    editPhone.setTextColor(Color.RED);
                } else {
                    editPhone.setTextColor(Color.WHITE);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables the submit button only when the text is a phone number and no error is
                // pending; the clear icon follows the number check alone.
                if (StringUtils.isPhoneNumber(s.toString())) {
                    if (!phoneInvalid) {
                        btnSure.setImageResource(R.mipmap.icon_btn_login);
                        btnSure.setEnabled(true);
                    }
                    ivPwdDelete.setVisibility(View.VISIBLE);
                } else {
                    btnSure.setImageResource(R.mipmap.icon_btn_login_gray);
                    btnSure.setEnabled(false);
                    ivPwdDelete.setVisibility(View.GONE);
                }
            }
        });

        // While the field shows error text, pressing delete wipes the whole message rather than
        // one character.
        editPhone.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && phoneInvalid) {
                    editPhone.setText("");
                    phoneInvalid = false;
                }
                // Returning false lets the field still handle the key in its normal way.
                return false;
            }
        });
    }

    @Override
    public void handleResponse(Message msg) {
        super.handleResponse(msg);
        ResponseLoginStatus responseLoginStatus;
        ResponseRegister responseRegister;
        // Routes on response.type, which is compared against the two request codes given to
        // ApiManager; any other code is ignored here.
        switch (response.type) {
            case PHONE_LOGIN_WHAT:
                responseLoginStatus = gson.fromJson(response.response, ResponseLoginStatus.class);
                int statusCode = responseLoginStatus.getRespCode();
                // Code 21 opens registration for the submitted number, and 20 or any other code
                // opens the password screen.
                switch (statusCode) {
                    case 20:
                        startActivity(PasswordActivity.getStartIntent(context, phone));
                        break;
                    case 21:
                        startActivity(RegisterActivity.newIntent(context, phone, false));
                        break;
                    default:
                        startActivity(PasswordActivity.getStartIntent(context, phone));
                        break;
                }
                // The next screen replaces this one, so the activity finishes after starting it.
                finish();
                state = LoadingState.loadingSuccess;
                break;
            case THIRD_LOGIN_WHAT:
                responseRegister = gson.fromJson(response.response, ResponseRegister.class);
                int respCode = responseRegister.getRespCode();
                // Code 26 sends the profile to the phone-binding screen. Code 0 stores the
                // registration data, posts 'registerSuccess' on EventBus and closes. Code 25
                // stores the data and opens the third-party password screen, and any other code
                // opens that screen without storing anything.
                switch (respCode) {
                    case 26:
                        startActivity(BindPhoneActivity.newIntent(context, bindPhoneRequest));
                        break;
                    case 0:
                        UserInfoPrefs.saveRegisterResp(context, responseRegister.getRespData(), "");
                        EventBus.getDefault().post("registerSuccess");
                        state = LoadingState.loadingSuccess;
                        finish();
                        break;
                    case 25:
                        UserInfoPrefs.saveRegisterResp(context, responseRegister.getRespData(), "");
                        startActivity(ThirdPasswordActivity.newIntent(context, phone));
                        break;
                    default:
                        startActivity(ThirdPasswordActivity.newIntent(context, phone));
                        break;
                }
                // Every branch reaches this finish, so the screen closes whatever the code.
                finish();
                state = LoadingState.loadingSuccess;
                break;
        }
    }

    @Override
    public void onRequestFailed(Message msg) {
        // Moving state off loading lets the user retry, since both request paths skip while state
        // is loading.
        state = LoadingState.loadingFailed;
    }

    @Override
    public void onNetworkError(Message msg) {
        // A network error resets state the same way as a failed request, so the next tap can send
        // again.
        state = LoadingState.loadingFailed;
    }

    @Override
    public void onBackPressed() {
        // Closes via exitActivity for the slide-down exit; super.onBackPressed is not
        // called.
        exitActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 将结果交给友盟完成第三方授权
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ShareHelper.dismissProgressDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the SDK's hold on this activity once it is destroyed.
        UMShareAPI.get(this).release();
    }

    @OnClick({R.id.btn_back, R.id.btn_sure, R.id.iv_pwd_delete, R.id.rootLayout,
                     R.id.iv_login_qqlogin, R.id.iv_login_weibologin, R.id.iv_login_weixinlogin})
    public void onClick(View v) {
        // Clicks are handled only when ClickUtils.isClickAllowed returns true, on top of the
        // binding's own debouncing.
        if (ClickUtils.isClickAllowed()) {
            switch (v.getId()) {
                case R.id.btn_back:
                    exitActivity();
                    break;
                case R.id.btn_sure:
                    hideSoftInput();
                    submitPhone();
                    break;
                case R.id.iv_pwd_delete:
                    // The flag is cleared before setText, so the watcher's beforeTextChanged
                    // already sees false and turns the text white at once.
                    phoneInvalid = false;
                    editPhone.setText("");
                    break;
                case R.id.iv_login_qqlogin:
                    // The second argument becomes loginType: 0, 2 and 1 for the three platforms,
                    // matching the cases in onComplete and the install toasts.
                    thirdPartyLogin(SHARE_MEDIA.QQ, 0);  //QQ登录
                    break;
                case R.id.iv_login_weixinlogin:
                    thirdPartyLogin(SHARE_MEDIA.WEIXIN, 2);  //微信登录
                    break;
                case R.id.iv_login_weibologin:
                    thirdPartyLogin(SHARE_MEDIA.SINA, 1);  //新浪登录
                    break;
                case R.id.rootLayout:
                    hideSoftInput();
                    break;
            }
        }
    }

    private void hideSoftInput() {
        // Hides the keyboard only if some view has focus, because the window token comes from that
        // view.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * 第三方登录
     */
    private void thirdPartyLogin(SHARE_MEDIA media, int type) {
        hideSoftInput();
        // Authorization starts only if the platform's app is installed; otherwise a toast chosen
        // by type names the missing app.
        if (UMShareAPI.get(context).isInstall(this, media)) {
            // Stored before getPlatformInfo because onComplete reads it later, when the SDK calls
            // back.
            loginType = type;
            UMShareConfig config = new UMShareConfig();
            // Asks the SDK to authorize when it fetches the user profile.
            config.isNeedAuthOnGetUserInfo(true);
            UMShareAPI.get(context).setShareConfig(config);
            UMShareAPI.get(context).getPlatformInfo(this, media, authListener);
        } else {
            switch (type) {
                case 1:
                    showToastResId(R.string.toast_not_install_weibo);
                    break;
                case 2:
                    showToastResId(R.string.toast_not_install_weixin);
                    break;
                case 0:
                    showToastResId(R.string.toast_not_install_qq);
                    break;
            }
        }
    }

    private void exitActivity() {
        hideSoftInput();
        finish();
        // Uses no enter animation; this screen leaves with push_bottom_out.
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    private void submitPhone() {
        phone = editPhone.getText().toString();
        // Submission and the text watcher both check StringUtils.isPhoneNumber.
        if (StringUtils.isPhoneNumber(phone)) {
            phoneInvalid = false;
            // An offline device gets a toast and no request, and state is left unchanged.
            if (NetworkUtils2.isNetworkAvailable(context)) {
                if (state != LoadingState.loading) {
                    ApiManager.getInstance(context).getLoginStatus(handler, phone, PHONE_LOGIN_WHAT);
                    state = LoadingState.loading;
                }
            } else {
                showToast(getResources().getString(R.string.warning_network_none));
            }
        } else {
            // The error message is written into the field itself, phoneInvalid marks it as a
            // message for the watcher and the key listener, and the cursor moves to its end.
            phoneInvalid = true;
            editPhone.setText(R.string.toast_phone_error);
            editPhone.setTextColor(Color.RED);
            editPhone.setSelection(editPhone.getText().toString().length());
        }
    }
}
