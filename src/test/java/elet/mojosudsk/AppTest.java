/*
 * Base class for the Robolectric tests. Before each test it starts VendorServer and routes
 * AsyncTask work to a PausedExecutorService, so background jobs run only when settle drains them.
 * launch builds and settles MainActivity and keeps the controller for tests that recreate it. page
 * finds a pager fragment by its adapter tag. The other helpers tap controls, read texts, and parse
 * names.sql so expected values come from the script rather than the app's database.
 */
package elet.mojosudsk;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vendorstub.VendorServer;

/**
 * Runs the app under Robolectric with the vendor stand-in up and the AsyncTasks held until
 * settle() runs them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected PausedExecutorService background;
    protected ActivityController<MainActivity> controller;

    @Before
    public void startServer() {
        VendorServer.start();
        background = new PausedExecutorService();
        // With the executor overridden, tasks run only inside settle, not on real threads racing
        // the assertions.
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    /** Runs queued background work and the main looper until both are empty. */
    protected void settle() {
        // Main-looper work may queue background tasks and those may post back, so this loops until
        // a background pass runs nothing; the last idle delivers what the final task posted.
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (background.runAll() > 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Settles until the condition holds, for work on threads of their own such as filters. */
    protected void until(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 tries 10 ms apart, about five seconds, because work on its own threads is not
        // driven by settle.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            settle();
        }
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    protected MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return controller.get();
    }

    /** Delivers the background alarm that MainActivity scheduled, as a phone would, and settles. */
    protected ShadowAlarmManager.ScheduledAlarm fireTheAlarm(MainActivity a) throws Exception {
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) a.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // Sending the scheduled PendingIntent runs the receiver the way the alarm would.
        alarm.operation.send();
        settle();
        return alarm;
    }

    protected static Fragment page(MainActivity a, int position) {
        // The tag has the form android:switcher:<pager id>:<position>; the result is null until
        // that page has been created.
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    protected MainActivity open(MainActivity a, int position) {
        a.selectItem(position);
        settle();
        return a;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The values of the names.sql row of a date, read from the script itself. */
    protected static List<String> namesRow(Calendar c) throws IOException {
        // Rows are matched by day and month; e.g. 5 March gives the key ", 5, 3, '".
        String key = ", " + c.get(Calendar.DAY_OF_MONTH) + ", " + (c.get(Calendar.MONTH) + 1) + ", '";
        List<String> row = new ArrayList<String>();
        for (String line : Files.readAllLines(Paths.get("src/main/assets/names.sql"))) {
            if (line.contains(key)) {
                // Matching starts at the first parenthesis and collects quoted strings (with ''
                // turned into ') and bare numbers in order; e.g. (1, 'a''b') gives 1 and a'b.
                Matcher m = Pattern.compile("'((?:[^']|'')*)'|(\\d+)").matcher(line.substring(line.indexOf('(')));
                while (m.find()) row.add(m.group(1) != null ? m.group(1).replace("''", "'") : m.group(2));
                return row;
            }
        }
        throw new AssertionError("no row " + key);
    }

    /** Taps a date button and sets the date in the picker it opens (month from 0). */
    protected static void pickDate(View button, int year, int month, int day) {
        button.performClick();
        // The click must have made a DatePickerDialog the latest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The first text of a list row, made by the list's adapter. */
    protected static String row(ListView list, int position) {
        // getView with a null convertView builds a fresh row without a layout pass.
        return texts(list.getAdapter().getView(position, null, list)).get(0);
    }

    /** Every text shown in a view tree, in layout order. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<String>();
        // An invisible view and its whole subtree are skipped, so the texts match what is shown.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}
