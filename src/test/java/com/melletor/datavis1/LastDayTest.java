/*
 * Checks the last-24-hours screen: its category count table, the incident popup and maps that a
 * category tap opens, the 48-hour switch, and the no-data and expired-token dialogs. table reads
 * the counts as a flat list from the CATEGORY header through the Total count.
 */
package com.melletor.datavis1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.melletor.datavis1.last24hour.LastDayData;
import com.melletor.datavis1.last24hour.LastDayItemMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class LastDayTest extends AppTest {

    @Test
    public void countsPerCategoryOpenTheirIncidentsAndMaps() throws Exception {
        loggedIn("jsmith");
        Activity last = openTile("Last 24 hours");
        assertEquals(LastDayData.class, last.getClass());
        waitForText(last, "Total");
        // The counts add up: 1 + 3 + 1 + 0 = 5 in Total.
        assertEquals("[CATEGORY, COUNT, Part1, 1, Part2, 3, QOL, 1, SC, 0, Total, 5]", table(last).toString());

        Screens.click(last, "SC");
        // A category with a count of 0 shows a toast instead of a popup.
        assertEquals("Incident count is 0. Nothing to show!", ShadowToast.getTextOfLatestToast());

        Screens.click(last, "Part2");
        // Waiting for Close marks the popup as shown. It lists one Incident ID line per incident,
        // 3 for Part2.
        waitForText(last, "Close");
        List<String> popup = Screens.texts(last);
        assertEquals(3, popup.stream().filter(t -> t.startsWith("Incident ID: ")).count());
        Screens.click(last, "Map");
        Activity map = Screens.waitForNext();
        assertEquals(LastDayItemMap.class, map.getClass());
        loaded(map);
        List<String> windows = Screens.mapInfoWindows(map);
        assertEquals(windows.toString(), 3, windows.size());
        assertTrue(windows.toString(), windows.stream().allMatch(w -> w.contains("CATEGORY: Part2")));
        // Finishing the map returns to the list screen, where Close then dismisses the popup.
        map.finish();
        Screens.click(last, "Close");

        Screens.click(last, "48 Hours");
        // The 48-hour Total is 3 + 3 + 1 + 1 = 8, and waiting for 8 marks the reloaded table.
        waitForText(last, "8");
        assertEquals("[CATEGORY, COUNT, Part1, 3, Part2, 3, QOL, 1, SC, 1, Total, 8]", table(last).toString());
        // Tapping Total opens a map of every category at once. The categories are passed as one
        // comma-joined extra, with mode 48.
        Screens.click(last, "Total");
        Activity all = Screens.waitForNext();
        assertEquals("Part1,Part2,QOL,SC,Total", all.getIntent().getStringExtra("category"));
        assertEquals("48", all.getIntent().getStringExtra("mode"));
        loaded(all);
        String windows48 = Screens.mapInfoWindows(all).toString();
        assertTrue(windows48, windows48.contains("CATEGORY: Part1") && windows48.contains("CATEGORY: QOL"));
    }

    @Test
    public void noIncidentsNamesTheWindowShown() throws Exception {
        loggedIn("tnguyen");
        Activity last = Robolectric.setupActivity(LastDayData.class);
        // The no-data message names the window shown, 24 or 48 hours.
        waitForText(last, "There are no incidents found for the last 24 hours");
        Screens.click(last, "OK");
        Screens.click(last, "48 Hours");
        waitForText(last, "There are no incidents found for the last 48 hours");
    }

    @Test
    public void expiredLoginAsksToLogInAgain() throws Exception {
        loggedIn("jsmith");
        savePrefs("tokenid", "expired");
        Activity last = Robolectric.setupActivity(LastDayData.class);
        waitForText(last, "Your login is expired or Unable to connect to server. Please Login again.");
        Screens.click(last, "OK");
        assertEquals(LoginActivity.class, Screens.waitForNext().getClass());
    }

    private void loaded(Activity map) throws Exception {
        Screens.waitFor(() -> !Screens.texts(map).contains("Please Wait..."));
    }

    private List<String> table(Activity last) throws Exception {
        List<String> texts = Screens.texts(last);
        // The sublist runs from the CATEGORY header through the cell after Total, which is the
        // total count. The + 2 keeps that cell inside subList's exclusive end.
        return texts.subList(texts.indexOf("CATEGORY"), texts.indexOf("Total") + 2);
    }
}
