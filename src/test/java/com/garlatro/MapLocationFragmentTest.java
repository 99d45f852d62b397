/*
 * Robolectric tests of the map tab inside the main video page. Uploaded videos near the device's
 * fix must appear as markers, while a far one must not. Typing a title in the search box must open
 * only that marker's info window and centre the camera on it, and tapping the window must open the
 * video's detail screen. Two further tests check that an HTTP error closes the loading dialog with
 * the server's message, and that destroying the screen while map data is in flight raises no
 * exception. The server is started before each test and restarted in finally after failures.
 */
package com.garlatro;

import static com.garlatro.AppRun.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.garlatro.Fragment.MainvideoFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapLocationFragmentTest {

    @Before
    public void startServer() {
        AppRun.startServer();
    }

    /**
     * Linear search by exact title. It returns null when nothing matches, which is how the tests
     * assert that a video was not placed.
     */
    private static Marker marker(GoogleMap map, String title) {
        for (Marker m : map.getMarkers()) {
            if (title.equals(m.getTitle())) {
                return m;
            }
        }
        return null;
    }

    /** The device's location comes to the main screen. */
    private static void fix(MainActivity main) {
        // The fixed point is 18.79, 98.98. The wait returns at once if the screen already had a
        // latitude.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(18.79);
        fix.setLongitude(98.98);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idleUntil(() -> main.getLat_get() != null);
    }

    private static void mapTab(MainActivity main) {
        // Finds the main video page's fragment and selects its tab index 1. After that the tests
        // look up the MapView.
        MainvideoFragment videos = VideoListFragmentTest.page(main, MainvideoFragment.class);
        ((TabLayout) videos.getView().findViewById(R.id.tab_layout)).getTabAt(1).select();
    }

    @Test
    public void marksNearbyVideosFindsOneByNameAndOpensIt() throws Exception {
        String email = AppRun.newAccount("pw", "User");
        String uid = AppRun.userId(email, "pw");
        // The nanoTime tag makes the titles unique, so markers from other uploads cannot match.
        String tag = "Map" + System.nanoTime();
        // The temple lies 0.01 degrees north and 0.06 degrees west of the fix, and the market 0.02
        // degrees east. The beach is about 11 degrees south and is expected to get no marker.
        AppRun.upload(uid, tag + " temple", 18.80, 98.92);
        AppRun.upload(uid, tag + " market", 18.79, 99.00);
        AppRun.upload(uid, tag + " beach", 7.88, 98.39);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        MainActivity main = AppRun.signIn(email, "pw");
        VideoListFragmentTest.drain(main);
        fix(main);
        mapTab(main);
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) main.findViewById(R.id.mapViews)).getMapAsync(m -> map[0] = m);
        idleUntil(() -> map[0] != null && marker(map[0], tag + " market") != null);
        Marker temple = marker(map[0], tag + " temple");
        assertEquals(18.80, temple.getPosition().latitude, 1e-9);
        assertEquals(null, marker(map[0], tag + " beach"));

        // Typing the full temple title must show only its info window and move the camera target
        // to its longitude, 98.92.
        AppRun.type(main, R.id.search_map_edt, tag + " temple");
        assertTrue(temple.isInfoWindowShown());
        assertFalse(marker(map[0], tag + " market").isInfoWindowShown());
        assertEquals(98.92, map[0].getCameraPosition().target.longitude, 1e-9);

        // The map's info-window listener is called directly with the temple marker, in place of a
        // tap. The detail screen's "vid_m" extra must resolve through nameOf to the temple's
        // title.
        map[0].getOnInfoWindowClickListener().onInfoWindowClick(temple);
        DetailMainvidActivity detail = AppRun.next(main, DetailMainvidActivity.class);
        assertEquals(tag + " temple", VideoListFragmentTest.nameOf(detail.getIntent().getStringExtra("vid_m")));
    }

    @Test
    public void httpErrorClosesTheSpinnerWithTheMessage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        MainActivity main = AppRun.signIn(AppRun.newAccount("pw", "User"), "pw");
        VideoListFragmentTest.drain(main);
        fix(main);
        ViewPager pages = main.findViewById(R.id.viewpager);
        // Jumping two pages away without animation leaves page 2 current. idleAWhile then lets
        // that page's own calls finish before failures are switched on.
        pages.setCurrentItem(2, false);
        MainActivityTest.idleAWhile();
        try {
            AppRun.serverFails(false);
            // the video page is made again, its calls now answered with an HTTP error
            pages.setCurrentItem(0, false);
            // The first toast comes from the video page's list call and the second from the map
            // tab's call. After the second, the latest dialog must be closed.
            idleUntil(() -> ShadowToast.shownToastCount() == 1);
            mapTab(main);
            idleUntil(() -> ShadowToast.shownToastCount() == 2 && !ShadowDialog.getLatestDialog().isShowing());
            assertEquals("Not Found", ShadowToast.getTextOfLatestToast());
        } finally {
            AppRun.startServer();
        }
    }

    @Test
    public void leavingWhileTheMapLoadsIsNoCrash() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        // Signing in leaves a saved sign-in, so reopen passes through the splash screen into a
        // fresh controller.
        AppRun.signIn(AppRun.newAccount("pw", "User"), "pw");
        ActivityController<MainActivity> again = MainActivityTest.reopen();
        fix(again.get());
        mapTab(again.get());
        Thread.sleep(500); // the answer comes meanwhile, and waits for the main thread
        // There are no assertions: the test passes when destroying the screen and then idling
        // raises no exception.
        again.pause().stop().destroy();
        MainActivityTest.idleAWhile();
    }
}
