/*
 * Drives the attendance screens end to end under Robolectric against the stub server. The tests
 * check the bar charts' drawn labels and values, drawer navigation, intent extras, and the
 * expired-login and empty-data messages. Each test logs in first, then opens a Home tile or builds
 * an activity directly. bars reads the first shown horizontal bar chart and turns its texts into
 * "label=v1,v2" strings, and waitForBars polls until those exist and the loading text is gone.
 * drawer taps the view found as "naviga" and then each entry in turn, calling Screens.run after
 * every tap.
 */
package com.melletor.datavis1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.melletor.datavis1.Attendance.AttendanceAll7Days;
import com.melletor.datavis1.Attendance.AttendanceCalendar7Days;
import com.melletor.datavis1.Attendance.AttendanceEmpSickTimeYTD;
import com.melletor.datavis1.Attendance.AttendancePaid7Days;
import com.melletor.datavis1.attendance2_0.AttendanceDeptAnalysis;
import com.melletor.datavis1.attendance2_0.AttendanceEmpDrillDown;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import stubserver.StubData;

public class AttendanceTest extends AppTest {

    /**
     * Shared by every expired-login check in this class, because each screen shows the same text.
     */
    private static final String EXPIRED = "Your login is expired or Unable to connect to server. Please Login again.";

    /** The shown chart's bars as drawn: "label=v1,v2" (its values: one per bar set, or a stack's non-zero ones). */
    private static List<String> bars(Activity activity) throws Exception {
        // Only the first shown chart is read, so a hidden chart left in the tree by an earlier
        // state is never picked up.
        HorizontalBarChart chart = chart(activity.getWindow().getDecorView());
        List<String> bars = new ArrayList<String>();
        String bar = null;
        // When no chart is found the loop sees an empty list and bars returns empty, which
        // waitForBars keeps polling on.
        for (String text : chart == null ? new ArrayList<String>() : Screens.chartTexts(chart)) {
            // Digits and commas mark a value of the current label. A number seen before any label
            // (bar still null) is taken as a label instead. Texts "A", "8", "12", "B", "16" give
            // "A=8,12" and then "B=16".
            if (text.matches("[0-9,]+") && bar != null) {
                // The first value goes straight after "=", and later values after a comma.
                bar += (bar.endsWith("=") ? "" : ",") + text;
            } else {
                // A label that got no values, such as a legend entry or a title, still ends in "="
                // and is dropped when the next label starts.
                if (bar != null && !bar.endsWith("=")) {
                    bars.add(bar);
                }
                // Line breaks in two-line labels become spaces, so each bar compares as one plain
                // string.
                bar = text.replace('\n', ' ') + "=";
            }
        }
        // The last bar has no following label to trigger its add, so it is flushed here.
        if (bar != null && !bar.endsWith("=")) {
            bars.add(bar);
        }
        return bars;
    }

