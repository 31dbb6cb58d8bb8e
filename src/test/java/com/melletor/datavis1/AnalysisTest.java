/*
 * Robolectric tests that drive the Crime analysis module from its home tile down through the bars,
 * tables, maps, IDS and DDACTS screens. They check chart texts, table rows, map info windows and
 * intent extras against fixed counts. Screens load asynchronously, so every helper here waits for
 * the expected content before reading it. Each step moves forward by clicking a tab, drawer entry,
 * bar or dialog row and then taking the activity that opens next. The expired-login test stores
 * the token "expired" before a screen loads, and expects the expired-login dialog on that screen.
 */
package com.melletor.datavis1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.melletor.datavis1.Analysis.AnalysisBar7Days;
import com.melletor.datavis1.Analysis.AnalysisMap7days;
import com.melletor.datavis1.Analysis.AnalysisSubBar7Days;
import com.melletor.datavis1.Analysis.AnalysisSubMap7days;
import com.melletor.datavis1.Analysis.AnalysisSubMapSC7days;
import com.melletor.datavis1.Analysis.AnalysisSubTable7Days;
import com.melletor.datavis1.Analysis.AnalysisTable7Days;
import com.melletor.datavis1.Analysis.IdDdcatsMap7Days;
import com.melletor.datavis1.Analysis.IdDdcatsTable7Days;
import com.melletor.datavis1.Analysis.IdMap7Days;
import com.melletor.datavis1.Analysis.IdSubMap7Days;
import com.melletor.datavis1.Analysis.IdSubMapdrilldown7Days;
import com.melletor.datavis1.Analysis.IdSubMapdrilldownSC7Days;
import com.melletor.datavis1.Analysis.IdSubTable7Days;
import com.melletor.datavis1.Analysis.IdSubTableSC7Days;
import com.melletor.datavis1.Analysis.IdTable7Days;
import com.melletor.datavis1.Analysis.ScHistory;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Crime analysis: the bars, tables, maps, IDS, service-call history and DDACTS screens of a period, and one level
 * down, a subcategory's (Part1 "Property Crimes" of the last 7 days).
 */
public class AnalysisTest extends AppTest {

    /**
     * This is the same text as AttendanceEmpDrillDown's unauthorized dialog. Finding it shows that
     * the expired-login path was taken.
     */
    private static final String EXPIRED = "Your login is expired or Unable to connect to server. Please Login again.";

    /** The Crime analysis tile: Part1 for 7 days, once its bars are drawn. */
    private Activity part1Bars(String user) throws Exception {
        loggedIn(user);
        Activity bars = openTile("Crime analysis");
        // The tile's title must keep mapping to AnalysisBar7Days in HomeActivity.moduleIntent.
        assertEquals(AnalysisBar7Days.class, bars.getClass());
        return bars;
    }

    /** The texts the chart draws (labels, values, legend), once it has data. */
    private static List<String> bars(final Activity activity) throws Exception {
        final View chart = Screens.view(activity, "chart1");
        // The chart shows "No chart data available." until its data is set. A chart that never
        // receives data keeps that text, and the wait does not succeed.
        Screens.waitFor(() -> !Screens.chartTexts(chart).contains("No chart data available."));
        // The texts are read again after the wait, so the list returned is the loaded one.
        return Screens.chartTexts(chart);
    }

    /** Taps the first bar (current count) and returns the screen it opens. */
    private static Activity tapFirstBar(Activity activity) throws Exception {
        Screens.tapChart(Screens.view(activity, "chart1"), 0, 0, -1);
        return Screens.waitForNext();
    }

    /** Opens the drawer and clicks one of its items. */
    private static Activity tab(Activity activity, String tab) throws Exception {
        Screens.click(activity, tab);
        return Screens.waitForNext();
    }

    /** The map's info windows, once it shows at least this many markers. */
    private static List<String> markers(final Activity map, final int count) throws Exception {
        // Markers drawn over one another can show fewer windows than there are incidents, so
        // callers wait for a minimum count rather than an exact one.
        Screens.waitFor(() -> Screens.mapInfoWindows(map).size() >= count);
        return Screens.mapInfoWindows(map);
    }

    /** At least this many markers, each of them matching the pattern. */
    private static void assertMarkers(List<String> windows, int count, String pattern) {
        // The message is the whole list of windows, so a failure shows what was actually drawn.
        assertTrue(windows.toString(), windows.size() >= count);
        for (String window : windows) {
            // Each window must match the whole pattern. "(?s)" lets ".*" run across the newlines
            // inside a window.
            assertTrue(window, window.matches(pattern));
        }
    }

