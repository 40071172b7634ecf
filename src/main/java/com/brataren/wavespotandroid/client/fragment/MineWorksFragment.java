/*
 * Shows one user's works or liked items, chosen by the type argument with 0 for works, as a
 * three-column grid loaded page by page from the server. For the signed-in user's own works it
 * puts a drafts tile first. initListener reads the arguments, picks the empty text, starts the
 * draft load and builds the adapter, and initData wires the retry layout. The first request goes
 * out when the fragment first becomes visible. Each page is appended to worksItems for the grid
 * and to worksList for the detail screen, and lastCreateTime holds the paging cursor.
 */
package com.brataren.wavespotandroid.client.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.bean.CallBackBean;
import com.brataren.wavespotandroid.bean.DraftBean;
import com.brataren.wavespotandroid.bean.WorksListBean;
import com.brataren.wavespotandroid.bean.WorksMultiItem;
import com.brataren.wavespotandroid.client.activity.DraftsActivity;
import com.brataren.wavespotandroid.client.activity.VideoDetailListActivity;
import com.brataren.wavespotandroid.client.adapter.MineWorksAdapter;
import com.brataren.wavespotandroid.manager.ApiManager;
import com.brataren.wavespotandroid.model.http.response.ResponseMineWorks;
import com.brataren.wavespotandroid.util.DraftDatabase;
import com.brataren.wavespotandroid.util.DraftLoadTask;
import com.brataren.wavespotandroid.util.FileUtils;
import com.brataren.wavespotandroid.util.NetworkUtils2;
import com.brataren.wavespotandroid.util.StringUtils;
import com.brataren.wavespotandroid.util.UserInfoPrefs;
import com.brataren.wavespotandroid.view.CustomLoadMoreView;
import com.brataren.wavespotandroid.view.StaggeredItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MineWorksFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

  private final static int MSG_LOAD_WORKS = 1001;   // 获取作品和点赞列表
  /**
   * Set at the end of initData. onVisible waits for it, so the first request is not sent before
   * initData has run.
   */
  private boolean listenersBound = false;

  private String userId;  // 所查看用户的ID，也是请求用户的ID
  /**
   * 0 selects the works texts and the drafts tile, and any other value uses the like-list empty
   * texts. It is also sent to the server and the adapter.
   */
  private int type;
  private String emptyText;
  /**
   * Paging cursor. 0 asks for the first page; otherwise it holds the createTime of the last item
   * received. updateEmptyState also reads it: 0 with no items means nothing was ever loaded.
   */
  private long lastCreateTime;
  private boolean isSelf;   // 所查看用户是否是当前用户

  @BindView(R.id.tv_empty) TextView tvEmpty;
  @BindView(R.id.recyclerView) RecyclerView recyclerView;
  @BindView(R.id.layout_network) LinearLayout layoutNetwork;
  @BindView(R.id.layout_empty) LinearLayout layoutEmpty;
  Unbinder unbinder;

  private MineWorksAdapter adapter;
  private WorksMultiItem currentItem;
  /**
   * Backs the grid. When the drafts tile exists it sits at index 0 with item type 0, and works
   * follow with type 1, so grid positions are then one ahead of worksList indexes.
   */
  private ArrayList<WorksMultiItem> worksItems = new ArrayList<>();

  private ArrayList<WorksListBean> worksList = new ArrayList<>();   // 作品列表
  private ArrayList<DraftBean> draftList = new ArrayList<>();  // 草稿箱

  private FileUtils dataHelper;
  private CallBackBean callback; // 针对返回的list，声明该次请求服务器端数据检索的条件(排序/起始点等)

  /**
   * initListener reads these arguments back under the same keys.
   */
  public static MineWorksFragment newInstance(String userId, int type) {
    MineWorksFragment fragment = new MineWorksFragment();

    Bundle bundle = new Bundle();
    bundle.putString("userActionId", userId);
    bundle.putInt("type", type);
    fragment.setArguments(bundle);

    return fragment;
  }

  @Override
  protected View createView(LayoutInflater inflater, ViewGroup container) {
    View view = inflater.inflate(R.layout.fragment_mine_works, container, false);
    unbinder = ButterKnife.bind(this, view);
    // firstLoad belongs to the base fragment. Setting it on every new view lets onVisible load
    // again after the view is recreated.
    firstLoad = true;

    return view;
  }

  @Override
  protected void initView(View view) {

  }

  @Override
  protected void initListener() {
    Bundle bundle = getArguments();
    if (null != bundle) {
      userId = bundle.getString("userActionId", "");
      type = bundle.getInt("type", 0);
      // isSelf needs a non-empty id that matches the stored user id. A missing or empty id is
      // treated as another user.
      if (StringUtils.isNotEmpty(userId) && userId.equals(UserInfoPrefs.getUserId(activity))) {
        //自己
        isSelf = true;
        if (type == 0) {
          emptyText = getString(R.string.txt_no_works);
        } else {
          emptyText = getString(R.string.txt_no_like);
        }
      } else {
        isSelf = false;
        //他人
        if (type == 0) {
          emptyText = getString(R.string.txt_other_no_works);
        } else {
          emptyText = getString(R.string.txt_other_no_like);
        }
      }
    }

    dataHelper = FileUtils.getInstance(activity);

    // 获取草稿箱草稿
    if (type == 0 && isSelf) {
      draftList.clear();
      // An existing drafts tile is removed before reloading, because loadDrafts adds a new one at
      // index 0. Without this, a recreated view would show two tiles.
      if (worksItems.size() > 0 && worksItems.get(0).getItemType() == 0) {
        worksItems.remove(0);
      }
      loadDrafts();
    }

    setupAdapter();
  }

  @Override
  protected void initData() {
    // 加载失败处理
    layoutNetwork.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Retry starts over. The lists and the cursor are reset so the request asks for the first
        // page, and drafts are loaded again for the user's own works view.
        if (NetworkUtils2.isNetworkAvailable(activity)) {
          worksItems.clear();
          worksList.clear();
          draftList.clear();
          lastCreateTime = 0;
          requestWorks();
          if (type == 0 && isSelf) {
            loadDrafts();
          }
        } else {
          showToast(getResources().getString(R.string.warning_network_none));
        }
      }
    });

    listenersBound = true;
  }

  @Override
  protected void onVisible() {
    super.onVisible();
    // Loads once per view, and only after initData has set listenersBound.
    if (firstLoad && listenersBound) {
      lazyLoad();
      firstLoad = false;
    }
  }

  // 加载列表数据
  @Override
  protected void lazyLoad() {
    super.lazyLoad();

    requestWorks();
  }

  @Override
  public void onResponse(Message msg) {
    super.onResponse(msg);
    // response and gson come from the base class. Only the works message is handled here.
    if (response.type == MSG_LOAD_WORKS) {
      ResponseMineWorks responseMineWorks = gson.fromJson(response.response, ResponseMineWorks.class);
      if (null != layoutNetwork) {
        layoutNetwork.setVisibility(View.GONE);
      }
      if (null != recyclerView) {
        recyclerView.setVisibility(View.VISIBLE);
      }
      // 0 is success. respCode 3 fails without a toast, and any other failure shows the server's
      // description.
      if (responseMineWorks.getRespCode() == 0) {
        if (null != responseMineWorks.getRespData()) {
          // Saved from each page and passed along with worksList when a tile opens the detail
          // screen.
          callback = responseMineWorks.getRespData().getCallback();
          if (null != responseMineWorks.getRespData().getList() && responseMineWorks.getRespData().getList().size() > 0) {
            for (WorksListBean worksListBean : responseMineWorks.getRespData().getList()) {
              currentItem = new WorksMultiItem();
              currentItem.setItemType(1);
              currentItem.setWorksListBean(worksListBean);
              worksItems.add(currentItem);
            }
            // worksList gets the same items but never the drafts tile. For example, after one page
            // of 12 with drafts present, worksItems holds 13 entries and worksList holds 12.
            worksList.addAll(responseMineWorks.getRespData().getList());
            if (null == adapter) {
              setupAdapter();
            } else {
              adapter.notifyDataSetChanged();
            }
            adapter.setOnLoadMoreListener(this, recyclerView);
            updateEmptyState();

            int listSize = responseMineWorks.getRespData().getList().size();

            if (listSize != 0) {
              // The last item's createTime becomes the cursor, so the next requestWorks, for
              // example from onLoadMoreRequested, passes it to getHomepage.
              lastCreateTime = responseMineWorks.getRespData().getList().get(listSize - 1).getCreateTime();
              loadState = LoadState.loadingSuccess;
              adapter.loadMoreComplete();
            } else {
              loadState = LoadState.reachEnd;
              adapter.loadMoreEnd();
            }

          } else {
            // A missing or empty list ends load-more and sets loadState to empty, which still lets
            // requestWorks run again.
            updateEmptyState();
            if (null != adapter) {
              adapter.loadMoreEnd();
            }
            loadState = LoadState.empty;
          }
        } else {
          updateEmptyState();
          if (null != adapter) {
            adapter.loadMoreEnd();
          }
          loadState = LoadState.empty;
        }
      } else {
        if (responseMineWorks.getRespCode() != 3) {
          showToast(responseMineWorks.getRespDesc());
        }
        if (null != adapter) {
          adapter.loadMoreFail();
        }
        loadState = LoadState.loadingFailed;
        updateEmptyState();
      }
    }
  }

  // 加载草稿
  public void loadDrafts() {
    // Reads drafts from the local database through DraftLoadTask. The listener calls
    // adapter.notifyDataSetChanged, so the adapter must already exist from setupAdapter when
    // drafts arrive.
    DraftDatabase mDraftDatabase = new DraftDatabase(activity);
    DraftLoadTask draftLoadTask = new DraftLoadTask(dataHelper, mDraftDatabase);
    draftLoadTask.execute();
    draftLoadTask.setOnUpdateListener(new DraftLoadTask.OnDraftsLoadedListener() {
      @Override
      public void onDraftsLoaded(List<DraftBean> drafts) {
        // A single tile stands for all drafts and shows the first draft's cover. No tile is added
        // when there are no drafts. It goes first and is shown even when the works came back first.
        if (drafts.size() > 0) {
          draftList.addAll(drafts);
          currentItem = new WorksMultiItem();
          currentItem.setItemType(0);
          currentItem.setFocusImg(drafts.get(0).getFocusImg());
          worksItems.add(0, currentItem);
          adapter.notifyDataSetChanged();
        }
        updateEmptyState();
      }
    });
  }

  // 更新空布局状态
  private void updateEmptyState() {
    // The empty layout shows only when nothing was loaded. The null checks guard against calls
    // after onDestroyView, once unbind has nulled the views.
    if (lastCreateTime == 0 && worksItems.size() == 0) {
      if (null != layoutEmpty) {
        layoutEmpty.setVisibility(View.VISIBLE);
        tvEmpty.setText(emptyText);
      }
    } else {
      if (null != layoutEmpty) {
        layoutEmpty.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void onNetworkError(Message msg) {
    // loadingFailed lets the next requestWorks go out, for example from the retry layout. The grid
    // and the empty layout are hidden so only the retry layout shows.
    loadState = LoadState.loadingFailed;
    if (null != layoutNetwork) {
      layoutNetwork.setVisibility(View.VISIBLE);
    }
    if (null != layoutEmpty) {
      layoutEmpty.setVisibility(View.GONE);
    }
    if (null != recyclerView) {
      recyclerView.setVisibility(View.GONE);
    }
  }

  @Override
  public void onLoadFailed(Message msg) {
    loadState = LoadState.loadingFailed;
    if (null != layoutNetwork) {
      layoutNetwork.setVisibility(View.VISIBLE);
    }
    if (null != layoutEmpty) {
      layoutEmpty.setVisibility(View.GONE);
    }
    if (null != recyclerView) {
      recyclerView.setVisibility(View.GONE);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    // Nulls the bound views. Later callbacks then see null, and the checks in this class skip
    // those views.
    unbinder.unbind();
  }

  /**
   * Called from initListener, and from onResponse if no adapter exists yet. The adapter is given
   * worksItems, which the rest of the class changes before calling notifyDataSetChanged.
   */
  private void setupAdapter() {
    recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
    recyclerView.addItemDecoration(new StaggeredItemDecoration(3, 3));

    adapter = new MineWorksAdapter(worksItems, type);
    adapter.setLoadMoreView(new CustomLoadMoreView());
    adapter.setOnLoadMoreListener(this, recyclerView);
    recyclerView.setAdapter(adapter);
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent;
        // With a drafts tile, position 0 opens the drafts screen with all loaded drafts, and
        // tapping position 5 opens worksList index 4. Without drafts, the position is used as it
        // is.
        if (type == 0 && isSelf && draftList.size() > 0) {
          if (worksItems.get(position).getItemType() == 0) {
            // 跳转到草稿箱
            startActivity(DraftsActivity.newIntent(activity, draftList));
          } else {
            // 跳转到详情
            intent = VideoDetailListActivity.createWorksIntent(activity, worksList, position - 1, callback);
            startActivity(intent);
            activity.overridePendingTransition(R.anim.scale_in_edit, R.anim.common_scale_out);
          }
        } else {
          // 跳转到详情
          intent = VideoDetailListActivity.createWorksIntent(activity, worksList, position, callback);
          startActivity(intent);
          activity.overridePendingTransition(R.anim.scale_in_edit, R.anim.common_scale_out);
        }
      }
    });
  }

  private void requestWorks() {
    // Skips the call while a request is in flight, so repeated load-more triggers or retries do
    // not overlap. onResponse, onNetworkError and onLoadFailed each move loadState off loading.
    if (loadState != LoadState.loading) {
      ApiManager.getInstance(activity).getHomepage(handler, UserInfoPrefs.getToken(activity), userId, type, lastCreateTime, MSG_LOAD_WORKS, false);
      loadState = LoadState.loading;
    }
  }

  @Override
  public void onLoadMoreRequested() {
    requestWorks();
  }
}
