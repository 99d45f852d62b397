/*
 * Robolectric tests of the main screen, each starting with the server started and a newly made
 * account signed in with the fine-location permission granted. A simulated GPS fix fills the
 * screen's latitude and longitude. The tests then follow that fix to the server's SOS notification
 * list and into the camera-to-SOS send flow, check that an inner tab keeps its choice, and check
 * that failing list calls end cleanly. reopen and idleAWhile are static so the map and points
 * tests can reuse them. Any test that switches the server to failing answers restores it in a
 * finally block.
 */
package com.garlatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.garlatro.APIconnection.Model.GetSOSlistResponse;
import com.garlatro.Fragment.Myvideoragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity main;

    /**
     * Runs before every test. The permission is granted before signIn builds the main screen, so
     * that screen already holds it when it is created.
     */
    @Before
    public void signIn() throws Exception {
        AppRun.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        main = AppRun.signIn(AppRun.newAccount("secret1", "User"), "secret1");
    }

    /** The app started again with its saved sign-in; the main screen's controller is kept. */
    static ActivityController<MainActivity> reopen() {
        Splashscreen splash = Robolectric.buildActivity(Splashscreen.class).setup().get();
        // The splash screen chooses its next screen by itself. A one-element array lets the lambda
        // keep the intent it catches, and MainActivity is then built from that exact intent so its
        // extras match a real launch. The returned controller lets a caller pause, stop and
        // destroy it later.
        Intent[] open = new Intent[1];
        AppRun.idleUntil(() -> (open[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(MainActivity.class, open[0]).setup();
    }

    /** Runs the main looper for a while, the time for the stub server's answers to come. */
    static void idleAWhile() {
        // The deadline is real wall-clock time, so the wait lasts 2000 ms however quickly the
        // looper drains. Started at time t, it ends at the first check after t + 2000.
        long end = System.currentTimeMillis() + 2000;
        AppRun.idleUntil(() -> System.currentTimeMillis() > end);
    }

    /**
     * setTime stamps the fix as current. The wait is on getLat_get turning non-null, so it returns
     * at once if the screen already had a latitude.
     */
    private void fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        AppRun.idleUntil(() -> main.getLat_get() != null);
    }

    @Test
    public void locationFixIsKeptAndSentToServer() throws Exception {
        // Before any fix the screen holds no latitude.
        assertNull(main.getLat_get());
        fix(-33.5, 151.25);
        // The coordinates come back as plain decimal strings: -33.5 reads "-33.5" and 151.25 reads
        // "151.25".
        assertEquals("-33.5", main.getLat_get());
        assertEquals("151.25", main.getLng_get());

        // another user's SOS 1 km away reaches this user once the server has the location
        String me = main.getSharedPreferences("Panta", 0).getString("userid", null);
        // The second account is signed in through the API directly, and its id is taken from the
        // first entry of the login response.
        String other = AppRun.api().RequestLogin("k", "c", "login", AppRun.newAccount("pw2", "User"), "pw2")
                .execute().body().getResponse_data().get(0).getUser_id();
        // The check is retried until it holds, because the screen may not have sent its location
        // yet. Each round sends a fresh SOS from the other user 0.009 degrees of latitude south of
        // the fix and reads this user's notified list. Any exception is rethrown as an
        // AssertionError, which fails the test.
        AppRun.idleUntil(() -> {
            try {
                AppRun.api().RequestSendSOS("k", "c", "sos_send", other, "help", "-33.509", "151.25", "", "2").execute();
                List<GetSOSlistResponse.GetSOSlistResponseData> got = AppRun.api()
                        .RequestGetSOSlist("k", "c", "sos_getnotifiedlist", me).execute().body().getResponse_data();
                return got != null && !got.isEmpty() && "help".equals(got.get(0).getSos_description());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void cameraResultOpensSOSsendWithPhotoAndLocation() throws Exception {
        fix(10.5, 20.25);
        // The camera is set up for main before the SOS button is pressed.
        AppRun.installCamera(main);
        // straight from the first page to the SOS page
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2);
        // The SOS page's views exist only after the pager has built that page, so the click waits
        // for the button.
        AppRun.idleUntil(() -> main.findViewById(R.id.cam_device_sos) != null);
        main.findViewById(R.id.cam_device_sos).performClick();

        // The capture intent is answered with RESULT_OK and null data. The send screen therefore
        // has to rely on the photo path the main screen saved in "sos_img_dir" beforehand, not on
        // the result.
        Intent cam = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
        shadowOf(main).receiveResult(cam, Activity.RESULT_OK, null);
        Intent send = shadowOf(main).getNextStartedActivity();
        assertEquals(SOSsendActivity.class.getName(), send.getComponent().getClassName());
        String photo = send.getStringExtra("PhotoPath");
        assertEquals(main.getSharedPreferences("Panta", 0).getString("sos_img_dir", null), photo);
        // The file at that saved path must exist when the send screen is started.
        assertTrue(new File(photo).exists());
        // The fix travels unchanged as string extras: 10.5 and 20.25.
        assertEquals("10.5", send.getStringExtra("lo_send_lat"));
        assertEquals("20.25", send.getStringExtra("lo_send_lng"));
    }

    @Test
    public void myVideoTabIsKeptWhenItsPageComesBack() {
        ViewPager pages = main.findViewById(R.id.viewpager);
        pages.setCurrentItem(1);
        // The same fragment object is used before and after the pager moves, so the check needs
        // that fragment to keep a view with its inner pager still on item 1.
        Myvideoragment mine = VideoListFragmentTest.page(main, Myvideoragment.class);
        ((TabLayout) mine.getView().findViewById(R.id.tab_layout)).getTabAt(1).select();
        pages.setCurrentItem(0);
        pages.setCurrentItem(1);
        assertEquals(1, ((ViewPager) mine.getView().findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void httpErrorClosesEachListSpinnerWithTheMessageAndLeavingIsNoCrash() throws Exception {
        try {
            // false selects the HTTP-error failure, as opposed to no server at all.
            AppRun.serverFails(false);
            ActivityController<MainActivity> again = reopen();
            // The reopened screen makes two list calls, and each fails. The wait is for two toasts
            // and for no dialog left showing, and the latest toast carries the HTTP reason text.
            AppRun.idleUntil(() -> ShadowToast.shownToastCount() == 2
                    && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
            assertEquals("Not Found", ShadowToast.getTextOfLatestToast());
            // both lists asked again, and the user leaves before the answers come
            again.get().findViewById(R.id.search_btn).performClick();
            // Two more requests start, and the activity is destroyed at once. After two seconds
            // the count must still be 2: answers that arrive for a destroyed screen must show
            // nothing and throw nothing.
            AppRun.pull(again.get().findViewById(R.id.swipeRefreshLayout_cloud));
            again.pause().stop().destroy();
            idleAWhile();
            assertEquals(2, ShadowToast.shownToastCount());
        } finally {
            // Restores the working server even when an assertion above fails.
            AppRun.startServer();
        }
    }
}