    /** Checks the filter dialog's rows and applies them; returns the screen APPLY opens. */
    private Activity applyFilter(Activity activity, String... rows) throws Exception {
        for (String row : rows) {
            // The dialog's rows load before they can be clicked, so each row is waited for first.
            waitForText(activity, row);
            Screens.click(activity, row);
        }
        Screens.click(activity, "APPLY");
        return Screens.waitForNext();
    }

    @Test
    public void barsOfEachPeriodAndCategoryOpenTheirSubcategory() throws Exception {
        Activity bars = part1Bars("jsmith");
        // The list runs label, current, prior for each bar, then the two legend entries. Property
        // Crimes therefore has 5 current and 7 prior.
        assertEquals("[Property Crimes, 5, 7, Violent Crimes, 3, 2, Current, Prior]", bars(bars).toString());
        waitForText(bars, "Part1");

        Activity fortnight = Screens.fromDrawer(bars, "14 Days");
        // The drawer's "14 Days" sends "13", one less than the number of days, just as
        // HomeActivity sends "6" for 7 days.
        assertEquals("13", fortnight.getIntent().getStringExtra("days"));
        assertEquals("[Property Crimes, 14, 2, Violent Crimes, 6, 3, Current, Prior]", bars(fortnight).toString());

        Activity sub = tapFirstBar(fortnight);
        assertEquals(AnalysisSubBar7Days.class, sub.getClass());
        // The tapped bar's label is passed on as "subcategory".
        assertEquals("Property Crimes", sub.getIntent().getStringExtra("subcategory"));
        // The current counts 2+4+2+3+3 add up to 14 and the prior counts 0+1+0+1+0 to 2, matching
        // Property Crimes' 14 and 2 in the 14-day bars.
        assertEquals("[Arson, 2, 0, Burglary, 4, 1, Larceny, 2, 0, Motor Vehicle Theft, 3, 1, Theft, 3, 0, Current, Prior]",
                bars(sub).toString());
        Screens.click(sub, "Up");
        assertEquals(AnalysisBar7Days.class, Screens.waitForNext().getClass());

        // Service Calls is opened from the 14-day screen, so Alarm shows 5 here, against 3 in the
        // 7-day history below.
        Activity calls = Screens.fromDrawer(fortnight, "Service Calls");
        // Only the start of the list is checked, because further service-call types follow.
        assertTrue(bars(calls).toString().startsWith("[Alarm, 5, 2, Disturbance, 1, 0, Noise Complaint, 3, 3,"));
        waitForText(calls, "Service Calls");
        // A service-call bar opens a map directly, not a subcategory bar chart.
        assertEquals(AnalysisSubMapSC7days.class, tapFirstBar(calls).getClass());
    }

    @Test
    public void tableTabShowsTheCountsAndTheirChanges() throws Exception {
        Activity table = tab(part1Bars("jsmith"), "Table");
        assertEquals(AnalysisTable7Days.class, table.getClass());
        waitForText(table, "GRAND TOTAL");
        String texts = Screens.texts(table).toString();
        // (5−7)/7 ≈ −28.6%, which is shown as −29%.
        assertTrue(texts, texts.contains("Property Crimes, 5, 7, -29%"));
        // (3−2)/2 = 50%.
        assertTrue(texts, texts.contains("Violent Crimes, 3, 2, 50%"));
        // The totals are 5+3 = 8 and 7+2 = 9, and (8−9)/9 ≈ −11.1% is shown as −11%.
        assertTrue(texts, texts.contains("GRAND TOTAL, 8, 9, -11%"));
    }

    @Test
    public void mapsShowThePeriodsIncidentsAndAServiceCallType() throws Exception {
        Activity bars = part1Bars("jsmith");
        Activity map = tab(bars, "Map");
        assertEquals(AnalysisMap7days.class, map.getClass());
        // the 7 days' 8 incidents, some drawn over one another
        assertMarkers(markers(map, 5), 5, "(?s).*INCIDENT ID: I-(7001|7002|9055|9057|9063|9071|9083|9087)\n.*CATEGORY: Part1.*");

        // A fresh 7-day Part1 screen is opened, so the service-call step does not depend on the
        // map screen above.
        bars = part1Bars("jsmith");
        Activity calls = Screens.fromDrawer(bars, "Service Calls");
        bars(calls);
        Activity alarms = tapFirstBar(calls);
        assertEquals("Alarm", alarms.getIntent().getStringExtra("subcategory"));
        // the 3 alarms (two of them a street apart)
        assertMarkers(markers(alarms, 2), 2, "(?s).*INCIDENT ID: SC-(10|20|22)\n.*DESCRIPTION: Alarm");
    }

