/*
 * Robolectric tests of the SOS feature against the server. A photo from the camera page is sent
 * from SOSsendActivity and must reach an account within the chosen radius but not one farther
 * away. The SOS list on pager item 2 opens a detail screen and then a map of the SOS's place. A
 * saved sign-in for an unknown account makes the list show the server's refusal, and the send
 * screen keeps its photo and place across recreation and a failed upload. Static helpers are
 * shared with the points and push tests: splash starts the app with a saved sign-in, signInAt
 * gives the device a fix, and fails checks how a screen's calls end when the server fails.
 */
package com.garlatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garlatro.APIconnection.Model.GetSOSlistResponse;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

/** SOS photo sent from the camera page, and the SOS list → detail → map. */
@RunWith(RobolectricTestRunner.class)
public class SOSTest {

    @Before
    public void server() {
        AppRun.startServer();
    }

    static void placeOther(String id, double lat, double lng) throws Exception {
        // Stores another account's location through the API directly. The coordinates are sent as
        // strings built with "" + value.
        AppRun.api().RequestSendLocation("k", "c", "user_sendlocation", id, null, "" + lat, "" + lng).execute();
    }

    static List<GetSOSlistResponse.GetSOSlistResponseData> notified(String id) throws Exception {
        // The SOS entries the server has notified to that user.
        return AppRun.api().RequestGetSOSlist("k", "c", "sos_getnotifiedlist", id).execute().body().getResponse_data();
    }

