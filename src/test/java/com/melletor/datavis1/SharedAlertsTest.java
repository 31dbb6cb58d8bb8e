/*
 * Checks the shared-alerts list for two logged-in users: jsmith sees another customer's alert but
 * not their own, and tapping it opens ShowAlertMap with a single info window for that alert;
 * tnguyen sees the empty message, and its retry line brings back the same message.
 */
package com.melletor.datavis1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class SharedAlertsTest extends AppTest {

    @Test
    public void sharedAlertOpensOnTheMap() throws Exception {
        loggedIn("jsmith");
        Activity shared = Robolectric.setupActivity(SharedAlertList.class);
        waitForText(shared, "Vehicle pursuit");
        assertTrue("not its own", !Screens.texts(shared).contains("Shots fired"));

        Screens.click(shared, "Vehicle pursuit");
        Activity map = Screens.waitForNext();
        assertEquals(ShowAlertMap.class, map.getClass());
        waitForText(map, "Shared Alerts Map");
        // Runs the screen on before the info windows are counted, and exactly one is expected, for
        // the tapped alert alone.
        Screens.run(500);
        List<String> windows = Screens.mapInfoWindows(map);
        assertEquals(1, windows.size());
        assertTrue(windows.get(0).startsWith("Customer Name: Harbor City Police"));
    }

    @Test
    public void noSharedAlertsShowsTheMessageAndItsTapLoadsAgain() throws Exception {
        loggedIn("tnguyen");
        Activity shared = Robolectric.setupActivity(SharedAlertList.class);
        waitForText(shared, "No Shared Alerts!");
        Screens.click(shared, "Please click here to try again!");
        waitForText(shared, "No Shared Alerts!");
    }
}
