/*
 * Checks the daily notification list against the stub server by logging in as a user, starting
 * DailyNotificationList and waiting for a notification's text to appear. Crime and overdose
 * notifications are clicked and the activity they start is followed; its map markers are found by
 * tapping the map all over and reading the info windows. An arrests notification starts nothing, a
 * user with no notifications sees the fallback message, and an expired token makes both map
 * screens ask for a new login.
 */
package com.melletor.datavis1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class NotificationsTest extends AppTest {

    @Test
    public void notificationOpensItsIncidentsOnTheMap() throws Exception {
        loggedIn("jsmith");
        Activity list = Robolectric.setupActivity(DailyNotificationList.class);
        waitForText(list, "2 Part 1 crimes reported yesterday");
        assertTrue(Screens.texts(list).contains("Calls for Service"));

        Screens.click(list, "2 Part 1 crimes reported yesterday");
        Activity map = Screens.waitForNext();
        assertEquals(NotificationDetailMap.class, map.getClass());
        assertEquals("Part1", map.getIntent().getStringExtra("category"));
        // Screens.run steps the looper 100 ms at a time, so 500 gives five steps for the map's
        // markers to be placed before the taps look for them.
        Screens.run(500);
        List<String> windows = Screens.mapInfoWindows(map);
        // The window list is the failure message, so a wrong count shows which incidents the map
        // did hold.
        assertEquals(windows.toString(), 2, windows.size());
        assertTrue(windows.toString().contains("DESCRIPTION: Burglary"));
        assertTrue(windows.toString().contains("DESCRIPTION: Aggravated assault"));
        // Only yesterday's two Part 1 crimes may appear, so this checks that the map filters by
        // the date and category it was given.
        assertTrue("not the older theft", !windows.toString().contains("Theft"));
    }

    @Test
    public void overdoseNotificationOpensTheOverdoseMap() throws Exception {
        loggedIn("jsmith");
        Activity list = Robolectric.setupActivity(DailyNotificationList.class);
        waitForText(list, "2 overdoses in the last days");
        Screens.click(list, "2 overdoses in the last days");
        Activity map = Screens.waitForNext();
        assertEquals(ODNotificationsMap.class, map.getClass());
        Screens.run(500);
        List<String> windows = Screens.mapInfoWindows(map);
        assertEquals(windows.toString(), 2, windows.size());
        assertTrue(windows.toString().contains("Address: 15 Elm St"));
    }

    @Test
    public void arrestsNotificationOpensNothing() throws Exception {
        loggedIn("jsmith");
        Activity list = Robolectric.setupActivity(DailyNotificationList.class);
        waitForText(list, "4 arrests made");
        Screens.click(list, "4 arrests made");
        // The click gets 300 ms to start an activity; Screens.next returns null only if none with
        // a component was started.
        Screens.run(300);
        assertNull(Screens.next());
    }

    @Test
    public void noNotificationsShowsTheMessage() throws Exception {
        loggedIn("tnguyen");
        Activity list = Robolectric.setupActivity(DailyNotificationList.class);
        waitForText(list, "No Crime data available. Set-up Daily Notifications or contact Northwind support.");
    }

    @Test
    public void expiredLoginOnTheMapsAsksToLogInAgain() throws Exception {
        loggedIn("jsmith");
        // The token is replaced after logging in, so the map's requests go out with "expired"
        // instead.
        savePrefs("tokenid", "expired");
        // This map is built directly, with the date and category extras that clicking a
        // notification would put on its intent.
        Activity detail = Robolectric.buildActivity(NotificationDetailMap.class, new Intent(app, NotificationDetailMap.class)
                .putExtra("date", Utility.currentDate()).putExtra("category", "Part1")).setup().get();
        waitForText(detail, "Your login is expired or Unable to connect to server. Please Login again.");

        // The overdose map is started with no extras and must still show the expired-login
        // message.
        Activity overdoses = Robolectric.setupActivity(ODNotificationsMap.class);
        waitForText(overdoses, "Your login is expired or Unable to connect to server. Please Login again.");
    }
}
