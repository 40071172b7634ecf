/*
 * Shows a vertically swiped pager of videos built from one of two intent payloads, either
 * VideoBean items or WorksListBean items that are turned into minimal VideoBean objects. initData
 * reads the extras before it builds the pager, because setupPager needs the list, the start index
 * and the callBack. While the user swipes, each selected page with a callBack present adds a
 * behavior record to behaviorMap, and the whole map is sent in one batch request once scrolling
 * goes idle. onAction removes the current item and rebuilds the pager or leaves the screen, and
 * handleResponse raises the forward count on the current page after a successful request of type
 * 1107 or 1108.
 */
package com.brataren.wavespotandroid.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.event.StringValue;
import com.brataren.wavespotandroid.bean.BehaviorBean;
import com.brataren.wavespotandroid.bean.CallBackBean;
import com.brataren.wavespotandroid.bean.WorksListBean;
import com.brataren.wavespotandroid.bean.music.VideoBean;
import com.brataren.wavespotandroid.client.listener.ActionListener;
import com.brataren.wavespotandroid.client.adapter.VideoListPagerAdapter;
import com.brataren.wavespotandroid.manager.ApiManager;
import com.brataren.wavespotandroid.model.http.response.ResponseEmpty;
import com.brataren.wavespotandroid.util.BehaviorRequests;
import com.brataren.wavespotandroid.util.DialogUtil;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoDetailListActivity extends BaseActivity implements ActionListener{

    /**
     * Bound through VideoDetailListActivity_ViewBinding, which also routes btn_back clicks to
     * onBack.
     */
    @BindView(R.id.viewpager)
    VerticalViewPager mViewPager;
    Unbinder unbinder;
    /**
     * Only one of the two lists is filled, chosen by workListShow; the other stays null.
     */
    private ArrayList<VideoBean> videoList;
    private ArrayList<WorksListBean> worksList;
    private int currentIndex;
    /**
     * Number of items left in whichever list is active; onAction leaves the screen when it reaches
     * 0.
     */
    private int videoCount;
    private VideoListPagerAdapter pagerAdapter;
    private boolean workListShow;

    private BehaviorBean behavior;
    /**
     * Pending behavior records keyed by page position; selecting the same position again before
     * scrolling settles replaces its earlier record.
     */
    private Map<Integer, BehaviorBean> behaviorMap;
    private CallBackBean callBack;

    @Override
    protected void initViews() {

    }

    @Override
    protected void initLayout() {
        // The fullscreen flag is set before setContentView so the layout is laid out without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_detail_list);
        ButterKnife.bind(this);
        // Registration here is matched by the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Extras must be read first: setupPager uses workListShow, the chosen list, callBack and
        // currentIndex.
        readIntentExtras();
        setupPager();
    }

    @Override
    protected void initListeners() {
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A fresh record is made on every selection, but it is only stored when callBack
                // is non-null; without a callBack no behavior is logged.
                behavior = new BehaviorBean();
                if (workListShow) {
                    if (callBack != null) {
                        // The action field joins two type codes with a comma into one string.
                        behavior.setAt(BehaviorRequests.typeCode1 + "," + BehaviorRequests.typeCode11);
                        behavior.setCallback(callBack);
                        // In works mode the page position indexes worksList directly, since
                        // setupPager built the pages in the same order.
                        behavior.setIid(worksList.get(position).getVideoId());
                        // The adapter's fragment list can be shorter than the page count, and then
                        // play time and length are left unset; otherwise the play time reads as a
                        // range from zero, for example "0-12" for a fragment at 12 seconds.
                        if (position < pagerAdapter.fragments.size()) {
                            behavior.setPt("0-" + pagerAdapter.fragments.get(position).getCurrentPositionSeconds());
                            behavior.setVt(pagerAdapter.fragments.get(position).getDurationSeconds());
                        }
                        behaviorMap.put(position, behavior);
                    }
                } else {
                    VideoBean bean = videoList.get(position);
                    if (callBack != null) {
                        behavior.setAt(BehaviorRequests.typeCode1 + "," + BehaviorRequests.typeCode11);
                        behavior.setCallback(callBack);
                        behavior.setIid(bean.getVideoId());
                        if (position < pagerAdapter.fragments.size()) {
                            behavior.setPt("0-" + pagerAdapter.fragments.get(position).getCurrentPositionSeconds());
                            behavior.setVt(pagerAdapter.fragments.get(position).getDurationSeconds());
                        }
                        behaviorMap.put(position, behavior);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // send the collected behaviors once scrolling has settled
                if (state == 0 && behaviorMap.size() > 0) {
                    // The batch is built from every record collected since the last idle state,
                    // and the map is cleared right after, so the next idle state only sends newer
                    // selections.
                    ApiManager.getInstance(context).logBehavior(handler, BehaviorRequests.createBatchRequest(context, behaviorMap));
                    behaviorMap.clear();
                }
            }
        });
    }

    /**
     * Delivered on the main thread because it opens a dialog; the event's string is shown in the
     * share tip dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StringValue event) {
        DialogUtil.showShareTipDialog(context, event.getValue(), handler);
    }

    @Override
    public void handleResponse(Message msg) {
        super.handleResponse(msg);
        // Branches on response.type, which super.handleResponse sets from msg.
        switch (response.type) {
            // Both response types are handled the same way: code 0 counts a forward on the page
            // currently shown, code 3 fails without a toast, and any other code shows the server's
            // description.
            case 1107:
            case 1108:
                ResponseEmpty emptyObj = gson.fromJson(response.response, ResponseEmpty.class);
                if(emptyObj.getRespCode() == 0) {
                    // The adapter is null while onAction rebuilds the pager, and an empty adapter
                    // has no current fragment to update.
                    if(pagerAdapter != null && pagerAdapter.getCount() > 0) {
                        pagerAdapter.fragments.get(mViewPager.getCurrentItem()).increaseForwardNumber();
                    }
                    state = LoadingState.loadingSuccess;
                } else if(emptyObj.getRespCode() == 3) {
                    state = LoadingState.loadingFailed;
                } else {
                    showToast(emptyObj.getRespDesc());
                    state = LoadingState.loadingFailed;
                }
                break;
        }
    }

    /**
     * In works mode each entry becomes a VideoBean holding only its focus image and video id;
     * otherwise the list from the intent is handed over as is. A new adapter is made on every
     * call, and the current item is set only after the adapter is attached.
     */
    public void setupPager() {
        ArrayList<VideoBean> videos = new ArrayList<>();
        if (workListShow) {
            for (WorksListBean bean : worksList) {
                VideoBean video = new VideoBean();
                video.setFocusImg(bean.getFocusImg());
                video.setVideoId(bean.getVideoId());
                videos.add(video);
            }
        } else {
            videos = videoList;
        }
        pagerAdapter = new VideoListPagerAdapter(getSupportFragmentManager(), videos, callBack, this);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(currentIndex);
    }


    /**
     * The keys "data", "index", "callBack" and "workListShow" match those read in
     * readIntentExtras; here workListShow is false, so the list is read as VideoBean items.
     */
    public static Intent createIntent(Context context, ArrayList<VideoBean> videos, int index, CallBackBean callBack) {
        Intent intent = new Intent(context, VideoDetailListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", videos);
        intent.putExtra("index", index);
        intent.putExtra("callBack", callBack);
        intent.putExtra("workListShow", false);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Same keys as createIntent, but workListShow is true, so readIntentExtras reads "data" as
     * WorksListBean items.
     */
    public static Intent createWorksIntent(Context context, ArrayList<WorksListBean> worksList, int index, CallBackBean callBack) {
        Intent intent = new Intent(context, VideoDetailListActivity.class);
        intent.putExtra("data", worksList);
        intent.putExtra("index", index);
        intent.putExtra("callBack", callBack);
        intent.putExtra("workListShow", true);
        return intent;
    }

    /**
     * A negative index is clamped to 0, for example -3 becomes 0; the upper end is not checked
     * here. behaviorMap is created even when there is no intent, so the page listener always has a
     * map.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            currentIndex = intent.getIntExtra("index", 0);
            workListShow = intent.getBooleanExtra("workListShow", false);
            callBack = intent.getParcelableExtra("callBack");
            Bundle extras = intent.getExtras();
            if (currentIndex < 0) {
                currentIndex = 0;
            }
            if (!workListShow) {
                videoList = extras.getParcelableArrayList("data");
                videoCount = videoList != null ? videoList.size() : 0;
            } else {
                worksList = intent.getParcelableArrayListExtra("data");
                videoCount = worksList != null ? worksList.size() : 0;
            }
        }
        behaviorMap = new HashMap<>();
        behavior = new BehaviorBean();
    }

    /**
     * All players are released before finish so playback stops with the screen;
     * overridePendingTransition after finish sets the closing animation.
     */
    @OnClick({R.id.btn_back})
    void onBack() {
        GSYVideoPlayer.releaseAllVideos();
        hideKeyboard();
        finish();
        overridePendingTransition(R.anim.common_scale_in, R.anim.scale_out_uc);
    }

    /**
     * The hardware back key takes the same path as the on-screen back button.
     */
    @Override
    public void onBackPressed() {
        onBack();
    }

    /**
     * Removes the item on the current page from the active list and rebuilds the pager from what
     * is left. With 3 items and page 1 shown, the count becomes 2 and page 1 now shows the item
     * that was at index 2; when the last item is removed, the screen closes through onBack.
     */
    @Override
    public void onAction() {
        pagerAdapter = null;
        if(workListShow) {
            worksList.remove(mViewPager.getCurrentItem());
            videoCount = worksList.size();
        } else {
            videoList.remove(mViewPager.getCurrentItem());
            videoCount = videoList.size();
        }
        if(videoCount == 0) {
            onBack();
        } else {
            // Falls back to the first page only when the old position is greater than the new
            // count.
            currentIndex = (mViewPager.getCurrentItem() > videoCount) ? 0 : mViewPager.getCurrentItem();
            setupPager();
        }
    }

    /**
     * Unregisters from EventBus so no further events reach the destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
