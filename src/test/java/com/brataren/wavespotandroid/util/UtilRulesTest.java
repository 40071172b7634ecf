package com.brataren.wavespotandroid.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.brataren.wavespotandroid.bean.DraftBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The rules of the utils that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** As HomeActivity keeps the video search history: at most 5, newest first, no repeats. */
    @Test
    public void searchHistoryKeepsFiveNewestWithoutRepeats() throws Exception {
        // The singleton keeps the first application it saw; each test has its own.
        java.lang.reflect.Field instance = SearchHistory.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        SearchHistory history = SearchHistory.getInstance(context);
        history.setMaxSize(5);
        for (String word : new String[]{"a", "b", "c", "d", "e", "f"}) {
            history.addVideoHistory(word);
        }
        assertEquals(Arrays.asList("f", "e", "d", "c", "b"), history.getVideoHistory());

        history.addVideoHistory("c");
        assertEquals(Arrays.asList("c", "f", "e", "d", "b"), history.getVideoHistory());

        history.addVideoHistory("x,y");
        assertEquals(Arrays.asList("x y", "c", "f", "e", "d"), history.getVideoHistory());
        history.removeVideoHistory("x,y");
        history.removeVideoHistory("e");
        assertEquals(Arrays.asList("c", "f", "d"), history.getVideoHistory());

        for (String word : new String[]{"c", "f", "d"}) {
            history.removeVideoHistory(word);
        }
        assertEquals(Collections.emptyList(), history.getVideoHistory());
        // The keyword history is kept apart from the video history.
        history.addSearchHistory("k");
        assertEquals(Collections.singletonList("k"), SearchHistory.getSearchHistory());
        assertEquals(Collections.emptyList(), history.getVideoHistory());
    }

    @Test
    public void draftsAreListedNewestFirstRetitledAndDeletedByPath() {
        DraftDatabase db = new DraftDatabase(context);
        db.insertDraft("first", "/drafts/1.mp4", "/drafts/1.png");
        db.insertDraft("second's", "/drafts/2.mp4", "/drafts/2.png");

        List<DraftBean> drafts = db.readAllDrafts(db.getReadableDatabase());
        assertEquals(2, drafts.size());
        assertEquals("second's", drafts.get(0).getTitle());
        assertEquals("/drafts/2.mp4", drafts.get(0).getPath());
        assertEquals("/drafts/2.png", drafts.get(0).getFocusImg());
        assertEquals("first", drafts.get(1).getTitle());

        DraftBean retitled = new DraftBean();
        retitled.setId(drafts.get(1).getId());
        retitled.setTitle("renamed");
        assertEquals(1, db.updateDraft(retitled));

        assertEquals(1, db.deleteDraft("/drafts/2.mp4"));
        assertEquals(0, db.deleteDraft("/drafts/2.mp4"));
        drafts = db.readAllDrafts(db.getReadableDatabase());
        assertEquals(1, drafts.size());
        assertEquals("renamed", drafts.get(0).getTitle());
        assertEquals("/drafts/1.mp4", drafts.get(0).getPath());
    }

    @Test
    public void relativeTimeAsTheListsShowIt() {
        long now = System.currentTimeMillis();
        long minute = 60_000L, hour = 60 * minute, day = 24 * hour;
        assertEquals("刚刚", DateUtils.formatRelativeTime(now - 20_000, 1));
        assertEquals("5分钟前", DateUtils.formatRelativeTime(now - 5 * minute - 20_000, 1));
        assertEquals("3小时前", DateUtils.formatRelativeTime(now - 3 * hour - minute, 1));
        assertEquals("2天前", DateUtils.formatRelativeTime(now - 2 * day - hour, 1));
        assertEquals("29天前", DateUtils.formatRelativeTime(now - 29 * day - hour, 1));
        // Other units are seconds.
        assertEquals("5分钟前", DateUtils.formatRelativeTime((now - 5 * minute - 20_000) / 1000, 0));

        long older = now - 40 * day;
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(older);
        String pattern = then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR) ? "MM-dd" : "yyyy-MM-dd";
        assertEquals(new SimpleDateFormat(pattern, Locale.CHINA).format(then.getTime()), DateUtils.formatRelativeTime(older, 1));
        then.set(2020, Calendar.MARCH, 5, 12, 0);
        assertEquals("2020-03-05", DateUtils.formatRelativeTime(then.getTimeInMillis(), 1));
    }

    @Test
    public void md5GivesTheKnownDigests() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", Md5Utils.md5("123456"));
        assertEquals("822bee509318a8577d53196cd4ab9aef", Md5Utils.md5("波点123"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5Utils.md5(""));
    }
}
