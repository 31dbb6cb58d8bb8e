/*
 * Checks the budget screens: four bar screens switched by tabs and four pie screens, reached from
 * the Home tile, the Bar and Pie buttons and the drawer. The expired-login and empty-data cases
 * are covered as well. SCREENS lists the bar screens at indices 0 to 3 and their pies at 4 to 7 in
 * the same category order, and the pie loop relies on that order. Charts are compared as the
 * string form of Screens.chartTexts for a view id. start builds a screen directly with days "13"
 * and empty cities. open waits for its button and for loading to end before clicking.
 */
package com.melletor.datavis1;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.melletor.datavis1.Budget.BudgetExpense;
import com.melletor.datavis1.Budget.BudgetMetrics;
import com.melletor.datavis1.Budget.BudgetOvertime;
import com.melletor.datavis1.Budget.BudgetPersonnel;
import com.melletor.datavis1.Budget.BudgetPieExpense;
import com.melletor.datavis1.Budget.BudgetPieMetrics;
import com.melletor.datavis1.Budget.BudgetPieOvertime;
import com.melletor.datavis1.Budget.BudgetPiePersonnel;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

public class BudgetTest extends AppTest {

    /**
     * Index i and index i + 4 hold the bar screen and the pie screen of the same category.
     */
    private static final List<Class<? extends Activity>> SCREENS = Arrays.asList(BudgetMetrics.class, BudgetExpense.class,
            BudgetPersonnel.class, BudgetOvertime.class, BudgetPieMetrics.class, BudgetPieExpense.class,
            BudgetPiePersonnel.class, BudgetPieOvertime.class);

    @Test
    public void barsShowBudgetAgainstActualPerCategorySwitchedByTheTabs() throws Exception {
        loggedIn("jsmith");
        Activity bars = openTile("Budget");
        assertEquals(BudgetMetrics.class, bars.getClass());
        // The Home tile opens the bars with days "13", the same value start passes.
        assertEquals("13", bars.getIntent().getStringExtra("days"));
        waitForText(bars, "BUDGET METRIC vs ACTUAL YTD");
        // each category with its actual and its budget bar
        assertEquals("[Salaries, 3150000, 4200000, Total Operating Expense, 1210000, 1800000, Capital Outlay, 240000, 650000, "
                + "Overtime, 395000, 480000, ACTUAL YTD, BUDGET]", chart(bars, "chart2"));

        bars = tab(bars, "Expense", BudgetExpense.class, "BUDGET EXPENSE vs ACTUAL YTD");
        assertEquals("[Fuel, 236000, 320000, Office Supply Costs, 31500, 45000, Vehicle Maintenance, 158000, 210000, "
                + "Training, 41000, 90000, ACTUAL YTD, BUDGET]", chart(bars, "chart2"));
        bars = tab(bars, "Personnel", BudgetPersonnel.class, "BUDGET PERSONNEL vs ACTUAL YTD");
        assertEquals("[Sworn Officers, 2340000, 3100000, Civilian Staff, 601000, 820000, Benefits, 870000, 1150000, "
                + "ACTUAL YTD, BUDGET]", chart(bars, "chart2"));
        bars = tab(bars, "Overtime", BudgetOvertime.class, "BUDGET OVERTIME vs ACTUAL YTD");
        assertEquals("[Patrol, 214000, 260000, Investigations, 98000, 120000, Special Events, 71000, 60000, "
                + "Court, 12000, 40000, ACTUAL YTD, BUDGET]", chart(bars, "chart2"));
        // Revisits the tabs in a different order, so each switch is checked from more than one
        // starting screen.
        bars = tab(bars, "Expense", BudgetExpense.class, "BUDGET EXPENSE vs ACTUAL YTD");
        bars = tab(bars, "Overtime", BudgetOvertime.class, "BUDGET OVERTIME vs ACTUAL YTD");
        bars = tab(bars, "Personnel", BudgetPersonnel.class, "BUDGET PERSONNEL vs ACTUAL YTD");
        bars = tab(bars, "Metrics", BudgetMetrics.class, "BUDGET METRIC vs ACTUAL YTD");
    }

