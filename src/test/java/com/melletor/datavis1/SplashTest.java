/*
 * Drives the Splash screen from four starting states held in preferences or the network. With no
 * popup_login value, the what's-new popup holds the splash until OK is tapped, which stores
 * popup_login as Displayed and opens login. Once that value is stored, login follows on its own
 * after a delay. A stored loginTest of true goes straight to Home. With no network, an alert shows
 * and nothing opens.
 */
package com.melletor.datavis1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.melletor.datavis1.homepage.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashTest extends AppTest {

    @Test
    public void firstLaunchShowsWhatsNewAndItsOkGoesToLogin() throws Exception {
        Activity splash = Robolectric.setupActivity(Splash.class);
        waitForText(splash, "OK");
        // Three seconds is longer than a later launch waits, so a null next screen here means only
        // the popup holds the splash.
        Screens.run(3000);
        assertNull("waits for the popup", Screens.next());

        Screens.click(splash, "OK");
        assertEquals("Displayed", pref("popup_login"));
        assertEquals(LoginActivity.class, Screens.waitForNext().getClass());
    }

    @Test
    public void laterLaunchGoesToLoginAfterTheDelay() throws Exception {
        savePrefs("popup_login", "Displayed");
        Robolectric.setupActivity(Splash.class);
        Screens.run(1500);
        assertNull(Screens.next());
        // Nothing at 1.5 s but login by 2.5 s places the splash delay between those two times.
        Screens.run(1000);
        assertEquals(LoginActivity.class, Screens.next().getClass());
    }

    @Test
    public void storedLoginGoesHome() throws Exception {
        savePrefs("popup_login", "Displayed", "loginTest", "true");
        Robolectric.setupActivity(Splash.class);
        assertEquals(HomeActivity.class, Screens.waitForNext().getClass());
    }

    @Test
    public void noNetworkShowsTheAlertAndGoesNowhere() throws Exception {
        savePrefs("popup_login", "Displayed");
        Screens.noNetwork();
        Activity splash = Robolectric.setupActivity(Splash.class);
        waitForText(splash, "No Internet");
        assertTrue(Screens.texts(splash).contains("Internet is not available. Please try again later."));
        assertNull(Screens.next());
    }
}
