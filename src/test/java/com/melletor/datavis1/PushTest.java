/*
 * Simulates push notices as broadcasts with the push SDK's action and follows the notification
 * each one posts. A tap must open the screen that matches the notice type: directly when logged
 * in, or through LoginActivity and then HomeActivity when not. pushAndTap drives one notice from
 * broadcast to tap. settle clears the activities the opened screen starts by itself, so the next
 * notice's screen is read from a clean queue. Further tests check that two alerts keep separate
 * call numbers in their pending intents, and that a notice without a type opens Splash.
 */
package com.melletor.datavis1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.melletor.datavis1.PushyNotifications.PushReceiver;
import com.melletor.datavis1.attendance2_0.AttendanceEmpAnalysis;
import com.melletor.datavis1.homepage.HomeActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PushTest extends AppTest {

    /**
     * Each row is a notice type, its message (which becomes the notification's title) and the
     * activity a tap must open.
     */
    private static final Object[][] NOTICES = {
            {"DAILY", "2 Part 1 crimes reported yesterday", DailyNotificationList.class},
            {"REALTIME", "Shots fired at 120 Main St", AlertList.class},
            {"SICKNOTIFICATION", "Sick leave reported today", AttendanceEmpAnalysis.class},
    };

    /** The push SDK's broadcast of a notice, then a tap on the notification it posts. */
    private Activity pushAndTap(String type, String message) throws Exception {
        // The action and package address the app's own receiver; the call number and customer name
        // go with every notice, not only alerts.
        Intent push = new Intent("pushy.me").setPackage(app.getPackageName()).putExtra("message", message)
                .putExtra("callNum", "CN-24001").putExtra("customerName", "Northwind Police");
        if (type != null) {
            push.putExtra("type", type);
        }
        app.sendBroadcast(push);
        // Idling the main looper delivers the broadcast, so the receiver has posted its
        // notification before the manager is read.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(message, shadowOf(posted.get(0)).getContentTitle());
        // Cancelling empties the manager, so the next call's count of exactly one covers only its
        // own notice.
        manager.cancelAll();
        // Sending the content intent acts as the user's tap on the notification.
        posted.get(0).contentIntent.send();
        return Screens.waitForNext();
    }

    /** The employee attendance opens on the sick time; the screens that the others open in turn are left. */
    private void settle(Activity opened) throws Exception {
        if (opened instanceof AttendanceEmpAnalysis) {
            waitForText(opened, "Employee Analysis\nSick Time");
        }
        Screens.run(500);
        // Clearing the queue of started activities drops any that the opened screen launched by
        // itself, so the next waitForNext returns the next tap's screen.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @Test
    public void noticesOfALoggedInUserOpenTheirScreens() throws Exception {
        loggedIn("jsmith");
        for (Object[] notice : NOTICES) {
            Activity opened = pushAndTap((String) notice[0], (String) notice[1]);
            assertEquals(notice[2], opened.getClass());
            // Every target screen receives the same extra telling it that it was opened from a
            // notification.
            assertEquals("Coming from notification", opened.getIntent().getStringExtra("notification_msg"));
            settle(opened);
        }
    }

    @Test
    public void noticesOfALoggedOutUserOpenTheirScreensThroughLogin() throws Exception {
        for (Object[] notice : NOTICES) {
            Activity login = pushAndTap((String) notice[0], (String) notice[1]);
            assertEquals(LoginActivity.class, login.getClass());
            Screens.type(login, "usernameET", "jsmith");
            Screens.type(login, "passwordET", "Northwind1");
            Screens.click(login, "Login");
            // The login goes to HomeActivity first, which then opens the notice's own screen.
            assertEquals(HomeActivity.class, Screens.waitForNext().getClass());
            Activity opened = Screens.waitForNext();
            assertEquals(notice[2], opened.getClass());
            settle(opened);
            // Removing the login flag logs the user out again, so the next notice also goes
            // through login.
            Commons.removeValueFromPreference(app, "loginTest");
        }
    }

    @Test
    public void twoAlertNoticesKeepTheirOwnCallNumbers() throws Exception {
        loggedIn("jsmith");
        for (String callNum : new String[] {"CN-24001", "CN-24002"}) {
            // as Android delivers each broadcast: to a new instance of the manifest's receiver
            new PushReceiver().onReceive(app, new Intent("pushy.me").setPackage(app.getPackageName()).putExtra("message", "Shots fired")
                    .putExtra("type", "REALTIME").putExtra("callNum", callNum).putExtra("customerName", "Northwind Police"));
        }
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Set<String> callNums = new HashSet<String>();
        // Each posted notification's pending intent still holds the intent it was built from; a
        // set holding both numbers means each notification kept its own call number.
        for (Notification posted : shadowOf(manager).getAllNotifications()) {
            callNums.add(shadowOf(posted.contentIntent).getSavedIntent().getStringExtra("callNum"));
        }
        assertEquals(new HashSet<String>(Arrays.asList("CN-24001", "CN-24002")), callNums);
    }

    @Test
    public void noticeWithoutATypeOpensTheApp() throws Exception {
        loggedIn("jsmith");
        // Without a type extra, the tap opens Splash.
        assertEquals(Splash.class, pushAndTap(null, "Datavis update").getClass());
    }
}