    private Activity tab(Activity from, String tab, Class<? extends Activity> to, String title) throws Exception {
        // Every tab tap starts a new activity, which tab checks and returns for the next step.
        Screens.click(from, tab);
        Activity next = Screens.waitForNext();
        assertEquals(to, next.getClass());
        waitForText(next, title);
        return next;
    }

    @Test
    public void piesOpenFromTheBarsAndSwitchInTheDrawer() throws Exception {
        loggedIn("jsmith");
        Activity pie = open(openTile("Budget"), "Pie", BudgetPieMetrics.class);
        waitForText(pie, "Budget Metrics By Category:Current Year");
        // this year's actuals, and the budgets of the two years before summed
        assertEquals("[$ 3,150,000, $ 1,210,000, $ 240,000, $ 395,000, Current Budget, Salaries, Total Operating Expense, "
                + "Capital Outlay, Overtime]", chart(pie, "chart1"));
        assertEquals("[$ 7,950,000, $ 3,440,000, $ 1,220,000, $ 880,000, BUDGET\nPAST 2 YEARS, Salaries, "
                + "Total Operating Expense, Capital Outlay, Overtime]", chart(pie, "chart2"));

        // the drawer goes on to the next pie; its bar button and the bars' pie button go back and forth
        for (int i = 1; i <= 4; i++) {
            // For i from 1 to 4, i % 4 gives 1, 2, 3 and 0, so the drawer walks Expense,
            // Personnel, Overtime and then back to Metrics.
            Class<? extends Activity> pieScreen = SCREENS.get(4 + i % 4), barScreen = SCREENS.get(i % 4);
            // The drawer and button text is the class name without "Budget", so BudgetOvertime
            // gives "Overtime".
            String name = barScreen.getSimpleName().substring("Budget".length());
            Screens.click(Screens.view(pie, "naviga"));
            Screens.run(500);
            pie = open(pie, name, pieScreen);
            pie = open(open(pie, "Bar", barScreen), "Pie", pieScreen);
            // The title uses the upper-cased name with METRICS turned into METRIC. For i = 4 this
            // gives "BUDGET METRIC By CATEGORY : Previous Years Budget".
            waitForText(pie, "BUDGET " + name.toUpperCase().replace("METRICS", "METRIC") + " By CATEGORY : Previous Years Budget");
            if (pieScreen == BudgetPieOvertime.class) {
                assertEquals("[$ 214,000, $ 98,000, $ 71,000, $ 12,000, Current Budget, Patrol, Investigations, Special Events, "
                        + "Court]", chart(pie, "chart1"));
            }
        }
    }

    private Activity start(Class<? extends Activity> screen) {
        return Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("days", "13").putExtra("cities", ""))
                .setup().get();
    }

    private Activity open(Activity from, String text, Class<? extends Activity> to) throws Exception {
        // Clicking waits for the button to exist and for the loading text to clear.
        Screens.waitFor(() -> Screens.find(from, text) != null && !Screens.texts(from).contains("Please Wait Loading..."));
        Screens.click(from, text);
        Activity next = Screens.waitForNext();
        assertEquals(to, next.getClass());
        return next;
    }

    @Test
    public void expiredLoginAsksToLogInAgain() throws Exception {
        loggedIn("jsmith");
        savePrefs("tokenid", "expired");
        // Every screen in SCREENS must show the message.
        for (Class<? extends Activity> screen : SCREENS) {
            waitForText(start(screen), "Your login is expired or Unable to connect to server. Please Login again.");
        }
        Activity overtime = start(BudgetOvertime.class);
        waitForText(overtime, "Your login is expired or Unable to connect to server. Please Login again.");
        // Confirming the message leads to the login screen.
        Screens.click(overtime, "OK");
        assertEquals(LoginActivity.class, Screens.waitForNext().getClass());
    }

    @Test
    public void noBudgetLinesShowNoData() throws Exception {
        loggedIn("tnguyen");
        for (Class<? extends Activity> screen : SCREENS) {
            // This user has no budget lines, so every screen falls back to its empty message.
            waitForText(start(screen), "No Data found");
        }
    }

    private String chart(Activity screen, String id) throws Exception {
        return Screens.chartTexts(Screens.view(screen, id)).toString();
    }
}
