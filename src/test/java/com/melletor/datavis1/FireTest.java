/*
 * Drives the fire-analysis screens end to end against the stub data. A logged-in user opens the
 * Fire analysis tile, and the bar chart of incident categories is read back as label-to-count
 * maps. Taps on bars, buttons, drawer entries and filter check boxes then lead to drilldown
 * charts, tables, a monthly timeline and maps whose marker info windows are checked. Most tests
 * start from fireBars or drilldown, which block until the bar_content container holds a child
 * view, so later reads never see an empty screen. The values helper turns a chart's drawn texts
 * into an ordered map, and tapBar relies on that order to pick the bar to tap. The filter tests
 * chain screens, each opened from the one before, so each step needs the previous screen to have
 * loaded.
 */
package com.melletor.datavis1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.melletor.datavis1.FireAnalysis.Activities.FilterMainActivity;
import com.melletor.datavis1.FireAnalysis.Activities.FireAnalysisBarActivity;
import com.melletor.datavis1.FireAnalysis.Activities.FireAnalysisBarDrillDownActivity;
import com.melletor.datavis1.FireAnalysis.Activities.FireAnalysisBarDrillDownTableActivity;
import com.melletor.datavis1.FireAnalysis.Activities.FireAnalysisBarDrilldownMapActivity;
import com.melletor.datavis1.FireAnalysis.Activities.FireAnalysisBarFilterMapActivity;
import com.melletor.datavis1.FireAnalysis.Activities.FireAnalysisBarFilterMapClearActivity;
import com.melletor.datavis1.FireAnalysis.Activities.FireAnalysisBarMainMapActivity;
import com.melletor.datavis1.FireAnalysis.Activities.FireAnalysisTableActivity;
import com.melletor.datavis1.FireAnalysis.Activities.FireAnalysisTimeLineActivity;
import com.melletor.datavis1.FireAnalysis.Filter.FMainActivity;
import com.melletor.datavis1.FireAnalysis.Filter.FMaincheckedActivity;
import com.melletor.datavis1.FireAnalysis.Filter.FMainsubmapActivity;

import org.junit.Test;

import stubserver.StubData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Fire analysis (Northwind's fire incidents in the last 7 days: Fire/Explosion 4 of them, two
 * building fires F-101 and F-103, a cooking fire F-102; 15 in all).
 */
public class FireTest extends AppTest {

    @Test
    public void barsCountEachCategoryForThePeriodAndOpenItsDrilldown() throws Exception {
        Activity bars = fireBars("jsmith");
        Map<String, Integer> counts = bars(bars);
        // The screen opens on the 7-day window with nine categories in all, so the size check
        // fails if a category is added to or dropped from the stub incidents.
        assertEquals(Integer.valueOf(4), counts.get("Fire/Explosion"));
        assertEquals(Integer.valueOf(3), counts.get("Rescue Call"));
        assertEquals(Integer.valueOf(2), counts.get("False call"));
        assertEquals(9, counts.size());

        // The 21-day window widens the counts: Fire/Explosion goes from 4 to 5 and Rescue Call
        // from 3 to 4. bars gives an empty map while no chart is in place, so the wait checks size
        // before get.
        Screens.click(bars, "7-Days");
        Screens.run(300);
        Screens.click(bars, "21-Days");
        Screens.waitFor(() -> bars(bars).size() > 0 && bars(bars).get("Fire/Explosion") == 5);
        assertEquals(Integer.valueOf(4), bars(bars).get("Rescue Call"));

        // the date-range dialog cancelled: the screen loads nothing
        Screens.click(Screens.view(bars, "startdatetext"));
        Screens.run(300);
        Screens.click(bars, "Cancel");
        Screens.run(300);
        assertTrue(Screens.find(bars, "Please Wait...") == null);

        // a custom range, 10 to 3 days ago, from the date-range dialog
        Screens.click(Screens.view(bars, "startdatetext"));
        Screens.run(300);
        Screens.pickDate(bars, "start", 10);
        Screens.pickDate(bars, "end", 3);
        Screens.click(bars, "OK");
        waitForText(bars, "Make a Selection");
        // Waiting on the expected value, not just on a drawn chart, keeps the 21-day chart still
        // shown from being read as the result.
        Screens.waitFor(() -> bars(bars).size() > 0 && bars(bars).get("Fire/Explosion") == 2);
        assertEquals(Integer.valueOf(2), bars(bars).get("Good Intent Call"));
        // The start field shows the picked day as yyyy-MM-dd. StubData.date builds it from the
        // same 10-days-back offset, so the check holds on any run date.
        assertEquals(StubData.date(10, "yyyy-MM-dd"), ((TextView) Screens.view(bars, "startdatetext")).getText().toString());

        // The drilldown keeps the custom window: its two types of 1 each add up to the category's
        // 2 on the bar chart.
        Activity drilldown = tapBar(bars, "Fire/Explosion");
        assertEquals(FireAnalysisBarDrillDownActivity.class, drilldown.getClass());
        waitForText(drilldown, "Fire/Explosion");
        Screens.waitFor(() -> bars(drilldown).size() > 0);
        Map<String, Integer> types = bars(drilldown);
        assertEquals(Integer.valueOf(1), types.get("Building fire"));
        assertEquals(Integer.valueOf(1), types.get("Vehicle fire"));
        assertEquals(2, types.size());
    }

