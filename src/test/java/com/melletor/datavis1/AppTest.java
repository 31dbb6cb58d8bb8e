package com.melletor.datavis1;

import android.app.Activity;
import android.content.Context;

import com.melletor.datavis1.homepage.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import stubserver.StubData;
import stubserver.StubServer;

/** The jobs' tests: the app installed under Robolectric, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Context app;

    @Before
    public void installApp() throws Exception {
        // The stub server is started before the screens are installed and the application is
        // fetched, so every screen a test opens later finds it answering.
        StubServer.start();
        Screens.install();
        app = RuntimeEnvironment.getApplication();
    }

    /** Logs the user in as LoginActivity stores a login, with a token from the server. */
    protected void loggedIn(String username) throws Exception {
        StubData data = StubServer.start().data();
        // Tests that later overwrite tokenid with another value get every screen to show the
        // expired-login message.
        savePrefs("name", username, "tokenid", data.login(username), "loginTest", "true",
                "customername", data.customerOf(username), "devicetoken", "dev-token", "deviceUDID", "dev-id");
    }

    /** Croutons queue in a singleton that outlives each test's activities. */
    @After
    public void clearCroutons() {
        Crouton.cancelAllCroutons();
    }

    protected String pref(String key) {
        return Commons.getValueFromPreference(app, key);
    }

    protected void savePrefs(String... keysAndValues) {
        // The arguments alternate key and value; the integer division drops a trailing unpaired
        // key, so 5 arguments save 2 pairs.
        String[] keys = new String[keysAndValues.length / 2];
        String[] values = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = keysAndValues[2 * i];
            values[i] = keysAndValues[2 * i + 1];
        }
        Commons.saveValueInPreference(app, keys, values);
    }

    /** Waits until the screen shows this text. */
    protected void waitForText(final Activity activity, final String text) throws Exception {
        Screens.waitFor(() -> Screens.find(activity, text) != null);
    }

    /** Opens Home and taps the tile with this title; returns the screen it opens. */
    protected Activity openTile(String title) throws Exception {
        // A fresh HomeActivity is set up on each call, and waitForNext returns the activity the
        // tile started.
        Screens.clickTile(Robolectric.setupActivity(HomeActivity.class), title);
        return Screens.waitForNext();
    }
}
