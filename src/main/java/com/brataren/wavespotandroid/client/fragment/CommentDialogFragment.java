/*
 * Shows a bottom-sheet list of comments for one video and handles paging, replies, likes,
 * deletion, forwarding and reporting. Each server call goes through ApiManager with the shared
 * handler and a request code, and that code comes back as RequestRecord.type. The handler routes
 * successful replies to handleCommentResult, which switches on that type to change commentItems
 * and refresh the adapter, and routes failures to handleCommentFailure. The flat commentItems list
 * holds a type-0 row for each top-level comment, followed by a type-1 row with its replies when it
 * has any. loadingState is a single in-flight guard that most request starters check, and
 * selectedComment, selectedPosition, childPosition and commentMode record the target that a later
 * reply will update.
 */
package com.brataren.wavespotandroid.client.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.bean.CallBackBean;
import com.brataren.wavespotandroid.bean.comment.CommentListBean;
import com.brataren.wavespotandroid.bean.comment.CommentMultiItem;
import com.brataren.wavespotandroid.client.listener.OnRefreshListener;
import com.brataren.wavespotandroid.client.activity.HomeActivity;
import com.brataren.wavespotandroid.client.activity.HomePageActivity;
import com.brataren.wavespotandroid.client.activity.LoginActivity;
import com.brataren.wavespotandroid.client.activity.ReportActivity;
import com.brataren.wavespotandroid.client.adapter.CommentHomeAdapter;
import com.brataren.wavespotandroid.manager.ApiManager;
import com.brataren.wavespotandroid.manager.RequestManager;
import com.brataren.wavespotandroid.model.http.response.ResponsAddComment;
import com.brataren.wavespotandroid.model.http.response.ResponseChildren;
import com.brataren.wavespotandroid.model.http.response.ResponseCommentList;
import com.brataren.wavespotandroid.model.http.response.ResponseEmpty;
import com.brataren.wavespotandroid.model.http.response.ResponseRegister;
import com.brataren.wavespotandroid.util.BehaviorRequests;
import com.brataren.wavespotandroid.util.UserInfoPrefs;
import com.brataren.wavespotandroid.util.CommonUtils;
import com.brataren.wavespotandroid.util.DialogUtil;
import com.brataren.wavespotandroid.util.UiUtils;
import com.brataren.wavespotandroid.util.JsonUtils;
import com.orhanobut.logger.Logger;
import com.brataren.wavespotandroid.util.NetworkUtils2;
import com.brataren.wavespotandroid.util.ClickUtils;
import com.brataren.wavespotandroid.view.LoadingStateLayout;
import com.brataren.wavespotandroid.view.CommentInputDialog;
import com.brataren.wavespotandroid.view.LoadMoreView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own callback for three roles: onLoadMoreRequested pages the list, onRefresh sends
 * the delete request for selectedComment, and onSendChecked posts text typed in
 * CommentInputDialog.
 */
public class CommentDialogFragment extends BottomSheetDialogFragment implements BaseQuickAdapter.RequestLoadMoreListener, OnRefreshListener, CommentInputDialog.OnSendListener {

    /**
     * These codes go to ApiManager and come back in RequestRecord.type. handleCommentResult also
     * matches the literal 1109, used for both adding and forwarding a comment, and 6001, a token
     * reply.
     */
    private static final int REQUEST_COMMENT_LIST = 101;
    private static final int REQUEST_DELETE_COMMENT = 103;
    private static final int REQUEST_SUPPORT_COMMENT = 104;
    private static final int REQUEST_COMMENT_LIST_PAGE = 105;
    private static final int REQUEST_CHILD_COMMENTS = 106;
    /**
     * Cursor for the child-comment request. It is 0 to fetch from the start, or the createTime of
     * the last reply already loaded.
     */
    private long createTime;
    private int commentCount;
    private TextView commentCountView;
    private RecyclerView recyclerView;
    private TextView commentInput;
    private CommentHomeAdapter adapter;
    private List<CommentMultiItem> commentItems = new ArrayList<>();
    private ImageView sofaView;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Paging cursor for top-level comments, taken from the last item of the previous page. A value
     * of 0 means the first page, which decides whether the full-screen spinner or error view is
     * used.
     */
    private long lastCreateTime;
    /**
     * Counts load-more requests. While it is 0 no parent id is sent; any other value makes
     * loadComments send the first row's comment id.
     */
    private int pageIndex;
    private BottomSheetBehavior bottomSheetBehavior;
    private String videoId;
    private LoadingStateLayout loadingLayout;
    /**
     * One request at a time: starters return early while this is loading. The handler sets it to
     * loadingSuccess on every reply before any branch runs.
     */
    public BaseFragment.LoadState loadingState = BaseFragment.LoadState.empty;
    private CommentInputDialog commentInputDialog;
    private String replyUserId;
    private String replyCommentId;
    /**
     * 1 means a new top-level comment or a forward, 2 a reply to a top-level row, and 3 a reply to
     * an existing reply. The 1109 and delete branches choose where to insert or remove based on
     * this value.
     */
    private int commentMode = 1;
    /**
     * Set true when a like starts or an add succeeds, and cleared when either reply reports a
     * failure.
     */
    private boolean commentChanged;
    private CommentListBean selectedComment;
    /**
     * Index into commentItems. For a mode 3 action it points at the type-1 replies row, not at the
     * parent's type-0 row.
     */
    private int selectedPosition;
    /**
     * Index inside the children list of the row at selectedPosition. It is used only for mode 3
     * deletes.
     */
    private int childPosition;
    /**
     * Like state captured before sendFavorite. The reply toggles the local count from this value,
     * not from the bean's current state.
     */
    private boolean supported;
    private CallBackBean callBackBean;
    private ImageView closeView;

