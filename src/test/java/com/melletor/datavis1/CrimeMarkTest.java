/*
 * Tests the crime marks screens: the overview, one town against the user's own town, the crime
 * comparison, and the comparison for one town. Each check compares a chart's drawn texts as a
 * string. Screens are opened from the Home tile, or directly by open, which fills the intent with
 * the stored name and token, a day count and a town. Period changes go through Screens.fromDrawer,
 * and towns are picked from the drawer's town list. The last two tests cover an expired token and
 * a department with no town.
 */
package com.melletor.datavis1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.melletor.datavis1.CrimeMark.CrimeMarkCities;
import com.melletor.datavis1.CrimeMark.CrimeMarkComCities;
import com.melletor.datavis1.CrimeMark.CrimeMarkComparision;
import com.melletor.datavis1.CrimeMark.CrimeMarkOverview;

import org.junit.Test;

import java.util.List;

public class CrimeMarkTest extends AppTest {

    /**
     * Chart1 reads the same at 7 and 90 days, so one expected string serves both periods.
     */
    private static final String ALL = "[My , 182400, Harbor City, 96750, Eastfield, 54200, Pine Ridge, 31800]";

    @Test
    public void overviewChartsTheTownsAndAnotherPeriodReloads() throws Exception {
        loggedIn("jsmith");
        Activity overview = openTile("Crime marks");
        assertEquals(CrimeMarkOverview.class, overview.getClass());
        waitForText(overview, "Annual Police Budget per Person");
        assertEquals(ALL, drawn(overview, "chart1"));
        // Labels alternate with values, and the own town's label reads "My ".
        assertEquals("[My , 312, Harbor City, 164, Eastfield, 88, Pine Ridge, 47]", drawn(overview, "chart2"));
        // the budget of the 7 days, and the budget per person of the year
        assertEquals("[My , 932055, Harbor City, 523562, Eastfield, 270411, Pine Ridge, 157260]", drawn(overview, "chart3"));
        assertEquals("[My , 266, Harbor City, 282, Eastfield, 260, Pine Ridge, 257]", drawn(overview, "chart4"));

        Activity ninety = Screens.fromDrawer(overview, "90 Days");
        assertEquals(CrimeMarkOverview.class, ninety.getClass());
        waitForText(ninety, "Budget");
        assertEquals(ALL, drawn(ninety, "chart1"));
        // The period budget grows with the day count, while chart1 stays the same.
        assertEquals("[My , 11983562, Harbor City, 6731507, Eastfield, 3476712, Pine Ridge, 2021918]", drawn(ninety, "chart3"));
    }

    @Test
    public void townFromTheOverviewShowsItAgainstTheOwnTown() throws Exception {
        loggedIn("jsmith");
        Activity overview = openTile("Crime marks");
        waitForText(overview, "Population");
        Activity town = pickTown(overview, "Harbor City");
        assertEquals(CrimeMarkCities.class, town.getClass());
        waitForText(town, "Budget");
        // The town screen charts only the own town and the picked town.
        assertEquals("[My , 182400, Harbor City, 96750]", drawn(town, "chart1"));
        assertEquals("[My , 932055, Harbor City, 523562]", drawn(town, "chart3"));

        Activity fortnight = Screens.fromDrawer(town, "14 Days");
        assertEquals(CrimeMarkCities.class, fortnight.getClass());
        // Changing the period keeps the picked town in the "cities" extra.
        assertEquals("Harbor City", fortnight.getIntent().getStringExtra("cities"));
        waitForText(fortnight, "Budget");
        // The 14-day budget is exactly twice the 7-day one: 932055 × 2 = 1864110.
        assertEquals("[My , 1864110, Harbor City, 1047123]", drawn(fortnight, "chart3"));

        assertEquals(CrimeMarkOverview.class, Screens.fromDrawer(fortnight, "Overview").getClass());
        // Opened directly with days "13" to check that the comparison reached from it keeps that
        // count.
        Activity back = open(CrimeMarkCities.class, "13", "Eastfield");
        waitForText(back, "Population");
        Activity comparison = Screens.fromDrawer(back, "Comparision");
        assertEquals(CrimeMarkComparision.class, comparison.getClass());
        assertEquals("13", comparison.getIntent().getStringExtra("days"));
    }

