/*
 * Checks the crime gauge screens: a dial screen per period with eleven dials, a linear screen for
 * a dial group opened by tapping a dial, and the expired-token and no-data cases. Dial values are
 * read from each SpeedometerGauge's private speed field and joined with their titles into one
 * string, so a whole screen is compared in one assertion. Each new screen is waited on until both
 * loading texts are gone.
 */
package com.melletor.datavis1;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.cardiomood.android.controls.gauge.SpeedometerGauge;
import com.melletor.datavis1.Gauge.Gauge;
import com.melletor.datavis1.Gauge.LinearGauge;

import org.junit.Test;

import java.lang.reflect.Field;

public class GaugeTest extends AppTest {

    private static final String EXPIRED = "Your login is expired or Unable to connect to server. Please Login again.";

    @Test
    public void gaugesPerPeriodOpenTheirHeading() throws Exception {
        loggedIn("jsmith");
        // The tile opens the yesterday view. Its string lists every dial as title=value followed
        // by a space.
        Activity yesterday = loaded(openTile("Crime gauges"));
        assertEquals(Gauge.class, yesterday.getClass());
        assertEquals("Aggravated Assault=1 Criminal Homicide=0 Robbery=0 Rape=0 Arson=0 Burglary=1 Larceny=0 "
                + "Motor Vehicle Theft=0 Other Assaults Simple=0 Vandalism=0 Driving Under the Influence=0 ",
                gauges(yesterday, 11));

        Activity days30 = period(yesterday, "30 Days");
        assertEquals("Aggravated Assault=2 Criminal Homicide=4 Robbery=3 Rape=2 Arson=3 Burglary=5 Larceny=2 "
                + "Motor Vehicle Theft=3 Other Assaults Simple=4 Vandalism=5 Driving Under the Influence=2 ",
                gauges(days30, 11));
        // From 30 to 60 days only Motor Vehicle Theft, Other Assaults Simple and Driving Under the
        // Influence rise, by 2, 1 and 1.
        Activity days60 = period(days30, "60 Days");
        assertEquals("Aggravated Assault=2 Criminal Homicide=4 Robbery=3 Rape=2 Arson=3 Burglary=5 Larceny=2 "
                + "Motor Vehicle Theft=5 Other Assaults Simple=5 Vandalism=5 Driving Under the Influence=3 ",
                gauges(days60, 11));

        // gauge10, the Vandalism dial, opens the Part2 linear screen, whose values are the 60-day
        // ones for Other Assaults Simple, Vandalism and DUI. Its fourth gauge is hidden and has an
        // empty title, hence =-.
        Screens.click(Screens.view(days60, "gauge10"));
        Activity part2 = loaded(Screens.waitForNext());
        assertEquals(LinearGauge.class, part2.getClass());
        assertEquals("Selected Part2 Crimes", text(part2, "textheading1"));
        assertEquals("Assaults Simple=5 Vandalism=5 DUI=3 =- ", gauges(part2, 4));
        // The naviga view leads back to a dial screen with the same 60-day values.
        Screens.click(Screens.view(part2, "naviga"));
        Activity back = loaded(Screens.waitForNext());
        assertEquals(Gauge.class, back.getClass());
        assertEquals(gauges(days60, 11), gauges(back, 11));

        // gauge1 opens the violent-crime group, which shows the first four 60-day dials. The back
        // press then returns to a dial screen still on 60 days.
        Screens.click(Screens.view(back, "gauge1"));
        Activity violent = loaded(Screens.waitForNext());
        assertEquals("Violent Crime", text(violent, "textheading1"));
        assertEquals("Aggravated Assault=2 Criminal Homicide=4 Robbery=3 Rape=2 ", gauges(violent, 4));
        violent.onBackPressed();
        Activity again = Screens.waitForNext();
        assertEquals(Gauge.class, again.getClass());
        assertEquals("60", again.getIntent().getStringExtra("days"));
    }

    @Test
    public void noRecordsShowNoDataFound() throws Exception {
        loggedIn("tnguyen");
        Activity gauge = loaded(openTile("Crime gauges"));
        // new char[11] holds eleven null chars, each replaced by the no-data entry, so all eleven
        // dials must be hidden and titled NO DATA FOUND.
        assertEquals(new String(new char[11]).replace("\0", "NO DATA FOUND=- "), gauges(gauge, 11));
    }

    @Test
    public void expiredLoginAsksToLogInAgain() throws Exception {
        loggedIn("jsmith");
        savePrefs("tokenid", "expired");
        Activity gauge = openTile("Crime gauges");
        waitForText(gauge, EXPIRED);
        Screens.click(gauge, "OK");
        assertEquals(LoginActivity.class, Screens.waitForNext().getClass());

        // the login expires while the gauges are shown
        loggedIn("jsmith");
        gauge = loaded(openTile("Crime gauges"));
        // The token expires after the dials have loaded, so the linear screen opened from gauge5
        // meets it on its own load.
        savePrefs("tokenid", "expired");
        Screens.click(Screens.view(gauge, "gauge5"));
        Activity linear = Screens.waitForNext();
        waitForText(linear, EXPIRED);
        Screens.click(linear, "OK");
        assertEquals(LoginActivity.class, Screens.waitForNext().getClass());
    }

    /** Picks a period in the drawer; returns the gauges it opens, loaded. */
    private Activity period(Activity gauge, String period) throws Exception {
        return loaded(Screens.fromDrawer(gauge, period));
    }

    /**
     * Waits until neither loading text is on screen and returns the same activity, so calls can be
     * chained.
     */
    private Activity loaded(Activity gauge) throws Exception {
        Screens.waitFor(() -> !Screens.texts(gauge).contains("Please Wait...")
                && !Screens.texts(gauge).contains("Please Wait Loading..."));
        return gauge;
    }

    /** Each gauge's title and the speed its dial shows ("-" when hidden). */
    private String gauges(Activity activity, int count) throws Exception {
        // speed is private in SpeedometerGauge, so it is read by reflection and truncated to int;
        // a hidden dial gives - instead. Dials and titles are found by the ids gauge1 to gaugeN
        // and textgauge1 to textgaugeN.
        Field speed = SpeedometerGauge.class.getDeclaredField("speed");
        speed.setAccessible(true);
        StringBuilder shown = new StringBuilder();
        for (int n = 1; n <= count; n++) {
            SpeedometerGauge dial = (SpeedometerGauge) Screens.view(activity, "gauge" + n);
            shown.append(text(activity, "textgauge" + n)).append('=')
                    .append(dial.isShown() ? String.valueOf((int) speed.getDouble(dial)) : "-").append(' ');
        }
        return shown.toString();
    }

    private String text(Activity activity, String id) {
        return ((TextView) Screens.view(activity, id)).getText().toString();
    }
}
