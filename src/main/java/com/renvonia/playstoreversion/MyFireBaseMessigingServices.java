/*
 * Receives Firebase Cloud Messaging callbacks: a new registration token is only logged, and each
 * message with a notification payload is posted as a system notification that opens the splash
 * screen when tapped. All such notifications share one channel and the same id, 3, so a new one
 * replaces any earlier one still showing.
 */
package com.renvonia.playstoreversion;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFireBaseMessigingServices extends FirebaseMessagingService {

    private static final String TAG = "FCM Service";

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The token goes only to the log; nothing in this class stores it or sends it anywhere.
        Log.d("NEW_TOKEN",token);
    }



    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        // A data-only message has no notification payload to show.
        if (remoteMessage.getNotification() == null) {
            return;
        }
        Log.d(TAG, "Notification Message Body: " + remoteMessage.getNotification().getBody());
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Android 8 and later drop a notification posted to a channel that does not exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second channel, so this
            // can run on every message.
            mNotificationManager.createNotificationChannel(new NotificationChannel("my_channel_id_01", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Title and body come straight from the notification payload; BigTextStyle lets a long
        // body expand.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this,"my_channel_id_01")
                .setSmallIcon(R.drawable.notification_image)
                .setStyle(new NotificationCompat.BigTextStyle())
                .setContentTitle(remoteMessage.getNotification().getTitle())
                .setContentText(remoteMessage.getNotification().getBody());


        mBuilder.setColor(getResources().getColor(R.color.colorPrimaryDark));
        Intent resultIntent = new Intent(this, SplashScreen.class);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification reuse one
        // PendingIntent, updated in place rather than created anew.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            mBuilder.setContentIntent(resultPendingIntent);
        } catch (NullPointerException e){
        }

        // The notification is removed from the shade once the user taps it.
        mBuilder.setAutoCancel(true);
        int mNotificationId = 3;
        mNotificationManager.notify(mNotificationId, mBuilder.build());
    }
}
