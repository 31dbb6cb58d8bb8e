/*
 * Checks the login screen against the stub server. A correct login reaches HomeActivity and saves
 * the user's name, customer, token and device token to preferences, and a remembered password
 * refills the form. A wrong password fails with no screen started, while empty fields or a spaced
 * username are refused with their own messages.
 */
package com.melletor.datavis1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.melletor.datavis1.homepage.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class LoginTest extends AppTest {

    /**
     * Starts a fresh login screen and fills both fields by their view ids; the caller does the
     * Login click.
     */
    private Activity login(String username, String password) throws Exception {
        Activity login = Robolectric.setupActivity(LoginActivity.class);
        Screens.type(login, "usernameET", username);
        Screens.type(login, "passwordET", password);
        return login;
    }

    @Test
    public void rightLoginRegistersAuthenticatesAndOpensHome() throws Exception {
        Activity login = login("jsmith", "Northwind1");
        // Standard output is captured during the login so the printed text can be searched for the
        // password; finally restores it even if the wait fails.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            Screens.click(login, "Login");
            assertEquals(HomeActivity.class, Screens.waitForNext().getClass());
        } finally {
            System.setOut(out);
        }
        assertFalse("the password is in no logged URL", printed.toString().contains("Northwind1"));
        assertEquals("jsmith", pref("name"));
        assertEquals("true", pref("loginTest"));
        assertEquals("Northwind Police", pref("customername"));
        // Non-empty token and device token values show that both the authentication and the device
        // registration were answered.
        assertFalse(pref("tokenid").isEmpty());
        assertFalse("the device was registered", pref("devicetoken").isEmpty());
    }

    @Test
    public void rememberedPasswordRefillsBothFields() throws Exception {
        Activity login = login("mlee", "Harbor22");
        ((CheckBox) login.findViewById(R.id.checkBoxRememberPassword)).setChecked(true);
        Screens.click(login, "Login");
        Screens.waitForNext();

        Activity again = Robolectric.setupActivity(LoginActivity.class);
        assertEquals("mlee", ((EditText) again.findViewById(R.id.usernameET)).getText().toString());
        assertEquals("Harbor22", ((EditText) again.findViewById(R.id.passwordET)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsAuthenticationFailed() throws Exception {
        Activity login = login("jsmith", "wrong");
        Screens.click(login, "Login");
        waitForText(login, "Please enter correct username & Password");
        assertTrue(Screens.texts(login).contains("Authentication Failed"));
        // No activity was started and no login flag was saved.
        assertNull(Screens.next());
        assertNull(pref("loginTest"));
    }

    @Test
    public void fieldsAreCheckedBeforeAnyRequest() throws Exception {
        // Each row holds a username, a password and the message expected for that pair.
        String[][] cases = {
                {"", "Northwind1", "Username should not be Empty"},
                {"jsmith", "", "Password should not be Empty"},
                {"j smith", "Northwind1", "No spaces allowed in username"},
        };
        for (String[] c : cases) {
            Activity login = login(c[0], c[1]);
            Screens.click(login, "Login");
            // A short run of the looper lets the screen show its message before the texts are
            // read.
            Screens.run(300);
            assertTrue(c[2], Screens.texts(login).contains(c[2]));
            assertNull(Screens.next());
            // Finishing each case's screen keeps it from staying under the next case's new one.
            login.finish();
        }
    }
}