    @Test
    public void historyTabCountsThePeriodsServiceCallsByType() throws Exception {
        Activity calls = Screens.fromDrawer(part1Bars("jsmith"), "Service Calls");
        bars(calls);
        Activity history = tab(calls, "History");
        assertEquals(ScHistory.class, history.getClass());
        waitForText(history, "Service Calls History");
        String texts = Screens.texts(history).toString();
        // These are 7-day counts, which agree with the 3 alarms the map test expects.
        assertTrue(texts, texts.contains("Alarm, 3, Disturbance, 1, Noise Complaint, 2, Theft, 3, Traffic Stop, 1, Welfare Check, 2"));
    }

    @Test
    public void idsMapsAndTablesOfTheDepartmentsAndAServiceCallType() throws Exception {
        Activity bars = part1Bars("jsmith");
        // The bars are waited for before "IDS Map" is clicked, so the filter dialog opens on a
        // loaded screen.
        bars(bars);
        Screens.click(bars, "IDS Map");
        Activity burglaries = applyFilter(bars, "Burglary");
        assertEquals(IdMap7Days.class, burglaries.getClass());
        // The extra holds a ready-made query fragment, not just the type name.
        assertEquals("&filter=Burglary", burglaries.getIntent().getStringExtra("filter"));
        assertEquals(1, markers(burglaries, 1).size());

        Screens.click(Screens.view(burglaries, "filter"));
        // Burglary stays checked from the first filter, so both Burglary's I-7001 and the Rape
        // incident are expected.
        Activity both = applyFilter(burglaries, "Rape");
        String windows = markers(both, 2).toString();
        assertTrue(windows, windows.contains("I-7001") && windows.contains("I-9094"));

        Activity table = tab(both, "IDS Table");
        assertEquals(IdTable7Days.class, table.getClass());
        waitForText(table, "Harbor City Police");
        String texts = Screens.texts(table).toString();
        // Each IDS table row holds the type followed by four counts.
        assertTrue(texts, texts.contains("Aggravated Assault, 2, 3, 0, 0"));
        assertTrue(texts, texts.contains("Rape, 0, 1, 0, 0"));

        Activity calls = Screens.fromDrawer(part1Bars("jsmith"), "Service Calls");
        bars(calls);
        Activity alarms = tapFirstBar(calls);
        markers(alarms, 2);
        Screens.click(alarms, "IDS Map");
        Activity ids = applyFilter(alarms, "Alarm");
        // From a service-call map, the filtered IDS map is the service-call drill-down class.
        assertEquals(IdSubMapdrilldownSC7Days.class, ids.getClass());
        windows = markers(ids, 2).toString();
        assertTrue(windows, windows.contains("SC-41"));

        table = tab(ids, "IDS Table");
        assertEquals(IdSubTableSC7Days.class, table.getClass());
        waitForText(table, "Harbor City Police");
        assertTrue(Screens.texts(table).toString().contains("Alarm, 3, 1, 0, 0"));
    }

    @Test
    public void ddactsMapAndItsTable() throws Exception {
        Activity ddacts = Screens.fromDrawer(part1Bars("jsmith"), "DDACTS");
        assertEquals(IdDdcatsMap7Days.class, ddacts.getClass());
        String windows = markers(ddacts, 7).toString();
        assertTrue(windows, windows.contains("Driving Under the Influence"));
        // The DDACTS map keeps its bar chart view invisible.
        assertEquals(View.INVISIBLE, Screens.view(ddacts, "barchart").getVisibility());

        Activity table = tab(ddacts, "IDS Table");
        assertEquals(IdDdcatsTable7Days.class, table.getClass());
        waitForText(table, "Driving Under the Influence");
        // The table's "IDS Map" tab leads back to the DDACTS map, not to IdMap7Days.
        assertEquals(IdDdcatsMap7Days.class, tab(table, "IDS Map").getClass());
    }

