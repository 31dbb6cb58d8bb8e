package com.melletor.datavis1;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The start command (see README): starts the replacement server and the manifest's launcher
 * activity in Robolectric, runs the main looper as a device would, follows every activity that
 * gets started (and restarts the one that a finished screen uncovers) and prints each screen's texts with a screenshot under target/screens/ (emptied first),
 * again once its answer has come (it no longer says "Please Wait", or shows what it loaded).
 * -Dsteps="click:OK;type:usernameET=jsmith;click:#naviga;…;back" acts as a user between screens:
 * click a text, a view (#id) or a list's item (#id/N), tap a Home tile by its title (tile:Budget)
 * or a chart's bar (tap:#chart1/0), type into a field, press back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private int shots;
    private final List<Activity> stack = new ArrayList<Activity>();
    /** The texts printed last. */
    private List<String> printed;

    @Test
    public void start() throws Exception {
        StubServer.start();
        // this run's screenshots only
        File[] earlier = new File("target/screens").listFiles();
        for (File file : earlier == null ? new File[0] : earlier) {
            file.delete();
        }
        Screens.install();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity current = Screens.start(launch);
        stack.add(current);
        show(current);
        for (String step : System.getProperty("steps", "").split(";")) {
            current = runAWhile(current);
            if (step.trim().isEmpty()) {
                continue;
            }
            System.out.println("== step " + step);
            String[] parts = step.trim().split(":", 2);
            if (parts[0].equals("click") && parts[1].startsWith("#")) {
                // #id, or #id/N for the N-th item shown in a list or grid
                String[] id = parts[1].substring(1).split("/");
                View view = Screens.view(current, id[0]);
                Screens.click(id.length > 1 ? ((ViewGroup) view).getChildAt(Integer.parseInt(id[1])) : view);
            } else if (parts[0].equals("tap")) {
                // #chart/X taps the bar (or slice) of x index X of the chart's first data set
                String[] bar = parts[1].substring(1).split("/");
                Screens.tapChart(Screens.view(current, bar[0]), Integer.parseInt(bar[1]), 0, -1);
            } else if (parts[0].equals("tile")) {
                Screens.clickTile(current, parts[1]);
            } else if (parts[0].equals("click")) {
                Screens.click(current, parts[1]);
            } else if (parts[0].equals("type")) {
                String[] field = parts[1].split("=", 2);
                Screens.type(current, field[0], field[1]);
            } else if (parts[0].equals("back")) {
                current.onBackPressed();
            }
            show(current);
        }
        runAWhile(current);
    }

    private Activity runAWhile(Activity current) throws Exception {
        // a while, and up to 20 s of real time longer while the screen still waits for its answer
        long end = System.currentTimeMillis() + 20000;
        for (int i = 0; i < 30 || (waiting(current) && System.currentTimeMillis() < end); i++) {
            Screens.run(200);
            Activity next = Screens.next();
            if (next != null) {
                current = next;
                stack.add(current);
                show(current);
            }
            // a finished activity uncovers the one below it
            while (current.isFinishing() && stack.size() > 1) {
                stack.remove(current);
                current = stack.get(stack.size() - 1);
                if (!current.isFinishing()) {
                    // as on a device, the screen that comes back is restarted and resumed
                    Instrumentation device = new Instrumentation();
                    device.callActivityOnRestart(current);
                    device.callActivityOnStart(current);
                    device.callActivityOnResume(current);
                    show(current);
                }
            }
        }
        if (!Screens.texts(current).equals(printed)) {
            // its answer has come since it was printed: print it again
            show(current);
        }
        return current;
    }

    /** Whether the screen still says that it waits for its answer ("Please Wait...", "Please Wait Loading..."). */
    private static boolean waiting(Activity activity) throws Exception {
        for (String text : Screens.texts(activity)) {
            if (text.startsWith("Please Wait")) {
                return true;
            }
        }
        return false;
    }

    private void show(Activity activity) throws Exception {
        Screens.run(300);
        String name = String.format("%02d-%s", ++shots, activity.getClass().getSimpleName());
        System.out.println("== screen " + name + (activity.isFinishing() ? " (finishing)" : ""));
        printed = Screens.texts(activity);
        System.out.println("   texts: " + printed);
        System.out.println("   screenshot: " + Screens.screenshot(activity, name));
    }
}
