/*
 * Runs the cloud-video list of the main screen against the stub server. The first test gives a
 * fresh account 25 uploads and gives a second account one upload. It signs in and checks that the
 * grid first holds 20 items, with the last upload first, and then 25 after scrolling to the end.
 * Tapping the last item must open DetailcloudActivity. The second test checks that the no-videos
 * text shows for an empty account and is gone once an upload and a pull-to-refresh bring one item
 * in.
 */
package com.garlatro;

import static com.garlatro.AppRun.idleUntil;
import static com.garlatro.VideoListFragmentTest.count;
import static com.garlatro.VideoListFragmentTest.name;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.garlatro.Fragment.Myvideoragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CloudFragmentTest {

    /**
     * The app's base URL is set again before every test, because another test may have left it
     * pointing at a failing address.
     */
    @Before
    public void startServer() {
        AppRun.startServer();
    }

    @Test
    @Config(qualifiers = "h1400dp") // a tall screen: ten items and more in sight at once
    public void pagesMyUploadsAndOpensOne() throws Exception {
        String email = AppRun.newAccount("pw", "User");
        String uid = AppRun.userId(email, "pw");
        // The server lives for the whole run, so the timestamped tag keeps these names apart from
        // videos that other tests left there.
        String tag = "Cloud" + System.nanoTime();
        for (int i = 0; i < 25; i++) {
            AppRun.upload(uid, tag + " c" + i, 13.75, 100.5);
        }
        // This upload carries the same tag but belongs to another account; it must not be counted
        // among the 25.
        AppRun.upload(AppRun.userId(AppRun.newAccount("pw", "User"), "pw"), tag + " not mine", 13.75, 100.5);
        MainActivity main = AppRun.signIn(email, "pw");
        VideoListFragmentTest.drain(main);
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        Myvideoragment mine = VideoListFragmentTest.page(main, Myvideoragment.class);
        ((TabLayout) mine.getView().findViewById(R.id.tab_layout)).getTabAt(1).select();

        // The second tab of the page's own tab layout, selected just above, shows R.id.cloud_grid.
        GridView grid = main.findViewById(R.id.cloud_grid);
        // Waiting for at least 20 items, and not exactly 20, lets the exact check below prove that
        // the first page stops at 20 of the 25.
        idleUntil(() -> count(grid) >= 20 && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(20, count(grid));
        assertEquals(tag + " c24", name(grid, 0));
        // Scrolling to the end loads the rest: 20 + 5 = 25.
        VideoListFragmentTest.scrollToEnd(grid);
        assertEquals(25, count(grid));
        // The first visible position is read only after the layout pass has run; a value above 0
        // shows the grid really moved.
        idleUntil(() -> !grid.isLayoutRequested());
        assertTrue(grid.getFirstVisiblePosition() > 0);
        // The order is reversed across both pages: c24 sits at position 0 and c0, the first
        // upload, at position 24.
        assertEquals(tag + " c0", name(grid, 24));

        VideoListFragmentTest.tap(grid, 24);
        DetailcloudActivity detail = AppRun.next(main, DetailcloudActivity.class);
        assertEquals(tag + " c0", ((TextView) detail.findViewById(R.id.text_vid_name)).getText().toString());
    }

    @Test
    public void noVideosTextGoesOnceAVideoIsUploaded() throws Exception {
        String email = AppRun.newAccount("pw", "User");
        MainActivity main = AppRun.signIn(email, "pw");
        VideoListFragmentTest.drain(main);
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        SwipeRefreshLayout[] swipe = new SwipeRefreshLayout[1];
        // The page is built lazily, so the lookup is redone on each turn. The no-videos text is a
        // sibling of the swipe layout and is found through its parent.
        idleUntil(() -> (swipe[0] = main.findViewById(R.id.swipeRefreshLayout_cloud)) != null
                && ((View) swipe[0].getParent()).findViewById(R.id.novidtext).getVisibility() == View.VISIBLE);
        // The upload comes after the empty state is seen; only the refresh can then bring it into
        // the grid.
        AppRun.upload(AppRun.userId(email, "pw"), "First", 13.75, 100.5);
        AppRun.pull(swipe[0]);
        GridView grid = swipe[0].findViewById(R.id.cloud_grid);
        // The grid must go from 0 to exactly 1 item, and then the no-videos text must be hidden.
        idleUntil(() -> count(grid) == 1);
        assertEquals(View.GONE, ((View) swipe[0].getParent()).findViewById(R.id.novidtext).getVisibility());
    }
}
