/*
 * Asks the user, after sign-up, whether to set a password. The settings button opens the password
 * screen for the phone number passed in; back and skip only close this one with a slide-down
 * animation. getStartIntent puts in the "phoneStr" extra that initData reads.
 */
package com.brataren.wavespotandroid.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.util.ClickUtils;

public class PasswordTipActivity extends BaseActivity {

    private String phoneStr = "";

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_password_tip);
    }

    @Override
    protected void initViews() {
        // Binding here is what connects the @OnClick method below to the three buttons.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        phoneStr = getIntent().getStringExtra("phoneStr");
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onBackPressed() {
        exitActivity();
    }

    private void exitActivity() {
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    @OnClick({R.id.btn_setting, R.id.btn_back, R.id.btn_skip})
    public void onClick(View view) {
        // Repeated taps rejected by ClickUtils are ignored for all three buttons.
        if (ClickUtils.isClickAllowed()) {
            switch (view.getId()) {
                case R.id.btn_setting:
                    startActivity(ThirdPasswordActivity.newIntent(context, phoneStr));
                    break;
                case R.id.btn_back:
                // Back and skip fall through to the same exit, so both close the screen without
                // setting a password.
                case R.id.btn_skip:
                    exitActivity();
                    break;
                default:
                    break;
            }
        }

    }

    public static Intent getStartIntent(Context context, String phoneStr) {
        Intent intent = new Intent(context, PasswordTipActivity.class);
        intent.putExtra("phoneStr", phoneStr);
        return intent;
    }

}
