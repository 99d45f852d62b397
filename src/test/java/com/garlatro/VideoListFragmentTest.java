/*
 * Tests the main video grid and supplies grid helpers that the sin report tests reuse. The helpers
 * count and name adapter items, tap by adapter position, discard started activities, scroll to
 * load the next page and find a main-screen fragment. The tests upload tagged videos and sign in.
 * They check paging by twenty, pull-to-refresh, search and opening a video. They also check that
 * leaving the list page and coming back does not add the same items twice.
 */
package com.garlatro;

import static com.garlatro.AppRun.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.app.Fragment;
import android.widget.GridView;

import com.garlatro.Model.cloudvid;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class VideoListFragmentTest {

    /**
     * Reads a video's name from the server with a video_getbyid request, so tests can check an id
     * without the UI.
     */
    static String nameOf(String videoId) throws IOException {
        return AppRun.api().RequestVidbyID("k", "c", "video_getbyid", videoId).execute().body().getResponse_data().getVideo_name();
    }

    /** The user leaves the permission requests of a screen unanswered. */
    static void drain(Activity screen) {
        while (shadowOf(screen).getNextStartedActivity() != null) {
        }
    }

    static int count(GridView grid) {
        // Returns zero while no adapter is set, so waits can poll the count before the first load
        // arrives.
        return grid.getAdapter() == null ? 0 : grid.getAdapter().getCount();
    }

    static String name(GridView grid, int i) {
        return ((cloudvid) grid.getAdapter().getItem(i)).getVideo_name();
    }

    static void tap(GridView grid, int i) {
        // getChildAt indexes visible rows only, so the adapter position is offset by the first
        // visible one. Position 24 with row 20 first visible is child 4, so the item must be on
        // screen.
        grid.performItemClick(grid.getChildAt(i - grid.getFirstVisiblePosition()), i, i);
    }

    /** Scrolls to the end of the grid and waits for its next page. */
    static void scrollToEnd(GridView grid) {
        int before = count(grid);
        // Selecting the last item counts as reaching the end and must request the next page; the
        // wait ends once the count grows past its old value.
        grid.setSelection(before - 1);
        idleUntil(() -> count(grid) > before);
    }

    static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        // Returns the first fragment of the requested class and fails the test when none is
        // attached.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Before
    public void startServer() {
        AppRun.startServer();
    }

    @Test
    public void pagesRefreshesSearchesAndOpensAVideo() throws Exception {
        String email = AppRun.newAccount("pw", "User");
        String uid = AppRun.userId(email, "pw");
        String tag = "List" + System.nanoTime();
        for (int i = 0; i < 25; i++) {
            AppRun.upload(uid, tag + " n" + i, 13.75, 100.5);
        }
        MainActivity main = AppRun.signIn(email, "pw");
        drain(main);
        GridView grid = main.findViewById(R.id.main_vid_grid);
        idleUntil(() -> count(grid) == 20);
        // Newest first, so the last upload, n24, heads the first page.
        assertEquals(tag + " n24", name(grid, 0));

        scrollToEnd(grid);
        assertEquals(tag + " n0", name(grid, 24));
        // Waits for layout to settle before reading the visible position, which shows the grid did
        // not jump back to the top after appending.
        idleUntil(() -> !grid.isLayoutRequested());
        assertTrue(grid.getFirstVisiblePosition() > 0);

        AppRun.upload(uid, tag + " fresh", 13.75, 100.5);
        // A refresh goes back to one page of twenty with the new upload first, dropping the page
        // appended earlier.
        AppRun.pull((SwipeRefreshLayout) grid.getParent());
        idleUntil(() -> count(grid) == 20 && name(grid, 0).equals(tag + " fresh"));

        AppRun.type(main, R.id.search_edt, tag + " n7");
        main.findViewById(R.id.search_btn).performClick();
        idleUntil(() -> count(grid) == 1 && name(grid, 0).equals(tag + " n7"));

        // The item's name view must be shown, not only present in the adapter, before tapping it.
        assertTrue(grid.getChildAt(0).findViewById(R.id.text_vid_name).isShown());
        tap(grid, 0);
        DetailMainvidActivity detail = AppRun.next(main, DetailMainvidActivity.class);
        assertEquals(tag + " n7", nameOf(detail.getIntent().getStringExtra("vid_m")));
    }

    @Test
    public void listIsNotDoubledWhenItsPageComesBack() throws Exception {
        String email = AppRun.newAccount("pw", "User");
        AppRun.upload(AppRun.userId(email, "pw"), "Again", 13.75, 100.5);
        MainActivity main = AppRun.signIn(email, "pw");
        drain(main);
        GridView grid = main.findViewById(R.id.main_vid_grid);
        idleUntil(() -> count(grid) > 0);
        int shown = count(grid);
        ViewPager pages = main.findViewById(R.id.viewpager);
        // Moving two pages away lets the ViewPager destroy the list page's view, so coming back
        // rebuilds it. The rebuilt grid must show the same count, not the old items plus a reload.
        pages.setCurrentItem(2, false);
        pages.setCurrentItem(0, false);
        GridView again = main.findViewById(R.id.main_vid_grid);
        idleUntil(() -> count(again) > 0);
        assertEquals(shown, count(again));
    }
}
