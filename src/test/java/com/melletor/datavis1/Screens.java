package com.melletor.datavis1;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Drives the app as a user would under Robolectric: runs the main looper while the app's
 * background requests finish, follows started activities, reads what the windows show, clicks
 * texts and writes screenshots. Used by the tests and by the start command.
 */
public final class Screens {

    private Screens() {
    }

    /** The manifest's permissions that a user grants at run time; the installer grants the rest. */
    private static final List<String> RUNTIME_PERMISSIONS = Arrays.asList(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    /** Grants the manifest's install-time permissions, as a device's installer does. */
    public static void install() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (String permission : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions) {
            if (!RUNTIME_PERMISSIONS.contains(permission)) {
                shadowOf(app).grantPermissions(permission);
            }
        }
    }

    /** Takes the device off every network. */
    public static void noNetwork() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : manager.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
    }

    /** Runs the main looper (and its clock) in small steps until the condition holds, or fails. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // 300 steps, each of 100 ms looper time and a 30 ms sleep. That is up to 30 s of looper
        // time and about 9 s of wall time; the sleeps let real background threads finish.
        for (int i = 0; i < 300; i++) {
            step();
            if (condition.call()) {
                return;
            }
            Thread.sleep(30);
        }
        throw new AssertionError("timed out waiting");
    }

    /** Lets the main looper run for the given time, as a device would. */
    public static void run(long millis) throws Exception {
        // One step per 100 ms begun: run(500) is 5 steps, run(50) is 1 and run(0) is none.
        for (long t = 0; t < millis; t += 100) {
            step();
            Thread.sleep(10);
        }
    }

    /**
     * Runs the main looper for 100 ms, then draws every window once, as a device's display does
     * each frame (drawing moves scrolls on).
     */
    private static void step() throws Exception {
        // idleFor also moves the looper clock, so delayed posts and timers fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A 1x1 bitmap is enough, as the draw is only for its side effects.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (View root : roots()) {
            if (root.isShown()) {
                root.draw(canvas);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static List<View> roots() throws Exception {
        Field field = WindowManagerGlobal.class.getDeclaredField("mViews");
        field.setAccessible(true);
        // Copied, so windows added or removed while drawing or reading leave the loop intact.
        return new ArrayList<View>((List<View>) field.get(WindowManagerGlobal.getInstance()));
    }

    /** The activity that the app started last, created and shown, or null. */
    public static Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Intents with no component name a system screen, not an app screen, and are skipped.
        while (intent != null && intent.getComponent() == null) {
            // a system screen, such as the permission request
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // Each call takes one started intent off the queue.
        return intent == null ? null : start(intent);
    }

    /** Creates and shows the activity that the intent names. */
    public static Activity start(Intent intent) {
        try {
            // The named class must be an Activity on the classpath, else the test fails here.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the app starts an activity and returns it, shown. */
    public static Activity waitForNext() throws Exception {
        // A one-slot array, because the anonymous class cannot assign a local.
        final Activity[] started = new Activity[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                started[0] = next();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /** The windows on screen for this activity: its own and the dialogs and popups over it. */
    public static List<View> windows(Activity activity) throws Exception {
        List<View> windows = new ArrayList<View>();
        // The activity's own window comes first, so later entries lie over it.
        windows.add(activity.getWindow().getDecorView());
        for (View root : roots()) {
            // Base application windows are left out, including this activity's own root, which is
            // already first. Windows not yet laid out, with zero width, are skipped too.
            boolean activityWindow = ((WindowManager.LayoutParams) root.getLayoutParams()).type
                    == WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
            if (!activityWindow && root.isShown() && root.getWidth() > 0 && activityOf(root.getContext()) == activity) {
                windows.add(root);
            }
        }
        return windows;
    }

    private static Activity activityOf(Context context) {
        // Dialog and popup contexts wrap the activity. Unwrap until the activity is found or
        // nothing wraps further.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** The texts that the activity's windows show, in order. */
    public static List<String> texts(Activity activity) throws Exception {
        List<String> texts = new ArrayList<String>();
        for (View window : windows(activity)) {
            collect(window, texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view's whole subtree is left out.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are left out, so positions in the list count only shown, non-empty
            // texts.
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The shown view with exactly this text, topmost window first, or null. */
    public static TextView find(Activity activity, String text) throws Exception {
        List<View> windows = windows(activity);
        // Searching from the last window finds a dialog's text before the same text beneath it.
        for (int i = windows.size() - 1; i >= 0; i--) {
            TextView found = find(windows.get(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static TextView find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        // The match is exact, and a null text reads as "null".
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view that shows this text: its list row, or its nearest clickable view. */
    public static void click(Activity activity, String text) throws Exception {
        View view = find(activity, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on screen: " + texts(activity));
        }
        click(view);
    }

    /**
     * Clicks a view as a finger does: a view that takes clicks itself (a button, a check box) or
     * lies in one performs that click; else its list row when it lies in a list.
     */
    public static void click(View view) {
        // A view in a list row clicks the row as an item click, which performClick on the row
        // would not do. A clickable view on the way stops the walk, so a button inside a row
        // clicks itself.
        for (View v = view; ; ) {
            ViewParent parent = v.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (v.isClickable() || !(parent instanceof View)) {
                break;
            }
            v = (View) parent;
        }
        // Otherwise the nearest clickable view, or one with a listener, from the view upwards.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable() || v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
        }
        // With neither found, the view itself.
        view.performClick();
    }

    /** The activity's view with this id name. */
    public static View view(Activity activity, String idName) {
        return activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
    }

    /** Types into the field with this id name, or with none into the topmost window's field. */
    public static void type(Activity activity, String idName, String text) throws Exception {
        // An empty id name means a dialog's unnamed field: the first EditText of the topmost
        // window.
        if (!idName.isEmpty()) {
            ((EditText) view(activity, idName)).setText(text);
            return;
        }
        List<View> windows = windows(activity);
        List<EditText> fields = new ArrayList<EditText>();
        fields(windows.get(windows.size() - 1), fields);
        fields.get(0).setText(text);
    }

    private static void fields(View view, List<EditText> fields) {
        if (view instanceof EditText) {
            fields.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                fields(((ViewGroup) view).getChildAt(i), fields);
            }
        }
    }

    /** Taps the map all over, as a user looking for its markers, and returns the info windows' texts. */
    public static List<String> mapInfoWindows(Activity activity) throws Exception {
        View map = view(activity, "map");
        // A 16 dp grid: at density 1, taps land at 8, 24, 40 … px.
        int step = (int) (16 * activity.getResources().getDisplayMetrics().density);
        List<String> seen = new ArrayList<String>();
        for (int y = step / 2; y < map.getHeight(); y += step) {
            for (int x = step / 2; x < map.getWidth(); x += step) {
                tap(map, x, y);
                TextView info = (TextView) activity.findViewById(activity.getResources().getIdentifier("infoview", "id", activity.getPackageName()));
                // Each info window text is kept once.
                if (info != null && info.isShown() && !seen.contains(info.getText().toString())) {
                    seen.add(info.getText().toString());
                }
                tap(map, 0, 0);
            }
        }
        return seen;
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and up at one point 50 ms apart read as a tap. idle then runs its handlers.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws the activity's windows, the others centred over it, into a PNG file. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // At least 1x1, as a bitmap cannot have a zero side.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View window : windows(activity)) {
            int save = canvas.save();
            if (window != decor) {
                // Each window over the decor dims what lies beneath it and is centred in the
                // picture.
                canvas.drawARGB(0x66, 0, 0, 0);
                canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
            }
            window.draw(canvas);
            canvas.restoreToCount(save);
        }
        // The path is relative to the working directory.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The texts a chart (a stand-in chart view) draws, labels and formatted values in drawing order. */
    @SuppressWarnings("unchecked")
    public static List<String> chartTexts(View chart) throws Exception {
        // Drawing fills the chart's drawnTexts, which is read afterwards.
        chart.draw(new Canvas(Bitmap.createBitmap(Math.max(chart.getWidth(), 1), Math.max(chart.getHeight(), 1), Bitmap.Config.ARGB_8888)));
        return new ArrayList<String>((List<String>) chartField(chart, "drawnTexts"));
    }

    /** Taps the centre of a chart's bar, stack segment (stackIndex -1 when not stacked) or slice. */
    @SuppressWarnings("unchecked")
    public static void tapChart(View chart, int xIndex, int dataSetIndex, int stackIndex) throws Exception {
        // Drawn first, so drawnSpots holds the current positions.
        chartTexts(chart);
        android.graphics.RectF spot = ((java.util.Map<String, android.graphics.RectF>) chartField(chart, "drawnSpots"))
                .get(xIndex + "," + dataSetIndex + "," + stackIndex);
        if (spot == null) {
            throw new AssertionError("the chart drew no value at " + xIndex + "," + dataSetIndex + "," + stackIndex);
        }
        tap(chart, spot.centerX(), spot.centerY());
    }

    private static Object chartField(View chart, String name) throws Exception {
        Class<?> type = chart.getClass();
        // The view must descend from a class named Chart, else this walks past Object and throws.
        while (!type.getSimpleName().equals("Chart")) {
            type = type.getSuperclass();
        }
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(chart);
    }

    /** Taps Home's tile with this title (found by its place in Home's modules), as a user scrolling to it. */
    public static void clickTile(Activity home, String title) throws Exception {
        Field field = home.getClass().getDeclaredField("modules");
        field.setAccessible(true);
        int position = 0;
        // The title must be in modules, else get runs past the end and throws.
        while (!((List<com.melletor.datavis1.homepage.HomeModuleConfig>) field.get(home)).get(position).getTitle().equals(title)) {
            position++;
        }
        android.widget.GridView grid = (android.widget.GridView) view(home, "gridview");
        // Scrolls the tile into view. The grid's children are only the visible tiles, so the index
        // is relative to the first visible one.
        grid.setSelection(position);
        run(300);
        click(grid.getChildAt(position - grid.getFirstVisiblePosition()));
    }

    /** Opens the screen's drawer (its naviga button), taps the entry and returns the screen that it starts. */
    public static Activity fromDrawer(Activity activity, String entry) throws Exception {
        click(view(activity, "naviga"));
        run(500);
        click(activity, entry);
        return waitForNext();
    }

    /** Sets the date picker tagged "start" or "end" in the open date-range dialog to the day that many days ago. */
    public static void pickDate(Activity activity, String tag, int daysAgo) throws Exception {
        java.util.Calendar day = java.util.Calendar.getInstance();
        // The day that many days before now, by the device calendar.
        day.add(java.util.Calendar.DAY_OF_YEAR, -daysAgo);
        for (View window : windows(activity)) {
            android.widget.DatePicker picker = (android.widget.DatePicker) window.findViewWithTag(tag);
            // Every window with a picker so tagged has that picker set.
            if (picker != null) {
                picker.updateDate(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH));
            }
        }
    }
}
