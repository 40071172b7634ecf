/*
 * Lists locally saved video drafts and lets the user reopen one for publishing or delete it.
 * Drafts come from a DraftLoadTask built on FileUtils and DraftDatabase, whose listener appends
 * the result to draftList and redraws the adapter that wraps that same list. Each reload path
 * clears draftList first, and onResume calls loadDrafts, so the list is rebuilt from storage every
 * time the screen returns. A delete removes the database row first, then the file and the list
 * row, and posts "deleteSuccess" on the EventBus.
 */
package com.brataren.wavespotandroid.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.bean.DraftBean;
import com.brataren.wavespotandroid.client.adapter.DraftAdapter;
import com.brataren.wavespotandroid.util.ClickUtils;
import com.brataren.wavespotandroid.util.DialogUtil;
import com.brataren.wavespotandroid.util.DraftDatabase;
import com.brataren.wavespotandroid.util.DraftLoadTask;
import com.brataren.wavespotandroid.util.FileUtils;
import com.brataren.wavespotandroid.util.NetworkUtils2;
import com.brataren.wavespotandroid.util.ShareHelper;
import com.brataren.wavespotandroid.view.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DraftsActivity extends BaseActivity {

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    private DraftAdapter draftAdapter;

    private List<DraftBean> draftList;
    private DraftBean selectedDraft;

    private FileUtils draftFiles;

    private DraftDatabase draftStore;

    /**
     * Callers should start the screen through this method, since initData reads draftList from the
     * "list" extra and later code calls methods on it. The passed list is only a seed: onResume's
     * loadDrafts clears it and reloads from storage.
     */
    public static Intent newIntent(Context context, ArrayList<DraftBean> draftListParam) {
        Intent intent = new Intent(context, DraftsActivity.class);
        intent.putParcelableArrayListExtra("list", draftListParam);

        return intent;
    }

    @Override
    protected void initLayout() {
        // Reuses the fans-list layout, which holds the refresh layout, recycler view and title
        // bound above.
        setContentView(R.layout.activity_fans);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        draftFiles = FileUtils.getInstance(context);
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(context));
        draftStore = new DraftDatabase(context);
        // The task is only given a listener here; drafts are loaded in onResume
        DraftLoadTask loadTask = new DraftLoadTask(draftFiles, draftStore);
        loadTask.setOnUpdateListener(new DraftLoadTask.OnDraftsLoadedListener() {
            @Override
            public void onDraftsLoaded(List<DraftBean> drafts) {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                loadingLayout.showContent();

                if (drafts.size() > 0) {
                    draftList.addAll(drafts);
                    draftAdapter.notifyDataSetChanged();
                }

                if (draftList.size() == 0) {
                    loadingLayout.showEmpty();
                } else {
                    loadingLayout.showContent();
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The adapter built in initAdapter wraps this same list object, so later clear and addAll
        // calls followed by a notify change what the screen shows.
        draftList = getIntent().getParcelableArrayListExtra("list");

        tvTitle.setText(R.string.title_draft);
        initAdapter();
    }

    @Override
    protected void initListeners() {
        // Both branches reload drafts from local storage. The network check only chooses between
        // building a task here and calling loadDrafts, which also redraws the cleared list before
        // loading.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils2.isNetworkAvailable(context)) {
                    draftList.clear();
                    loadingLayout.showLoading();
                    DraftLoadTask loadTask = new DraftLoadTask(draftFiles, draftStore);
                    loadTask.execute();
                    // Result handling stops the refresh spinner, appends any drafts, then shows
                    // the empty view if the list is still empty and the content otherwise.
                    loadTask.setOnUpdateListener(new DraftLoadTask.OnDraftsLoadedListener() {
                        @Override
                        public void onDraftsLoaded(List<DraftBean> drafts) {
                            if (swipeRefreshLayout != null) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            loadingLayout.showContent();

                            if (drafts.size() > 0) {
                                draftList.addAll(drafts);
                                draftAdapter.notifyDataSetChanged();
                            }

                            if (draftList.size() == 0) {
                                loadingLayout.showEmpty();
                            } else {
                                loadingLayout.showContent();
                            }
                        }
                    });

                } else {
                    loadingLayout.showLoading();
                    loadDrafts();
                }
            }
        });
        // Pull-to-refresh clears the list, redraws it and runs a new load task in both branches;
        // with a network the task is built inline, without one loadDrafts does the same.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetworkUtils2.isNetworkAvailable(context)) {
                    draftList.clear();
                    draftAdapter.notifyDataSetChanged();
                    DraftLoadTask loadTask = new DraftLoadTask(draftFiles, draftStore);
                    loadTask.execute();
                    loadTask.setOnUpdateListener(new DraftLoadTask.OnDraftsLoadedListener() {
                        @Override
                        public void onDraftsLoaded(List<DraftBean> drafts) {
                            if (swipeRefreshLayout != null) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            loadingLayout.showContent();

                            if (drafts.size() > 0) {
                                draftList.addAll(drafts);
                                draftAdapter.notifyDataSetChanged();
                            }

                            if (draftList.size() == 0) {
                                loadingLayout.showEmpty();
                            } else {
                                loadingLayout.showContent();
                            }
                        }
                    });
                } else {
                    loadDrafts();
                }
            }
        });
    }


    private void initAdapter() {
        draftAdapter = new DraftAdapter(R.layout.layout_draft, draftList);
        recyclerView.setAdapter(draftAdapter);

        draftAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                if (ClickUtils.isClickAllowed()) {
                    // The clicked draft is kept in a field so the confirm dialog's listener, which
                    // runs later, acts on it.
                    selectedDraft = draftList.get(position);
                    switch (view.getId()) {
                        case R.id.iv_focusImg:
                        case R.id.tv_title:
                            // Tapping the image or title opens the publishing screen with the
                            // draft's path, id and title, passing true as the third argument.
                            startActivity(PublishVideoActivity.newIntent(context, selectedDraft.getPath(), true, selectedDraft.getId(), selectedDraft.getTitle()));
                            break;
                        case R.id.btn_delete:
                            DialogUtil.showConfirmDialog(context, getString(R.string.txt_delete_draft), getString(R.string.sure),getString(R.string.cancel)
                                    , new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Only when exactly one row was deleted are the file
                                            // and the list row removed; any other count leaves
                                            // both and shows a failure toast.
                                            if (draftStore.deleteDraft(selectedDraft.getPath()) == 1) {
                                                FileUtils.deleteFile(selectedDraft.getPath());
                                                // remove also changes draftList because the adapter
                                                // shares it, so the size check below sees the new
                                                // count.
                                                draftAdapter.remove(position);
                                                if (draftList.size() == 0) {
                                                    loadingLayout.showEmpty();
                                                } else {
                                                    loadingLayout.showContent();
                                                }
                                                // EventBus subscribers to String events receive this
                                                // after each successful delete.
                                                EventBus.getDefault().post("deleteSuccess");
                                            } else {
                                                showToast("删除失败");
                                            }
                                        }
                                    }, new View.OnClickListener() {
                                        // Cancel does nothing here.
                                        @Override
                                        public void onClick(View view) {

                                        }
                                    });

                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        ShareHelper.dismissProgressDialog();
        // Runs on every resume, including the first, so the list matches storage each time the
        // screen comes back.
        loadDrafts();
    }


    @Override
    public void onNetworkError(Message msg) {
        // With no rows the base class handles the error; otherwise only the adapter's load-more
        // footer is marked failed.
        state = BaseActivity.LoadingState.networkError;
        if (draftList.size() == 0)
            super.onNetworkError(msg);
        else if (draftAdapter != null)
            draftAdapter.loadMoreFail();
    }

    @Override
    public void onRequestFailed(Message msg) {
        state = BaseActivity.LoadingState.loadingFailed;
        if (draftList.size() == 0)
            super.onRequestFailed(msg);
        else if (draftAdapter != null)
            draftAdapter.loadMoreFail();
    }

    @OnClick({R.id.btn_back})
    public void onClick(View view) {
        if(ClickUtils.isClickAllowed()){
            closePage();
        }
    }

    private void closePage() {
        finish();
        // The screen underneath fades in while this one slides out to the right.
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        closePage();
    }

    /**
     * Clears and redraws the list at once, then runs a new DraftLoadTask whose listener appends
     * the result and chooses the empty or content view.
     */
    private void loadDrafts() {
        draftList.clear();
        draftAdapter.notifyDataSetChanged();
        DraftLoadTask loadTask = new DraftLoadTask(draftFiles, draftStore);
        loadTask.execute();
        loadTask.setOnUpdateListener(new DraftLoadTask.OnDraftsLoadedListener() {
            @Override
            public void onDraftsLoaded(List<DraftBean> draftBeens) {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                loadingLayout.showContent();

                if (draftBeens.size() > 0) {
                    draftList.addAll(draftBeens);
                    draftAdapter.notifyDataSetChanged();
                }

                if (draftList.size() == 0) {
                    loadingLayout.showEmpty();
                } else {
                    loadingLayout.showContent();
                }
            }
        });
    }
}