    /** Signs in with the location permission granted, and gives the device a fix. */
    static MainActivity signInAt(String email, double lat, double lng) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        // The password is fixed at pw123456, so only accounts created with it can be used here.
        MainActivity main = AppRun.signIn(email, "pw123456");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // The wait returns at once if the screen already had a latitude.
        AppRun.idleUntil(() -> main.getLat_get() != null);
        return main;
    }

    static void idleMs(long ms) {
        // Like MainActivityTest.idleAWhile, but with the length given in milliseconds.
        long end = System.currentTimeMillis() + ms;
        AppRun.idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** From the camera page to the send screen, the camera having written its photo. */
    static ActivityController<SOSsendActivity> sendScreen(MainActivity main) throws Exception {
        AppRun.installCamera(main);

        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2);
        AppRun.idleUntil(() -> main.findViewById(R.id.cam_device_sos) != null);
        main.findViewById(R.id.cam_device_sos).performClick();
        // Started-for-result intents are polled until the capture intent turns up. Each poll
        // consumes one entry, so any other intents seen first are skipped.
        ShadowActivity.IntentForResult[] shot = new ShadowActivity.IntentForResult[1];
        AppRun.idleUntil(() -> (shot[0] = shadowOf(main).getNextStartedActivityForResult()) != null
                && MediaStore.ACTION_IMAGE_CAPTURE.equals(shot[0].intent.getAction()));
        // The capture must be started with REQUEST_IMAGE_CAPTURE and a Uri as EXTRA_OUTPUT.
        assertEquals(MainActivity.REQUEST_IMAGE_CAPTURE, shot[0].requestCode);
        assertTrue(shot[0].intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT) instanceof Uri);
        // The test stands in for the camera. It writes a real 64x48 JPEG to the path the screen
        // saved in "sos_img_dir", then answers RESULT_OK with an empty intent.
        File photo = new File(main.getSharedPreferences("Panta", 0).getString("sos_img_dir", null));
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        assertTrue(photo.length() > 0);
        shadowOf(main).receiveResult(shot[0].intent, Activity.RESULT_OK, new Intent());
        Intent[] open = new Intent[1];
        // Intents without a component are skipped; the first one with a component must be the send
        // screen.
        AppRun.idleUntil(() -> (open[0] = shadowOf(main).getNextStartedActivity()) != null && open[0].getComponent() != null);
        assertEquals(SOSsendActivity.class.getName(), open[0].getComponent().getClassName());
        // The send screen is built from that exact intent, so the photo and location extras reach
        // it.
        return Robolectric.buildActivity(SOSsendActivity.class, open[0]).setup();
    }

    /** The app's start with a saved sign-in of that account. */
    static Activity splash(String userId) {
        // commit writes the values synchronously, so the splash screen built next can read them.
        RuntimeEnvironment.getApplication().getSharedPreferences("Panta", 0).edit()
                .putString("userid", userId).putString("save_signin", "OK").commit();
        return Robolectric.buildActivity(Splashscreen.class).setup().get();
    }

    /**
     * Lets the opening action throw checked exceptions, which Runnable would not allow.
     */
    interface Step {
        void run() throws Exception;
    }

    /**
     * Once no spinner shows, the server fails (an HTTP error, or no server) and a screen opens:
     * its calls end with that many messages and no spinner left.
     */
    static void fails(boolean offline, Step open, int messages) throws Exception {
        // Earlier calls get time to finish against the working server, and every dialog must be
        // closed. This keeps their answers out of the count.
        idleMs(500);
        AppRun.idleUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        try {
            AppRun.serverFails(offline);
            // Toasts shown before the failure are cleared, so the count covers only calls made by
            // open.
            ShadowToast.reset();
            open.run();
            // The count must equal messages exactly; for example, the points page expects 2.
            AppRun.idleUntil(() -> ShadowToast.shownToastCount() == messages
                    && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        } finally {
            AppRun.startServer();
        }
    }

    @Test
    public void sosPhotoGoesToAccountsWithinTheRadius() throws Exception {
        // The sender stands at 47.1. near is 0.009 degrees north (about 1 km) and far is 0.072
        // degrees north (about 8 km), so the radius chosen at spinner position 1 must cover near
        // and not far.
        String near = AppRun.newAccount("pw123456", "User"), far = AppRun.newAccount("pw123456", "User");
        placeOther(AppRun.userId(near, "pw123456"), 47.109, 5.412);
        placeOther(AppRun.userId(far, "pw123456"), 47.172, 5.412);
        MainActivity main = signInAt(AppRun.newAccount("pw123456", "User"), 47.1, 5.412);
        SOSsendActivity send = sendScreen(main).get();
        File photo = new File(main.getSharedPreferences("Panta", 0).getString("sos_img_dir", null));
        // A description of spaces only counts as empty and brings the toast.
        AppRun.type(send, R.id.img_dest_edt, "   ");
        send.findViewById(R.id.upload_sos_btn).performClick();
        assertEquals("Please Input Description", ShadowToast.getTextOfLatestToast());
        ((Spinner) send.findViewById(R.id.sp_rd)).setSelection(1);
        AppRun.type(send, R.id.img_dest_edt, "Flooded road, car stuck");
        send.findViewById(R.id.upload_sos_btn).performClick();
        AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("SOS Upload successfully", ((TextView) done.findViewById(android.R.id.message)).getText().toString());
        // A successful upload deletes the photo file.
        assertFalse(photo.exists());

        List<GetSOSlistResponse.GetSOSlistResponseData> got = notified(AppRun.userId(near, "pw123456"));
        assertEquals(1, got.size());
        assertEquals("Flooded road, car stuck", got.get(0).getSos_description());
        // The latitude arrives as "47.1", and the image as a base64 JPEG data URI.
        assertEquals("47.1", got.get(0).getSos_latitude());
        assertTrue(got.get(0).getSos_image().startsWith("data:image/jpeg;base64,"));
        assertTrue(notified(AppRun.userId(far, "pw123456")).isEmpty());
        ((AlertDialog) done).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idleUntil(send::isFinishing);
    }

    @Test
    public void sosListOpensDetailAndItsPlaceOnTheMap() throws Exception {
        String me = AppRun.newAccount("pw123456", "User"), other = AppRun.newAccount("pw123456", "User");
        MainActivity main = signInAt(me, -33.31, 151.07);
        // The second of idling lets the screen send its location. "SOS sent to 1 users" then
        // confirms this one account, 0.01 degrees away, was the only one reached.
        idleMs(1000);
        assertEquals("SOS sent to 1 users", AppRun.api().RequestSendSOS("k", "c", "sos_send", AppRun.userId(other, "pw123456"), "Fire near the school",
                "-33.3", "151.07", "data:image/jpeg;base64,AAAA", "2").execute().body().getResponse_message());

        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2);
        RecyclerView[] list = new RecyclerView[1];
        AppRun.idleUntil(() -> (list[0] = main.findViewById(R.id.SOSRecyclerView)) != null
                && list[0].findViewHolderForAdapterPosition(0) != null);
        assertEquals(1, list[0].getAdapter().getItemCount());
        list[0].findViewHolderForAdapterPosition(0).itemView.performClick();

        DetailSOSActivity detail = AppRun.next(main, DetailSOSActivity.class);
        assertEquals("Fire near the school", AppRun.text(detail, R.id.img_dest_edt));
        assertTrue(AppRun.text(detail, R.id.text_sos_by).startsWith("Send by : Name "));
        detail.findViewById(R.id.location_sos_btn).performClick();
        MapActivity map = AppRun.next(detail, MapActivity.class);
        GoogleMap[] g = new GoogleMap[1];
        ((MapFragment) map.getFragmentManager().findFragmentById(R.id.mapview)).getMapAsync(m -> g[0] = m);
        AppRun.idleUntil(() -> g[0] != null && !g[0].getMarkers().isEmpty());
        Marker place = g[0].getMarkers().get(0);
        assertEquals(-33.3, place.getPosition().latitude, 1e-9);
        assertEquals(151.07, place.getPosition().longitude, 1e-9);
        // The marker's title is the detail screen's sender text without its "Send by : " prefix.
        assertEquals(AppRun.text(detail, R.id.text_sos_by), "Send by : " + place.getTitle());
        // The camera is centred on the marker.
        assertEquals(place.getPosition(), g[0].getCameraPosition().target);
    }

    /** A saved sign-in whose account the server no longer knows: the list shows the server's refusal. */
    @Test
    public void sosListToastsTheServersRefusal() throws Exception {
        // The user id saved here is not an account the server knows.
        RuntimeEnvironment.getApplication().getSharedPreferences("Panta", 0).edit()
                .putString("userid", "99999999").putString("save_signin", "OK").commit();
        MainActivity main = AppRun.next(Robolectric.buildActivity(Splashscreen.class).setup().get(), MainActivity.class);
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2);
        AppRun.idleUntil(() -> main.findViewById(R.id.swipeRefreshLayout_sos) != null);
        // The first automatic load's toast passes before the reset, so only the pull-to-refresh
        // call's toast counts.
        idleMs(1500);
        ShadowToast.reset();
        AppRun.pull(main.findViewById(R.id.swipeRefreshLayout_sos));
        AppRun.idleUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("user not found", ShadowToast.getTextOfLatestToast());
    }

    /** Turned, the send screen keeps its photo and place; after a failed upload it can be sent again. */
    @Test
    public void sosSendTurnedKeepsItsPhotoAndIsSentAgainAfterAFailure() throws Exception {
        String near = AppRun.newAccount("pw123456", "User");
        placeOther(AppRun.userId(near, "pw123456"), 47.109, 5.412);
        ActivityController<SOSsendActivity> screen = sendScreen(signInAt(AppRun.newAccount("pw123456", "User"), 47.1, 5.412));
        try {
            // Failure is switched on before recreation, so the recreated screen is made with the
            // failing server.
            AppRun.serverFails(false);
            SOSsendActivity send = screen.recreate().get();
            AppRun.type(send, R.id.img_dest_edt, "Flooded road, car stuck");
            send.findViewById(R.id.upload_sos_btn).performClick();
            // The wait ends when the button is enabled again after the failed upload.
            AppRun.idleUntil(send.findViewById(R.id.upload_sos_btn)::isEnabled);
        } finally {
            AppRun.startServer();
        }
        // A screen calls the server it was made with: turned again, it reaches the working one.
        screen.recreate().get().findViewById(R.id.upload_sos_btn).performClick();
        AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("47.1", notified(AppRun.userId(near, "pw123456")).get(0).getSos_latitude());
    }

    @Test
    public void sosListEndsItsSpinnerWhenTheServerFails() throws Exception {
        String me = AppRun.userId(AppRun.newAccount("pw123456", "User"), "pw123456");
        // Each round starts the app again for the same account, first with an HTTP error and then
        // with no server.
        for (boolean offline : new boolean[] {false, true}) {
            ViewPager pager = AppRun.next(splash(me), MainActivity.class).findViewById(R.id.viewpager);
            pager.setCurrentItem(1);
            // Turning to the SOS page renews its list; the points page beside it opens too (two messages).
            fails(offline, () -> pager.setCurrentItem(2), 3);
        }
    }
}
