/*
 * Exercises NotifyActivity, which lists other departments, lets the user check some and write a
 * message. The first test sends a message and reads what the stub server stored. The second test
 * checks that trying to write a message with no department checked gives a warning.
 */
package com.melletor.datavis1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.melletor.datavis1.Notify.NotifyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.StubServer;

public class NotifyTest extends AppTest {

    @Test
    public void messageIsSentToTheCheckedDepartments() throws Exception {
        loggedIn("jsmith");
        Activity notify = Robolectric.setupActivity(NotifyActivity.class);
        waitForText(notify, "Harbor City Police");
        // The logged-in user's own department must not be offered as a recipient.
        assertTrue("not its own department", !Screens.texts(notify).contains("Northwind Police"));

        Screens.click(notify, "Harbor City Police");
        Screens.click(notify, "County Sheriff");
        Screens.click(notify, "Write Message");
        waitForText(notify, "Write Your Message");
        // An empty id name makes Screens.type write into the first EditText of the topmost window,
        // which here is the message dialog.
        Screens.type(notify, "", "Road closed on Main St");
        // Counting the stored messages before OK lets the wait and the lookup at index before pick
        // out just the message this click sent.
        int before = StubServer.start().data().list("messages").size();
        Screens.click(notify, "OK");
        Screens.waitFor(() -> StubServer.start().data().list("messages").size() > before);

        JsonObject sent = StubServer.start().data().list("messages").get(before).getAsJsonObject();
        assertEquals("jsmith", sent.get("from").getAsString());
        assertEquals("Road closed on Main St", sent.get("message").getAsString());
        // The departments are compared as a JSON array in the order they were clicked.
        assertEquals("[\"Harbor City Police\",\"County Sheriff\"]", sent.get("departments").toString());
    }

    @Test
    public void sendingWithNoneCheckedShowsTheWarning() throws Exception {
        loggedIn("jsmith");
        Activity notify = Robolectric.setupActivity(NotifyActivity.class);
        waitForText(notify, "Harbor City Police");
        Screens.click(notify, "Write Message");
        waitForText(notify, "No Departments are selected. Please select Departments.");
    }
}
