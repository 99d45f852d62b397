/*
 * Builds the data as other devices would. Account a uploads the video and comments on it, and
 * account b files a sin report on it that carries b's own video. A third account then finds the
 * video by its unique name through search and opens it. Every change on screen is also read back
 * from the server.
 */
package com.garlatro;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.garlatro.APIconnection.Model.CommentResponse;
import com.garlatro.APIconnection.Model.CommentbyidResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** A video with a comment and a reported sin opens from the video list; comment, reply and unforgive reach server and screen. */
@RunWith(RobolectricTestRunner.class)
public class DetailMainvidActivityTest {

    /**
     * Waits until the list has an adapter and a laid-out view at that position. findViewByPosition
     * gives null until layout reaches it, so the looper keeps turning until the view appears, for
     * 10 s at most.
     */
    static View row(RecyclerView list, int position) {
        View[] v = new View[1];
        AppRun.idleUntil(() -> list.getAdapter() != null && (v[0] = list.getLayoutManager().findViewByPosition(position)) != null);
        return v[0];
    }

    @Test
    public void detailShowsCommentsAndSendsCommentReplyAndUnforgive() throws Exception {
        AppRun.startServer();
        // Both uploader accounts use the same password; only their ids are kept.
        String a = AppRun.userId(AppRun.newAccount("secret1", "User"), "secret1"), b = AppRun.userId(AppRun.newAccount("secret1", "User"), "secret1");
        String name = "Bridge" + System.nanoTime();
        String vid = AppRun.upload(a, name, 13.75, 100.5), sinVid = AppRun.upload(b, "Mine" + System.nanoTime(), 13.75, 100.5);
        AppRun.api().RequestAddComment("k", "c", "comment_add", vid, a, "Watch the #pothole").execute();
        // The sin report names b as the reporter, vid as the video and sinVid as b's own video,
        // followed by two texts that the sinner row later joins.
        AppRun.api().RequestSinReport("k", "c", "sin_add", b, vid, sinVid, "I drove past", "sorry", "img").execute();

        MainActivity main = AppRun.signIn(AppRun.newAccount("secret1", "User"), "secret1");
        // The id that sign-in stored in the Panta preferences; the new comment's author on the
        // server must match it.
        String me = main.getSharedPreferences("Panta", 0).getString("userid", null);
        GridView[] grid = new GridView[1];
        AppRun.idleUntil(() -> (grid[0] = main.findViewById(R.id.main_vid_grid)) != null && grid[0].getAdapter() != null);
        AppRun.type(main, R.id.search_edt, name);
        main.findViewById(R.id.search_btn).performClick();
        // The name is unique, so the search must leave exactly one item.
        AppRun.idleUntil(() -> grid[0].getAdapter() != null && grid[0].getCount() == 1);
        // The item's view comes fresh from the adapter, so the click does not depend on the grid
        // having laid out children.
        grid[0].performItemClick(grid[0].getAdapter().getView(0, null, grid[0]), 0, 0);
        DetailMainvidActivity detail = AppRun.next(main, DetailMainvidActivity.class);

        assertEquals(name, ((TextView) detail.findViewById(R.id.vid_name_txt)).getText().toString());
        RecyclerView comments = detail.findViewById(R.id.comment_recycler);
        // Row 0 on screen is the video's description with a prefix, and row 1 is the comment made
        // through the API; there are three rows before anything is sent.
        assertEquals("Description: about " + name, AppRun.text(row(comments, 0), R.id.des));
        assertEquals("Watch the #pothole", AppRun.text(row(comments, 1), R.id.des));
        assertEquals(3, comments.getAdapter().getItemCount());

        AppRun.type(detail, R.id.comment_edt, "Fixed yet?");
        detail.findViewById(R.id.comment_send_btn).performClick();
        // Sending a comment raises the count from 3 to 4, and the new comment lands at position 2.
        AppRun.idleUntil(() -> comments.getAdapter().getItemCount() == 4);
        assertEquals("Fixed yet?", AppRun.text(row(comments, 2), R.id.des));
        // The server list holds comments only, with no description row, so each entry sits one
        // place before its screen row. The new comment is at index 1 here, against row 2 on
        // screen.
        List<CommentResponse.CommentResponseData> onServer = AppRun.api().RequestComment("k", "c", "comment_getbyvideoid", vid, me).execute().body().getResponse_data();
        assertEquals("Fixed yet?", onServer.get(1).getComment());
        assertEquals(me, onServer.get(1).getUser_id());

        // Screen row 1 is server comment 0, which is why the reply is read back below through
        // onServer.get(0).
        row(comments, 1).findViewById(R.id.reply_btn).performClick();
        View replyView = detail.findViewById(R.id.comment_reply_view);
        // The panel must be visible and fully faded in before the test types into it.
        AppRun.idleUntil(() -> replyView.getVisibility() == View.VISIBLE && replyView.getAlpha() == 1f);
        AppRun.type(detail, R.id.reply_edt, "Not yet");
        detail.findViewById(R.id.reply_send_btn).performClick();
        RecyclerView replies = detail.findViewById(R.id.reply_recycler);
        // No wait is needed first, because row itself idles until the reply row exists.
        assertEquals("Not yet", AppRun.text(row(replies, 0), R.id.des));
        CommentbyidResponse r = AppRun.api().RequestCommentbyid("k", "c", "comment_getbyid", onServer.get(0).getComment_id()).execute().body();
        assertEquals("Not yet", r.getResponse_data().getReplies().get(0).getReply());
        detail.findViewById(R.id.reply_close_btn).performClick();
        assertEquals(View.GONE, replyView.getVisibility());

        RecyclerView sinners = detail.findViewById(R.id.sinner_recycler);
        View sinRow = row(sinners, 0);
        // The sin row shows its two texts on two lines.
        assertEquals("I drove past\nsorry", AppRun.text(sinRow, R.id.sin_des));
        assertEquals("Unforgive 0", AppRun.text(sinRow, R.id.unforgive_btn));
        sinRow.findViewById(R.id.unforgive_btn).performClick();
        // The unforgive count on the button goes from 0 to 1, while forgive stays at 0. The server
        // holds the vote as the string "1".
        AppRun.idleUntil(() -> AppRun.text(sinRow, R.id.unforgive_btn).equals("Unforgive 1"));
        assertEquals("Forgive 0", AppRun.text(sinRow, R.id.forgive_btn));
        assertEquals("1", AppRun.api().RequestSinnerlist("k", "c", "sin_getbyvideoid", vid).execute().body().getResponse_data().get(0).getDont_forgive_vote());

        // A second vote by the same user is refused with a toast, and the count stays at 1.
        sinRow.findViewById(R.id.unforgive_btn).performClick();
        AppRun.idleUntil(() -> "You have already voted on this sin".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Unforgive 1", AppRun.text(sinRow, R.id.unforgive_btn));
    }
}
