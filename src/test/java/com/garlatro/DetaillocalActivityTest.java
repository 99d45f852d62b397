/*
 * Tests the screen for a clip kept on the device. store writes a file and a Videonew record into
 * the default Realm for the signed-in user. grid waits for a grid with items, and upload confirms
 * the upload dialog and waits for the screen to finish. The tests follow one clip from the local
 * grid through its detail and map request to the cloud grid. They also send an edited clip to a
 * chosen official account and check that the no-videos text goes once a clip exists.
 */
package com.garlatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;

import com.garlatro.APIconnection.Model.CloudList2Response;
import com.garlatro.Model.Videonew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import io.realm.Realm;

/** A recorded clip opens from My Record, uploads, then opens from My Video in DetailcloudActivity. */
@RunWith(RobolectricTestRunner.class)
public class DetaillocalActivityTest {

    /**
     * Call this only after sign-in: the user id is read from the Panta preferences, and
     * Integer.parseInt throws if none was saved. The record's ID is a nanoTime value and is
     * returned, so a caller can open the detail with it. Writes go inside a Realm transaction, as
     * Realm requires. An empty edit name leaves "VID_road" on screen, while "Edited name" replaces
     * it.
     */
    static long store(MainActivity main, String editname) throws Exception {
        File f = new File(main.getFilesDir(), "clip" + System.nanoTime() + ".mp4");
        Files.write(f.toPath(), new byte[1234]);
        Videonew v = new Videonew();
        v.setID(System.nanoTime());
        v.setUserID(Integer.parseInt(main.getSharedPreferences("Panta", 0).getString("userid", null)));
        v.setName("VID_road");
        v.setEditname(editname);
        v.setPath(f.getPath());
        v.setDescription("Pothole on the bridge");
        v.setDate("2024-05-01 10:20:30");
        v.setLat_strat(13.75);
        v.setLng_strat(100.5);
        v.setLat_end(13.76);
        v.setLng_end(100.51);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealm(v);
        realm.commitTransaction();
        return v.getID();
    }

    /**
     * Waits for the view, its adapter and at least one item.
     */
    static GridView grid(MainActivity main, int id) {
        GridView[] g = new GridView[1];
        AppRun.idleUntil(() -> (g[0] = main.findViewById(id)) != null && g[0].getAdapter() != null && g[0].getCount() > 0);
        return g[0];
    }

    /**
     * The upload waits for an AlertDialog that is both present and showing, then presses its
     * positive button. The test then waits until the detail screen finishes before looking for the
     * video anywhere.
     */
    static void upload(DetaillocalActivity local) {
        local.findViewById(R.id.upload_btn).performClick();
        AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idleUntil(local::isFinishing);
    }

