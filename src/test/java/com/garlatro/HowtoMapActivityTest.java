/*
 * The first test checks that the how-to button opens the help screen and its back image closes it.
 * The second uploads a video, opens it from the main grid, and starts its map. It rebuilds the map
 * screen and checks that the map marker still has the video's name and latitude.
 */
package com.garlatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The help screen, opened from the main screen's how-to button, closes with its back image; a video's place on the map. */
@RunWith(RobolectricTestRunner.class)
public class HowtoMapActivityTest {

    @Before
    public void server() {
        AppRun.startServer();
    }

    @Test
    public void howToButtonOpensHelpAndBackCloses() throws Exception {
        MainActivity main = AppRun.signIn(AppRun.newAccount("pw123456", "User"), "pw123456");
        main.findViewById(R.id.how_to_btn).performClick();
        HowtoActivity help = AppRun.next(main, HowtoActivity.class);
        help.findViewById(R.id.box_back).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void videoMapKeepsItsPlaceWhenTurned() throws Exception {
        String email = AppRun.newAccount("pw123456", "User");
        String name = "Turned" + System.nanoTime();
        // The upload comes before sign-in, so the main grid already has the video to list.
        AppRun.upload(AppRun.userId(email, "pw123456"), name, 13.75, 100.5);
        MainActivity main = AppRun.signIn(email, "pw123456");
        VideoListFragmentTest.drain(main);
        GridView list = main.findViewById(R.id.main_vid_grid);
        AppRun.idleUntil(() -> VideoListFragmentTest.count(list) > 0);
        VideoListFragmentTest.tap(list, 0);
        DetailMainvidActivity detail = AppRun.next(main, DetailMainvidActivity.class);
        // The detail fills its name after opening, so the test waits until it matches before
        // opening the map.
        AppRun.idleUntil(() -> name.equals(AppRun.text(detail, R.id.vid_name_txt)));
        detail.findViewById(R.id.map_btn).performClick();
        // The map screen is built from the exact request the detail screen started.
        ActivityController<MapActivity> map = Robolectric.buildActivity(MapActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
        // recreate destroys and rebuilds the activity, as happens when the device is turned; the
        // marker must survive this.
        map.recreate();
        GoogleMap[] g = new GoogleMap[1];
        ((MapFragment) map.get().getFragmentManager().findFragmentById(R.id.mapview)).getMapAsync(m -> g[0] = m);
        // The map arrives through a callback, so the test waits until the map is set and holds a
        // marker.
        AppRun.idleUntil(() -> g[0] != null && !g[0].getMarkers().isEmpty());
        assertEquals(name, g[0].getMarkers().get(0).getTitle());
        // The latitude matches the uploaded 13.75 within 1e-9.
        assertEquals(13.75, g[0].getMarkers().get(0).getPosition().latitude, 1e-9);
    }
}
