/*
 * Checks how the home screen routes: the Notify tile, the realtime and daily push entries, and
 * logout from the drawer.
 */
package com.melletor.datavis1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.melletor.datavis1.Notify.NotifyActivity;
import com.melletor.datavis1.homepage.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends AppTest {

    @Test
    public void notifyTileOpensNotify() throws Exception {
        loggedIn("jsmith");
        Activity notify = openTile("Notify");
        assertEquals(NotifyActivity.class, notify.getClass());
        // The Notify screen receives the logged-in user's name as its username extra.
        assertEquals("jsmith", notify.getIntent().getStringExtra("username"));
    }

    @Test
    public void realtimePushOfALoggedInUserOpensItsAlert() throws Exception {
        loggedIn("jsmith");
        // Push_Data_Pass of 1 with a call number starts a realtime push on the login screen. With
        // a user already logged in, it leads on to home, the alert list and the alert dialog,
        // whose note comes from the stub data for that call.
        Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("Push_Data_Pass", "1")
                .putExtra("callNum", "CN-24001").putExtra("customerName", "Northwind Police")).setup();
        assertEquals(HomeActivity.class, Screens.waitForNext().getClass());
        Activity alerts = Screens.waitForNext();
        assertEquals(AlertList.class, alerts.getClass());
        Activity alert = Screens.waitForNext();
        assertEquals(NewAlertDialogueActivity.class, alert.getClass());
        waitForText(alert, "Note 1 [08:17] : Two units dispatched");
    }

    @Test
    public void dailyPushOpensTheNotifications() throws Exception {
        loggedIn("jsmith");
        // Push_Data of 0 sends the home screen straight to the daily notification list, with the
        // notification_msg extra set.
        Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class).putExtra("Push_Data", "0")).setup();
        Activity list = Screens.waitForNext();
        assertEquals(DailyNotificationList.class, list.getClass());
        assertEquals("Coming from notification", list.getIntent().getStringExtra("notification_msg"));
    }

    @Test
    public void logoutReturnsToLoginWithTheLoginCleared() throws Exception {
        // Sets the preferences of a logged-in user so the home screen can be started directly.
        savePrefs("loginTest", "true", "name", "jsmith");
        Activity home = Robolectric.setupActivity(HomeActivity.class);
        Screens.click(home.findViewById(R.id.naviga));
        Screens.run(500);
        Screens.click(home, "Logout");
        // Logout starts the login screen, removes loginTest and finishes the home screen.
        assertEquals(LoginActivity.class, Screens.next().getClass());
        assertNull(pref("loginTest"));
        assertEquals(true, home.isFinishing());
    }
}
