/*
 * Shows the music list by placing a MusicListFragment in the fl_container slot, built from the
 * 'MUSIC_ID' and 'isEdit' extras that createIntent sets. The activity registers itself on the
 * default EventBus in initViews and unregisters in onDestroy, where it also clears every sticky
 * event on that bus. The back key and the back button both leave through exitActivity.
 */
package com.brataren.wavespotandroid.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.svideo.base.http.MusicFileBean;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.client.fragment.MusicListFragment;
import com.brataren.wavespotandroid.util.ClickUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 音乐列表界面
 */
public class MusicListActivity extends BaseActivity {
    private MusicListFragment listFragment;

    /**
     * The extra keys set here are the same ones initViews reads back.
     */
    public static Intent createIntent(Context context, String musicId, boolean isEdit) {
        Intent intent = new Intent(context, MusicListActivity.class);
        intent.putExtra("MUSIC_ID", musicId);
        intent.putExtra("isEdit", isEdit);
        return intent;
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_music);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        String musicId = getIntent().getStringExtra("MUSIC_ID");
        boolean isEdit = getIntent().getBooleanExtra("isEdit", false);
        FragmentManager fm = getSupportFragmentManager();
        listFragment = (MusicListFragment) fm.findFragmentById(R.id.fl_container);
        // After recreation the fragment manager has restored the fragment, so a new one is added
        // only when none is found.
        if (listFragment == null) {
            listFragment = MusicListFragment.newInstance(musicId, isEdit);
            fm.beginTransaction().add(R.id.fl_container, listFragment).commit();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initListeners() {

    }

    @Subscribe(sticky = true)
    public void onMessageEvent(MusicFileBean musicFileBean) {
    }

    private void exitActivity() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        exitActivity();
    }

    @OnClick(R.id.btn_back)
    public void onClick(View view) {
        if (ClickUtils.isClickAllowed()) {
            int i = view.getId();
            if (i == R.id.btn_back) {
                exitActivity();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears sticky events of every type on the default bus, not only MusicFileBean.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }
}
