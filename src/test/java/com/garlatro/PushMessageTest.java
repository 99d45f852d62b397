/*
 * Robolectric tests of the Firebase messaging service. A message with "sos_id" data must make an
 * open main screen start NotiSOSActivity and must post a notification that opens the same SOS.
 * That screen loads the SOS's description and sender, shows its place on a map, and goes back to
 * the splash screen with CLEAR_TOP. A message with "video_id" posts a notification that opens
 * DetailMainvidActivity only when it has a title and body, and a second such message leaves
 * notification 0 opening the newer video. notifications and opens read a posted notification and
 * the intent its tap would start.
 */
package com.garlatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.garlatro.Notification.MyFirebaseMessagingService;
import com.garlatro.Notification.NotiSOSActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Map;

/** A push message: the local broadcast, the notification and the screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @Before
    public void server() {
        AppRun.startServer();
    }

    static ShadowNotificationManager notifications() {
        // getNotification(id) on this shadow returns the notification posted with that id, or
        // null.
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    static Intent opens(Notification n) {
        // The PendingIntent is unwrapped through its shadow to the intent it would start.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void sosPushReachesTheMainScreenAndItsNotificationOpensTheSos() throws Exception {
        MainActivity main = AppRun.signIn(AppRun.newAccount("pw123456", "User"), "pw123456");
        String sender = AppRun.userId(AppRun.newAccount("pw123456", "User"), "pw123456");
        AppRun.api().RequestSendSOS("k", "c", "sos_send", sender, "Help, dog bite", "51.5", "-0.12", "data:image/jpeg;base64,AAAA", "2").execute();
        // The test expects the new SOS's id to be the sender's numeric id plus one: sender "7"
        // gives "8".
        String sosId = String.valueOf(Integer.parseInt(sender) + 1);
        String name = AppRun.api().RequestUserInfo("k", "c", "getuserbyid", sender).execute().body().getResponse_data().get(0).getName();

        // The service is built by Robolectric and onMessageReceived is called directly, as if a
        // message had arrived.
        Robolectric.setupService(MyFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage("4711", Map.of("sos_id", sosId), "SOS nearby", "Someone needs help"));
        // The running main screen must start NotiSOSActivity itself, with the SOS id under
        // "valto", and with no tap involved.
        Intent fromBroadcast = AppRun.next(main, NotiSOSActivity.class).getIntent();
        assertEquals(sosId, fromBroadcast.getStringExtra("valto"));

        Notification n = notifications().getNotification(0);
        assertEquals("SOS nearby", n.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = opens(n);
        assertEquals(NotiSOSActivity.class.getName(), tap.getComponent().getClassName());
        NotiSOSActivity noti = Robolectric.buildActivity(NotiSOSActivity.class, tap).setup().get();
        // The SOS details load asynchronously. The sender name must equal the name the API returns
        // for that user.
        AppRun.idleUntil(() -> "Help, dog bite".equals(AppRun.text(noti, R.id.img_dest_edt)));
        assertEquals(name, AppRun.text(noti, R.id.text_sos_by));

        noti.findViewById(R.id.location_sos_btn).performClick();
        MapActivity map = AppRun.next(noti, MapActivity.class);
        GoogleMap[] g = new GoogleMap[1];
        ((MapFragment) map.getFragmentManager().findFragmentById(R.id.mapview)).getMapAsync(m -> g[0] = m);
        AppRun.idleUntil(() -> g[0] != null && !g[0].getMarkers().isEmpty());
        // The marker sits exactly at the coordinates sent with the SOS.
        assertEquals(new LatLng(51.5, -0.12), g[0].getMarkers().get(0).getPosition());

        noti.onBackPressed();
        Intent back = shadowOf(noti).getNextStartedActivity();
        assertEquals(Splashscreen.class.getName(), back.getComponent().getClassName());
        // Masking checks that CLEAR_TOP is set, whatever other flags the intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void videoPushNotificationOpensTheVideoAndDataOnlyPostsNone() throws Exception {
        String owner = AppRun.userId(AppRun.newAccount("pw123456", "User"), "pw123456");
        AppRun.api().RequestUploadVid("k", "c", "video_upload", owner, "http://127.0.0.1/v.mp4", "Bridge", "", "2024-05-01 10:20:30",
                1.0, 13.75, 100.5, 13.76, 100.51, "").execute();
        String videoId = AppRun.api().RequestCloudVidList("k", "c", "video_getbyuserid", owner).execute().body().getResponse_data().get(0).getVideo_id();
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

        // With a null title and body, no notification with id 0 is posted.
        service.onMessageReceived(new RemoteMessage("4711", Map.of("video_id", videoId), null, null));
        assertNull(notifications().getNotification(0));

        service.onMessageReceived(new RemoteMessage("4711", Map.of("video_id", videoId), "New comment", "On your video"));
        Intent tap = opens(notifications().getNotification(0));
        assertEquals(DetailMainvidActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(videoId, tap.getStringExtra("vid_m"));
    }

    @Test
    public void aSecondVideoPushOpensItsOwnVideo() throws Exception {
        String owner = AppRun.userId(AppRun.newAccount("pw123456", "User"), "pw123456");
        String first = AppRun.upload(owner, "Bridge", 13.75, 100.5), second = AppRun.upload(owner, "Market", 13.75, 100.5);
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage("4711", Map.of("video_id", first), "New comment", "On Bridge"));
        service.onMessageReceived(new RemoteMessage("4711", Map.of("video_id", second), "New comment", "On Market"));
        // After two messages, notification 0 opens the second video.
        assertEquals(second, opens(notifications().getNotification(0)).getStringExtra("vid_m"));
    }

    @Test
    public void sosScreenEndsItsSpinnerWhenTheServerFails() throws Exception {
        // No main screen is open here; the SOS message still posts a notification. Its intent is
        // reused in both rounds, each building a new NotiSOSActivity that must end with one
        // message and no spinner.
        Robolectric.setupService(MyFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage("4711", Map.of("sos_id", "1"), "SOS nearby", "Someone needs help"));
        Intent tap = opens(notifications().getNotification(0));
        for (boolean offline : new boolean[] {false, true}) {
            SOSTest.fails(offline, () -> Robolectric.buildActivity(NotiSOSActivity.class, tap).setup(), 1);
        }
    }
}
