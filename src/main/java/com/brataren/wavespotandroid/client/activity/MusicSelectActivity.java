/*
 * Shows hot and new music in two tabs, with a search box that opens MusicSearchResultActivity for
 * the typed keyword. The activity registers on the default EventBus in initViews and unregisters
 * in onDestroy. A sticky MusicFileBean, posted when a track is picked, makes it close. The keyword
 * field follows the text box through the watcher and the editor action, and the search button
 * reads it.
 */
package com.brataren.wavespotandroid.client.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.svideo.base.http.MusicFileBean;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.client.adapter.MusicPagerAdapter;
import com.brataren.wavespotandroid.util.ClickUtils;
import com.brataren.wavespotandroid.util.StringUtils;
import com.brataren.wavespotandroid.view.tabbar.SlidingTabLayout;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MusicSelectActivity extends BaseActivity {

    /**
     * Updated untrimmed on every edit, so the search button sends exactly the text in the box.
     */
    private String keyword;
    public List<String> tabTitles;

    @BindView(R.id.tabLayout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    @BindView(R.id.search_editText)
    EditText editText;
    @BindView(R.id.iv_search_delete)
    ImageView searchDelete;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_music_select);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        // Because the subscription is sticky, a MusicFileBean posted before registration is
        // delivered as soon as the activity registers.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The two titles give MusicPagerAdapter its pages. The first, hot music, is the tab
        // selected at start.
        tabTitles = new ArrayList<>();
        tabTitles.add(getString(R.string.txt_hot_music));
        tabTitles.add(getString(R.string.txt_new_music));
        MusicPagerAdapter adapter = new MusicPagerAdapter(getSupportFragmentManager(), tabTitles);
        mViewPager.setAdapter(adapter);
        mTabLayout.setViewPager(mViewPager);
        mTabLayout.setCurrentTab(0);
        mTabLayout.setTabWidth(72);
    }

    @Override
    protected void initListeners() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stored as typed, without trimming; the delete icon follows whether it is empty.
                keyword = s.toString();
                if (StringUtils.isNotEmpty(keyword)) {
                    searchDelete.setVisibility(View.VISIBLE);
                } else {
                    searchDelete.setVisibility(View.INVISIBLE);
                }
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search and done keys open the result screen with the untrimmed text. Any
                // other action returns false so the editor handles it.
                keyword = v.getText().toString();
                if ((actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE)
                        && !TextUtils.isEmpty(keyword)) {
                    hideKeyboard();
                    editText.clearFocus();//输入法搜索键时间里后清理焦点
                    searchDelete.setVisibility(View.INVISIBLE);
                    if (!TextUtils.isEmpty(keyword)) {
                        startActivity(MusicSearchResultActivity.getStartIntent(context, keyword));
                        overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @OnClick({R.id.btn_back, R.id.btn_search, R.id.iv_search_delete})
    public void onClick(View view) {
        // Taps that ClickUtils does not allow are dropped before any case runs.
        if (!ClickUtils.isClickAllowed()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_back:
                // Back releases all players before leaving.
                GSYVideoPlayer.releaseAllVideos();
                hideKeyboard();
                exitActivity();
                break;
            case R.id.btn_search:
                if (StringUtils.isNotEmpty(keyword)) {
                    hideKeyboard();
                    startActivity(MusicSearchResultActivity.getStartIntent(context, keyword));
                    overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
                }
                break;
            case R.id.iv_search_delete:
                // Clearing the text runs afterTextChanged, which empties keyword and hides the
                // icon.
                editText.setText("");
                break;
        }
    }

    private void exitActivity() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        this.hideKeyboard();
        exitActivity();
    }

    /**
     * Request failures only set state; this screen shows no error of its own.
     */
    @Override
    public void onNetworkError(Message msg) {
        state = LoadingState.loadingFailed;
    }

    @Override
    public void onRequestFailed(Message msg) {
        state = LoadingState.loadingFailed;
    }

    /**
     * Fired when a track is picked on the result screen, and this screen closes as well.
     */
    @Subscribe(sticky = true)
    public void onMessageEvent(MusicFileBean event) {
        exitActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All sticky events on the default bus are removed before unregistering, so the picked
        // bean is not delivered to a later sticky subscriber.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

}
