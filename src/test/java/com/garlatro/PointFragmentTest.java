/*
 * Robolectric tests of the points page, pager item 3. Likes and comments are set up through the
 * API. The page must then show the total and the per-type counters, filter its history by type,
 * keep the chosen filter across a refresh, and open the video from a history row. Another test
 * returns to the page from a video and expects a rebuilt list with exactly one row. A third runs
 * SOSTest.fails with both failure modes. rows is the shared wait used before every list check.
 */
package com.garlatro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The points page: total, summary, history by type, refresh, tap → the video. */
@RunWith(RobolectricTestRunner.class)
public class PointFragmentTest {

    @Before
    public void server() {
        AppRun.startServer();
    }

    /** Waits for the history list to show n rows and returns its first row. */
    static View rows(MainActivity main, int n) {
        RecyclerView list = main.findViewById(R.id.ph_rcycle);
        AppRun.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == n
                && list.findViewHolderForAdapterPosition(0) != null);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void pointsPageShowsTotalSummaryHistoryByTypeAndOpensTheVideo() throws Exception {
        String email = AppRun.newAccount("pw123456", "User");
        // me likes the other user's video, and the other user likes and comments on mine, named
        // Bridge.
        String me = AppRun.userId(email, "pw123456"), other = AppRun.userId(AppRun.newAccount("pw123456", "User"), "pw123456");
        String mine = AppRun.upload(me, "Bridge", 13.75, 100.5), theirs = AppRun.upload(other, "Market", 13.75, 100.5);
        AppRun.api().RequestVote("k", "c", "video_vote", theirs, me, "like").execute();
        AppRun.api().RequestVote("k", "c", "video_vote", mine, other, "like").execute();
        AppRun.api().RequestAddComment("k", "c", "comment_add", mine, other, "Nice").execute();

        MainActivity main = AppRun.signIn(email, "pw123456");
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(3);
        View page = main.findViewById(R.id.swipeRefreshLayout_ph), root = main.getWindow().getDecorView();
        // The total and one counter are waited on together; the remaining counters are then read
        // directly.
        AppRun.idleUntil(() -> "13".equals(AppRun.text(root, R.id.pointtext)) && "1".equals(AppRun.text(root, R.id.textvote3)));
        assertEquals("1", AppRun.text(root, R.id.textvote1));
        assertEquals("0", AppRun.text(root, R.id.textvote2));
        // With no filter chosen the history holds two rows, and the first ends " liked Bridge".
        assertEquals(true, AppRun.text(rows(main, 2), R.id.des).endsWith(" liked Bridge"));

        // The upload filter leaves the single "Uploaded video Bridge" row. The comment filter
        // leaves one row and shows the seleted_eye2_img marker.
        main.findViewById(R.id.box_upload_his).performClick();
        assertEquals("Uploaded video Bridge", AppRun.text(rows(main, 1), R.id.des));
        main.findViewById(R.id.box_comment_his).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.seleted_eye2_img).getVisibility());
        assertEquals(true, AppRun.text(rows(main, 1), R.id.des).endsWith(" commented on Bridge"));

        AppRun.api().RequestAddComment("k", "c", "comment_add", mine, other, "Again").execute();
        // The layout's private mListener is read by reflection and called, triggering the page's
        // own refresh without simulating a drag.
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(page)).onRefresh();
        rows(main, 2);
        // One more comment takes the comment filter from 1 row to 2 and the total from 13 to 14.
        AppRun.idleUntil(() -> "14".equals(AppRun.text(root, R.id.pointtext)));
        // The comment filter is still selected after the refresh.
        assertEquals(View.VISIBLE, main.findViewById(R.id.seleted_eye2_img).getVisibility());

        // The first row of the comment list opens DetailMainvidActivity with my video's id under
        // "vid_m".
        rows(main, 2).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailMainvidActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(mine, open.getStringExtra("vid_m"));
    }

    /** Back from a video, the history shows once. */
    @Test
    public void historyShowsOnceBackFromTheVideo() throws Exception {
        String owner = AppRun.userId(AppRun.newAccount("pw123456", "User"), "pw123456");
        String me = AppRun.userId(AppRun.newAccount("pw123456", "User"), "pw123456");
        AppRun.api().RequestVote("k", "c", "video_vote", AppRun.upload(owner, "Market", 13.75, 100.5), me, "like").execute();
        // The main screen is built from the intent the splash screen starts, so that screen begins
        // with me signed in.
        Activity splash = SOSTest.splash(me);
        Intent[] open = new Intent[1];
        AppRun.idleUntil(() -> (open[0] = shadowOf(splash).getNextStartedActivity()) != null);
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class, open[0]).setup();
        MainActivity main = app.get();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(3);
        // The detail screen is only recorded, never built. Pausing and resuming main stands in for
        // coming back from it.
        rows(main, 1).performClick();
        assertEquals(DetailMainvidActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        RecyclerView list = main.findViewById(R.id.ph_rcycle);
        // The old adapter is kept so the wait can see that resume installed a new one. The new one
        // must hold exactly the single like.
        RecyclerView.Adapter<?> before = list.getAdapter();
        app.pause().resume();
        AppRun.idleUntil(() -> list.getAdapter() != null && list.getAdapter() != before);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void failedCallsEndTheSpinnerWithMessages() throws Exception {
        String me = AppRun.userId(AppRun.newAccount("pw123456", "User"), "pw123456");
        // Two rounds: an HTTP error (false) and no server (true), each on a newly started main
        // screen that sits on page 1 first.
        for (boolean offline : new boolean[] {false, true}) {
            ViewPager pager = AppRun.next(SOSTest.splash(me), MainActivity.class).findViewById(R.id.viewpager);
            pager.setCurrentItem(1);
            // The SOS page, opened beside it while the server works, stays open: only the points page opens.
            SOSTest.fails(offline, () -> pager.setCurrentItem(3), 2);
        }
    }
}