    @Test
    public void clipOpensUploadsAndShowsInMyVideos() throws Exception {
        AppRun.startServer();
        MainActivity main = AppRun.signIn(AppRun.newAccount("secret1", "User"), "secret1");
        store(main, "");
        ViewPager pages = main.findViewById(R.id.viewpager);
        // Page 1 of the outer pager holds the local grid of stored clips.
        pages.setCurrentItem(1);
        GridView localGrid = grid(main, R.id.local_grid);
        // isShown checks that the name is actually visible, not only present in the row.
        assertTrue(localGrid.getChildAt(0).findViewById(R.id.text_vid_name).isShown());
        localGrid.performItemClick(localGrid.getChildAt(0), 0, 0);
        DetaillocalActivity local = AppRun.next(main, DetaillocalActivity.class);
        assertEquals("VID_road", AppRun.text(local, R.id.text_vid_name));
        assertEquals("2024-05-01 10:20:30", AppRun.text(local, R.id.text_vid_date));
        assertEquals("Pothole on the bridge", AppRun.text(local, R.id.text_vid_des));

        local.findViewById(R.id.location_btn).performClick();
        // The map request carries string extras. Its latitude is "13.75", the start latitude, and
        // not the end value of 13.76.
        Intent map = shadowOf(local).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("13.75", map.getStringExtra("map_lat"));
        assertEquals("100.5", map.getStringExtra("map_lng"));
        assertEquals("VID_road", map.getStringExtra("vid_name"));

        // The official-account spinner must have its adapter before the upload runs.
        AppRun.idleUntil(() -> local.sp_official.getAdapter() != null);
        upload(local);

        pages.setCurrentItem(0);
        pages.setCurrentItem(1);
        // The inner pager appears after the outer page is shown again; its page 1 holds the cloud
        // grid.
        AppRun.idleUntil(() -> main.findViewById(R.id.pager) != null);
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        GridView cloudGrid = grid(main, R.id.cloud_grid);
        // The fresh account has uploaded only this one clip.
        assertEquals(1, cloudGrid.getCount());
        cloudGrid.performItemClick(cloudGrid.getAdapter().getView(0, null, cloudGrid), 0, 0);
        DetailcloudActivity cloud = AppRun.next(main, DetailcloudActivity.class);
        assertEquals("VID_road", AppRun.text(cloud, R.id.text_vid_name));
        assertEquals("Pothole on the bridge", AppRun.text(cloud, R.id.text_vid_des));
        // The date row shows the cloud record's formatted time, not the raw date stored on the
        // device.
        assertEquals("Recorded : " + cloud.vid_c.getDatetime_format_show(), AppRun.text(cloud, R.id.text_vid_date));
        // A new upload has no likes and no views yet.
        assertEquals("Likes : 0", AppRun.text(cloud, R.id.text_vid_like));
        assertEquals("Views : 0", AppRun.text(cloud, R.id.text_vid_view));
        cloud.findViewById(R.id.location_btn).performClick();
        assertEquals("13.75", shadowOf(cloud).getNextStartedActivity().getStringExtra("map_lat"));
    }

    @Test
    public void editedClipGoesToChosenOfficialAccount() throws Exception {
        AppRun.startServer();
        String official = AppRun.newAccount("secret2", "Official");
        MainActivity main = AppRun.signIn(AppRun.newAccount("secret2", "User"), "secret2");
        long id = store(main, "Edited name");
        // Opens the detail directly with the stored ID, skipping the grid.
        DetaillocalActivity local = Robolectric.buildActivity(DetaillocalActivity.class,
                new Intent(main, DetaillocalActivity.class).putExtra("selected_id", id)).setup().get();
        assertEquals("Edited name", AppRun.text(local, R.id.text_vid_name));
        // The official account's id comes from its own sign-in through the API.
        String officialId = AppRun.api().RequestLogin("k", "c", "login", official, "secret2").execute()
                .body().getResponse_data().get(0).getUser_id();
        AppRun.idleUntil(() -> local.official_ids.contains(officialId));
        // This relies on official_ids keeping the same order as the spinner entries, so the id's
        // index is also its row.
        local.sp_official.setSelection(local.official_ids.indexOf(officialId));
        upload(local);

        // The clip shows up among the official account's videos under its edited name, which
        // proves it went to the account chosen in the spinner.
        List<CloudList2Response.viddetail> vids = AppRun.api().RequestCloudVidList2("k", "c", "video_getbyuseridv2",
                officialId, Arrays.asList(0, 20)).execute().body().getResponse_data().getVideos();
        assertEquals("Edited name", vids.get(0).getVideo_name());
    }

    @Test
    public void noVideosTextGoesOnceAClipIsSaved() throws Exception {
        AppRun.startServer();
        AppRun.signIn(AppRun.newAccount("secret3", "User"), "secret3");
        // The main screen comes back through a controller, so it can be paused and resumed below.
        ActivityController<MainActivity> again = MainActivityTest.reopen();
        MainActivity main = again.get();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
        AppRun.idleUntil(() -> main.findViewById(R.id.local_grid) != null);
        // The no-videos text is a sibling of the grid, so it is found through their shared parent.
        View page = (View) main.findViewById(R.id.local_grid).getParent();
        assertEquals(View.VISIBLE, page.findViewById(R.id.novidtext).getVisibility());
        store(main, "");
        // After the clip is stored, a pause and resume come before the grid is expected to list it
        // with no further waiting.
        again.pause().resume();
        assertEquals(1, ((GridView) page.findViewById(R.id.local_grid)).getCount());
        assertEquals(View.GONE, page.findViewById(R.id.novidtext).getVisibility());
    }
}
