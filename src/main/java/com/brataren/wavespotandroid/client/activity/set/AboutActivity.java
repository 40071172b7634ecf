/*
 * Shows a fixed "about" screen with a title and a version label, and handles two buttons. The back
 * button, like the system back key, closes the screen with a slide-down animation, and the rate
 * button opens the app's store page. If no app can open the store link, a toast is shown instead.
 */
package com.brataren.wavespotandroid.client.activity.set;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.client.activity.BaseActivity;
import com.brataren.wavespotandroid.util.UiUtils;
import com.brataren.wavespotandroid.util.ClickUtils;

/**
 * @描述：关于
 */
public class AboutActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_version)
    Button btnVersion;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_about);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        // Both texts are fixed strings set here rather than taken from resources or package
        // information.
        tvTitle.setText("关于");
        btnVersion.setText("版本 1.1.4");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    /**
     * Hides the keyboard before finishing. Passing 0 as the enter animation means only the exit
     * animation plays.
     */
    private void closeActivity() {
        hideKeyboard();
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    @OnClick({R.id.btn_back, R.id.btn_give_mark})
    public void onClick(View view) {
        if (ClickUtils.isClickAllowed()) {
            switch (view.getId()) {
                case R.id.btn_back:
                    closeActivity();
                    break;
                case R.id.btn_give_mark:
                    openMarket();
                    break;
            }
        }
    }

    //点击给好评
    public void openMarket() {
        try {
            // Builds a market: URI from this app's own package name, so the store opens the
            // details page for this app.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // FLAG_ACTIVITY_NEW_TASK starts the store in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            UiUtils.showToast(this, R.string.warning_wrong_store);
        }
    }
}