    @Test
    public void mapsShowTheIncidentTypeAndTheMainCategory() throws Exception {
        // At least two windows are expected, one per building fire, though only F-101 is looked
        // for by ID.
        Activity map = tapBar(drilldown("Fire/Explosion"), "Building fire");
        assertEquals(FireAnalysisBarDrilldownMapActivity.class, map.getClass());
        List<String> windows = infoWindows(map, 2);
        assertTrue(windows.toString(), windows.toString().contains("Incident ID: F-101"));
        assertTrue(windows.toString(), windows.toString().contains("Description: Building fire"));

        // The Map button leaves the type's map for the category's map. At least 4 windows are
        // expected, Fire/Explosion's 7-day count, so the cooking fire must now show beside the
        // building fires.
        Screens.click(map, "Map");
        Activity main = Screens.waitForNext();
        assertEquals(FireAnalysisBarMainMapActivity.class, main.getClass());
        // the category's other types too
        assertTrue(infoWindows(main, 4).toString().contains("Description: Cooking fire"));
    }

    @Test
    public void tablesShowTheCategoriesAndOneCategorysTypes() throws Exception {
        Activity bars = fireBars("jsmith");
        Screens.click(bars, "Table");
        Activity table = Screens.waitForNext();
        assertEquals(FireAnalysisTableActivity.class, table.getClass());
        // YtdCount is awaited as a sign that the table has rendered. Each count is then read as
        // the text that follows its row label in Screens.texts order.
        waitForText(table, "YtdCount");
        List<String> texts = Screens.texts(table);
        assertEquals("4", texts.get(texts.indexOf("Fire/Explosion") + 1));
        assertEquals("3", texts.get(texts.indexOf("Rescue Call") + 1));

        // drilldown logs in and opens a fresh bar screen of its own, so this table is reached
        // without the table screen above.
        Screens.click(drilldown("Fire/Explosion"), "Table");
        Activity types = Screens.waitForNext();
        assertEquals(FireAnalysisBarDrillDownTableActivity.class, types.getClass());
        waitForText(types, "Building fire");
        texts = Screens.texts(types);
        // Building fire 2 and Cooking fire 1 are 3 of Fire/Explosion's 4 incidents in the 7-day
        // window.
        assertEquals("2", texts.get(texts.indexOf("Building fire") + 1));
        assertEquals("1", texts.get(texts.indexOf("Cooking fire") + 1));
    }

    @Test
    public void timelineDrawsNineMonthlyCharts() throws Exception {
        Activity bars = fireBars("jsmith");
        Screens.click(bars, "Timeline");
        Activity timeline = Screens.waitForNext();
        assertEquals(FireAnalysisTimeLineActivity.class, timeline.getClass());
        // spelt as the screen compares them
        waitForText(timeline, "Special type/Complaint");
        // Each of the nine charts, chart1 to chart9, must parse to twelve label-value pairs, one
        // per month.
        for (int i = 1; i <= 9; i++) {
            assertEquals(12, values(Screens.view(timeline, "chart" + i)).size());
        }
        // Fire/Explosion: its 4 incidents of the last 7 days, by month
        int sum = 0;
        // Summing all twelve months guards against an incident falling outside the points or being
        // counted twice.
        for (int count : values(Screens.view(timeline, "chart2")).values()) {
            sum += count;
        }
        assertEquals(4, sum);
    }

