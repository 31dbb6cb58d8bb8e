/*
 * Drives the overdose bar chart, table and map screens against stub data whose dates count back
 * from today through StubData.date. loaded waits out the loading text, and period picks an entry
 * from the range list. nonZero and bars turn the drawn chart and the expected days into matching
 * "MM/dd=value" lists, and incidents pulls the sorted incident IDs out of any texts. The tests
 * check that period, custom range and city choices reload each screen and carry over to the next
 * one, and that expired logins and empty data show their dialogs.
 */
package com.melletor.datavis1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.melletor.datavis1.overdose.OverDoseAnalysisBar;
import com.melletor.datavis1.overdose.OverDoseAnalysisMap;
import com.melletor.datavis1.overdose.OverDoseAnalysisTable;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubData;

public class OverdoseTest extends AppTest {

    private static final String EXPIRED = "Your login is expired or Unable to connect to server. Please Login again.";
    private static final String NO_DATA = "No Data found for current preference!";

    @Test
    public void barsPerDayReloadForAPeriodACustomRangeAndCities() throws Exception {
        loggedIn("mlee");
        Activity bar = openTile("Overdose");
        assertEquals(OverDoseAnalysisBar.class, bar.getClass());
        loaded(bar);
        // Texts 3 to 6 are the period, the cities, the start date and the end date; the default is
        // 7-Days over All cities, from 6 days ago to today.
        assertEquals("[7-Days, All, " + day(6) + ", " + day(0) + "]", Screens.texts(bar).subList(3, 7).toString());
        // Each bar draws a label and a value, so half the drawn texts is the bar count, one per
        // day.
        assertEquals(7, chart(bar).size() / 2);
        assertEquals(bars(6, 1, 5, 1, 3, 1, 1, 2, 0, 1), nonZero(bar));

        period(bar, "1-Day");
        loaded(bar);
        assertEquals(bars(0, 1), nonZero(bar));

        period(bar, "Custom Range");
        Screens.pickDate(bar, "start", 30);
        Screens.pickDate(bar, "end", 10);
        Screens.click(bar, "OK");
        loaded(bar);
        assertEquals("[Custom Range, All, " + day(30) + ", " + day(10) + "]", Screens.texts(bar).subList(3, 7).toString());
        // Days 30 through 10 ago inclusive make 21 bars.
        assertEquals(21, chart(bar).size() / 2);
        assertEquals(bars(25, 1, 18, 1, 10, 1), nonZero(bar));

        // Tapping layout_cities opens the city picker; loaded waits for its list.
        Screens.click(Screens.view(bar, "layout_cities"));
        loaded(bar);
        Screens.click(bar, "Bayview");
        Screens.click(bar, "Southport");
        Screens.click(bar, "APPLY");
        loaded(bar);
        // Two chosen cities show as the first one plus the number of others.
        assertEquals("Bayview, +1", Screens.texts(bar).get(4));
        // The bar from 10 days ago is gone, so that overdose was in neither chosen city.
        assertEquals(bars(25, 1, 18, 1), nonZero(bar));
    }

    @Test
    public void tableAndMapListTheIncidentsAndCarryTheChoices() throws Exception {
        loggedIn("mlee");
        Activity bar = openTile("Overdose");
        loaded(bar);
        Screens.click(bar, "Table");
        Activity table = Screens.waitForNext();
        assertEquals(OverDoseAnalysisTable.class, table.getClass());
        loaded(table);
        List<String> texts = Screens.texts(table);
        // The texts are passed as the message so a missing column header shows what the table did
        // show.
        assertTrue(texts.toString(), texts.containsAll(List.of("Date", "Time:", "City", "Address", "Description", "IncidentID")));
        assertEquals("[OD-51, OD-52, OD-53, OD-54, OD-55, OD-56]", incidents(texts));
        assertTrue(texts.containsAll(List.of(day(3, "MM/dd/yyyy"), "02:40", "Bayview", "71 Shore Dr", "Overdose, pronounced dead")));

        Screens.click(Screens.view(table, "layout_cities"));
        loaded(table);
        Screens.click(table, "Harbor City");
        Screens.click(table, "APPLY");
        loaded(table);
        // The Harbor City filter leaves three of the six incidents.
        assertEquals("[OD-51, OD-52, OD-55]", incidents(Screens.texts(table)));

        Screens.click(table, "Map");
        Activity map = Screens.waitForNext();
        assertEquals(OverDoseAnalysisMap.class, map.getClass());
        // Polled, because the map's markers come after its data loads; each poll taps the whole
        // map again.
        Screens.waitFor(() -> incidents(Screens.mapInfoWindows(map)).equals("[OD-51, OD-52, OD-55]"));
        String windows = Screens.mapInfoWindows(map).toString();
        assertTrue(windows, windows.contains("City: Harbor City\nDate: " + day(5, "MM/dd/yyyy") + "\nTime: 19:30\nIncident ID: OD-55\nAddress: 159 Hill St"));

        // Only OD-51 falls on today, so 1-Day leaves it alone.
        period(map, "1-Day");
        Screens.waitFor(() -> incidents(Screens.mapInfoWindows(map)).equals("[OD-51]"));

        Screens.click(map, "Bar");
        Activity back = Screens.waitForNext();
        loaded(back);
        // The bar screen reopened from the map must show the period and city chosen on the map.
        assertEquals("[1-Day, Harbor City, " + day(0) + ", " + day(0) + "]", Screens.texts(back).subList(3, 7).toString());
        assertEquals(bars(0, 1), nonZero(back));
    }

