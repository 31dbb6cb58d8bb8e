/*
 * Exercises the front-line citation screens: a stacked bar chart, a pie and a table, each started
 * with a days extra and a type extra. The bar view opens from its tile. The Pie, Table and Bar
 * buttons move among the three views, and drawer entries reload the same view with a new period or
 * citation type. Figures are read through tapped stack segments, whose dialog text segment
 * returns, or through a chart's drawn texts. The table is read as a flat list of cell texts.
 */
package com.melletor.datavis1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.melletor.datavis1.FrontLine.FrontLineBar7Days;
import com.melletor.datavis1.FrontLine.FrontLinePie7Days;
import com.melletor.datavis1.FrontLine.FrontLineTable7Days;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

public class FrontLineTest extends AppTest {

    /**
     * The chart title of the all-types view; waiting on it marks a loaded screen.
     */
    private static final String ALL = "All Citations per Employee";

    @Test
    public void barsStackEachEmployeesCitationsAndATappedSegmentShowsItsCount() throws Exception {
        loggedIn("jsmith");
        Activity bar = openTile("Front line");
        assertEquals(FrontLineBar7Days.class, bar.getClass());
        // The tile opens the 7-day view with days set to 6, one less than the period, and type
        // all.
        assertEquals("6", bar.getIntent().getStringExtra("days"));
        assertEquals("all", bar.getIntent().getStringExtra("type"));
        waitForText(bar, ALL);
        // The first eight texts are the three employees, then the five citation types in the order
        // used for stack segment indexes.
        assertEquals(Arrays.asList("Officer Adams", "Officer Baker", "Officer Chen", "Noise", "Red Light", "Seat Belt", "Speeding", "Trespass"),
                Screens.chartTexts(Screens.view(bar, "chart1")).subList(0, 8));
        // For the first employee, segment index 3 is Speeding with 3, the same as the Speeding
        // cell of that employee's table row.
        assertEquals("Speeding:3.0", segment(bar, 0, 3));
        assertEquals("Noise:2.0", segment(bar, 1, 0));
        assertEquals("Trespass:2.0", segment(bar, 2, 4));
    }

    @Test
    public void barPieAndTableButtonsSwitchAmongTheViews() throws Exception {
        loggedIn("jsmith");
        Activity bar = openTile("Front line");
        waitForText(bar, ALL);
        Screens.click(bar, "Pie");
        Activity pie = Screens.waitForNext();
        assertEquals(FrontLinePie7Days.class, pie.getClass());
        waitForText(pie, ALL);
        // The five numbers are each type's 7-day total, the same 2, 1, 2, 4, 3 as the table's
        // totals row, followed by Citations and the type names.
        assertEquals(Arrays.asList("2", "1", "2", "4", "3", "Citations", "Noise", "Red Light", "Seat Belt", "Speeding", "Trespass"),
                Screens.chartTexts(Screens.view(pie, "chart1")));

        Screens.click(pie, "Table");
        Activity table = Screens.waitForNext();
        assertEquals(FrontLineTable7Days.class, table.getClass());
        waitForText(table, "Total Records Count");
        List<String> texts = Screens.texts(table);
        // Thirty-five cells from the header: seven header cells, three employee rows of seven, and
        // the totals row. Each TOTAL is its row's sum, for example 0+1+0+3+1 = 5, and the grand
        // total is 12.
        assertEquals(Arrays.asList("Employee Name", "Noise", "Red Light", "Seat Belt", "Speeding", "Trespass", "TOTAL",
                "Officer Adams", "0", "1", "0", "3", "1", "5", "Officer Baker", "2", "0", "2", "1", "0", "5",
                "Officer Chen", "0", "0", "0", "0", "2", "2", "Total Records Count", "2", "1", "2", "4", "3", "12"),
                texts.subList(texts.indexOf("Employee Name"), texts.indexOf("Employee Name") + 35));

        Screens.click(table, "Bar");
        assertEquals(FrontLineBar7Days.class, Screens.waitForNext().getClass());
    }

