/*
 * Checks the Fleet tile: two mileage charts for the user's department, a return to login when the
 * token has expired, and a no-data text for a department without units.
 */
package com.melletor.datavis1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.melletor.datavis1.Fleet.Fleet;

import org.junit.Test;

import java.util.Arrays;

public class FleetTest extends AppTest {

    @Test
    public void fleetShowsTheDepartmentsTwoMileageCharts() throws Exception {
        loggedIn("jsmith");
        Activity fleet = openTile("Fleet");
        assertEquals(Fleet.class, fleet.getClass());
        waitForText(fleet, "MILEAGE greater than 80,000");
        assertTrue(Screens.texts(fleet).contains("Total Mileage"));
        // chart2 keeps, in the same order, only the units of chart1 whose mileage is above 80,000:
        // 82,340, 96,500 and 120,450.
        assertEquals(Arrays.asList("Unit 101", "45,210", "Unit 102", "82,340", "Unit 103", "12,875", "Unit 104", "96,500",
                "Unit 105", "67,020", "Unit 106", "120,450", "Unit"), Screens.chartTexts(Screens.view(fleet, "chart1")));
        assertEquals(Arrays.asList("Unit 102", "82,340", "Unit 104", "96,500", "Unit 106", "120,450", "Unit"),
                Screens.chartTexts(Screens.view(fleet, "chart2")));
    }

    /** Shows the mend in Commons.callURL: the answer has no line end after its last line, so the screen's check matches. */
    @Test
    public void expiredLoginAsksToLogInAgain() throws Exception {
        loggedIn("jsmith");
        savePrefs("tokenid", "expired");
        Activity fleet = openTile("Fleet");
        waitForText(fleet, "Your login is expired or Unable to connect to server. Please Login again.");
        // OK on the expiry dialog returns to the login screen, and the stored loginTest preference
        // is gone.
        Screens.click(fleet, "OK");
        assertEquals(LoginActivity.class, Screens.waitForNext().getClass());
        assertNull(pref("loginTest"));
    }

    @Test
    public void departmentWithoutUnitsShowsNoData() throws Exception {
        loggedIn("tnguyen");
        Activity fleet = openTile("Fleet");
        waitForText(fleet, "NO DATA FOUND");
    }
}
