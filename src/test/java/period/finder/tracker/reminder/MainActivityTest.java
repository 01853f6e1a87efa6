/*
 * Drives the main screen under Robolectric. Each test first unlocks the app through the splash
 * password flow, then clicks views and dialogs and checks toasts, text, saved preferences, the
 * scheduled alarm and the diary database. The helpers build on one another: main() opens the
 * screen, calculate() picks a start date and cycle length, and scheduled() adds an alarm time and
 * switches the toggle on. Dialog buttons are pressed through yes(), which also runs pending
 * main-looper work so results are in place before the asserts.
 */
package period.finder.tracker.reminder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.media.AudioManager;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Application context the tests share for reading preferences and system services.
     */
    Context app = RuntimeEnvironment.getApplication();

    // MainActivity as splash opens it once a password is set.
    static MainActivity main() {
        // Sets the password 1234 on a fresh splash screen and reuses the intent it starts, so
        // MainActivity opens with the intent splash actually sent.
        Intent intent = SplashTest.enter(SplashTest.start(), "1234", "1234", "");
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Fills the form and returns the result text. The month argument counts from 1 and is
     * converted for the picker, which counts January as 0.
     */
    static String calculate(MainActivity m, int year, int month, int day, String cycle) {
        m.findViewById(R.id.etxt_fromdate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, day);
        yes(picker);
        cycle(m).setText(cycle);
        m.calculate.performClick();
        // Collapses runs of whitespace, line breaks included, into single spaces so the expected
        // sentence can be compared on one line.
        return m.result.getText().toString().replaceAll("\\s+", " ");
    }

    static void yes(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work queued on the main looper so the listeners fired by the click have finished.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static EditText cycle(MainActivity m) {
        return (EditText) m.findViewById(R.id.cyclelength);
    }

    ScheduledAlarm alarm() {
        // Returns the earliest alarm still registered with the shadow alarm manager, or null when
        // none is scheduled.
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
    }

    static String when(long millis) {
        // Formats in the JVM's default time zone, so the asserted hour reads as local clock time.
        return new SimpleDateFormat("d-M-yyyy HH:mm", Locale.US).format(new Date(millis));
    }

    @Test
    public void calculateShowsAndSavesTheNextDateOnTheCalendar() {
        MainActivity m = main();
        // 10 Feb 2026 plus 28 days: 18 days finish February, and 10 more land on 10 March, giving
        // 10-3-2026.
        assertEquals("Next Menstrual Cycle is after 28 days on 10-3-2026", calculate(m, 2026, 2, 10, "28"));
        assertEquals("10-02-2026", ((TextView) m.findViewById(R.id.etxt_fromdate)).getText().toString());
        android.content.SharedPreferences data = app.getSharedPreferences("datafile", Context.MODE_PRIVATE);
        // The chosen day, month, year and cycle are stored as separate ints in the datafile
        // preferences.
        assertEquals("10 2 2026 28", data.getInt("day", 0) + " " + data.getInt("month", 0) + " " + data.getInt("year", 0) + " " + data.getInt("cycle", 0));
        // Crosses into a new year: 25 Dec 2026 plus 40 days is 6 days to 31 Dec, then 31 days of
        // January (37), then 3 more, giving 3-2-2027.
        assertEquals("Next Menstrual Cycle is after 40 days on 3-2-2027", calculate(main(), 2026, 12, 25, "40"));
    }

    @Test
    public void calculateWithoutCycleAsksForAllFields() {
        MainActivity m = main();
        m.calculate.performClick();
        assertEquals("Please Enter all fields", ShadowToast.getTextOfLatestToast());
        // With no cycle length the result stays empty and only the toast appears.
        assertEquals("", m.result.getText().toString());
    }

    @Test
    public void cycleFieldTakesWholeNumbersFrom0To40() {
        EditText c = cycle(main());
        c.setText("0");
        assertEquals("0", c.getText().toString());
        c.setText("4");
        // Builds 40 one key at a time. The next key would make 401, which is out of range, so the
        // field keeps 40.
        c.append("0");
        c.append("1");
        assertEquals("40", c.getText().toString());
    }

    static MainActivity scheduled() {
        MainActivity m = main();
        calculate(m, 2026, 2, 10, "28");
        m.timeButton.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 8:30 joined with the calculated date 10-3-2026 gives the trigger time checked in the
        // toggle test.
        picker.updateTime(8, 30);
        yes(picker);
        // Switching the toggle on schedules the alarm, which the tests read back through alarm().
        m.alarmToggle.performClick();
        return m;
    }

    @Test
    public void toggleSchedulesTheAlarmAtTheCalculatedDateAndTime() {
        MainActivity m = scheduled();
        ScheduledAlarm alarm = alarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals("10-3-2026 08:30", when(alarm.getTriggerAtMs()));
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // The trigger time is also saved as duedate in myfiles, the value the boot test reads to
        // schedule the alarm again.
        assertEquals(alarm.getTriggerAtMs(), app.getSharedPreferences("myfiles", Context.MODE_PRIVATE).getLong("duedate", 0));
        assertEquals("Alarm is Scheduled", ShadowToast.getTextOfLatestToast());
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        m.alarmToggle.performClick();
        // Switching the toggle off moves the ringer from normal to silent, cancels the alarm and
        // resets duedate to 0.
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertNull(alarm());
        assertEquals(0, app.getSharedPreferences("myfiles", Context.MODE_PRIVATE).getLong("duedate", 0));
    }

    @Test
    public void toggleBeforeCalculatingTurnsItselfOff() {
        MainActivity m = main();
        m.alarmToggle.performClick();
        assertFalse(m.alarmToggle.isChecked());
        assertEquals("Please Enter all fields", ShadowToast.getTextOfLatestToast());
        assertNull(alarm());
    }

    @Test
    public void alarmGoingOffShowsItsMessage() throws Exception {
        scheduled();
        // Fires the alarm's pending intent by hand, which delivers it to AlarmReceiver. Idling the
        // looper then lets the receiver show its toast.
        alarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("HERE I AM PASSING THE PERTICULAR MESSAGE WHICH SHOULD BE SHOW ON RECEIVER OF ALARM", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rebootSchedulesTheSavedAlarmAgain() {
        // With no duedate saved, the boot broadcast schedules nothing and shows no toast.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(alarm());
        assertNull(ShadowToast.getLatestToast());
        long due = System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS;
        // commit() writes at once, so the next broadcast sees the saved due time.
        app.getSharedPreferences("myfiles", Context.MODE_PRIVATE).edit().putLong("duedate", due).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        ScheduledAlarm alarm = alarm();
        assertEquals(due, alarm.getTriggerAtMs());
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals("Alarm is Scheduled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void diarySavesListsAndDeletesEntries() {
        MainActivity m = main();
        calculate(m, 2026, 2, 10, "28");
        // A duedate three days ahead makes the diary tab say 3 days, while the date it shows comes
        // from the calculation.
        app.getSharedPreferences("myfiles", Context.MODE_PRIVATE).edit().putLong("duedate", System.currentTimeMillis() + 3 * DateUtils.DAY_IN_MILLIS).commit();
        m.th.setCurrentTab(1);
        assertEquals("Your Menstrual Cycle is after 3 days, on 10-03-2026", m.diary.getText().toString());
        m.myview.performClick();
        // Viewing an empty table reports that no data is available.
        assertEquals("DATA NOT AVAILABLE", ShadowToast.getTextOfLatestToast());
        m.name.setText("cramps");
        m.save.performClick();
        assertEquals("DATA INSERTED", ShadowToast.getTextOfLatestToast());
        // The entry is stored as one row in the activity's test table.
        assertEquals(1, DatabaseUtils.queryNumEntries(m.mydb, "test"));
        m.myview.performClick();
        assertEquals("cramps", m.lv.getAdapter().getItem(0));
        // Clicking the first row opens a delete confirmation, and confirming it removes the row
        // and refreshes the list.
        m.lv.performItemClick(null, 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete entry", shadowOf(dialog).getTitle());
        yes(dialog);
        assertEquals(0, DatabaseUtils.queryNumEntries(m.mydb, "test"));
        assertEquals("DATA NOT AVAILABLE", ShadowToast.getTextOfLatestToast());
        // After deletion the list may have no adapter or an empty one, and both are accepted.
        assertTrue(m.lv.getAdapter() == null || m.lv.getAdapter().isEmpty());
    }

    @Test
    public void backLeavesWithNoAdShown() {
        MainActivity m = main();
        // Advances the main looper clock by three seconds before pressing back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The down and up events together make one full back press, and with no ad shown it
        // finishes the activity.
        m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(m.isFinishing());
    }

    @Test
    public void optionsMenuInflatesMenuMain() {
        MainActivity m = main();
        // A PopupMenu supplies a real Menu to inflate into, since the activity's own menu is never
        // opened here.
        PopupMenu popup = new PopupMenu(m, m.alarmToggle);
        assertTrue(m.onCreateOptionsMenu(popup.getMenu()));
        assertNotNull(popup.getMenu().findItem(R.id.action_settings));
    }
}