    @Test
    public void drawerPeriodsAndTypesReloadWithTheirNumbers() throws Exception {
        loggedIn("jsmith");
        Activity bar = openTile("Front line");
        waitForText(bar, ALL);
        // Each period entry reloads with days one below its length, so 14 Days gives 13 and 90
        // Days gives 89. YTD passes ytd instead.
        bar = choose(bar, "14 Days", "13");
        assertEquals("Noise:1.0", segment(bar, 0, 0));
        assertEquals("Speeding:2.0", segment(bar, 3, 3));
        bar = choose(bar, "21 Days", "20");
        assertEquals("Red Light:1.0", segment(bar, 2, 1));
        bar = choose(bar, "28 Days", "27");
        assertEquals("Seat Belt:1.0", segment(bar, 3, 2));
        bar = choose(bar, "90 Days", "89");
        assertEquals("Speeding:5.0", segment(bar, 0, 3));
        assertEquals("Trespass:3.0", segment(bar, 2, 4));
        bar = choose(bar, "YTD", "ytd");
        assertTrue(Screens.chartTexts(Screens.view(bar, "chart1")).contains("Officer Baker"));

        // Type entries keep the current period: after the return to 7 Days, each type choice
        // reloads with days 6.
        bar = choose(bar, "7 Days", "6");
        bar = choose(bar, "Patrol", "6");
        waitForText(bar, "Patrol Citations per Employee");
        // Patrol keeps only Noise and Trespass among the types, and Traffic only Red Light, Seat
        // Belt and Speeding.
        assertEquals(Arrays.asList("Officer Adams", "Officer Baker", "Officer Chen", "Noise", "Trespass"),
                Screens.chartTexts(Screens.view(bar, "chart1")).subList(0, 5));
        assertEquals("Noise:2.0", segment(bar, 1, 0));
        bar = choose(bar, "Traffic", "6");
        waitForText(bar, "Traffic Citations per Employee");
        assertEquals(Arrays.asList("Officer Adams", "Officer Baker", "Red Light", "Seat Belt", "Speeding"),
                Screens.chartTexts(Screens.view(bar, "chart1")).subList(0, 5));
        bar = choose(bar, "All", "6");
        waitForText(bar, ALL);

        // the pie's and the table's drawers reload them alike
        Screens.click(bar, "Pie");
        Activity pie = choose(Screens.waitForNext(), "Traffic", "6");
        waitForText(pie, "Traffic Citations per Employee");
        // The Traffic pie's 1, 2, 4 are the Red Light, Seat Belt and Speeding totals of the
        // all-types pie.
        assertEquals(Arrays.asList("1", "2", "4"), Screens.chartTexts(Screens.view(pie, "chart1")).subList(0, 3));
        Screens.click(pie, "Table");
        Activity table = choose(Screens.waitForNext(), "14 Days", "13");
        // The 14-day table includes an employee who has no row in the 7-day data.
        waitForText(table, "Officer Diaz");
    }

    /** Shows the mend in Commons.callURL: the answer has no line end after its last line, so each view's check matches. */
    @Test
    public void expiredLoginAsksEachViewToLogInAgain() throws Exception {
        loggedIn("jsmith");
        savePrefs("tokenid", "expired");
        // Each view is built directly with the tile's extras, so each one's own load meets the
        // expired token. Only the bar view's dialog is followed through OK to the login screen and
        // the cleared loginTest preference.
        for (Class<? extends Activity> view : Arrays.asList(FrontLinePie7Days.class, FrontLineTable7Days.class, FrontLineBar7Days.class)) {
            Activity screen = Robolectric.buildActivity(view, extras(view)).setup().get();
            waitForText(screen, "Your login is expired or Unable to connect to server. Please Login again.");
            if (view == FrontLineBar7Days.class) {
                Screens.click(screen, "OK");
                assertEquals(LoginActivity.class, Screens.waitForNext().getClass());
                assertNull(pref("loginTest"));
            }
        }
    }

    @Test
    public void departmentWithoutCitationsShowsNoDataInEachView() throws Exception {
        loggedIn("tnguyen");
        Activity bar = openTile("Front line");
        waitForText(bar, "NO DATA FOUND");
        Screens.click(bar, "Pie");
        Activity pie = Screens.waitForNext();
        waitForText(pie, "NO DATA FOUND");
        Screens.click(pie, "Table");
        waitForText(Screens.waitForNext(), "NO DATA FOUND");
    }

    private Intent extras(Class<? extends Activity> view) {
        // The same days and type the tile passes, as the first test asserts.
        return new Intent(app, view).putExtra("days", "6").putExtra("type", "all");
    }

    /** Chooses an entry of the screen's drawer; returns the screen that reloads, with the days it was given. */
    private Activity choose(Activity screen, String entry, String days) throws Exception {
        // Fails unless the drawer reloads the same view class with the expected days. It then
        // waits for the loading text to go so callers read the new figures.
        Activity next = Screens.fromDrawer(screen, entry);
        assertEquals(screen.getClass(), next.getClass());
        assertEquals(days, next.getIntent().getStringExtra("days"));
        Screens.waitFor(() -> !Screens.texts(next).contains("Please Wait Loading..."));
        return next;
    }

    /** Taps a bar's stack segment and returns what the dialog it opens says, closing it. */
    private String segment(Activity bar, int employee, int citation) throws Exception {
        // Taps the employee's bar at the citation's stack index in dataset 0. The next-to-last
        // text on screen is taken as the dialog's message, in the form Type:count with the count
        // as a float, such as Speeding:3.0. OK is then clicked to close the dialog.
        Screens.tapChart(Screens.view(bar, "chart1"), employee, 0, citation);
        Screens.run(300);
        List<String> texts = Screens.texts(bar);
        String title = texts.get(texts.size() - 2);
        Screens.click(bar, "OK");
        return title;
    }
}
