/*
 * Covers reporting a sin against another user's video. From the main list the user opens a video
 * they did not upload and taps its report button. They attach one of their own videos from a paged
 * picker grid, type a topic and submit, and the result is checked on the server with
 * sin_getbyvideoid for the reported video. reportButtonTapped and pickFirst share that path for
 * the error tests. Those tests switch the server into a failing mode and restore it in finally.
 * Video names carry nanoTime tags so uploads from other tests and runs stay apart.
 */
package com.garlatro;

import static com.garlatro.AppRun.idleUntil;
import static com.garlatro.VideoListFragmentTest.count;
import static com.garlatro.VideoListFragmentTest.name;
import static com.garlatro.VideoListFragmentTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.GridView;

import com.garlatro.APIconnection.Model.SinnerlistResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SinreportActivityTest {

    @Before
    public void startServer() {
        AppRun.startServer();
    }

    @Test
    public void reportsASinWithOneOfMyVideosPickedFromTheirPagedGrid() throws Exception {
        String email = AppRun.newAccount("pw", "User");
        String uid = AppRun.userId(email, "pw");
        String tag = "Sin" + System.nanoTime();
        // Twenty-five own videos make the picker need a second page, because its first load shows
        // twenty.
        for (int i = 0; i < 25; i++) {
            AppRun.upload(uid, tag + " mine" + i, 13.75, 100.5);
        }
        // Uploaded last by a second account, so it is the newest video and comes first in the main
        // list.
        AppRun.upload(AppRun.userId(AppRun.newAccount("pw", "User"), "pw"), tag + " theirs", 13.75, 100.5);
        MainActivity main = AppRun.signIn(email, "pw");
        VideoListFragmentTest.drain(main);
        GridView list = main.findViewById(R.id.main_vid_grid);
        idleUntil(() -> count(list) > 0);
        assertEquals(tag + " theirs", name(list, 0));
        VideoListFragmentTest.tap(list, 0);
        DetailMainvidActivity detail = AppRun.next(main, DetailMainvidActivity.class);
        // vid_m holds the id of the opened video, later used to find the sin filed against it.
        String theirs = detail.getIntent().getStringExtra("vid_m");
        detail.findViewById(R.id.sin_report_btn).performClick();
        SinreportActivity report = AppRun.next(detail, SinreportActivity.class);

        // Submitting before any video is attached must be refused at once with a toast, checked
        // without waiting.
        report.findViewById(R.id.btn_done_sinrepport).performClick();
        assertEquals("โปรดกรอกแนบรูปภาพก่อนสารภาพบาป", ShadowToast.getTextOfLatestToast());

        report.findViewById(R.id.photo_snap).performClick();
        MyVidgridActivity pick = AppRun.next(report, MyVidgridActivity.class);
        GridView grid = pick.findViewById(R.id.myvid_grid);
        // Twenty arrive first and scrolling loads the other five. The list is newest first, so
        // position 24 is the first upload, mine0.
        idleUntil(() -> count(grid) == 20);
        VideoListFragmentTest.scrollToEnd(grid);
        assertEquals(25, count(grid));
        assertEquals(tag + " mine0", name(grid, 24));
        VideoListFragmentTest.tap(grid, 24);
        // Picking finishes the picker with RESULT_OK, but Robolectric does not hand that result
        // back by itself, so it is delivered to the report screen with receiveResult.
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        shadowOf(report).receiveResult(pick.getIntent(), Activity.RESULT_OK, shadowOf(pick).getResultIntent());

        AppRun.type(report, R.id.txt_topic_sin_edt, "Parked on the pavement");
        AppRun.type(report, R.id.txt_des_sin_edt, "Sorry");
        report.findViewById(R.id.btn_done_sinrepport).performClick();
        // A successful submit shows a confirmation dialog. Its positive button is expected to
        // finish the screen and set FromSIN in the Panta preferences.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the dialog button queued on the main looper before the finish and
        // preference assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(report.isFinishing());
        assertTrue(report.getSharedPreferences("Panta", 0).getBoolean("FromSIN", false));

        List<SinnerlistResponse.SinnerlistResponseData> sins = AppRun.api().RequestSinnerlist("k", "c", "sin_getbyvideoid", theirs).execute().body().getResponse_data();
        // Exactly one sin must exist on the reported video, with the typed topic and the picked
        // video as its attachment, whose name is read back from the server.
        assertEquals(1, sins.size());
        assertEquals("Parked on the pavement", sins.get(0).getTopic());
        assertEquals(tag + " mine0", VideoListFragmentTest.nameOf(sins.get(0).getVideo_sin_id()));
    }

    /** Signs in, opens the newest video of the list (another's) and taps its sin report button. */
    static DetailMainvidActivity reportButtonTapped(String email) {
        MainActivity main = AppRun.signIn(email, "pw");
        // Discards the activities the main screen started so that AppRun.next finds the detail
        // screen started by the tap.
        VideoListFragmentTest.drain(main);
        GridView list = main.findViewById(R.id.main_vid_grid);
        idleUntil(() -> count(list) > 0);
        tap(list, 0);
        DetailMainvidActivity detail = AppRun.next(main, DetailMainvidActivity.class);
        // Only starts the report screen; callers take it with AppRun.next or build it from the
        // started intent themselves.
        detail.findViewById(R.id.sin_report_btn).performClick();
        return detail;
    }

    /**
     * Attaches the grid's first video, types a topic with no description and submits. The recreate
     * test expects this to succeed, so a topic alone is enough.
     */
    static void pickFirst(SinreportActivity report) {
        report.findViewById(R.id.photo_snap).performClick();
        MyVidgridActivity pick = AppRun.next(report, MyVidgridActivity.class);
        GridView grid = pick.findViewById(R.id.myvid_grid);
        idleUntil(() -> count(grid) > 0);
        tap(grid, 0);
        shadowOf(report).receiveResult(pick.getIntent(), Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        AppRun.type(report, R.id.txt_topic_sin_edt, "Ran a red light");
        report.findViewById(R.id.btn_done_sinrepport).performClick();
    }

    @Test
    public void reportScreenShowsAnHttpErrorAndAfterTurningStillReportsItsVideo() throws Exception {
        String email = AppRun.newAccount("pw", "User");
        String mine = AppRun.upload(AppRun.userId(email, "pw"), "Mine" + System.nanoTime(), 13.75, 100.5);
        String theirs = AppRun.upload(AppRun.userId(AppRun.newAccount("pw", "User"), "pw"), "Theirs" + System.nanoTime(), 13.75, 100.5);
        DetailMainvidActivity detail = reportButtonTapped(email);
        ActivityController<SinreportActivity> report;
        try {
            // The report screen is built while the server fails and the server is restored before
            // picking, yet the submit still toasts Not Found. So the screen keeps the client it
            // got when created.
            AppRun.serverFails(false);
            report = Robolectric.buildActivity(SinreportActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
        } finally {
            AppRun.startServer();
        }
        pickFirst(report.get());
        idleUntil(() -> "Not Found".equals(ShadowToast.getTextOfLatestToast()));
        // The failed submit must not leave the progress dialog showing.
        assertFalse(report.get().dialogprogress.isShowing());

        // Recreating gives a new instance made with the server working, so this second submit
        // reaches the server and shows the confirmation dialog.
        report.recreate();
        pickFirst(report.get());
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        List<SinnerlistResponse.SinnerlistResponseData> sins = AppRun.api().RequestSinnerlist("k", "c", "sin_getbyvideoid", theirs).execute().body().getResponse_data();
        // Only the second submit was stored, so the first sin on the other video carries this
        // user's video id.
        assertEquals(mine, sins.get(0).getVideo_sin_id());
    }

    @Test
    public void myVideoGridShowsHttpErrorsAndKeepsPagingAfterThem() throws Exception {
        String email = AppRun.newAccount("pw", "User");
        String uid = AppRun.userId(email, "pw");
        String tag = "Grid" + System.nanoTime();
        for (int i = 0; i < 25; i++) {
            AppRun.upload(uid, tag + " mine" + i, 13.75, 100.5);
        }
        AppRun.upload(AppRun.userId(AppRun.newAccount("pw", "User"), "pw"), tag + " theirs", 13.75, 100.5);
        SinreportActivity report = AppRun.next(reportButtonTapped(email), SinreportActivity.class);
        MyVidgridActivity pick;
        try {
            // The picker opens in the failing mode, so its first load must toast Not Found and
            // leave no progress dialog.
            AppRun.serverFails(false);
            report.findViewById(R.id.photo_snap).performClick();
            pick = AppRun.next(report, MyVidgridActivity.class);
            idleUntil(() -> "Not Found".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(pick.dialogprogress.isShowing());
        } finally {
            AppRun.startServer();
        }
        GridView grid = pick.findViewById(R.id.myvid_grid);
        // The open screen's client follows the server as it fails or comes back.
        pick.apiInterface = AppRun.api();
        // With a working client, a pull to refresh loads the first page of twenty.
        AppRun.pull(pick.findViewById(R.id.swipeRefreshLayout_mavid));
        idleUntil(() -> count(grid) == 20);
        ShadowToast.reset();
        try {
            // Selecting the twentieth item asks for the next page. The selection is repeated
            // inside the wait so a page request keeps being made until one fails with Not Found.
            AppRun.serverFails(true);
            pick.apiInterface = AppRun.api();
            grid.setSelection(19);
            SOSTest.idleMs(1000);
            AppRun.serverFails(false);
            pick.apiInterface = AppRun.api();
            idleUntil(() -> {
                grid.setSelection(19);
                return "Not Found".equals(ShadowToast.getTextOfLatestToast());
            });
        } finally {
            AppRun.startServer();
        }
        // After the errors the grid must still page. Scrolling to the end brings the other five
        // with mine0 last, and once the looper runs the grid stays scrolled instead of jumping to
        // the top.
        pick.apiInterface = AppRun.api();
        VideoListFragmentTest.scrollToEnd(grid);
        assertEquals(tag + " mine0", name(grid, 24));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(grid.getFirstVisiblePosition() > 0);
    }
}
