/*
 * Checks each footer tab on every main screen, including the notify screen and both maps. For each
 * screen, every tab that leads elsewhere is tried on a freshly started copy. Whatever that copy
 * opened by itself is drained first, then the tab is clicked. The screen's own tab must finish it,
 * and any other tab must open that tab's activity.
 */
package com.melletor.datavis1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.melletor.datavis1.Notify.NotifyActivity;
import com.melletor.datavis1.homepage.HomeActivity;
import com.melletor.datavis1.model.Alert;

import org.junit.Test;

public class TabsTest extends AppTest {

    /**
     * These arrays run in parallel: the view id at TABS[i] opens TARGETS[i]. The second column of
     * screens indexes into them, and -1 marks a screen with no tab of its own.
     */
    private static final String[] TABS = {"btn_footer_home", "btn_footer_alert", "btn_footer_notification", "btn_footer_shared_alert"};
    private static final Class<?>[] TARGETS = {HomeActivity.class, AlertList.class, DailyNotificationList.class, SharedAlertList.class};

    @Test
    public void everyScreensTabsOpenHomeAlertsNotificationsAndSharedAlerts() throws Exception {
        loggedIn("jsmith");
        Alert alert = new Alert("Northwind Police", "A-1001", "Shots fired", "2026-01-01", "120 Main St", "IL",
                "Northwind", "CN-24001", "08:15", "41.88", "-87.62", "60601");
        // each screen, with the tab it belongs to: that tab takes a map back to its list
        Object[][] screens = {
                {new Intent(app, HomeActivity.class), 0},
                {new Intent(app, AlertList.class), 1},
                {new Intent(app, DailyNotificationList.class), 2},
                {new Intent(app, SharedAlertList.class), 3},
                {new Intent(app, NotifyActivity.class), -1},
                {new Intent(app, ShowAlertMap.class).putExtra("selected_alert", alert).putExtra("source", "alert"), 1},
                {new Intent(app, ODNotificationsMap.class), 2},
        };
        for (Object[] screen : screens) {
            Intent intent = (Intent) screen[0];
            for (int tab = 0; tab < TABS.length; tab++) {
                // A tab whose target is the screen itself is skipped, for example tab 0 on
                // HomeActivity.
                boolean itself = intent.getComponent().getClassName().equals(TARGETS[tab].getName());
                if (itself) {
                    continue;
                }
                Activity activity = Screens.start(intent);
                Screens.run(300);
                // Drains the activities the screen started on its own, so waitForNext below sees
                // only the one the tab opens.
                while (Screens.next() != null) {
                    // what the screen opened by itself
                }
                Screens.click(Screens.view(activity, TABS[tab]));
                String name = intent.getComponent().getShortClassName() + " " + TABS[tab];
                // For example, ShowAlertMap is filed under 1, so btn_footer_alert must finish it,
                // while btn_footer_home must open a new HomeActivity.
                if (tab == (Integer) screen[1]) {
                    Screens.run(300);
                    assertTrue(name, activity.isFinishing());
                } else {
                    assertEquals(name, TARGETS[tab], Screens.waitForNext().getClass());
                }
            }
        }
    }
}