    @Test
    public void filtersOfEachMapApplyAndClear() throws Exception {
        Activity map = tapBar(drilldown("Fire/Explosion"), "Building fire");
        infoWindows(map, 2);
        // The filter screen's class depends on the map it is opened from. The type map opens
        // FMainsubmapActivity, a filtered map FMaincheckedActivity, the cleared map FMainActivity
        // and the category map FilterMainActivity.
        Activity filter = openFilter(map, FMainsubmapActivity.class);
        // The category text is clicked first so that its types' rows are on screen for checkBoxOf
        // to find.
        Screens.click(filter, "Fire/Explosion");
        Screens.run(200);
        Screens.click(checkBoxOf(filter, "Cooking fire"));
        Screens.click(filter, "Apply");
        Activity filtered = Screens.waitForNext();
        assertEquals(FireAnalysisBarFilterMapActivity.class, filtered.getClass());
        // Ticking Cooking fire beside the building fire yields at least three windows, the new one
        // being F-102.
        List<String> windows = infoWindows(filtered, 3);
        assertTrue(windows.toString(), windows.toString().contains("Incident ID: F-102"));

        filter = openFilter(filtered, FMaincheckedActivity.class);
        Screens.click(filter, "Clear all");
        Activity cleared = Screens.waitForNext();
        assertEquals(FireAnalysisBarFilterMapClearActivity.class, cleared.getClass());
        // every category's incidents, beyond the filter's three fires
        assertTrue(infoWindows(cleared, 4).stream().anyMatch(w -> !w.contains("Category: Fire/Explosion")));

        filter = openFilter(cleared, FMainActivity.class);
        Screens.click(filter, "Rescue Call");
        Screens.run(200);
        // Only EMS call is ticked here, so one window, F-121, is enough.
        Screens.click(checkBoxOf(filter, "EMS call"));
        Screens.click(filter, "Apply");
        Activity rescue = Screens.waitForNext();
        assertEquals(FireAnalysisBarFilterMapActivity.class, rescue.getClass());
        assertTrue(infoWindows(rescue, 1).toString().contains("Incident ID: F-121"));

        Screens.click(rescue, "Map");
        Activity main = Screens.waitForNext();
        assertEquals(FireAnalysisBarMainMapActivity.class, main.getClass());
        infoWindows(main, 1);
        filter = openFilter(main, FilterMainActivity.class);
        Screens.click(filter, "Rescue Call");
        Screens.run(200);
        // Two Rescue Call types ticked together show both their incidents, F-120 and F-122.
        Screens.click(checkBoxOf(filter, "Medical assist"));
        Screens.click(checkBoxOf(filter, "Motor vehicle accident"));
        Screens.click(filter, "Apply");
        filtered = Screens.waitForNext();
        assertEquals(FireAnalysisBarFilterMapActivity.class, filtered.getClass());
        windows = infoWindows(filtered, 2);
        assertTrue(windows.toString(), windows.toString().contains("Incident ID: F-120"));
        assertTrue(windows.toString(), windows.toString().contains("Incident ID: F-122"));
    }

    @Test
    public void aCategorysCheckBoxFiltersAllItsTypes() throws Exception {
        Activity map = tapBar(drilldown("Fire/Explosion"), "Building fire");
        infoWindows(map, 2);
        Activity filter = openFilter(map, FMainsubmapActivity.class);
        // The category's own check box, not a type's, selects every type under it. The result is
        // all three Rescue Call incidents, matching the bar chart's count of 3.
        Screens.click(checkBoxOf(filter, "Rescue Call"));
        Screens.click(filter, "Apply");
        String windows = infoWindows(Screens.waitForNext(), 3).toString();
        assertTrue(windows, windows.contains("F-120") && windows.contains("F-121") && windows.contains("F-122"));
    }

    @Test
    public void anExpiredLoginDrawsNothing() throws Exception {
        loggedIn("jsmith");
        // The stored token is replaced before the tile opens. Once the loading text is gone, the
        // content container must still hold no chart.
        savePrefs("tokenid", "expired");
        Activity bars = openTile("Fire analysis");
        Screens.waitFor(() -> !Screens.texts(bars).contains("Please Wait..."));
        assertEquals(0, ((LinearLayout) Screens.view(bars, "bar_content")).getChildCount());
    }

    @Test
    public void noIncidentsShowNoData() throws Exception {
        // This user's department has no incidents, so both the bar screen and its table show the
        // no-data text.
        Activity bars = fireBars("tnguyen");
        waitForText(bars, "No Data found for current preference!");
        Screens.click(bars, "Table");
        waitForText(Screens.waitForNext(), "No Data found for current preference!");
    }

    @Test
    public void withoutANetworkTheScreensSayNetworkError() throws Exception {
        loggedIn("jsmith");
        Screens.noNetwork();
        Activity bars = openTile("Fire analysis");
        waitForText(bars, "Please check your network connection");
    }

    /**
     * Logs in as the given user, opens the Fire analysis tile and fails at once if any screen
     * other than FireAnalysisBarActivity comes up. It then waits until the chart container has a
     * child, so callers can read or tap bars right away.
     */
    private Activity fireBars(String user) throws Exception {
        loggedIn(user);
        Activity bars = openTile("Fire analysis");
        assertEquals(FireAnalysisBarActivity.class, bars.getClass());
        Screens.waitFor(() -> ((LinearLayout) Screens.view(bars, "bar_content")).getChildCount() > 0);
        return bars;
    }