    /**
     * The video id travels in the arguments under "VIDEO_ID", and loadComments and
     * loadChildComments re-read it there on every call.
     */
    public static CommentDialogFragment newInstance(String videoId) {
        CommentDialogFragment fragment = new CommentDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("VIDEO_ID", videoId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a frameless style, so the sheet's look comes from the custom theme and the inflated
        // layout.
        setStyle(BottomSheetDialogFragment.STYLE_NO_FRAME, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.getAttributes();
        // The keyboard opens over a separate CommentInputDialog, so the sheet is told not to
        // resize or pan when it appears.
        window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        window.setWindowAnimations(R.style.DialogBottomAnim);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            // design_bottom_sheet is the container that BottomSheetDialog wraps around the
            // content. Fixing its height keeps the sheet at 70% of the screen; on a 2000 px
            // display it becomes 1400 px.
            bottomSheet.getLayoutParams().height = (int) (getScreenHeight(getActivity()) * 0.7);
        }
        final View rootView = getView();
        // Posted so it runs after layout, when the root view has a CoordinatorLayout parent whose
        // behavior is a BottomSheetBehavior. Casting earlier could find no parent params.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                View parent = (View) rootView.getParent();
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) (parent).getLayoutParams();
                CoordinatorLayout.Behavior behavior = params.getBehavior();

                bottomSheetBehavior = (BottomSheetBehavior) behavior;
                // The peek height equals the sheet height, so the sheet opens fully expanded to
                // the same 70%, not partly collapsed.
                int peekHeight = (int) (getScreenHeight(getActivity()) * 0.7);
                bottomSheetBehavior.setPeekHeight(peekHeight);
                // Makes the container transparent so only the inflated layout's own background is
                // drawn.
                parent.setBackgroundColor(0);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_comment, container, false);
        // set the height of the dialog to 70% of the screen height
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (getScreenHeight(getActivity()) * 0.7)));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        commentCountView = (TextView) view.findViewById(R.id.tv_comment_count);
        loadingLayout = (LoadingStateLayout) view.findViewById(R.id.loading_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_comment);
        commentInput = (TextView) view.findViewById(R.id.et_pl);
        sofaView = (ImageView) view.findViewById(R.id.iv_sofa);
        closeView = (ImageView) view.findViewById(R.id.iv_close_comment);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Creates the adapter before the first load, because the reply branches call adapter
        // methods without always checking for null.
        setupAdapter();
        loadComments();
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommentDialogFragment.this.dismiss();
            }
        });
        // Tapping the input bar starts a top-level comment. Clearing selectedComment makes
        // onSendChecked send null reply ids.
        commentInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commentMode = 1;
                selectedComment = null;
                commentInputDialog.showWithType(1);
            }
        });
        // Built after the click listener above, which only uses it once clicked, by which time
        // this assignment has run.
        commentInputDialog = new CommentInputDialog(getActivity());
        commentInputDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // Closes the input dialog on the first back press and ignores key repeats.
                // Returning false still lets the default back handling run.
                if ((keyCode == KeyEvent.KEYCODE_BACK)
                        && (event.getRepeatCount() == 0)) {
                    dialog.dismiss();
                }
                return false;
            }
        });
        commentInputDialog.setListener(this);
        // Tapping the empty or error state retries the first page. The cursor is still 0 here, so
        // the same first-page path runs.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingLayout.showLoading();
                loadComments();
            }
        });
    }

    /**
     * Requests one page of top-level comments using lastCreateTime as the cursor. If a request is
     * already in flight, it reports a load-more failure so the footer can be tapped to retry, and
     * sends nothing.
     */
    private void loadComments() {
        videoId = getArguments().getString("VIDEO_ID");
        String parentCommentId = null;
        if (pageIndex != 0) {
            // Needs a non-empty list, because get(0) throws on an empty one. Load-more only fires
            // once rows exist.
            parentCommentId = commentItems.get(0).getCommentListBean().getCommentId();
        }
        if (loadingState == BaseFragment.LoadState.loading) {
            if (pageIndex != 0 && adapter != null) {
                adapter.loadMoreFail();
            }
            return;
        }
        // The full-screen spinner is shown only for the first page. Later pages rely on the
        // adapter's load-more footer.
        if (lastCreateTime == 0) {
            loadingLayout.showLoading();
        }

        ApiManager.getInstance(getActivity()).getCommentList(this.handler, UserInfoPrefs.getToken(getActivity()), parentCommentId, videoId, lastCreateTime, 6, REQUEST_COMMENT_LIST);
        // The guard is set only after the call has been made. The handler's next message clears
        // it.
        loadingState = BaseFragment.LoadState.loading;

    }

    /**
     * The input dialog closes even when a request is busy, in which case nothing is sent. The text
     * stays in the dialog, because it is cleared only after a successful 1109 reply.
     */
    @Override
    public void onSendChecked(String commentContent, boolean anonymous) {
        commentInputDialog.dismiss();
        if (loadingState == BaseFragment.LoadState.loading) {
            return;
        }
        // Reply targets come from the currently selected comment. A null selection, as set by the
        // input bar, sends null ids for a top-level comment.
        if (selectedComment != null) {
            replyCommentId = selectedComment.getCommentId();
            replyUserId = selectedComment.getUserId();
        } else {
            replyCommentId = null;
            replyUserId = null;
        }
        // Logs typeCode8 for a top-level comment and typeCode9 for a reply, then posts the
        // comment. Its reply comes back as code 1109 with commentMode deciding where it is
        // inserted.
        ApiManager.getInstance(getActivity()).logBehavior(new Handler(), BehaviorRequests.createItemRequest(getActivity(), commentMode == 1 ? BehaviorRequests.typeCode8 : BehaviorRequests.typeCode9, videoId, callBackBean));
        ApiManager.getInstance(getActivity()).addComment(this.handler, anonymous, UserInfoPrefs.getToken(getActivity()), videoId, commentContent, replyCommentId, replyUserId, commentMode, 1109);
        loadingState = BaseFragment.LoadState.loading;
    }

    @Override
    public void onSend(String str) {
        commentInput.setText(str);
    }

    @Override
    public void onLoadMoreRequested() {
        pageIndex++;
        loadComments();
    }

    /**
     * Created as a field on the thread that builds the fragment, so replies are handled on that
     * thread's looper. msg.what 0 means success, 1 or 2 failure, and 4 empty.
     */
    @SuppressLint("HandlerLeak")
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Clears the busy guard for every reply, including failures and replies that arrive
            // after detach. Branches may then override it with loadingFailed or reachEnd.
            loadingState = BaseFragment.LoadState.loadingSuccess;
            // With no activity the fragment is detached, and the string and view calls below would
            // fail, so the reply is dropped.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    CommentDialogFragment.this.handleCommentResult(msg);
                    break;
                case 1:
                case 2:
                    handleCommentFailure(msg);
                    break;
                case 4:
                    onEmptyMessage(msg);
                    break;
                default:

                    break;
            }
        }
    };


    @Override
    public void onRefresh() {
        if (loadingState == BaseFragment.LoadState.loading) {
            return;
        }
        loadingState = BaseFragment.LoadState.loading;
        ApiManager.getInstance(getActivity()).deleteComment(this.handler, UserInfoPrefs.getToken(getActivity()), videoId, selectedComment.getCommentId(), selectedComment.getType(), REQUEST_DELETE_COMMENT);

    }

    /**
     * Returns the default display height in pixels. All three 70% size calculations depend on it.
     */
    public static int getScreenHeight(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
    }

    /**
     * The adapter shares the commentItems list itself, so every change to commentItems followed by
     * notifyDataSetChanged shows on screen.
     */
    private void setupAdapter() {
        adapter = new CommentHomeAdapter(commentItems);
        adapter.setLoadMoreView(new LoadMoreView());
        // Registers this fragment as BaseQuickAdapter's load-more listener on the RecyclerView.
        // Reaching the end of the list calls onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setCommentItemListener(new CommentHomeAdapter.CommentItemListener() {
            @Override
            public void onCommentClick(CommentListBean currentComment, View view, int commentPosition) {
                selectedComment = currentComment;
                selectedPosition = commentPosition;
                if (!ClickUtils.isClickAllowed()) return;
                switch (view.getId()) {
                    case R.id.tv_title_item:
                    case R.id.el_title_item:
                    case R.id.tv_timeout_t:
                        // True when the comment belongs to the signed-in user. The menu then
                        // offers delete instead of report.
                        boolean show = UserInfoPrefs.getUserId(getActivity()).equals(currentComment.getUserId());
                        commentMode = 2;
                        showCommentMenu(commentPosition, show, commentMode);
                        break;
                    case R.id.img_t:
                    case R.id.tv_name_t:
                        Intent intent = HomePageActivity.newIntent(getActivity(), currentComment.getUserId());
                        startActivity(intent);
                        break;
                    case R.id.tv_like:
                        if (NetworkUtils2.isNetworkAvailable(getActivity())) {
                            likeComment();
                        } else {
                            UiUtils.showToast(getActivity(), getString(R.string.warning_network_error));
                        }
                        break;
                }

            }

            @Override
            public void onMoreClick(CommentListBean currentComment, View view, int itemPosition, int parentPosition) {
                selectedComment = currentComment;
                switch (view.getId()) {
                    case R.id.tv_title_item:
                    case R.id.el_title_item:
                    case R.id.tv_timeout_t:
                        selectedComment = currentComment;
                        selectedPosition = parentPosition;
                        childPosition = itemPosition;
                        commentMode = 3;
                        boolean show = UserInfoPrefs.getUserId(getActivity()).equals(currentComment.getUserId());
                        showCommentMenu(itemPosition, show, commentMode);
                        break;
                    case R.id.img_t:
                    case R.id.tv_name_t:
                        Intent intent = HomePageActivity.newIntent(getActivity(), currentComment.getUserId());
                        startActivity(intent);
                        break;

                    // For the more button, itemPosition becomes selectedPosition, the commentItems
                    // row whose children list loadChildComments will extend.
                    case R.id.tv_more:
                        if (NetworkUtils2.isNetworkAvailable(getActivity())) {
                            selectedComment = currentComment;
                            selectedPosition = itemPosition;
                            loadChildComments(false);
                        } else {
                            UiUtils.showToast(getActivity(), R.string.warning_network_none);
                        }
                        break;
                    case R.id.tv_like:
                        if (NetworkUtils2.isNetworkAvailable(getActivity())) {
                            likeComment();
                        } else {
                            UiUtils.showToast(getActivity(), getString(R.string.warning_network_error));
                        }
                        break;
                }
            }

            @Override
            public void onCommentLongClick(CommentListBean currentComment, View view, int commentPosition) {

            }

            @Override
            public void onChildLongClick(CommentListBean currentComment, View view, int childPosition) {

            }
        });

    }

    /**
     * Fetches further replies for one parent comment, sending the first child's id and a
     * createTime cursor. With refresh set it is a follow-up to deleting a row's last reply: it
     * takes the parent and first child from the row at selectedPosition, restarts at cursor 0, and
     * removes the deleted child locally.
     */
    private void loadChildComments(boolean refresh) {
        videoId = getArguments().getString("VIDEO_ID");
        String parentId = selectedComment.getCommentId();
        String firstChildCommentId = null;
        // The first child id is read before the removal, so the id sent is the id of the reply
        // just deleted.
        if (refresh) {
            createTime = 0;
            parentId = commentItems.get(selectedPosition).getCommentListBean().getCommentId();
            firstChildCommentId = commentItems.get(selectedPosition).getChildrenList().get(0).getCommentId();
            commentItems.get(selectedPosition).getChildrenList().remove(childPosition);
        } else {
            // With a single reply loaded the cursor restarts at 0. Otherwise it is the last
            // reply's createTime; for replies created at t1, t2 and t3 the cursor is t3.
            if (selectedComment.getChildrenList().size() == 1) {
                createTime = 0;
            } else {
                CommentListBean commentListBean = selectedComment.getChildrenList().get(selectedComment.getChildrenList().size() - 1);
                createTime = commentListBean.getCreateTime();
            }

            firstChildCommentId = selectedComment.getChildrenList().get(0).getCommentId();
        }
        Logger.d("parentId:" + parentId + "firstC:" + firstChildCommentId + "createTime;" + lastCreateTime);
        // This busy check comes after the refresh path's local removal, so that removal happens
        // even when no request is sent.
        if (loadingState == BaseFragment.LoadState.loading) {
            return;
        }

        ApiManager.getInstance(getActivity()).getChildCommentList(this.handler, UserInfoPrefs.getToken(getActivity()), videoId, parentId, firstChildCommentId, createTime, REQUEST_CHILD_COMMENTS);
        loadingState = BaseFragment.LoadState.loading;

    }

    /**
     * Toggles the like on selectedComment. The server is told the current state, and the reply
     * flips the count locally.
     */
    public void likeComment() {
        // A non-zero status marks a deleted comment, which cannot be liked.
        if (selectedComment.getStatus() != 0) return;
        commentChanged = true;
        if (loadingState == BaseFragment.LoadState.loading) {
            return;
        }
        loadingState = BaseFragment.LoadState.loading;
        // Logs typeCode7 when removing a like and typeCode5 when adding one.
        supported = selectedComment.isSupport();

        ApiManager.getInstance(getActivity()).logBehavior(new Handler(), BehaviorRequests.createItemRequest(getActivity(), supported ? BehaviorRequests.typeCode7 : BehaviorRequests.typeCode5, videoId, callBackBean));
        ApiManager.getInstance(getActivity()).sendFavorite(this.handler, UserInfoPrefs.getToken(getActivity()), videoId, selectedComment.getCommentId(), selectedComment.getType(), supported, REQUEST_SUPPORT_COMMENT);

    }

    public void handleCommentResult(Message msg) {
        // The loading layout switches to content for every successful reply, before its type is
        // known.
        loadingLayout.showContent();
        RequestManager.RequestRecord request = (RequestManager.RequestRecord) msg.obj;
        int type = request.type;
        Gson gson = new Gson();
        switch (type) {
            // both request codes are answered with a comment list
            case REQUEST_COMMENT_LIST:
            case REQUEST_COMMENT_LIST_PAGE:
                ResponseCommentList commentList = JsonUtils.fromJson(request.response, ResponseCommentList.class);
                // A null parse is treated as a failure. Code 1 shows the empty view, other codes
                // show the server's text, and load-more is marked failed so the footer can retry.
                if (commentList == null || commentList.getRespCode() != 0) {
                    if (commentList != null && commentList.getRespCode() == 1) {
                        loadingLayout.showEmpty();
                    } else if (commentList != null) {
                        UiUtils.showToast(getActivity(), commentList.getRespDesc());
                    }
                    if (adapter != null) {
                        adapter.loadMoreFail();
                    }
                    loadingState = BaseFragment.LoadState.loadingFailed;
                    return;
                }
                loadingState = BaseFragment.LoadState.loadingSuccess;
                // Missing data on the first page shows the sofa placeholder and a count of 0. On a
                // later page it ends load-more.
                if (commentList.getRespData() == null) {
                    if (pageIndex == 0) {
                        showEmptyState();
                        commentCountView.setText(String.format(getActivity().getString(R.string.comment_sum), 0));
                    } else {
                        adapter.loadMoreComplete();
                        adapter.loadMoreEnd(true);
                    }
                } else {
                    List<CommentListBean> respData = commentList.getRespData().getCommentEntityList();
                    // An empty page means no more data, so load-more is ended and no rows or
                    // cursor change.
                    if (respData == null || respData.size() == 0) {
                        adapter.loadMoreComplete();
                        adapter.loadMoreEnd(true);
                        return;
                    }
                    // Only the first page carries the total, and later pages leave the header
                    // count alone.
                    if (pageIndex == 0) {
                        commentCount = commentList.getRespData().getCommentSum();
                        commentCountView.setText(String.format(getActivity().getString(R.string.comment_sum), commentCount));
                    }
                    appendComments(commentList.getRespData().getCommentEntityList());
                    adapter.notifyDataSetChanged();
                    if (commentItems.size() > 0) {
                        showCommentList();
                        int size = respData.size();
                        if (size > 0) {
                            // The next cursor is the last server item's createTime, including
                            // items appendComments skipped. reachEnd is not loading, so the busy
                            // guard still lets the next page through.
                            lastCreateTime = respData.get(size - 1).getCreateTime();
                            loadingState = BaseFragment.LoadState.reachEnd;
                        }
                        adapter.loadMoreComplete();
                    }
                }

                break;
            // Token reply: code 0 stores the new refresh and access tokens and reloads from the
            // first page. Code 2 asks the user to log in again.
            case 6001:

                ResponseRegister responseRegister = gson.fromJson(request.response, ResponseRegister.class);
                switch (responseRegister.getRespCode()) {
                    case 0:
                        loadingState = BaseFragment.LoadState.loadingSuccess;
                        if (responseRegister.getRespData() != null) {
                            UserInfoPrefs.setRefreshToken(getActivity(), responseRegister.getRespData().getRefreshToken());
                            UserInfoPrefs.setToken(getActivity(), responseRegister.getRespData().getAccessToken());
                            reloadComments();
                        }
                        break;
                    // The login button restores HomeActivity's bottom bar, clears stored user
                    // data, opens LoginActivity and posts "logoutSuccess" on EventBus.
                    case 2:

                        DialogUtil.showLoginDialog(getActivity(), getString(R.string.txt_login_tip), getString(R.string.txt_login), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (getActivity() instanceof HomeActivity) {
                                    ((HomeActivity) getActivity()).layoutBottom.setVisibility(View.VISIBLE);
                                    ((HomeActivity) getActivity()).rlPublish.setVisibility(View.VISIBLE);
                                }
                                UserInfoPrefs.resetAll(getActivity());
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.push_bottom_in, android.R.anim.fade_out);

                                EventBus.getDefault().post("logoutSuccess");
                            }
                        });
                        break;
                    default:
                        loadingState = BaseFragment.LoadState.loadingFailed;
                        break;
                }
                break;
            // On success the local state flips from the captured flag. For example, supported true
            // with 5 likes becomes not supported with 4.
            case REQUEST_SUPPORT_COMMENT:

                ResponseEmpty responseEmpty = gson.fromJson(request.response, ResponseEmpty.class);
                if (responseEmpty.getRespCode() == 0) {
                    loadingState = BaseFragment.LoadState.loadingSuccess;
                    if (supported) {
                        selectedComment.setSupport(false);
                        selectedComment.setSupportNum(selectedComment.getSupportNum() - 1);
                    } else {
                        selectedComment.setSupport(true);
                        selectedComment.setSupportNum(selectedComment.getSupportNum() + 1);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    commentChanged = false;
                    UiUtils.showToast(getActivity(), responseEmpty.getRespDesc());
                    loadingState = BaseFragment.LoadState.loadingFailed;
                }
                break;
            // On success the header count drops by one. The list change depends on whether a
            // top-level comment or a reply was deleted.
            case REQUEST_DELETE_COMMENT:

                ResponseEmpty delete = gson.fromJson(request.response, ResponseEmpty.class);
                if (delete.getRespCode() == 0) {
                    commentCount--;
                    commentCountView.setText(String.format(getActivity().getString(R.string.comment_sum), commentCount));
                    loadingState = BaseFragment.LoadState.loadingSuccess;
                    // A top-level comment with replies stays as a "deleted" placeholder with
                    // status 1 so its replies remain visible. Without replies, only its row is
                    // removed.
                    if (commentMode == 2) {
                        if (selectedComment.getChildrenList() != null) {
                            commentItems.get(selectedPosition).getCommentListBean().setContent(getString(R.string.comment_deleted));
                            commentItems.get(selectedPosition).getCommentListBean().setStatus(1);
                        } else {
                            commentItems.remove(selectedPosition);
                        }
                    } else {
                        // Deleting a row's last loaded reply refetches the row through
                        // loadChildComments(true). The return skips notify here, because the child
                        // reply will refresh the list.
                        if (commentItems.get(selectedPosition).getChildrenList().size() == 1) {
                            loadChildComments(true);
                            return;
                        }
                        commentItems.get(selectedPosition).getChildrenList().remove(childPosition);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    UiUtils.showToast(getActivity(), delete.getRespDesc());
                    loadingState = BaseFragment.LoadState.loadingFailed;
                }
                break;
            // Handles both adding and forwarding a comment. On success it clears both inputs,
            // raises the count, and inserts the returned comment according to commentMode.
            case 1109:
                ResponsAddComment responsAddComment = gson.fromJson(request.response, ResponsAddComment.class);
                if (responsAddComment.getRespCode() == 0 && responsAddComment.getRespData() != null) {
                    commentInputDialog.setCommentText("");
                    commentInput.setText("");
                    loadingState = BaseFragment.LoadState.loadingSuccess;
                    commentChanged = true;
                    UiUtils.showToast(getActivity(), "评论成功");
                    commentCount = commentCount + 1;
                    commentCountView.setText(String.format(getActivity().getString(R.string.comment_sum), commentCount));
                    // Mode 1, also used by forward, puts the new comment at the top as a new
                    // type-0 row.
                    if (commentMode == 1) {
                        CommentMultiItem commentMultiItem = new CommentMultiItem();
                        commentMultiItem.setItemType(0);
                        commentMultiItem.setCommentListBean(responsAddComment.getRespData());
                        commentItems.add(0, commentMultiItem);
                    } else if (commentMode == 2) {
                        int createIndex = 0;
                        // No replies list yet: a replies row is inserted right after it,
                        // and the parent bean gets its own list holding the new reply.
                        if (commentItems.get(selectedPosition).getCommentListBean().getChildrenList() == null) {
                            CommentMultiItem itemChild = new CommentMultiItem();
                            itemChild.setItemType(1);
                            itemChild.setCommentListBean(selectedComment);
                            itemChild.setChildrenList(new ArrayList<CommentListBean>());
                            commentItems.add(selectedPosition + 1, itemChild);
                            List<CommentListBean> childList = new ArrayList<>();
                            childList.add(responsAddComment.getRespData());
                            commentItems.get(selectedPosition).getCommentListBean().setChildrenList(childList);
                        } else {
                            // The new reply goes at index 0, or at index 1 when the first reply
                            // has likes, so a liked reply shown first keeps its place.
                            if (commentItems.get(selectedPosition + 1).getChildrenList().size() > 0 && commentItems.get(selectedPosition + 1).getChildrenList().get(0).getSupportNum() > 0) {
                                createIndex = 1;
                            }
                        }
                        commentItems.get(selectedPosition + 1).getChildrenList().add(createIndex, responsAddComment.getRespData());
                    } else {
                        // Mode 3 records the replied-to user's nickname on the new reply and uses
                        // the same index 0 or 1 rule in the row at selectedPosition.
                        responsAddComment.getRespData().setSecondParentName(selectedComment.getNickName());
                        int childIndex = commentItems.get(selectedPosition).getChildrenList().get(0).getSupportNum() > 0 ? 1 : 0;
                        commentItems.get(selectedPosition).getChildrenList().add(childIndex, responsAddComment.getRespData());
                    }
                    adapter.notifyDataSetChanged();
                    showCommentList();

                } else {
                    commentChanged = false;
                    loadingState = BaseFragment.LoadState.loadingFailed;
                    UiUtils.showToast(getActivity(), responsAddComment.getRespDesc());
                }
                break;
            // Appends fetched replies to the row at selectedPosition. The row's show flag is
            // cleared when there is no data or the first returned reply's childCommentNum is below
            // 1, and set otherwise.
            case REQUEST_CHILD_COMMENTS:

                ResponseChildren responseChildCommentList = gson.fromJson(request.response, ResponseChildren.class);
                if (responseChildCommentList.getRespCode() == 0) {
                    List<CommentListBean> respData = responseChildCommentList.getRespData();
                    if (respData == null) {
                        commentItems.get(selectedPosition).setShow(false);
                    } else {
                        commentItems.get(selectedPosition).getChildrenList().addAll(respData);
                        if (respData.get(0).getChildCommentNum() < 1) {
                            commentItems.get(selectedPosition).setShow(false);
                        } else {
                            commentItems.get(selectedPosition).setShow(true);
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    UiUtils.showToast(getActivity(), responseChildCommentList.getRespDesc());
                    loadingState = BaseFragment.LoadState.loadingFailed;
                }

                break;
        }
    }

    /**
     * Shows a network toast for a failed add or forward. A failed first page shows the retry error
     * view; a failed later page marks load-more failed.
     */
    public void handleCommentFailure(Message msg) {
        RequestManager.RequestRecord request = (RequestManager.RequestRecord) msg.obj;
        if (request.type == 1109) {
            UiUtils.showToast(getActivity(), getString(R.string.warning_network_none));
        }
        if (lastCreateTime == 0 && request.type == 101) {
            loadingLayout.showError();
            loadingState = BaseFragment.LoadState.loadingFailed;
        } else if (request.type == 101 && lastCreateTime != 0) {
            adapter.loadMoreFail();
        }
    }

    /**
     * Swaps the list for the sofa placeholder. INVISIBLE keeps the list's layout space.
     */
    public void showEmptyState() {
        sofaView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
    }

    public void showCommentList() {
        sofaView.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Turns server comments into adapter rows. A comment with replies adds a type-0 row and a
     * type-1 row that share the bean's own children list, so changes through either row show in
     * both.
     */
    private void appendComments(List<CommentListBean> commentList) {

        for (CommentListBean commentListBean : commentList) {
            // A deleted comment is dropped unless it has replies. In that case it is kept with
            // placeholder text so the replies stay reachable.
            if (commentListBean.getStatus() != 0) {
                if (commentListBean.getChildrenList() == null) {
                    continue;
                }
                commentListBean.setContent(getString(R.string.comment_deleted));
            }
            List<CommentListBean> childList = commentListBean.getChildrenList();
            if (childList != null) {
                CommentMultiItem tvItem = new CommentMultiItem();
                tvItem.setItemType(0);
                tvItem.setCommentListBean(commentListBean);
                commentItems.add(tvItem);
                CommentMultiItem temp = new CommentMultiItem();
                temp.setItemType(1);
                temp.setCommentListBean(commentListBean);
                temp.setChildrenList(commentListBean.getChildrenList());
                if (commentListBean.getChildCommentNum() < 1) {
                    temp.setShow(false);
                } else {
                    temp.setShow(true);
                }
                commentItems.add(temp);
            } else {
                // A comment without a replies list adds only its own row, carrying its replyCount.
                // For example, three comments of which the second has replies produce four rows.
                CommentMultiItem tvItem = new CommentMultiItem();
                tvItem.setItemType(0);
                tvItem.setCommentListBean(commentListBean);
                tvItem.setReplyCount(commentListBean.getReplyCount());
                commentItems.add(tvItem);
            }
        }


    }

    /**
     * Resets the cursor and the page index and clears the rows before loading, so loadComments
     * takes the first-page path. With pageIndex left non-zero, get(0) on the cleared list would
     * throw.
     */
    private void reloadComments() {
        loadingLayout.showLoading();
        lastCreateTime = 0L;
        pageIndex = 0;
        commentItems.clear();
        loadComments();
    }

    /**
     * Replies with msg.what 4 get only the loadingState reset done in the handler.
     */
    public void onEmptyMessage(Message msg) {


    }

    /**
     * Builds the reply, forward, report and delete menu for selectedComment, which is skipped for
     * deleted comments. show hides report for the user's own comment and hides delete otherwise.
     */
    private void showCommentMenu(final int position, boolean show, final int mode) {
        if (selectedComment.getStatus() != 0) return;
        AlertDialog.Builder commentDialog = new AlertDialog.Builder(getActivity());
        final AlertDialog dialog = commentDialog.create();
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View menuView = layoutInflater.inflate(R.layout.dialog_comment_selector, null);
        final TextView replyView = (TextView) menuView.findViewById(R.id.tv_reply);
        ImageView closeSelectView = (ImageView) menuView.findViewById(R.id.iv_close_select);
        final TextView forwardView = (TextView) menuView.findViewById(R.id.tv_forward);
        final TextView reportView = (TextView) menuView.findViewById(R.id.tv_report);
        final TextView deleteView = (TextView) menuView.findViewById(R.id.tv_delete);

        if (show) {
            reportView.setVisibility(View.GONE);
        } else {
            deleteView.setVisibility(View.GONE);
        }

        closeSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        replyView.setOnClickListener(new View.OnClickListener() {

            private String replyName;

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // A mode 3 reply targets the selected reply itself; otherwise the target is the
                // top-level comment at the given row.
                if (mode == 3) {
                    replyCommentId = selectedComment.getCommentId();
                    replyUserId = selectedComment.getUserId();
                    replyName = selectedComment.getNickName();
                } else {
                    replyCommentId = commentItems.get(position).getCommentListBean().getCommentId();
                    replyUserId = commentItems.get(position).getCommentListBean().getUserId();
                    replyName = commentItems.get(position).getCommentListBean().getNickName();
                }
                commentInputDialog.setReplyName(replyName);
                commentInputDialog.showWithType(3);
            }
        });

        forwardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (loadingState == BaseFragment.LoadState.loading) {
                    return;
                }
                commentMode = 1;
                ApiManager.getInstance(getActivity()).logBehavior(new Handler(), BehaviorRequests.createItemRequest(getActivity(), BehaviorRequests.typeCode10, videoId, callBackBean));
                // Forwarding reposts the selected comment's text as a new comment under code 1109.
                // commentMode 1 makes its reply insert at the top.
                ApiManager.getInstance(getActivity()).forwardComment(handler, UserInfoPrefs.getToken(getActivity()), videoId, selectedComment.getContent(), 1, 1109);
                loadingState = BaseFragment.LoadState.loading;
            }
        });

        reportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                getActivity().startActivity(ReportActivity.newIntent(getActivity(), videoId, selectedComment.getCommentId(), selectedComment.getUserId(), selectedComment.getContent(), 1));
                getActivity().overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
            }
        });

        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onRefresh sends the delete request for selectedComment; the menu closes after it
                // is sent.
                onRefresh();
                dialog.dismiss();
            }
        });

        dialog.setView(menuView);
        dialog.show();


        // The width is applied to the dialog window after show(). 236 dp becomes 708 px on a
        // density-3 screen.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = CommonUtils.dpToPx(getActivity(), 236.0F);
        window.setAttributes(layoutParams);

    }

}
