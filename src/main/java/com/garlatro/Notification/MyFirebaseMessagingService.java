/*
 * Receives Firebase Cloud Messaging messages and forwards the message data to in-app listeners.
 * When the message carries a notification title, it also posts a system notification whose tap
 * opens a screen chosen from that data. onMessageReceived turns the data map into a JSONObject,
 * broadcasts it through LocalBroadcastManager, then hands the JSON text to sendNotification, which
 * routes on whether the text mentions video_id or sos_id. Any exception along this path is caught
 * and only logged.
 */
package com.garlatro.Notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.garlatro.DetailMainvidActivity;
import com.garlatro.MainActivity;
import com.garlatro.R;

import java.util.Map;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FCM Service";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.e(TAG, "From: " + remoteMessage.getFrom());
        // Data-only messages have no notification part, so getNotification is null-checked before
        // the title is read.
        Log.e(TAG, "From getTitle: " + (remoteMessage.getNotification() != null ? remoteMessage.getNotification().getTitle() : null));
        Log.e("dataChat", remoteMessage.getData().toString());

        try {

            Map<String, String> params = remoteMessage.getData();
            // new JSONObject(Map) copies every data key and string value, so the JSON text holds
            // them all, for example {"sos_id":"7"}.
            JSONObject object= new JSONObject(params);
            Log.e("JSON_OBJECT", object.toString());

            sendJSONToActivity(object);
            // Only messages with a notification title raise a system notification. Data-only
            // messages just reach the broadcast above.
            if(remoteMessage.getNotification() != null && remoteMessage.getNotification().getTitle() != null) {
                sendNotification(remoteMessage, object.toString());
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }



    }

    /**
     * Sends the JSON text under the extra json with action FirebaseJSON, inside this app only.
     * Receivers registered for that action get it; with none registered, it is dropped.
     */
    private void sendJSONToActivity(JSONObject json){
        Intent intent = new Intent("FirebaseJSON");
        intent.putExtra("json",String.valueOf(json));
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

    }

    //This method is only generating push notification
    private void sendNotification(RemoteMessage remoteMessage, String messageBody) {
        RemoteMessage.Notification notification = remoteMessage.getNotification();

        Intent intent ;
         // Routing is a substring test on the whole JSON text, and video_id is checked first.
         // {"sos_id":"7"} opens NotiSOSActivity with valto "7", while text containing both names
         // opens DetailMainvidActivity.
         if (messageBody.contains("video_id")){
            intent = new Intent(this, DetailMainvidActivity.class);
            intent.putExtra("vid_m",remoteMessage.getData().get("video_id"));
        } else if (messageBody.contains("sos_id")){
            intent = new Intent(this, NotiSOSActivity.class);
            intent.putExtra("valto",remoteMessage.getData().get("sos_id"));
        }else {
             intent = new Intent(this, MainActivity.class);

        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT puts this message's extras into a pending intent still held for the
        // same screen, so the tap opens this message's item.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.a_logo)
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getBody())
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification id 0 is fixed, so each new notification replaces the one still shown
        // instead of adding another.
        notificationManager.notify(0, notificationBuilder.build());
    }}