    @Test
    public void expiredLoginAsksToLogInAgain() throws Exception {
        loggedIn("jsmith");
        // The token is replaced after login but before the tile is tapped, and openModule reads
        // "tokenid" at the tap.
        savePrefs("tokenid", "expired");
        Activity bars = openTile("Crime analysis");
        waitForText(bars, EXPIRED);
        Screens.click(bars, "OK");
        assertEquals(LoginActivity.class, Screens.waitForNext().getClass());

        bars = part1Bars("jsmith");
        bars(bars);
        // The token is changed only after these bars have loaded, so only the Map screen opened
        // next sees "expired".
        savePrefs("tokenid", "expired");
        waitForText(tab(bars, "Map"), EXPIRED);

        Activity property = propertyBars("jsmith");
        bars(property);
        savePrefs("tokenid", "expired");
        waitForText(tab(property, "Table"), EXPIRED);

        // once logged in again, the table shows its counts
        bars = part1Bars("jsmith");
        bars(bars);
        savePrefs("tokenid", "expired");
        waitForText(tab(bars, "Table"), EXPIRED);
        waitForText(tab(part1Bars("jsmith"), "Table"), "GRAND TOTAL");

        // the IDS table's filter, with nothing loaded to filter by
        Activity ids = tab(propertyBars("jsmith"), "IDS Map");
        markers(ids, 3);
        savePrefs("tokenid", "expired");
        Activity table = tab(ids, "IDS Table");
        waitForText(table, EXPIRED);
        // The dialog is dismissed, and the filter, which has nothing loaded, is tapped to check
        // the toast it raises instead.
        Screens.click(table, "CANCEL");
        Screens.click(Screens.view(table, "filter"));
        assertEquals("Could not load the filter. Please try again!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDepartmentWithoutRecordsHasNoData() throws Exception {
        // This user's department has no records. The table's message ends with a period, while the
        // bar and IDS table messages are matched without one.
        Activity bars = part1Bars("tnguyen");
        waitForText(bars, "NO DATA FOUND");
        Activity table = tab(bars, "Table");
        waitForText(table, "NO DATA FOUND.");
        waitForText(tab(table, "IDS Table"), "NO DATA FOUND");
    }

    /** Part1's first bar of 7 days: the subcategory Property Crimes. */
    private Activity propertyBars(String user) throws Exception {
        Activity bars = part1Bars(user);
        bars(bars);
        // The first bar is tapped only once the chart has data.
        return tapFirstBar(bars);
    }

    @Test
    public void subcategoryTableTab() throws Exception {
        Activity table = tab(propertyBars("jsmith"), "Table");
        assertEquals(AnalysisSubTable7Days.class, table.getClass());
        waitForText(table, "Part1 : Property Crimes");
        String texts = Screens.texts(table).toString();
        // Arson at 1 and 1 gives 0%, and Theft going from 3 to 0 gives −100%. The grand total
        // equals Part1's Property Crimes row: 5, 7 and −29%.
        assertTrue(texts, texts.contains("Arson, 1, 1, 0%"));
        assertTrue(texts, texts.contains("Theft, 0, 3, -100%"));
        assertTrue(texts, texts.contains("GRAND TOTAL, 5, 7, -29%"));
    }

    @Test
    public void subcategoryMapAndACrimeCategorysMap() throws Exception {
        Activity property = propertyBars("jsmith");
        bars(property);
        Activity map = tab(property, "Map");
        assertEquals(AnalysisSubMap7days.class, map.getClass());
        // The pattern accepts five IDs, but only four markers are required, because some may
        // overlap.
        assertMarkers(markers(map, 4), 4, "(?s).*INCIDENT ID: I-(7001|9063|9071|9083|9087)\n.*");

        property = propertyBars("jsmith");
        bars(property);
        Activity arson = tapFirstBar(property);
        // A bar on the subcategory chart opens a map, with its label passed as "crimecategory".
        assertEquals(AnalysisSubMap7days.class, arson.getClass());
        assertEquals("Arson", arson.getIntent().getStringExtra("crimecategory"));
        assertMarkers(markers(arson, 1), 1, "(?s).*INCIDENT ID: I-9087\n.*DESCRIPTION: Arson");
    }

    @Test
    public void subcategoryIdsMapsAndTable() throws Exception {
        Activity ids = tab(propertyBars("jsmith"), "IDS Map");
        assertEquals(IdSubMap7Days.class, ids.getClass());
        // both departments' property crimes: Harbor City's apart, Northwind's five close together
        List<String> windows = markers(ids, 3);
        // " ?" accepts "INCIDENT ID: " written with or without its spaces.
        assertMarkers(windows, 3, "(?s).*INCIDENT ?ID: ?I-(7001|9063|9071|9083|9087|9125)\n.*");
        assertTrue(windows.toString(), windows.toString().contains("I-9125"));

        Activity table = tab(ids, "IDS Table");
        assertEquals(IdSubTable7Days.class, table.getClass());
        waitForText(table, "Harbor City Police");
        String texts = Screens.texts(table).toString();
        // Only property-crime types may appear. Rape, which shows in the department-level IDS
        // table, must be absent.
        assertTrue(texts, texts.contains("Motor Vehicle Theft, 1, 1, 0, 0") && !texts.contains("Rape"));

        Activity map = tab(propertyBars("jsmith"), "Map");
        markers(map, 4);
        Screens.click(map, "IDS Map");
        Activity burglaries = applyFilter(map, "Burglary");
        // From the subcategory map, the filtered IDS map is IdSubMapdrilldown7Days.
        assertEquals(IdSubMapdrilldown7Days.class, burglaries.getClass());
        assertMarkers(markers(burglaries, 1), 1, "(?s).*INCIDENT ?ID: ?I-7001\n.*");
    }
}
