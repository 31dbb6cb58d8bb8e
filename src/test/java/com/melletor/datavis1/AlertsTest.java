/*
 * Drives the alert screens in Robolectric against the stub server. Each test logs a user in
 * through the shared test base, opens AlertList or a single alert, waits for the loaded texts and
 * follows each tap into the activity it starts. Together they cover the list and an alert's notes,
 * call history and map. They also cover placing an alert by geocoding, an address the geocoder
 * cannot place, a department with no alerts, an expired login, a missing login and a call number
 * the server does not know.
 */
package com.melletor.datavis1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.StubServer;

public class AlertsTest extends AppTest {

    @Test
    public void alertOpensWithItsNotesCallHistoryAndPlaceOnTheMap() throws Exception {
        loggedIn("jsmith");
        Activity alerts = Robolectric.setupActivity(AlertList.class);
        waitForText(alerts, "Shots fired");
        assertTrue(Screens.texts(alerts).contains("CN-23977"));
        // jsmith's list must show "Shots fired" and call CN-23977, but not "Vehicle pursuit",
        // which belongs to another department.
        assertTrue("not another department's", !Screens.texts(alerts).contains("Vehicle pursuit"));

        Screens.click(alerts, "Shots fired");
        // The tap opens the alert's own screen, which loads its notes before they show; each note
        // line reads "Note N [hh:mm] : text".
        Activity alert = Screens.waitForNext();
        assertEquals(NewAlertDialogueActivity.class, alert.getClass());
        waitForText(alert, "Note 2 [08:42] : Scene secured, no injuries");

        Screens.click(Screens.view(alert, "img_history"));
        Activity history = Screens.waitForNext();
        assertEquals(HistoryActivity.class, history.getClass());
        waitForText(history, "Disturbance");
        List<String> texts = Screens.texts(history);
        // The history lists each call type followed by its count, so the text right after a label
        // is that type's number of calls: two Disturbance calls and one Noise Complaint.
        assertEquals("2", texts.get(texts.indexOf("Disturbance") + 1));
        assertEquals("1", texts.get(texts.indexOf("Noise Complaint") + 1));

        // The map icon is clicked on the alert activity itself, whose views stay reachable while
        // the history screen is on top.
        Screens.click(Screens.view(alert, "img_map"));
        Activity map = Screens.waitForNext();
        assertEquals(ShowAlertMap.class, map.getClass());
        // Half a second of looper time lets the map place its marker before the info windows are
        // read; exactly one window means one marker for the one alert.
        Screens.run(500);
        List<String> windows = Screens.mapInfoWindows(map);
        assertEquals(1, windows.size());
        assertTrue(windows.get(0).startsWith("Customer Name: Northwind Police"));
        assertTrue(windows.get(0).contains("Address: IL, Northwind, 120 Main St"));
    }

