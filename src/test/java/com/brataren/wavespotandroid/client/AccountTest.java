package com.brataren.wavespotandroid.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.brataren.wavespotandroid.Harness;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.client.activity.AgreementWebActivity;
import com.brataren.wavespotandroid.client.activity.BindPhoneActivity;
import com.brataren.wavespotandroid.client.activity.HomeActivity;
import com.brataren.wavespotandroid.client.activity.LoginActivity;
import com.brataren.wavespotandroid.client.activity.PasswordActivity;
import com.brataren.wavespotandroid.client.activity.PasswordTipActivity;
import com.brataren.wavespotandroid.client.activity.RegisterActivity;
import com.brataren.wavespotandroid.client.activity.SettingActivity;
import com.brataren.wavespotandroid.client.activity.SplashActivity;
import com.brataren.wavespotandroid.client.activity.ThirdPasswordActivity;
import com.brataren.wavespotandroid.util.Md5Utils;
import com.brataren.wavespotandroid.util.UserInfoPrefs;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;



import backend.BackendServer;
import backend.Store;

import static org.robolectric.Shadows.shadowOf;

/** Phone login, SMS registration, password reset, third-party login, token refresh, logout and the agreement links. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private BackendServer server;
    private final android.content.Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = Harness.startServer();
        Harness.useWifi();
    }

    @After
    public void tearDown() {
        Harness.idleFor(0);
        server.stop();
    }

    @Test
    public void phoneLoginRefusesWrongPasswordThenSignsInAndHomeHearsIt() throws Exception {
        Activity home = Harness.follow(Harness.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN)));
        assertTrue(home instanceof HomeActivity);
        // Publishing is login-gated: a logged-out user lands on the login screen.
        click(home, R.id.rl_publish);
        Activity login = Harness.follow(home);
        assertTrue(login instanceof LoginActivity);

        Activity password = submitPhone(login, "13800000002");
        assertTrue(password instanceof PasswordActivity);
        assertEquals("13800000002", ((TextView) password.findViewById(R.id.tv_phone)).getText().toString());

        // The agreement box is required.
        type(password, R.id.edit_password, "123456");
        click(password, R.id.checkbox);
        click(password, R.id.btn_sure);
        assertEquals(app.getString(R.string.toast_check), ShadowToast.getTextOfLatestToast());
        click(password, R.id.checkbox);

        type(password, R.id.edit_password, "654321");
        click(password, R.id.btn_sure);
        assertTrue(Harness.waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertFalse(UserInfoPrefs.isLoggedIn(app));

        type(password, R.id.edit_password, "123456");
        click(password, R.id.btn_sure);
        assertTrue(Harness.waitUntil(password::isFinishing, 20000));

        Store.User user = server.store().userByPhone("13800000002");
        assertEquals(user.id, UserInfoPrefs.getUserId(app));
        assertEquals(user.nickName, UserInfoPrefs.getNickname(app));
        Store.Session session = server.store().byAccess.get(UserInfoPrefs.getToken(app));
        assertEquals(user.id, session.userId);
        assertEquals(session.refreshToken, UserInfoPrefs.getRefreshToken(app));
        // "loginSuccess" reached the home screen: the last tab is named as the user's own.
        TabHost tabHost = home.findViewById(R.id.tabhost);
        TextView mineTitle = tabHost.getTabWidget().getChildTabViewAt(4).findViewById(R.id.textview);
        assertEquals(app.getString(R.string.title_mine), mineTitle.getText().toString());
    }

    @Test
    public void newPhoneRegistersWithSmsCodeAfterAWrongCode() throws Exception {
        Activity register = submitPhone(Harness.launch(LoginActivity.class, null), "13900000009");
        assertTrue(register instanceof RegisterActivity);
        assertEquals(app.getString(R.string.hint_hint_password), ((EditText) register.findViewById(R.id.register_edit_password)).getHint().toString());

        click(register, R.id.register_btn_sendCode);
        assertTrue(Harness.waitUntil(() -> server.lastCode("13900000009") != null, 20000));
        String code = server.lastCode("13900000009");
        // The send button counts down before it can send again.
        TextView send = register.findViewById(R.id.register_btn_sendCode);
        assertTrue(Harness.waitUntil(() -> send.getText().toString().endsWith("秒后重发"), 20000));
        assertFalse(send.isEnabled());

        type(register, R.id.register_edit_password, "abc12345");
        type(register, R.id.register_edit_vcode, code.equals("0000") ? "1111" : "0000");
        click(register, R.id.btn_sure);
        assertTrue(Harness.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertNull(server.store().userByPhone("13900000009"));

        type(register, R.id.register_edit_vcode, code);
        click(register, R.id.btn_sure);
        assertTrue(Harness.waitUntil(register::isFinishing, 20000));

        Store.User user = server.store().userByPhone("13900000009");
        assertNotNull(user);
        assertEquals(Store.passwordHash(user.id, Md5Utils.md5("abc12345")), user.passwordHash);
        assertEquals(user.id, UserInfoPrefs.getUserId(app));
        assertEquals(user.id, server.store().byAccess.get(UserInfoPrefs.getToken(app)).userId);
        assertEquals("13900000009", UserInfoPrefs.getUsername(app));
    }

    @Test
    public void forgottenPasswordIsResetWithACodeAndTheNewOneLogsIn() throws Exception {
        Activity password = submitPhone(Harness.launch(LoginActivity.class, null), "13800000003");
        click(password, R.id.btn_forget_pwd);
        Activity reset = Harness.follow(password);
        assertTrue(reset instanceof RegisterActivity);
        assertEquals(app.getString(R.string.hint_hint_new_password), ((EditText) reset.findViewById(R.id.register_edit_password)).getHint().toString());

        click(reset, R.id.register_btn_sendCode);
        assertTrue(Harness.waitUntil(() -> server.lastCode("13800000003") != null, 20000));
        type(reset, R.id.register_edit_vcode, server.lastCode("13800000003"));
        type(reset, R.id.register_edit_password, "newpass1");
        click(reset, R.id.btn_sure);
        // The reset signs the user in; the password screen behind it closes on "registerSuccess".
        assertTrue(Harness.waitUntil(() -> reset.isFinishing() && password.isFinishing(), 20000));
        Store.User user = server.store().userByPhone("13800000003");
        assertEquals(user.id, UserInfoPrefs.getUserId(app));

        UserInfoPrefs.resetAll(app);
        Activity again = submitPhone(Harness.launch(LoginActivity.class, null), "13800000003");
        type(again, R.id.edit_password, "123456");
        click(again, R.id.btn_sure);
        assertTrue(Harness.waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 20000));
        type(again, R.id.edit_password, "newpass1");
        click(again, R.id.btn_sure);
        assertTrue(Harness.waitUntil(again::isFinishing, 20000));
        assertEquals(user.id, UserInfoPrefs.getUserId(app));
    }

    @Test
    public void agreementLinksOpenTheirPages() throws Exception {
        Activity register = Harness.launch(RegisterActivity.class, RegisterActivity.newIntent(app, "13900000009", false));
        assertEquals("https://cdn.app.example/html/agreement.html", openLink(register, 0));
        assertEquals("https://cdn.app.example/html/Privacy.html", openLink(register, 1));

        Activity password = Harness.launch(PasswordActivity.class, PasswordActivity.getStartIntent(app, "13800000001"));
        assertEquals("https://cdn.example/html/agreement.html", openLink(password, 0));
        assertEquals("https://cdn.example/html/Privacy.html", openLink(password, 1));
    }

    @Test
    public void qqLoginBindsANewPhoneThenSetsAPasswordAndSignsInDirectlyNextTime() throws Exception {
        Activity login = Harness.launch(LoginActivity.class, null);
        click(login, R.id.iv_login_qqlogin);
        assertTrue(Harness.waitUntil(login::isFinishing, 20000));
        Activity bind = Harness.follow(login);
        assertTrue(bind instanceof BindPhoneActivity);
        assertTrue(server.store().thirdIndex.isEmpty());

        type(bind, R.id.edit_account, "13900000011");
        click(bind, R.id.btn_sendCode);
        assertTrue(Harness.waitUntil(() -> server.lastCode("13900000011") != null, 20000));
        type(bind, R.id.edit_vcode, server.lastCode("13900000011"));
        click(bind, R.id.btn_sure);
        // A new account has no password yet (25): it is signed in and asked for one.
        assertTrue(Harness.waitUntil(bind::isFinishing, 20000));
        Store.User user = server.store().userByPhone("13900000011");
        assertEquals(user.id, UserInfoPrefs.getUserId(app));
        assertEquals(user.id, server.store().thirdIndex.get("0:" + unionId("QQ")));
        Activity setPassword = Harness.follow(bind);
        assertTrue(setPassword instanceof ThirdPasswordActivity);

        type(setPassword, R.id.edit_password, "qqpass1");
        click(setPassword, R.id.btn_sure);
        assertTrue(Harness.waitUntil(setPassword::isFinishing, 20000));
        assertEquals(Store.passwordHash(user.id, Md5Utils.md5("qqpass1")), user.passwordHash);
        assertEquals(user.id, server.store().byAccess.get(UserInfoPrefs.getToken(app)).userId);

        // The bound identity now signs in at once.
        UserInfoPrefs.resetAll(app);
        Activity again = Harness.launch(LoginActivity.class, null);
        click(again, R.id.iv_login_qqlogin);
        assertTrue(Harness.waitUntil(again::isFinishing, 20000));
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals(user.id, UserInfoPrefs.getUserId(app));
        assertEquals("0", UserInfoPrefs.getLoginType(app));
    }

    @Test
    public void weiboLoginBoundToARegisteredPhoneSignsIn() throws Exception {
        Activity login = Harness.launch(LoginActivity.class, null);
        click(login, R.id.iv_login_weibologin);
        assertTrue(Harness.waitUntil(login::isFinishing, 20000));
        Activity bind = Harness.follow(login);
        assertTrue(bind instanceof BindPhoneActivity);
        type(bind, R.id.edit_account, "13800000004");
        click(bind, R.id.btn_sendCode);
        assertTrue(Harness.waitUntil(() -> server.lastCode("13800000004") != null, 20000));
        type(bind, R.id.edit_vcode, server.lastCode("13800000004"));
        click(bind, R.id.btn_sure);
        assertTrue(Harness.waitUntil(bind::isFinishing, 20000));
        assertNull(shadowOf(bind).getNextStartedActivity());
        Store.User user = server.store().userByPhone("13800000004");
        assertEquals(user.id, server.store().thirdIndex.get("1:" + unionId("SINA")));
        assertEquals(user.id, UserInfoPrefs.getUserId(app));
    }

    @Test
    public void expiredTokenIsRefreshedAndTheNewTokensAreKept() throws Exception {
        String userId = Harness.signIn("13800000001", "123456");
        String oldToken = UserInfoPrefs.getToken(app);
        server.expireToken(oldToken);
        // The home screen starts with several calls, each refused with 3 and each refreshing.
        assertTrue(Harness.follow(Harness.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN))) instanceof HomeActivity);
        assertTrue(Harness.waitUntil(() -> !oldToken.equals(UserInfoPrefs.getToken(app)), 20000));
        Harness.idleFor(1000);
        Store.Session session = server.store().byAccess.get(UserInfoPrefs.getToken(app));
        assertEquals(userId, session.userId);
        assertEquals(session.refreshToken, UserInfoPrefs.getRefreshToken(app));
        assertNull(server.store().byAccess.get(oldToken));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void expiredRefreshTokenAsksForANewLogin() throws Exception {
        Harness.signIn("13800000001", "123456");
        Store.Session session = server.store().byAccess.get(UserInfoPrefs.getToken(app));
        server.expireToken(session.accessToken);
        session.refreshExpires = 0;
        Activity home = Harness.follow(Harness.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN)));
        assertTrue(Harness.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 20000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.txt_login_tip), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(UserInfoPrefs.isLoggedIn(app));
        assertEquals("", UserInfoPrefs.getToken(app));
        assertTrue(Harness.follow(home) instanceof LoginActivity);
    }

    @Test
    public void logoutEndsTheSessionOnServerAndDevice() throws Exception {
        Harness.signIn("13800000001", "123456");
        String token = UserInfoPrefs.getToken(app);
        Activity home = Harness.follow(Harness.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN)));
        TabHost tabHost = home.findViewById(R.id.tabhost);
        // Opened from the drawer of the Mine tab.
        Activity setting = Harness.launch(SettingActivity.class, null);
        click(setting, R.id.tv_logout);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.txt_dialog_logout), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Harness.waitUntil(setting::isFinishing, 20000));
        assertNull(server.store().byAccess.get(token));
        assertFalse(UserInfoPrefs.isLoggedIn(app));
        assertEquals("", UserInfoPrefs.getToken(app));
        assertEquals("", UserInfoPrefs.getRefreshToken(app));
        // "logoutSuccess" reached the home screen.
        TextView mineTitle = tabHost.getTabWidget().getChildTabViewAt(4).findViewById(R.id.textview);
        assertEquals(app.getString(R.string.title_not_login), mineTitle.getText().toString());
    }

    @Test
    public void passwordTipLeadsToSettingAPassword() throws Exception {
        Activity tip = Harness.launch(PasswordTipActivity.class, PasswordTipActivity.getStartIntent(app, "13800000001"));
        click(tip, R.id.btn_setting);
        Intent next = shadowOf(tip).getNextStartedActivity();
        assertEquals(ThirdPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000001", next.getStringExtra("phoneStr"));
        click(tip, R.id.btn_skip);
        assertTrue(tip.isFinishing());
    }

    /** The identity that the Umeng login stand-in keeps on the device for a platform. */
    private String unionId(String platform) {
        return app.getSharedPreferences("umeng_standin_identity", 0).getString(platform, null);
    }

    /** Taps the n-th link of tv_info; returns the URL the page opened with loads. */
    private String openLink(Activity activity, int n) throws Exception {
        TextView info = activity.findViewById(R.id.tv_info);
        Spanned text = (Spanned) info.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        assertEquals(n == 0 ? "《用户协议》" : "《隐私协议》",
                text.subSequence(text.getSpanStart(spans[n]), text.getSpanEnd(spans[n])).toString());
        Harness.idleFor(600);
        spans[n].onClick(info);
        Activity page = Harness.follow(activity);
        assertTrue(page instanceof AgreementWebActivity);
        assertEquals(n == 0 ? "用户协议" : "隐私协议", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        return shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    /** Types the phone on the login screen and submits it; returns the screen that the status check opens. */
    private Activity submitPhone(Activity login, String phone) throws Exception {
        type(login, R.id.edit_account, phone);
        click(login, R.id.btn_sure);
        assertTrue("toast: " + ShadowToast.getTextOfLatestToast(), Harness.waitUntil(login::isFinishing, 20000));
        return Harness.follow(login);
    }

    /** Taps a view as a user would, after the app's double-click guard has let go. */
    private static void click(Activity activity, int id) {
        Harness.idleFor(600);
        activity.findViewById(id).performClick();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