    @Test
    public void expiredLoginAsksToLogInAgain() throws Exception {
        loggedIn("jsmith");
        savePrefs("tokenid", "expired");
        Activity bar = openTile("Overdose");
        waitForText(bar, EXPIRED);
        // Each screen starts from the bar's intent with only the class changed, so it gets the
        // same extras.
        for (Class<?> screen : new Class<?>[] {OverDoseAnalysisTable.class, OverDoseAnalysisMap.class}) {
            Activity other = Screens.start(new Intent(bar.getIntent()).setClass(app, screen));
            waitForText(other, EXPIRED);
        }
        Screens.click(bar, "OK");
        assertEquals(LoginActivity.class, Screens.waitForNext().getClass());
    }

    @Test
    public void noOverdosesShowsNoDataAndNoCities() throws Exception {
        // tnguyen's stub data holds no overdoses.
        loggedIn("tnguyen");
        Activity bar = openTile("Overdose");
        waitForText(bar, NO_DATA);
        Activity table = Screens.start(new Intent(bar.getIntent()).setClass(app, OverDoseAnalysisTable.class));
        waitForText(table, NO_DATA);
        Screens.click(Screens.view(bar, "layout_cities"));
        waitForText(bar, "An error occurred. Not able to get the list of cities");
        Screens.click(bar, "OK");
        // OK on the cities error must close the bar screen.
        Screens.waitFor(bar::isFinishing);
    }

    /**
     * The fixed 200 ms first lets the request that the last click began show its Please Wait...
     * before the wait checks that it has gone; without it the check could pass before loading
     * starts.
     */
    private void loaded(Activity activity) throws Exception {
        Screens.run(200);
        Screens.waitFor(() -> !Screens.texts(activity).contains("Please Wait..."));
    }

    private static void period(Activity activity, String period) throws Exception {
        // The first click opens the range list, and the 200 ms waits let the list show and then
        // apply the chosen period.
        Screens.click(Screens.view(activity, "layout_range"));
        Screens.run(200);
        Screens.click(activity, period);
        Screens.run(200);
    }

    private static String day(int daysAgo) {
        return day(daysAgo, "MM/dd/yyyy");
    }

    private static String day(int daysAgo, String pattern) {
        return StubData.date(daysAgo, pattern);
    }

    /**
     * The chart is the first child of bar_content; chartTexts draws it and returns labels and
     * values in drawing order.
     */
    private static List<String> chart(Activity bar) throws Exception {
        return Screens.chartTexts(((ViewGroup) Screens.view(bar, "bar_content")).getChildAt(0));
    }

    /** The chart's bars that are not 0, as label=value. */
    private static List<String> nonZero(Activity bar) throws Exception {
        // The texts alternate label and value, so with labels A and B, ["A","0","B","2"] gives
        // ["B=2"].
        List<String> texts = chart(bar);
        List<String> bars = new ArrayList<String>();
        for (int i = 0; i < texts.size(); i += 2) {
            if (!texts.get(i + 1).equals("0")) {
                bars.add(texts.get(i) + "=" + texts.get(i + 1));
            }
        }
        return bars;
    }

    /** Bars given as days ago and value pairs. */
    private static List<String> bars(int... daysAgoAndValues) {
        List<String> bars = new ArrayList<String>();
        for (int i = 0; i < daysAgoAndValues.length; i += 2) {
            // Each pair becomes that day's "MM/dd" label and its value, so bars(0, 1) is today's
            // label with "=1", the same form nonZero builds.
            bars.add(day(daysAgoAndValues[i], "MM/dd") + "=" + daysAgoAndValues[i + 1]);
        }
        return bars;
    }

    private static String incidents(Object texts) {
        // The IDs are sorted as strings and duplicates are dropped, so a marker tapped twice or a
        // repeated cell counts once.
        return java.util.regex.Pattern.compile("OD-\\d+").matcher(texts.toString()).results()
                .map(m -> m.group()).distinct().sorted().toList().toString();
    }
}
