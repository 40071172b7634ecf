/*
 * Lets the user pick one of six report reasons from a list, or pick the last one and type a
 * description, then sends the report for a video, comment or user to the server. The caller passes
 * ids, content and a type through newIntent, and readIntentExtras stores them during initViews.
 * The list listener and the description watcher both write reportText, which onClick checks and
 * submitReport sends. A shared loading state blocks a second submit until handleResponse or a
 * failure callback resets it, and a successful report returns RESULT_OK to the caller.
 */
package com.brataren.wavespotandroid.client.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.bean.ReportBean;
import com.brataren.wavespotandroid.client.adapter.ReportAdapter;
import com.brataren.wavespotandroid.manager.ApiManager;
import com.brataren.wavespotandroid.model.http.response.ResponseEmpty;
import com.brataren.wavespotandroid.util.ClickUtils;
import com.brataren.wavespotandroid.util.CommonUtils;
import com.brataren.wavespotandroid.util.StringUtils;
import com.brataren.wavespotandroid.util.UserInfoPrefs;

import java.util.ArrayList;
import java.util.List;

public class ReportActivity extends BaseActivity {

    /**
     * Request code passed to ApiManager; handleResponse compares the response type against this
     * same value, 200.
     */
    private static final int REQUEST_SUBMIT = 200;


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.edit_desc)
    EditText editDesc;
    @BindView(R.id.tv_count)
    TextView tvCount;

    private String commentId;
    private String toUserId;
    private String videoId;
    /**
     * Holds what gets submitted: the label of the checked option, the typed description when the
     * last option is checked, or empty when nothing is checked, which blocks submission.
     */
    private String reportText;
    private String content;
    private int reportType;

    private List<ReportBean> reportList;
    private ReportAdapter reportAdapter;
    /**
     * Used as a scratch variable while the list is built, then holds the row most recently tapped.
     */
    private ReportBean selectedReport;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_report);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        tvTitle.setText(R.string.title_report);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.txt_submit);
        readIntentExtras();

        // The description box starts non-editable and only accepts typing once the last option is
        // checked.
        editDesc.setInputType(InputType.TYPE_NULL);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        reportList = new ArrayList<>();
        loadReportOptions();
    }

    @Override
    protected void initListeners() {
        editDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whatever is typed or cleared here replaces reportText, so with the last option
                // checked the typed description, not the option label, is sent; clearing the box
                // leaves reportText empty.
                reportText = s.toString();
                if (StringUtils.isNotEmpty(reportText)) {
                    // Over 100 units of display length, a toast is shown and the text is cut to
                    // 100 units; setText re-enters this watcher with the shorter text, and
                    // setSelection puts the cursor at its end.
                    if (CommonUtils.getDisplayLength(reportText) > 100) {
                        showToast("\u6700\u591a\u8f93\u5165100\u4e2a\u5b57\u7b26");
                        reportText = CommonUtils.sliceByWidth(reportText, 0, 100);
                        editDesc.setText(reportText);
                        editDesc.setSelection(reportText.length());
                    }
                }

                // The counter shows display length rather than character count, for example
                // "37/100", and is drawn in the dimmer colour while empty.
                tvCount.setText(CommonUtils.getDisplayLength(reportText) + "/100");

                if (StringUtils.isEmpty(reportText)) {
                    tvCount.setTextColor(getResources().getColor(R.color.color_99_white));
                } else {
                    tvCount.setTextColor(Color.WHITE);
                }
            }
        });
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Without an intent there are no ids to report, so the page closes at once.
        if (intent == null) {
            finish();
            return;
        }

        commentId = intent.getStringExtra("commentId");
        videoId = intent.getStringExtra("videoId");
        content = intent.getStringExtra("content");
        toUserId = intent.getStringExtra("toUserId");
        // A missing type defaults to 0 and is passed unchanged to the API.
        reportType = intent.getIntExtra("type", 0);
    }

    /**
     * Builds the six fixed options from string resources in order; the sixth, at index 5, is the
     * one that opens the description box.
     */
    private void loadReportOptions() {
        selectedReport = new ReportBean();
        selectedReport.setReport(getString(R.string.report_selection_1));
        reportList.add(selectedReport);

        selectedReport = new ReportBean();
        selectedReport.setReport(getString(R.string.report_selection_2));
        reportList.add(selectedReport);

        selectedReport = new ReportBean();
        selectedReport.setReport(getString(R.string.report_selection_3));
        reportList.add(selectedReport);

        selectedReport = new ReportBean();
        selectedReport.setReport(getString(R.string.report_selection_4));
        reportList.add(selectedReport);

        selectedReport = new ReportBean();
        selectedReport.setReport(getString(R.string.report_selection_5));
        reportList.add(selectedReport);

        selectedReport = new ReportBean();
        selectedReport.setReport(getString(R.string.report_selection_6));
        reportList.add(selectedReport);

        reportAdapter = new ReportAdapter(R.layout.view_item_report, reportList);
        recyclerView.setAdapter(reportAdapter);
        reportAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (!ClickUtils.isClickAllowed())
                    return;
                selectedReport = reportList.get(position);
                int id = view.getId();

                if (id == R.id.layout_report) {
                    hideKeyboard();
                    // Toggles the tapped row and unchecks every other row, so at most one option
                    // is checked; tapping a checked row unchecks it and leaves none.
                    for (int i = 0; i < reportList.size(); i++) {
                        if (i == position) {
                            selectedReport = reportList.get(i);
                            selectedReport.setClick(!selectedReport.isClick());
                        } else {
                            reportList.get(i).setClick(false);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                // Example with six rows: tapping position 5 while unchecked checks it and makes
                // the box multi-line editable; tapping any other row, or position 5 again,
                // disables the box and clears it.
                if (position == reportList.size() - 1 && selectedReport.isClick()) {
                    editDesc.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                    editDesc.setSingleLine(false);
                } else {
                    editDesc.setInputType(InputType.TYPE_NULL);
                    // setText fires the watcher, which sets reportText to empty; the assignment
                    // just below runs afterwards and so decides the final value.
                    editDesc.setText("");
                }
                if (selectedReport.isClick()) {
                    reportText = selectedReport.getReport();
                } else {
                    reportText = "";
                }
            }
        });
    }

    private void submitReport() {
        // Stops a second report from being sent while one request is still pending.
        if(state == LoadingState.loading) return;
        state = LoadingState.loading;
        ApiManager.getInstance(this).reportContent(handler, UserInfoPrefs.getToken(context), toUserId, commentId, videoId, reportText, content, reportType, REQUEST_SUBMIT);
    }


    @Override
    public void handleResponse(Message responseMsg) {
        super.handleResponse(responseMsg);
        // Any response type other than REQUEST_SUBMIT only marks failure, without a toast.
        if (response.type != 200){
            state = LoadingState.loadingFailed;
            return;
        }

        ResponseEmpty responseEmpty = gson.fromJson(response.response, ResponseEmpty.class);
        // A respCode of 0 means success; RESULT_OK is set before closing so the starting screen
        // receives it, and state is still updated afterwards because finish does not end this
        // method.
        if (responseEmpty.getRespCode() == 0) {
            setResult(RESULT_OK);
            showToast(getResources().getString(R.string.report_success));
            closePage();
            state = LoadingState.loadingSuccess;
        } else {
            showToast(getResources().getString(R.string.report_failed));
            state = LoadingState.loadingFailed;
        }
    }

    @Override
    public void onRequestFailed(Message msg) {
        // Moving state off loading lets the user tap submit again after a failed request.
        loadingLayout.hide();
        state = LoadingState.loadingFailed;
        showToastResId(R.string.warning_network_error);
    }

    @Override
    public void onNetworkError(Message msg) {
        loadingLayout.hide();
        showToastResId(R.string.warning_network_none);
        state = LoadingState.networkError;
    }

    @Override
    public void onBackPressed() {
        closePage();
    }


    /**
     * Shared by the back key and the back button so both hide the keyboard and play the same
     * slide-out animation.
     */
    public void closePage(){
        hideKeyboard();
        finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }

    @OnClick({R.id.btn_back, R.id.tv_right})
    public void onClick(View v) {
        if (!ClickUtils.isClickAllowed())
            return;
        switch (v.getId()) {
            case R.id.btn_back:
                closePage();
                break;
            case R.id.tv_right:
                hideKeyboard();
                // With nothing checked, or the description cleared, a toast is shown and nothing
                // is sent; a user who is not logged in is sent to login instead.
                if (StringUtils.isEmpty(reportText)) {
                    showToast("\u8bf7\u9009\u62e9\u4e00\u4e2a");
                } else if (UserInfoPrefs.isLoggedIn(context)) {
                    submitReport();
                } else {
                    goToLogin();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Keys must match those read in readIntentExtras; reportType travels under "type".
     */
    public static Intent newIntent(Context context, String videoId, String commentId, String toUserId, String content, int reportType) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("videoId", videoId);
        intent.putExtra("commentId", commentId);
        intent.putExtra("toUserId", toUserId);
        intent.putExtra("content", content);
        intent.putExtra("type", reportType);
        return intent;
    }
}