    /**
     * Depth-first search with children in index order. isShown also needs every ancestor to be
     * visible, so a chart inside a hidden layout is skipped.
     */
    private static HorizontalBarChart chart(View view) {
        if (view instanceof HorizontalBarChart && view.isShown()) {
            return (HorizontalBarChart) view;
        }
        // The loop condition doubles as the ViewGroup check, so a leaf view runs no iterations and
        // falls through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            HorizontalBarChart chart = chart(((ViewGroup) view).getChildAt(i));
            if (chart != null) {
                return chart;
            }
        }
        return null;
    }

    private static List<String> waitForBars(final Activity activity) throws Exception {
        // Bars are taken only once the chart has values and the "Please Wait..." text is gone, so
        // a reload still in progress is not read.
        Screens.waitFor(() -> !bars(activity).isEmpty() && !Screens.texts(activity).contains("Please Wait..."));
        return bars(activity);
    }

    /** Opens the activity's drawer and picks an entry (a 2.0 drawer's child after its header). */
    private static void drawer(Activity activity, String... entries) throws Exception {
        // The drawer opens from the view found as "naviga", whatever the screen. On 2.0 screens
        // the first entry picks a header and the next picks a child.
        Screens.click(Screens.view(activity, "naviga"));
        Screens.run(500);
        for (String entry : entries) {
            Screens.click(activity, entry);
            Screens.run(300);
        }
    }

    /** The Employee attendance tile's screen (sick time, YTD) switched to the last 7 days, whose numbers don't move with the date. */
    private Activity empAnalysis7Days() throws Exception {
        // Waits for the default period's numbers before changing the range, so the switch is not
        // clicked on a screen that is still loading.
        Activity analysis = openTile("Employee attendance");
        assertTrue(waitForBars(analysis).contains("Frank Hill=8,0"));
        Screens.click(Screens.view(analysis, "layout_range"));
        Screens.run(300);
        Screens.click(analysis, "7-Days");
        // Both the 7-day bar and the absence of the loading text are awaited, so callers get a
        // screen whose bars no longer change.
        Screens.waitFor(() -> bars(analysis).contains("Alice Carter=12,8") && !Screens.texts(analysis).contains("Please Wait..."));
        return analysis;
    }

    @Test
    public void sevenDaysShowsSickHoursPriorAgainstCurrent() throws Exception {
        loggedIn("jsmith");
        Activity all = openTile("Attendance");
        assertEquals(AttendanceAll7Days.class, all.getClass());
        // Each entry is one employee's bar with its two drawn values in chart order. Employees
        // whose values are all zero draw no bar.
        assertEquals(Arrays.asList("Alice Carter=8,12", "Brian Diaz=16,6", "Carmen Evans=8,8", "Elena Garcia=0,4", "Frank Hill=0,8"),
                waitForBars(all));
        // The first text on the screen is the chart's title, which names the measure shown.
        assertTrue(Screens.texts(all).get(0).startsWith("Total Sick Hours"));
    }

    @Test
    public void drawerReloadsPeriodsEmployeeAndFamilyHoursAndOpensTheCalendar() throws Exception {
        loggedIn("jsmith");
        Activity all = openTile("Attendance");
        waitForBars(all);
        drawer(all, "14 Days");
        // Each drawer choice starts a new activity, picked up with Screens.waitForNext and used
        // for the next step.
        Activity days14 = Screens.waitForNext();
        assertEquals(Arrays.asList("Alice Carter=4,20", "Brian Diaz=0,22", "Carmen Evans=0,16", "Elena Garcia=0,4", "Frank Hill=0,8"),
                waitForBars(days14));

        drawer(days14, "Family Sick Hours");
        Activity family = Screens.waitForNext();
        // The family view draws fewer bars than the sick view because only employees with such
        // hours appear.
        assertEquals(Arrays.asList("Alice Carter=4,0", "Brian Diaz=0,6", "Carmen Evans=0,8"), waitForBars(family));
        assertTrue(Screens.texts(family).get(0).startsWith("Family Sick Hours"));

        drawer(family, "Select Employee", "Alice Carter");
        Activity alice = Screens.waitForNext();
        // Picking an employee from the drawer passes that employee's id in the "employee" extra.
        assertEquals("E101", alice.getIntent().getStringExtra("employee"));
        assertEquals(Arrays.asList("Alice Carter=4,0"), waitForBars(alice));

        drawer(alice, "Employee Calendar");
        Activity calendar = Screens.waitForNext();
        assertEquals(AttendanceCalendar7Days.class, calendar.getClass());
        // The calendar is read only after its leave summary appears, since that marks its data as
        // loaded.
        Screens.waitFor(() -> Screens.texts(calendar).toString().contains("6 days of leave"));
        List<String> texts = Screens.texts(calendar);
        assertEquals("Alice Carter", texts.get(0));
        // The summary is matched against the joined texts, because the leave lines can sit in any
        // order among them.
        assertTrue(texts.toString(), texts.toString().contains("Sick 4h") && texts.toString().contains("Paid 8h"));
    }

    @Test
    public void sickTimeYtdFromTheDrawerListsEachEmployeesHours() throws Exception {
        loggedIn("jsmith");
        Activity analysis = openTile("Employee attendance");
        waitForBars(analysis);
        drawer(analysis, "Employee Analysis", "Sick Time YTD");
        Activity ytd = Screens.waitForNext();
        assertEquals(AttendanceEmpSickTimeYTD.class, ytd.getClass());
        waitForText(ytd, "Frank Hill");
        List<String> texts = Screens.texts(ytd);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Employee Name", "YTD Hours")));
        // The YTD list comes out as a flat list of texts in which each name is followed by its
        // hours, so the value sits at the name's index plus one.
        assertEquals("8", texts.get(texts.indexOf("Frank Hill") + 1));
        assertEquals("4", texts.get(texts.indexOf("Elena Garcia") + 1));
    }

    @Test
    public void employeeAttendanceForAPeriodOrRangeInDaysAndHoursDrillsDownToTheEmployee() throws Exception {
        loggedIn("jsmith");
        Activity analysis = empAnalysis7Days();
        assertEquals(Arrays.asList("Alice Carter=12,8", "Brian Diaz=6,16", "Carmen Evans=8,8", "Elena Garcia=4,0", "Frank Hill=8,0"),
                bars(analysis));

        Screens.click(analysis, "Day");
        Screens.waitFor(() -> bars(analysis).contains("Alice Carter=2,1"));
        assertEquals(Arrays.asList("Alice Carter=2,1", "Brian Diaz=1,2", "Carmen Evans=1,1", "Elena Garcia=1,0", "Frank Hill=1,0"),
                bars(analysis));

        // a custom range: the week before the last 7 days, against the week before it
        Screens.click(Screens.view(analysis, "layout_range"));
        Screens.run(300);
        Screens.click(analysis, "Custom Range");
        Screens.run(300);
        // The range dialog is a DialogFragment tagged "Datepickerdialog". Its two pickers are
        // found in its decor view by the tags "start" and "end".
        View dialog = ((DialogFragment) analysis.getFragmentManager().findFragmentByTag("Datepickerdialog")).getDialog()
                .getWindow().getDecorView();
        // Start is 13 days back and end is 7 days back. Run on the 20th, start is the 7th and end
        // is the 13th.
        for (Object[] pick : new Object[][] {{"start", 13}, {"end", 7}}) {
            Calendar day = Calendar.getInstance();
            // Calendar.add with a negative count crosses month and year boundaries, so the picks
            // stay valid near the start of a month.
            day.add(Calendar.DAY_OF_YEAR, -(Integer) pick[1]);
            ((DatePicker) dialog.findViewWithTag(pick[0])).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        }
        Screens.click(analysis, "OK");
        // OK applies the range and reloads, and the first changed bar signals that the reload is
        // done.
        Screens.waitFor(() -> bars(analysis).contains("Alice Carter=1,1"));
        assertEquals(Arrays.asList("Alice Carter=1,1", "Brian Diaz=2,0", "Carmen Evans=1,0"), bars(analysis));
        assertTrue(Screens.texts(analysis).contains("Custom Range"));

        // Switching to hours keeps the custom range and redraws the same employees in hours.
        Screens.click(analysis, "Hours");
        Screens.waitFor(() -> bars(analysis).contains("Alice Carter=8,4"));
        assertEquals(Arrays.asList("Alice Carter=8,4", "Brian Diaz=16,0", "Carmen Evans=8,0"), bars(analysis));
        // Tapping the chart opens the drill-down, and the extras checked below show which employee
        // and leave type it carried.
        Screens.tapChart(chart(analysis.getWindow().getDecorView()), 0, 0, -1);
        Activity drill = Screens.waitForNext();
        assertEquals(AttendanceEmpDrillDown.class, drill.getClass());
        assertEquals("E101", drill.getIntent().getStringExtra("at_emp_id_selected"));
        assertEquals("Sick Time", drill.getIntent().getStringExtra("at_leave_type_selected"));
        // The drill-down draws one bar per dated leave entry, labelled with a date formatted by
        // StubData.
        assertEquals(Arrays.asList(StubData.date(9, "yyyy-MM-dd") + " Sick=8"), waitForBars(drill));
        assertTrue(Screens.texts(drill).contains("Alice Carter\nSick Time (hours)"));
    }

    @Test
    public void departmentAnalysisShowsEachOfItsFourChoices() throws Exception {
        loggedIn("jsmith");
        // Each row holds the drawer entry, the at_fetch_type extra it must send, the legend
        // entries joined by "+", and the total of all drawn values.
        String[][] choices = {
                {"Time Off Department", "Dept_Time_Off", "Family Sick+Paid+Sick+Vacation", "102"},
                {"Time Off By Month", "timeOff", "Family Sick+Paid+Sick+Vacation", "102"},
                {"Sick Time By Month", "sickTimeFilter", "Sick Time", "38"},
                {"Vacation By Month", "vacationTimeFilter", "Vacation", "48"},
        };
        for (String[] choice : choices) {
            // The screen is reopened from Home on every pass, because each choice moves on to a
            // new activity.
            Activity analysis = empAnalysis7Days();
            drawer(analysis, "Department Analysis", choice[0]);
            Activity dept = Screens.waitForNext();
            assertEquals(AttendanceDeptAnalysis.class, dept.getClass());
            assertEquals(choice[1], dept.getIntent().getStringExtra("at_fetch_type"));
            List<String> bars = waitForBars(dept);
            assertTrue(Screens.texts(dept).contains("Department Analysis\n" + choice[0]));
            assertTrue(Screens.chartTexts(chart(dept.getWindow().getDecorView())).containsAll(Arrays.asList(choice[2].split("\\+"))));
            // Adds every value of every bar. For the time-off row, 6 + 16 + 32 + 48 = 102.
            int sum = 0;
            for (String bar : bars) {
                for (String value : bar.substring(bar.indexOf('=') + 1).split(",")) {
                    sum += Integer.parseInt(value);
                }
            }
            // The choice's name is the failure message, so a wrong total shows which choice broke.
            assertEquals(choice[0], Integer.parseInt(choice[3]), sum);
            if (choice[1].equals("Dept_Time_Off")) {
                assertEquals(Arrays.asList("Northwind Police=6,16,32,48"), bars);
            }
        }
    }

    @Test
    public void employeeCalendarFromTheDrawerAsksForTheEmployee() throws Exception {
        loggedIn("jsmith");
        Activity analysis = empAnalysis7Days();
        drawer(analysis, "Employee Calendar");
        Activity calendar = Screens.waitForNext();
        assertEquals(AttendanceCalendar7Days.class, calendar.getClass());
        waitForText(calendar, "David Fox");
        Screens.click(calendar, "David Fox");
        // Picking a name from the calendar's own list reloads it for that employee.
        Screens.waitFor(() -> Screens.texts(calendar).toString().contains("2 days of leave"));
        assertTrue(Screens.texts(calendar).toString().contains("Vacation 8h"));
        // The chosen employee's id is stored in the calendar preferences, not in the intent.
        assertEquals("E104", Commons.getValueFromCalendarPref(app, "employee"));
    }

    @Test
    public void paidLeavesShowEachEmployeesPaidHours() throws Exception {
        loggedIn("jsmith");
        // Built directly with days "6" and empty employee and category extras.
        Activity paid = Robolectric.buildActivity(AttendancePaid7Days.class, new Intent(app, AttendancePaid7Days.class)
                .putExtra("days", "6").putExtra("employee", "").putExtra("categorytype", "")).setup().get();
        assertEquals(Arrays.asList("Alice Carter=0,8", "Brian Diaz=8,0", "Carmen Evans=8,8"), waitForBars(paid));
        assertTrue(Screens.texts(paid).get(0).startsWith("Paid Leave Hours"));
    }

    @Test
    public void expiredLoginAsksToLogInAgainOnEveryScreen() throws Exception {
        loggedIn("jsmith");
        Activity analysis = openTile("Employee attendance");
        waitForBars(analysis);
        // Only the token is overwritten, so later requests are refused while the rest of the
        // stored login stays in place.
        savePrefs("tokenid", "expired");
        // A drawer choice on a screen that has already loaded makes it reload with the bad token.
        drawer(analysis, "Employee Analysis", "Time Off");
        waitForText(analysis, EXPIRED);
        waitForText(openTile("Attendance"), EXPIRED);
        waitForText(openTile("Employee attendance"), EXPIRED);
        // the YTD list's own check of the answer's ERROR (mended: it could never match)
        waitForText(Robolectric.setupActivity(AttendanceEmpSickTimeYTD.class), EXPIRED);
        waitForText(Robolectric.setupActivity(AttendanceCalendar7Days.class), EXPIRED);
        waitForText(Robolectric.buildActivity(AttendanceDeptAnalysis.class, new Intent(app, AttendanceDeptAnalysis.class)
                .putExtra("at_period", "7")).setup().get(), EXPIRED);
    }

    @Test
    public void noLeaveRecordsShowTheEmptyMessages() throws Exception {
        // This user's stub data has no leave records, so every screen falls back to its empty
        // message.
        loggedIn("tnguyen");
        waitForText(openTile("Attendance"), "NO DATA FOUND");
        waitForText(openTile("Employee attendance"), "No Data found for current preference!");
        waitForText(Robolectric.setupActivity(AttendanceEmpSickTimeYTD.class), "No data available.");
        waitForText(Robolectric.setupActivity(AttendanceCalendar7Days.class), "No data available.");
    }
}
