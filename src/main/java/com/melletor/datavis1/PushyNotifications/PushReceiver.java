/*
 * Turns each incoming Pushy push broadcast into a system notification whose tap opens a screen
 * chosen from the "type" extra. With no type, the tap opens Splash with login details read from
 * stored preferences. With a type but a blank "loginTest" preference, every type routes to
 * LoginActivity, and the known types also pass a code. Otherwise a known type opens its own module
 * screen. The notification then gets sound, vibration and lights, and is posted under a random
 * number that also serves as the PendingIntent request code.
 */
package com.melletor.datavis1.PushyNotifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.melletor.datavis1.AlertList;
import com.melletor.datavis1.Commons;
import com.melletor.datavis1.DailyNotificationList;
import com.melletor.datavis1.LoginActivity;
import com.melletor.datavis1.R;
import com.melletor.datavis1.Splash;
import com.melletor.datavis1.attendance2_0.AttendanceEmpAnalysis;

import java.util.Random;

import me.pushy.sdk.Pushy;

/**
 * @Class: PushReceiver
 *   @Desc: Pushy notification management.
 */
public class PushReceiver extends BroadcastReceiver {

    /**
     * Rewritten on every onReceive call and used both as the notification id and as the
     * PendingIntent request code. nextInt(8999) yields 0 to 8998, so adding 1000 gives 1000 to
     * 9998.
     */
    int Unique_Notification_Number;

    /**
     * Reads the push extras, replaces resultIntent by type and login state, then posts the
     * notification. The "message" extra becomes the title and the raw type becomes the content
     * text.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Falls back to the received intent, resolved within this app, when no known type matches
        Intent resultIntent = new Intent(intent).setPackage(context.getPackageName());

        // Extract the notification message from the Intent
        String notificationMessage = intent.getStringExtra("message");
        String notificationModule = intent.getStringExtra("module");
        String notificationType = intent.getStringExtra("type");
        String customerName = intent.getStringExtra("customerName");
        String callNum = intent.getStringExtra("callNum");

        // getStringExtra returns null for an absent key, so a push without "type" falls to the
        // Splash branch below.
        if (notificationType != null) {

            // A null or blank stored value sends every typed push through LoginActivity instead of
            // the module screens.
            String username = Commons.getValueFromPreference(context, "loginTest");
            if (username == null || username.trim().equals("")) {

                if (notificationType.equalsIgnoreCase("DAILY")) {
                    resultIntent = new Intent(context, LoginActivity.class);
                    // NEW_TASK is needed to start an activity from a receiver's non-activity
                    // context. CLEAR_TASK with CLEAR_TOP discards the existing back stack, so the
                    // tap starts a fresh task.
                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // Push_Data_Pass tells LoginActivity which known type arrived: "0" for DAILY,
                    // "1" for REALTIME, "2" for SICKNOTIFICATION.
                    resultIntent.putExtra("Push_Data_Pass", "0");
                } else if (notificationType.equalsIgnoreCase("REALTIME")) {
                    resultIntent = new Intent(context, LoginActivity.class);
                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    resultIntent.putExtra("Push_Data_Pass", "1");
                    // Only REALTIME forwards the call number and customer name on the login path;
                    // either may be null if the push lacked it.
                    resultIntent.putExtra("callNum", callNum);
                    resultIntent.putExtra("customerName", customerName);
                } else if (notificationType.equalsIgnoreCase("SICKNOTIFICATION")) {
                    resultIntent = new Intent(context, LoginActivity.class);
                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    resultIntent.putExtra("Push_Data_Pass", "2");
                } else {
                    // Any other type opens LoginActivity with no Push_Data_Pass extra.
                    resultIntent = new Intent(context, LoginActivity.class);
                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }

            } else {

                // Listing module wise differenciation of activity
                if (notificationType.equalsIgnoreCase("DAILY")) {

                    // DAILY opens DailyNotificationList. In this logged-in branch, a type matching
                    // none of the three names leaves resultIntent as the copied received intent.
                    resultIntent = new Intent(context, DailyNotificationList.class);
                    resultIntent.putExtra("notification_msg", "Coming from notification");
                    resultIntent.putExtra("callNum", callNum);
                    resultIntent.putExtra("customerName", customerName);
                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                } else if (notificationType.equalsIgnoreCase("REALTIME")) {

                    // REALTIME opens AlertList with the same marker text and call details as
                    // DAILY.
                    resultIntent = new Intent(context, AlertList.class);
                    resultIntent.putExtra("notification_msg", "Coming from notification");
                    resultIntent.putExtra("callNum", callNum);
                    resultIntent.putExtra("customerName", customerName);
                    Log.i("DevTag","pushy reciver customername"+customerName);
                    Log.i("DevTag","pushy reciver callNum"+callNum);
                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                } else if (notificationType.equalsIgnoreCase("SICKNOTIFICATION")) {

                    // SICKNOTIFICATION opens AttendanceEmpAnalysis preset to a year-to-date period
                    // in hours mode for "Sick Time", with empty start and end dates and titles.
                    resultIntent = new Intent(context, AttendanceEmpAnalysis.class);
                    resultIntent.putExtra("notification_msg", "Coming from notification");
                    resultIntent.putExtra("callNum", callNum);
                    resultIntent.putExtra("customerName", customerName);
                    resultIntent.putExtra("at_startdate", "");
                    resultIntent.putExtra("at_enddate", "");
                    resultIntent.putExtra("at_period", "ytd");
                    resultIntent.putExtra("at_mode", "hours");
                    resultIntent.putExtra("at_start_title", "");
                    resultIntent.putExtra("at_end_title", "");
                    resultIntent.putExtra("at_period_title", "ytd");
                    resultIntent.putExtra("at_leave_type", "Sick Time");
                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                }
            }

        }else {

            // With no type, Splash receives the stored "name", "password" and "tokenid"
            // preferences plus an empty "mainurl".
            resultIntent = new Intent(context, Splash.class);
            resultIntent.putExtra("username", Commons.getValueFromPreference(context,"name"));
            resultIntent.putExtra("password", Commons.getValueFromPreference(context,"password"));
            resultIntent.putExtra("mainurl", "");
            resultIntent.putExtra("token", Commons.getValueFromPreference(context,"tokenid"));
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        // Generate a random 4 digit notification number, which also keeps each notification's intent apart
        Unique_Notification_Number = new Random().nextInt(9000-1)+1000;

        // Show a simple notification
        PendingIntent pendingIntent = PendingIntent.getActivity(context, Unique_Notification_Number, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Decodes the launcher image into a bitmap for the large icon; the small icon is a
        // separate drawable.
        Bitmap appIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);

        // Prepare a notification with vibration, sound and lights
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.smalllogo)
                .setLargeIcon(appIcon)
                .setContentTitle(notificationMessage)
                .setContentText(notificationType)
                .setLights(Color.RED, 1000, 1000)
                .setVibrate(new long[]{0, 400, 250, 400})
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pendingIntent);


        // Lets the Pushy SDK assign the builder a notification channel, which Android 8.0 and
        // later require before a notification is shown.
        Pushy.setNotificationChannel(builder, context);

        // Get an instance of the NotificationManager service
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Build the notification and display it
        notificationManager.notify(Unique_Notification_Number, builder.build());
    }
}
