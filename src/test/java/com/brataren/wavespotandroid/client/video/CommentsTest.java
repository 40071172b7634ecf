package com.brataren.wavespotandroid.client.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TabHost;
import android.os.Handler;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brataren.wavespotandroid.Harness;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.bean.comment.CommentMultiItem;
import com.brataren.wavespotandroid.client.activity.ReportActivity;
import com.brataren.wavespotandroid.client.activity.SplashActivity;
import com.brataren.wavespotandroid.client.fragment.AttentionFragment;
import com.brataren.wavespotandroid.client.activity.VideoDetailActivity;
import com.brataren.wavespotandroid.manager.ApiManager;
import com.brataren.wavespotandroid.manager.RequestManager;
import com.brataren.wavespotandroid.util.UserInfoPrefs;
import com.brataren.wavespotandroid.client.adapter.CommentHomeAdapter;
import com.brataren.wavespotandroid.client.fragment.CommentDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;
import backend.Store;

/** A video's comments, replies, likes, deleting, forwarding and reporting. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Harness.startServer();
        Harness.useWifi();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A comment (parent null) or a reply made secondsAgo, as the server would store it. */
    private Store.Comment seedComment(String videoId, String userId, String content, int secondsAgo, Store.Comment parent) {
        Store s = server.store();
        synchronized (s) {
            Store.Comment c = new Store.Comment();
            c.id = s.newId("c");
            c.videoId = videoId;
            c.userId = userId;
            c.content = content;
            c.createTime = System.currentTimeMillis() - secondsAgo * 1000L;
            c.type = parent == null ? 1 : 2;
            c.parentId = parent == null ? null : parent.id;
            c.topId = parent == null ? null : parent.id;
            c.toUserId = parent == null ? s.videos.get(videoId).userId : parent.userId;
            s.comments.put(c.id, c);
            return c;
        }
    }

    private String userOf(String phone) {
        return server.store().userByPhone(phone).id;
    }

    /** Opens the video's page and its comments sheet, and waits for the first page and any page it asks for next. */
    private CommentDialogFragment openComments(String videoId) {
        Activity page = Harness.launch(VideoDetailActivity.class,
                VideoDetailActivity.createIntent(RuntimeEnvironment.getApplication(), videoId, null));
        assertTrue(Harness.waitUntil(() -> ((TextView) page.findViewById(R.id.tv_title)).length() > 0, 10000));
        click(page.findViewById(R.id.tv_comment));
        CommentDialogFragment sheet = null;
        for (Fragment f : ((FragmentActivity) page).getSupportFragmentManager().getFragments()) {
            if (f instanceof CommentDialogFragment) sheet = (CommentDialogFragment) f;
        }
        assertNotNull(sheet);
        CommentDialogFragment shown = sheet;
        assertTrue(Harness.waitUntil(() -> rows(shown).size() > 0 && sheetText(shown).contains("条评论"), 10000));
        assertTrue(Harness.settled(sheet.getView().findViewById(R.id.rv_comment)));
        return sheet;
    }

    /** The sheet keeps one busy flag for all its requests and drops a tap while a reply is due. */
    private static boolean notBusy(CommentDialogFragment sheet) {
        return !"loading".equals(String.valueOf(sheet.loadingState));
    }

    private static List<CommentMultiItem> rows(CommentDialogFragment sheet) {
        RecyclerView rv = sheet.getView().findViewById(R.id.rv_comment);
        return ((CommentHomeAdapter) rv.getAdapter()).getData();
    }

    private static String sheetText(CommentDialogFragment sheet) {
        return Harness.texts(sheet.getDialog().getWindow().getDecorView());
    }

    /** The view with the id in the row at the position, laid out as the user sees it. */
    private static View rowView(CommentDialogFragment sheet, int position, int id) {
        RecyclerView rv = sheet.getView().findViewById(R.id.rv_comment);
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Six comments a page, the next page on scrolling down, then a comment's replies through "more". */
    @Test
    public void commentsPageBySixAndRepliesOpenThroughMore() throws Exception {
        String chen = userOf("13800000002");
        Store.Comment first = null;
        for (int i = 1; i <= 6; i++) {
            Store.Comment c = seedComment("sv1", chen, "评论" + i, 60 * (7 - i), null);
            if (i == 6) first = c;
        }
        for (int i = 1; i <= 7; i++) seedComment("sv1", userOf("13800000003"), "回复" + i, 8 - i, first);
        Harness.signIn("13800000004", "123456");
        CommentDialogFragment sheet = openComments("sv1");

        assertTrue(sheetText(sheet).contains("15条评论"));
        assertEquals(7, rows(sheet).size()); // six comments and the replies under the newest
        assertEquals("评论6", rows(sheet).get(0).getCommentListBean().getContent());
        assertEquals(1, rows(sheet).get(1).getChildrenList().size());

        RecyclerView rv = sheet.getView().findViewById(R.id.rv_comment);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        assertTrue(Harness.waitUntil(() -> rows(sheet).size() == 9, 10000));
        assertEquals("好美的晚霞", rows(sheet).get(8).getCommentListBean().getContent());
        // Scrolling on asks for a third page, which is empty and ends the list.
        CommentHomeAdapter adapter = (CommentHomeAdapter) rv.getAdapter();
        rv.scrollToPosition(adapter.getItemCount() - 1);
        assertTrue(Harness.waitUntil(() -> adapter.getLoadMoreViewCount() == 0 && notBusy(sheet), 10000));
        click(rowView(sheet, 1, R.id.tv_more));
        assertTrue(Harness.waitUntil(() -> rows(sheet).get(1).getChildrenList().size() == 6, 10000));
        assertEquals(View.VISIBLE, rowView(sheet, 1, R.id.tv_more).getVisibility());
        assertTrue(Harness.waitUntil(() -> notBusy(sheet), 10000));
        click(rowView(sheet, 1, R.id.tv_more));
        assertTrue(Harness.waitUntil(() -> rows(sheet).get(1).getChildrenList().size() == 7, 10000));
        assertEquals(View.GONE, rowView(sheet, 1, R.id.tv_more).getVisibility());

        // A like sent with an expired token: the token is renewed and the list reloads from its first page.
        server.expireToken(UserInfoPrefs.getToken(RuntimeEnvironment.getApplication()));
        click(rowView(sheet, 0, R.id.tv_like));
        assertTrue(Harness.waitUntil(() -> rows(sheet).size() == 7 && notBusy(sheet), 10000));
    }

    /** The dialog shown last: the comment input or a comment's menu. */
    private static Dialog lastDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Types the text into the comment input that is showing and taps send. */
    private static void send(String text) {
        Dialog input = lastDialog();
        ((EditText) input.findViewById(R.id.edit_comment)).setText(text);
        click(input.findViewById(R.id.tv_send_comment));
    }

    /** Taps the text of the comment in the row and returns the menu it opens. */
    private static Dialog menuOf(CommentDialogFragment sheet, int position) {
        Harness.idleFor(600); // ClickUtils drops a second tap within 500 ms
        click(rowView(sheet, position, R.id.tv_title_item));
        return lastDialog();
    }

    private static int rowOf(CommentDialogFragment sheet, String content) {
        for (int i = 0; i < rows(sheet).size(); i++) {
            CommentMultiItem row = rows(sheet).get(i);
            if (row.getItemType() == 0 && content.equals(row.getCommentListBean().getContent())) return i;
        }
        return -1;
    }

    private List<Store.Comment> commentsBy(String userId) {
        List<Store.Comment> out = new ArrayList<>();
        synchronized (server.store()) {
            for (Store.Comment c : server.store().comments.values()) if (c.userId.equals(userId)) out.add(c);
        }
        return out;
    }

    /** In the sheet an empty comment is refused, a comment and a reply to another's comment are posted. */
    @Test
    public void sheetPostsCommentAndReplyButNotAnEmptyOne() throws Exception {
        String wu = Harness.signIn("13800000004", "123456");
        CommentDialogFragment sheet = openComments("sv1");
        assertTrue(sheetText(sheet).contains("2条评论"));

        click(sheet.getView().findViewById(R.id.et_pl));
        send("   ");
        assertEquals("请输入评论", ShadowToast.getTextOfLatestToast());
        assertTrue(lastDialog().isShowing());
        send("我也想去");
        assertTrue(Harness.waitUntil(() -> rowOf(sheet, "我也想去") == 0, 10000));
        assertTrue(sheetText(sheet).contains("3条评论"));
        assertEquals(1, commentsBy(wu).size());
        assertEquals(1, commentsBy(wu).get(0).type);

        int row = rowOf(sheet, "下次一起去");
        click(menuOf(sheet, row).findViewById(R.id.tv_reply));
        send("一起一起");
        assertTrue(Harness.waitUntil(() -> commentsBy(wu).size() == 2 && rows(sheet).size() == 4, 10000));
        Store.Comment reply = commentsBy(wu).get(1);
        assertEquals("一起一起", reply.content);
        assertEquals(rows(sheet).get(row).getCommentListBean().getCommentId(), reply.parentId);
        assertEquals("一起一起", rows(sheet).get(row + 1).getChildrenList().get(0).getContent());
        // The author of the replied comment hears of it.
        assertTrue(server.store().notices.stream().anyMatch(n -> n.kind == 5 && reply.id.equals(n.commentId)
                && n.toUserId.equals(userOf("13800000003"))));
    }

    /** The quick bar on a video's page posts a comment, forwards the video only with the box ticked, and counts each. */
    @Test
    public void quickBarPostsCommentAndForwards() throws Exception {
        String wu = Harness.signIn("13800000004", "123456");
        Activity page = Harness.launch(VideoDetailActivity.class,
                VideoDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "sv1", null));
        TextView count = page.findViewById(R.id.tv_comment);
        assertTrue(Harness.waitUntil(() -> "2".equals(count.getText().toString()), 10000));
        Harness.tap(page.findViewById(R.id.tv_add_comment));
        send("只是评论");
        assertTrue(Harness.waitUntil(() -> "3".equals(count.getText().toString()), 10000));
        assertFalse(forwarded(wu, "只是评论"));

        Harness.tap(page.findViewById(R.id.tv_add_comment));
        ((CheckBox) lastDialog().findViewById(R.id.cb_comment)).setChecked(true);
        send("转给大家看");
        assertTrue(Harness.waitUntil(() -> "4".equals(count.getText().toString()), 10000));
        assertEquals(2, commentsBy(wu).size());
        assertTrue(forwarded(wu, "转给大家看"));
    }

    /** Whether the server holds the user's forward of sv1 with the words. */
    private boolean forwarded(String userId, String words) {
        synchronized (server.store()) {
            return server.store().actions.values().stream().anyMatch(a -> a.type == 2 && a.userId.equals(userId)
                    && "sv1".equals(a.videoId) && words.equals(a.userComment));
        }
    }

    /** Liking a comment counts on the server and on the row, and tells its author; a second tap takes it back. */
    @Test
    public void likeAndUnlikeAComment() throws Exception {
        String wu = Harness.signIn("13800000004", "123456");
        CommentDialogFragment sheet = openComments("sv1");
        int row = rowOf(sheet, "下次一起去");
        Store.Comment liked = server.store().comments.get(rows(sheet).get(row).getCommentListBean().getCommentId());

        Harness.idleFor(600);
        click(rowView(sheet, row, R.id.tv_like));
        assertTrue(Harness.waitUntil(() -> "1".equals(((TextView) rowView(sheet, row, R.id.tv_like)).getText().toString()), 10000));
        assertTrue(liked.likes.contains(wu));
        assertTrue(server.store().notices.stream().anyMatch(n -> n.kind == 3 && liked.id.equals(n.commentId)));

        Harness.idleFor(600);
        click(rowView(sheet, row, R.id.tv_like));
        assertTrue(Harness.waitUntil(() -> !liked.likes.contains(wu) && notBusy(sheet)
                && !rows(sheet).get(row).getCommentListBean().isSupport(), 10000));
    }

    /** One's own comment is deleted from its menu; another's offers no delete, and the server refuses it. */
    @Test
    public void deleteOwnCommentButNotAnothers() throws Exception {
        String wu = Harness.signIn("13800000004", "123456");
        Store.Comment mine = seedComment("sv1", wu, "说错了", 5, null);
        CommentDialogFragment sheet = openComments("sv1");
        assertTrue(sheetText(sheet).contains("3条评论"));

        Dialog othersMenu = menuOf(sheet, rowOf(sheet, "下次一起去"));
        assertFalse(othersMenu.findViewById(R.id.tv_delete).isShown());
        assertTrue(othersMenu.findViewById(R.id.tv_report).isShown());
        click(othersMenu.findViewById(R.id.iv_close_select));

        Dialog myMenu = menuOf(sheet, rowOf(sheet, "说错了"));
        assertFalse(myMenu.findViewById(R.id.tv_report).isShown());
        click(myMenu.findViewById(R.id.tv_delete));
        assertTrue(Harness.waitUntil(() -> rowOf(sheet, "说错了") < 0, 10000));
        assertEquals(1, mine.status);
        assertTrue(sheetText(sheet).contains("2条评论"));

        // Asked directly, the server keeps another's comment.
        String others = rows(sheet).get(rowOf(sheet, "下次一起去")).getCommentListBean().getCommentId();
        AtomicReference<String> reply = new AtomicReference<>();
        Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            reply.set(((RequestManager.RequestRecord) msg.obj).response);
            return true;
        });
        ApiManager.getInstance(RuntimeEnvironment.getApplication()).deleteComment(handler,
                UserInfoPrefs.getToken(RuntimeEnvironment.getApplication()), "sv1", others, 1, 1);
        assertTrue(Harness.waitUntil(() -> reply.get() != null, 10000));
        assertFalse(reply.get().contains("\"respCode\":0"));
        assertEquals(0, server.store().comments.get(others).status);
    }

    /** Forwarding a comment puts the video, with the comment's words, into the user's activity. */
    @Test
    public void forwardAComment() throws Exception {
        String wu = Harness.signIn("13800000004", "123456");
        CommentDialogFragment sheet = openComments("sv1");
        click(menuOf(sheet, rowOf(sheet, "好美的晚霞")).findViewById(R.id.tv_forward));
        assertTrue(Harness.waitUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        synchronized (server.store()) {
            assertTrue(server.store().actions.values().stream().anyMatch(a -> a.type == 2 && a.userId.equals(wu)
                    && "sv1".equals(a.videoId) && "好美的晚霞".equals(a.userComment)));
            assertTrue(server.store().notices.stream().anyMatch(n -> n.kind == 4 && wu.equals(n.originatorId)));
        }
    }

    /** A comment is reported from its menu; without a reason nothing is sent. */
    @Test
    public void reportACommentNeedsAReason() throws Exception {
        Harness.signIn("13800000004", "123456");
        CommentDialogFragment sheet = openComments("sv1");
        int row = rowOf(sheet, "好美的晚霞");
        String commentId = rows(sheet).get(row).getCommentListBean().getCommentId();
        click(menuOf(sheet, row).findViewById(R.id.tv_report));
        Activity report = Harness.follow(sheet.getActivity());
        assertTrue(report instanceof ReportActivity);

        Harness.idleFor(600);
        click(report.findViewById(R.id.tv_right));
        assertEquals("请选择一个", ShadowToast.getTextOfLatestToast());
        Harness.idleFor(300);
        assertTrue(server.store().reports.isEmpty());

        Harness.idleFor(600);
        RecyclerView reasons = report.findViewById(R.id.recyclerView);
        click(reasons.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_report));
        Harness.idleFor(600);
        click(report.findViewById(R.id.tv_right));
        assertTrue(Harness.waitUntil(() -> report.isFinishing(), 10000));
        Store.Report stored = server.store().reports.get(0);
        assertEquals(commentId, stored.commentId);
        assertEquals("sv1", stored.videoId);
        assertEquals(1, stored.type);
        assertEquals(report.getString(R.string.report_selection_1), stored.reason);
        assertEquals("好美的晚霞", stored.content);
    }

    /** In the following feed, tapping a forwarded comment replies to it. */
    @Test
    public void inlineReplyInTheFollowingFeed() throws Exception {
        String wu = Harness.signIn("13800000004", "123456");
        String chen = userOf("13800000002");
        Store.Comment said = seedComment("sv3", chen, "这家必须去", 60, null);
        synchronized (server.store()) {
            server.store().users.get(wu).following.add(chen);
            server.store().addAction(2, chen, "sv3", said.id, said.content);
        }
        Activity home = Harness.follow(Harness.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN)));
        TabHost tabs = home.findViewById(R.id.tabhost);
        click(tabs.getTabWidget().getChildTabViewAt(1));
        Fragment feed = ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
        assertTrue(feed instanceof AttentionFragment);
        RecyclerView rv = feed.getView().findViewById(R.id.recyclerView);
        assertTrue(Harness.waitUntil(() -> Harness.texts(rv).contains("这家必须去"), 10000));
        View row = null;
        for (int i = 0; i < rv.getChildCount() && row == null; i++) {
            TextView t = rv.getChildAt(i).findViewById(R.id.tv_comment_content);
            if (t != null && t.isShown() && "这家必须去".contentEquals(t.getText())) row = t;
        }
        Harness.idleFor(600);
        click(row);
        send("同意");
        assertTrue(Harness.waitUntil(() -> commentsBy(wu).size() == 1, 10000));
        Store.Comment reply = commentsBy(wu).get(0);
        assertEquals(said.id, reply.parentId);
        assertEquals(2, reply.type);
        assertEquals("同意", reply.content);
    }
}