    /** The drilldown of a category, as the Fire analysis screen's drawer opens it. */
    private Activity drilldown(String category) throws Exception {
        Activity bars = fireBars("jsmith");
        // The drawer opens through the naviga view, and the pause gives it time before the
        // category entry is clicked by its text.
        Screens.click(Screens.view(bars, "naviga"));
        Screens.run(300);
        Screens.click(bars, category);
        Activity drilldown = Screens.waitForNext();
        // Waits for the drilldown's own chart so that callers can tap its bars.
        Screens.waitFor(() -> ((LinearLayout) Screens.view(drilldown, "bar_content")).getChildCount() > 0);
        return drilldown;
    }

    /** Sets the date-range dialog's picker of this tag to the day that lies so many days back. */
    /** The bars of the screen's chart: label and value, as the chart draws them; none before it is shown. */
    private static Map<String, Integer> bars(Activity activity) throws Exception {
        ViewGroup content = (ViewGroup) Screens.view(activity, "bar_content");
        // Returns an empty map rather than failing while the container is empty or holds some
        // other view, so waitFor lambdas can poll it from before the chart is drawn.
        if (content.getChildCount() == 0 || !(content.getChildAt(0) instanceof HorizontalBarChart)) {
            return new LinkedHashMap<String, Integer>();
        }
        return values(content.getChildAt(0));
    }

    /**
     * Pairs each non-numeric text with the numeric text right after it. For texts [Fire/Explosion,
     * 4, Rescue Call, 3] the map is {Fire/Explosion=4, Rescue Call=3}. Two numbers in a row or two
     * labels in a row add nothing, and a repeated label keeps its last count. The LinkedHashMap
     * keeps chart order, which tapBar uses as the bar index.
     */
    private static Map<String, Integer> values(View chart) throws Exception {
        Map<String, Integer> values = new LinkedHashMap<String, Integer>();
        List<String> texts = Screens.chartTexts(chart);
        for (int i = 0; i + 1 < texts.size(); i++) {
            if (!texts.get(i).matches("[0-9,]+") && texts.get(i + 1).matches("[0-9,]+")) {
                // Commas are stripped before parsing, so 1,234 becomes 1234.
                values.put(texts.get(i), Integer.parseInt(texts.get(i + 1).replace(",", "")));
            }
        }
        return values;
    }

    /** Taps the bar of this label and returns the screen it opens. */
    private static Activity tapBar(Activity activity, String label) throws Exception {
        // The pause comes before the chart is read. The bar index is the label's position in
        // values' key order, so the second label drawn is tapped as bar 1.
        Screens.run(300);
        View chart = ((ViewGroup) Screens.view(activity, "bar_content")).getChildAt(0);
        Screens.tapChart(chart, new ArrayList<String>(values(chart).keySet()).indexOf(label), 0, -1);
        return Screens.waitForNext();
    }

    /** Waits for the map's markers and returns their info windows, at least this many. */
    private static List<String> infoWindows(Activity map, int atLeast) throws Exception {
        // Waits for the loading text to go, pauses once more, then reads the markers' windows.
        // Fewer than atLeast fails the test with the list as message. Some callers drop the list
        // and use this only to wait for a map to load.
        Screens.waitFor(() -> Screens.find(map, "Please Wait...") == null);
        Screens.run(300);
        List<String> windows = Screens.mapInfoWindows(map);
        assertTrue(windows.toString(), windows.size() >= atLeast);
        return windows;
    }

    private static Activity openFilter(Activity map, Class<?> filterScreen) throws Exception {
        // Opens the filter from the map's filter view and checks which filter screen came up.
        Screens.click(Screens.view(map, "filter"));
        Activity filter = Screens.waitForNext();
        assertEquals(filterScreen, filter.getClass());
        return filter;
    }

    /** The check box in the row of this sub-category. */
    private static CheckBox checkBoxOf(Activity filter, String subCategory) throws Exception {
        // The parent of the view that shows the sub-category text is taken as its row, and the
        // first CheckBox among the row's direct children is returned. A row without one fails the
        // test with the label named.
        View row = (View) Screens.find(filter, subCategory).getParent();
        for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
            if (((ViewGroup) row).getChildAt(i) instanceof CheckBox) {
                return (CheckBox) ((ViewGroup) row).getChildAt(i);
            }
        }
        throw new AssertionError("no check box by " + subCategory);
    }
}