    @Test
    public void comparisonShowsPartOneAndTwoCrimesAgainstTheOtherTowns() throws Exception {
        loggedIn("jsmith");
        Activity overview = openTile("Crime marks");
        waitForText(overview, "Population");
        Activity comparison = Screens.fromDrawer(overview, "Comparision");
        assertEquals(CrimeMarkComparision.class, comparison.getClass());
        waitForText(comparison, "Part2 Crimes");
        // the own town's crimes of the 7 days as bars, then the other towns' as lines, one point per offence
        String part1 = drawn(comparison, "chart1");
        // Only the start and end are checked, because the line values in the middle are long.
        assertTrue(part1, part1.startsWith("[Aggravated assault, 2, Arson, 2, Burglary, 1, Criminal Homicide, 1, Larceny, 2, "
                + "Motor Vehicle Theft, 2, Rape, 0, Theft, 3, 3, 0, 0, 2, 0, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, "));
        assertTrue(part1, part1.endsWith("My , Harbor City, Eastfield, Pine Ridge]"));
        assertTrue(drawn(comparison, "chart2").startsWith("[Driving Under the Influence, 1, Fraud, 4, Other Assaults Simple, 1, Vandalism, 3, 0, 0, 1, 2, "));

        Activity town = pickTown(comparison, "Harbor City");
        assertEquals(CrimeMarkComCities.class, town.getClass());
        assertEquals("Harbor City", town.getIntent().getStringExtra("cities"));
        waitForText(town, "Part2 Crimes");
        // The per-town comparison's second chart draws its offence labels without values.
        assertEquals("[Driving Under the Influence, Fraud, Other Assaults Simple, Vandalism]", drawn(town, "chart2"));
    }

    @Test
    public void expiredLoginAsksToLogInAgain() throws Exception {
        loggedIn("jsmith");
        savePrefs("tokenid", "expired");
        // Each of these screens is opened with a town, and the overview below is opened without
        // one.
        for (Class<? extends Activity> screen : List.of(CrimeMarkComparision.class, CrimeMarkComCities.class, CrimeMarkCities.class)) {
            waitForText(open(screen, "6", "Harbor City"), "Your login is expired or Unable to connect to server. Please Login again.");
        }
        Activity overview = open(CrimeMarkOverview.class, "6", null);
        waitForText(overview, "Your login is expired or Unable to connect to server. Please Login again.");
        Screens.click(overview, "OK");
        assertEquals(LoginActivity.class, Screens.waitForNext().getClass());
        // After OK the "loginTest" preference is gone, so the stored login has been cleared.
        assertNull(pref("loginTest"));
    }

    @Test
    public void departmentWithoutATownHasNoCrimeMarks() throws Exception {
        loggedIn("tnguyen");
        waitForText(open(CrimeMarkOverview.class, "6", null), "NO DATA FOUND");
        waitForText(open(CrimeMarkCities.class, "6", "Eastfield"), "NO DATA FOUND");
        Activity comparison = open(CrimeMarkComparision.class, "6", null);
        Screens.waitFor(() -> !Screens.texts(comparison).contains("Please Wait Loading..."));
        // With no data neither crime part is titled, and the chart shows its own no-data text.
        assertTrue(!Screens.texts(comparison).contains("Part1 Crimes"));
        assertEquals("[No chart data available.]", drawn(comparison, "chart1"));
    }

    /** Opens a crime marks screen as its callers do. */
    private Activity open(Class<? extends Activity> screen, String days, String town) {
        // The token comes from the preferences, so a token overwritten by savePrefs reaches the
        // screen. Password and main URL are left empty.
        Intent intent = new Intent(app, screen).putExtra("username", pref("name")).putExtra("password", "")
                .putExtra("mainurl", "").putExtra("token", pref("tokenid")).putExtra("days", days).putExtra("cities", town);
        return Screens.start(intent);
    }


    /** Picks a town from the drawer's "All Towns" entry. */
    private Activity pickTown(Activity screen, String town) throws Exception {
        // Opens the drawer, then waits for the town list to show before picking from it.
        Screens.click(Screens.view(screen, "naviga"));
        Screens.run(500);
        Screens.click(screen, "All Towns");
        waitForText(screen, "Select Town");
        Screens.click(screen, town);
        return Screens.waitForNext();
    }

    /** The texts the chart draws: its labels and values, and its legend. */
    private static String drawn(Activity screen, String chart) throws Exception {
        return Screens.chartTexts(Screens.view(screen, chart)).toString();
    }
}