    @Test
    public void alertsLeftBehindAnAlertOrWhileLoadingShowNoDialog() throws Exception {
        loggedIn("jsmith");
        // A controller, unlike setupActivity, keeps the list's lifecycle in the test's hands so it
        // can be paused, stopped and brought back after the alert has opened.
        ActivityController<AlertList> list = Robolectric.buildActivity(AlertList.class).setup();
        waitForText(list.get(), "Shots fired");
        Screens.click(list.get(), "Shots fired");
        waitForText(Screens.waitForNext(), "Note 2 [08:42] : Scene secured, no injuries");
        // Coming back through the full pause, stop, restart and resume sequence must not leave the
        // list's loading spinner on screen.
        list.pause().stop().restart().resume();
        assertFalse("back on the alerts, no spinner", Screens.texts(list.get()).contains("Please Wait..."));

        // left before the answer came: neither the expired login nor the unknown alert shows its dialog
        savePrefs("tokenid", "expired");
        Robolectric.buildActivity(AlertList.class).create().destroy();
        Robolectric.buildActivity(SharedAlertList.class).create().destroy();
        Robolectric.buildActivity(NewAlertDialogueActivity.class, new Intent(app, NewAlertDialogueActivity.class)
                .putExtra("g_customerName", "Northwind Police").putExtra("g_callNum", "CN-0000")).create().destroy();
        // Three seconds of looper time let any late answers arrive; the most recent dialog must
        // still be a ProgressDialog, so none of the destroyed screens put up an error dialog after
        // it.
        Screens.run(3000);
        assertTrue("no dialog over a screen that was left", ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    @Test
    public void alertWithoutCoordinatesIsPlacedByItsGeocodedAddress() throws Exception {
        loggedIn("jsmith");
        Activity alerts = Robolectric.setupActivity(AlertList.class);
        waitForText(alerts, "Armed robbery");
        Screens.click(alerts, "Armed robbery");
        // no notes: the alert opens straight on the map, and leaves no spinner to come back to
        Activity alert = Screens.waitForNext();
        assertEquals(NewAlertDialogueActivity.class, alert.getClass());
        Activity map = Screens.waitForNext();
        // Checked once the map has started, when the alert's own loading spinner must already be
        // gone.
        assertTrue(!Screens.texts(alert).contains("Please Wait..."));
        assertEquals(ShowAlertMap.class, map.getClass());
        // The place comes from geocoding the address, so the test waits until an info window
        // exists rather than for a fixed time.
        Screens.waitFor(() -> !Screens.mapInfoWindows(map).isEmpty());
        List<String> windows = Screens.mapInfoWindows(map);
        assertEquals(1, windows.size());
        assertTrue(windows.get(0).contains("Call Number: CN-23977"));
    }

    @Test
    public void addressThatTheGeocoderDoesNotKnowShowsAnError() throws Exception {
        loggedIn("jsmith");
        // Removing the first entry of the stub server's places list leaves the robbery's address
        // without a match for the geocoder.
        StubServer.start().data().list("places").remove(0);
        try {
            Activity alerts = Robolectric.setupActivity(AlertList.class);
            waitForText(alerts, "Armed robbery");
            Screens.click(alerts, "Armed robbery");
            // The first started activity is the alert screen, the second the map, where the error
            // text appears.
            Screens.waitForNext();
            Activity map = Screens.waitForNext();
            waitForText(map, "Not able to get the correct location. Please try again! ");
        } finally {
            // Runs even when the test fails, so later tests using the same stub data still find a
            // place for this address; the entry is appended, not put back at index 0.
            StubServer.start().data().list("places").add(com.google.gson.JsonParser.parseString(
                    "{\"address\": \"45 Lake Shore Dr, Northwind, IL\", \"lat\": 41.8925, \"lng\": -87.6141}"));
        }
    }

    @Test
    public void departmentWithoutAlertsShowsNoAlerts() throws Exception {
        // tnguyen's department has no alerts, so the list shows its empty-state text.
        loggedIn("tnguyen");
        Activity alerts = Robolectric.setupActivity(AlertList.class);
        waitForText(alerts, "No Alerts!");
    }

    @Test
    public void expiredLoginAsksToLogInAgain() throws Exception {
        loggedIn("jsmith");
        // Overwriting the saved token makes the server refuse the request, which the list reports
        // with a dialog.
        savePrefs("tokenid", "expired");
        Activity alerts = Robolectric.setupActivity(AlertList.class);
        waitForText(alerts, "Your login is expired or Unable to connect to server. Please Login again.");
        Screens.click(alerts, "OK");
        assertEquals(LoginActivity.class, Screens.waitForNext().getClass());
        // Confirming the dialog opens LoginActivity and removes the saved loginTest flag.
        assertNull(pref("loginTest"));

        // an alert's call history, asked for once the login has expired
        loggedIn("jsmith");
        alerts = Robolectric.setupActivity(AlertList.class);
        waitForText(alerts, "Shots fired");
        Screens.click(alerts, "Shots fired");
        Activity alert = Screens.waitForNext();
        waitForText(alert, "Note 2 [08:42] : Scene secured, no injuries");
        // The token is expired only after the alert has loaded, so only the history request meets
        // it.
        savePrefs("tokenid", "expired");
        Screens.click(Screens.view(alert, "img_history"));
        Activity history = Screens.waitForNext();
        waitForText(history, "Your login is expired or Unable to connect to server. Please Login again.");
        Screens.click(history, "OK");
        assertEquals(LoginActivity.class, Screens.waitForNext().getClass());
    }

    @Test
    public void withoutALoginTheAlertsGoToLogin() throws Exception {
        // With no login saved, the list starts LoginActivity, and the intent carries
        // Push_Data_Pass set to "1".
        Activity alerts = Robolectric.setupActivity(AlertList.class);
        Intent login = org.robolectric.Shadows.shadowOf(alerts).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("1", login.getStringExtra("Push_Data_Pass"));
    }

    @Test
    public void alertThatTheServerDoesNotKnowShowsTheError() throws Exception {
        loggedIn("jsmith");
        // CN-0000 is a call number the stub server does not know; the screen is opened directly by
        // an intent carrying the customer name and call number extras.
        Activity alert = Robolectric.buildActivity(NewAlertDialogueActivity.class, new Intent(app, NewAlertDialogueActivity.class)
                .putExtra("g_customerName", "Northwind Police").putExtra("g_callNum", "CN-0000")).setup().get();
        waitForText(alert, "Please try again!");
        assertTrue(Screens.texts(alert).contains("An error occurred while getting the response"));
    }
}
