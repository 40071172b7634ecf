/*
 * Shows a switch backed by the "openFull" preference, a logout entry guarded by a confirm dialog,
 * and a link to the blacklist screen. The switch is inverted relative to the stored flag: checked
 * means openFull is false. Each toggle writes the preference and posts a BooleanSwitch event
 * carrying the new flag value. Logout goes through requestLogout and then handleResponse, where a
 * successful reply clears stored user info, posts "logoutSuccess" and closes the page.
 */
package com.brataren.wavespotandroid.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.event.BooleanSwitch;
import com.brataren.wavespotandroid.manager.ApiManager;
import com.brataren.wavespotandroid.model.http.response.ResponseEmpty;
import com.brataren.wavespotandroid.util.ClickUtils;
import com.brataren.wavespotandroid.util.DialogUtil;
import com.brataren.wavespotandroid.util.PreferenceUtil;
import com.brataren.wavespotandroid.util.UserInfoPrefs;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseActivity {
    private static final int REQUEST_LOGOUT = 1005;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_switch)
    TextView tvSwitch;
    @BindView(R.id.switchBtn)
    Switch switchBtn;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvTitle.setText(R.string.txt_setting);

        // The preference defaults to true, so on first run the switch shows unchecked with "OFF";
        // a stored false shows it checked with "ON".
        boolean b = PreferenceUtil.get(context, "openFull", true);
        if (!b){
            switchBtn.setChecked(true);
            tvSwitch.setText("ON");
        }else{
            switchBtn.setChecked(false);
            tvSwitch.setText("OFF");
        }

    }

    @Override
    protected void initListeners() {
        switchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The event and the preference both carry the negation of isChecked; for example,
                // switching on stores and posts false, which matches how initData reads the flag
                // back.
                if (isChecked) {
                    tvSwitch.setText("ON");
                    EventBus.getDefault().post(new BooleanSwitch(false));
                    PreferenceUtil.put(context, "openFull", false);
                } else {
                    tvSwitch.setText("OFF");
                    EventBus.getDefault().post(new BooleanSwitch(true));
                    PreferenceUtil.put(context, "openFull", true);
                }

            }
        });

    }


    /**
     * 接收url 返回的消息统一在handleResponse()
     */
    @Override
    public void handleResponse(Message responseMsg) {
        super.handleResponse(responseMsg);
        // Only the logout reply is handled; its type matches REQUEST_LOGOUT passed to ApiManager.
        if (response.type == REQUEST_LOGOUT) {
            ResponseEmpty empty = gson.fromJson(response.response, ResponseEmpty.class);
            if (empty.getRespCode() == 0){
                // Stored user data is cleared before the event is posted, so subscribers see the
                // logged-out state.
                UserInfoPrefs.resetAll(context);
                EventBus.getDefault().post("logoutSuccess");
                finish();
                state = LoadingState.loadingSuccess;
            }else {
                // Code 3 fails without a toast; any other non-zero code shows the server's
                // description.
                if (empty.getRespCode() != 3) {
                    showToast(empty.getRespDesc());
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

    @OnClick({R.id.btn_back,R.id.tv_logout, R.id.tv_black})
    public void onClick(View v) {
        if (!ClickUtils.isClickAllowed())
            return;
        switch (v.getId()) {
            case R.id.btn_back:
                closePage();
                break;
            case R.id.tv_logout:
                // Logout runs only from the confirm button's listener; the cancel listener is
                // empty.
                DialogUtil.showConfirmDialog(context,
                        getString(R.string.txt_dialog_logout),
                        getString(R.string.sure),
                        getString(R.string.cancel),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestLogout();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                break;
            case R.id.tv_black:
                startActivity(new Intent(context,BlackListActivity.class));
                break;
        }
    }

    private void requestLogout() {
        // A second confirm while the logout request is pending sends nothing.
        if(state == LoadingState.loading) return;
        ApiManager.getInstance(context).logout(handler, UserInfoPrefs.getToken(context), REQUEST_LOGOUT);
        state = LoadingState.loading;
    }
}
