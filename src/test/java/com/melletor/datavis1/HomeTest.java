package com.melletor.datavis1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.melletor.datavis1.homepage.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends AppTest {

    @Test
    public void logoutReturnsToLoginWithTheLoginCleared() throws Exception {
        savePrefs("loginTest", "true", "name", "jsmith");
        Activity home = Robolectric.setupActivity(HomeActivity.class);
        Screens.click(home.findViewById(R.id.naviga));
        Screens.run(500);
        Screens.click(home, "Logout");
        assertEquals(LoginActivity.class, Screens.next().getClass());
        assertNull(pref("loginTest"));
        assertEquals(true, home.isFinishing());
    }
}
