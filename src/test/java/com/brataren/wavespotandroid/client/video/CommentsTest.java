package com.brataren.wavespotandroid.client.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brataren.wavespotandroid.Harness;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.bean.comment.CommentMultiItem;
import com.brataren.wavespotandroid.client.activity.VideoDetailActivity;
import com.brataren.wavespotandroid.client.adapter.CommentHomeAdapter;
import com.brataren.wavespotandroid.client.fragment.CommentDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.BackendServer;
import backend.Store;

/** J12–J17: a video's comments, replies, likes, deleting, forwarding and reporting. */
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

    /** A comment (parent null) or a reply made minutesAgo, as the server would store it. */
    private Store.Comment seedComment(String videoId, String userId, String content, int minutesAgo, Store.Comment parent) {
        Store s = server.store();
        synchronized (s) {
            Store.Comment c = new Store.Comment();
            c.id = s.newId("c");
            c.videoId = videoId;
            c.userId = userId;
            c.content = content;
            c.createTime = System.currentTimeMillis() - minutesAgo * 60_000L;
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

    /** Opens the video's page and its comments sheet, and waits for the first page. */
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

    /** J12: six comments a page, the next page on scrolling down, then a comment's replies through "more". */
    @Test
    public void commentsPageBySixAndRepliesOpenThroughMore() throws Exception {
        String chen = userOf("13800000002");
        Store.Comment first = null;
        for (int i = 1; i <= 6; i++) {
            Store.Comment c = seedComment("sv1", chen, "评论" + i, 7 - i, null);
            if (i == 6) first = c;
        }
        for (int i = 1; i <= 7; i++) seedComment("sv1", userOf("13800000003"), "回复" + i, 0, first);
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
    }
}
