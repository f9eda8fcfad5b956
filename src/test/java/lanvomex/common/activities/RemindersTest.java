/*
 * Robolectric tests for reminders, run against a reminder database and a panchang file prepared
 * before each test. Reminders are either put straight into the DAO or entered through the add
 * dialog, which fillAndConfirm fills by position and confirms. Each test then checks the day
 * screen's badge, the stored rows, the list screens, the scheduled alarm and, once the alarm
 * fires, the posted notification. The day screen opens on 15-03-2025, and its bottom navigation
 * steps it one day either way. Rows are compared as one joined string built by row.
 */
package lanvomex.common.activities;

import static lanvomex.common.activities.PanchangDayTest.dayIntent;
import static lanvomex.common.activities.PanchangDayTest.idle;
import static lanvomex.common.activities.PanchangDayTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;
import java.util.List;

import db.ReminderDao;
import lanvomex.common.database.ReminderDatabase;
import lanvomex.common.models.ReminderEntity;
import sanatan.hindi.lanvomex.R;

/** Jobs 2-4: the reminder badge of the day screen, setting reminders, the list of all, and a reminder firing. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
    Application app;
    ReminderDao dao;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The same reset runs again in tearDown, so each test both starts and ends with it.
        PanchangDayTest.resetDatabases();
        PanchangDayTest.makePanchangFile(app);
        // The DAO comes from the ReminderDatabase singleton, and the tests show that rows inserted
        // through it appear on the activities' screens.
        dao = ReminderDatabase.getInstance(app).reminderDao();
    }

    @After
    public void tearDown() {
        PanchangDayTest.resetDatabases();
    }

    @Test
    public void badgeCountsTheDaysRemindersRefreshesOnResumeAndOpensThatDaysList() {
        dao.insertReminder(new ReminderEntity("स्नान", "15-03-2025", "06:00", 0));
        dao.insertReminder(new ReminderEntity("दूसरा दिन", "16-03-2025", "06:00", 0));
        ActivityController<LanvomexInfo2Activity> day =
                Robolectric.buildActivity(LanvomexInfo2Activity.class, dayIntent(app, LanvomexInfo2Activity.class)).setup();
        // Only the first of the two reminders falls on the opened day, 15-03-2025, so the badge
        // reads 1.
        assertEquals("1", text(day.get(), R.id.tv_reminderCount));

        // Nine more reminders on the same day bring its total to ten.
        for (int i = 0; i < 9; i++) {
            dao.insertReminder(new ReminderEntity("पूजा " + i, "15-03-2025", "07:00", 0));
        }
        // Pausing and resuming makes the screen count again, and the badge caps its text, so ten
        // reads 9+.
        day.pause().resume();
        assertEquals("9+", text(day.get(), R.id.tv_reminderCount));
        // the bottom navigation moves to the next day, which has one reminder
        ((BottomNavigationView) day.get().findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_next_day);
        idle();
        assertEquals("16-03-2025", text(day.get(), R.id.panchang_date));
        // 16-03-2025 holds one reminder, so the badge follows the shown date instead of staying at
        // 9+.
        assertEquals("1", text(day.get(), R.id.tv_reminderCount));
        ((BottomNavigationView) day.get().findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_previous_day);
        // Stepping back returns to 15-03-2025, so the badge tap below opens that day's list.
        idle();

        day.get().findViewById(R.id.tv_reminderCount).performClick();
        Intent opened = shadowOf(day.get()).getNextStartedActivity();
        assertEquals(RemindersActivity.class.getName(), opened.getComponent().getClassName());
        RemindersActivity list = Robolectric.buildActivity(RemindersActivity.class, opened).setup().get();
        ViewGroup rows = list.findViewById(R.id.reminder_list);
        // All ten reminders of 15-03-2025 are listed, and the one at 06:00, inserted first, is at
        // the top.
        assertEquals(10, rows.getChildCount());
        assertTrue(((android.widget.TextView) rows.getChildAt(0)).getText().toString().contains("स्नान"));
    }

    @Test
    public void addAlarmSetsAReminderWhoseAlarmPostsTheNotificationAndRemovesIt() {
        LanvomexInfo2Activity day =
                Robolectric.buildActivity(LanvomexInfo2Activity.class, dayIntent(app, LanvomexInfo2Activity.class)).setup().get();
        // With no reminder on the day, the badge shows 0 rather than an empty text.
        assertEquals("0", text(day, R.id.tv_reminderCount));
        day.findViewById(R.id.add_alram).performClick();
        fillAndConfirm("गंगा स्नान", 7, 30, null);
        List<ReminderEntity> stored = dao.getAllReminders();
        assertEquals(1, stored.size());
        // No date is filled in, so the reminder takes the screen's date, 15-03-2025. Hour 7 and
        // minute 30 become 07:30 with two digits each, and isShow starts at 0.
        assertEquals("गंगा स्नान|15-03-2025|07:30|0", row(stored.get(0)));
        assertEquals("1", text(day, R.id.tv_reminderCount));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        // clear zeroes the seconds and milliseconds, so the expected time is exactly 07:30:00.000
        // local time and can be compared for equality.
        at.clear();
        at.set(2025, Calendar.MARCH, 15, 7, 30);
        assertEquals(at.getTimeInMillis(), alarm.getTriggerAtMs());

        // an earlier day's reminder left its tap target behind
        PendingIntent.getActivity(app, 444, new Intent(app, LanvomexInfo2Activity.class).putExtra("selected_date", 0), PendingIntent.FLAG_IMMUTABLE);
        // Firing delivers the alarm's intent, and idle then runs the work it queued on the main
        // looper.
        alarms.fireAlarm(alarm);
        idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Reminders", notification.getChannelId());
        assertEquals("गंगा स्नान", notification.extras.getString(Notification.EXTRA_TITLE));
        // A pending intent for the same screen already exists, yet the tap target must carry the
        // new extras rather than that intent's 0.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        Calendar today = Calendar.getInstance();
        assertEquals(LanvomexInfo2Activity.class.getName(), tap.getComponent().getClassName());
        // The tap opens the current date, not the reminder's 15-03-2025. The month extra is
        // one-based, Calendar.MONTH plus 1.
        assertEquals(today.get(Calendar.DATE), tap.getIntExtra("selected_date", 0));
        assertEquals(today.get(Calendar.MONTH) + 1, tap.getIntExtra("selected_month", 0));
        assertEquals(today.get(Calendar.YEAR), tap.getIntExtra("selected_year", 0));
        // Firing also deletes the reminder, which leaves the table empty.
        assertEquals(0, dao.getAllReminders().size());
    }

    @Test
    public void allRemindersListsEveryDayAndSetNewReminderAddsOne() {
        dao.insertReminder(new ReminderEntity("स्नान", "15-03-2025", "06:00", 0));
        dao.insertReminder(new ReminderEntity("व्रत", "16-03-2025", "06:00", 0));
        AllRemindersActivity all = Robolectric.buildActivity(AllRemindersActivity.class).setup().get();
        ViewGroup rows = all.findViewById(R.id.reminder_list);
        // This screen lists the reminders of every day, so both rows appear.
        assertEquals(2, rows.getChildCount());

        all.findViewById(R.id.reminder_button).performClick();
        fillAndConfirm("एकादशी", 5, 0, new int[] {2025, Calendar.APRIL, 8});
        // The date picker's month is zero-based: Calendar.APRIL is 3 and is stored as 04, giving
        // 08-04-2025. The new row is the third one returned by getAllReminders.
        assertEquals("एकादशी|08-04-2025|05:00|0", row(dao.getAllReminders().get(2)));
        assertEquals(3, rows.getChildCount());
        // Only the reminder set through the dialog schedules an alarm; the two put straight into
        // the DAO schedule none.
        assertEquals(1, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
    }

    private static void fillAndConfirm(String title, int hour, int minute, int[] date) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's custom frame holds one wrapper, and its first child is the form. The form
        // has the title field first, an optional date picker second and the time picker last.
        ViewGroup form = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        form = (ViewGroup) form.getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(title);
        if (date != null) {
            ((DatePicker) form.getChildAt(1)).updateDate(date[0], date[1], date[2]);
        }
        // Taking the last child finds the time picker whether or not a date picker is present.
        TimePicker time = (TimePicker) form.getChildAt(form.getChildCount() - 1);
        time.setCurrentHour(hour);
        time.setCurrentMinute(minute);
        // After the confirm tap, idle lets work posted to the main looper finish before the test
        // reads the database.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String row(ReminderEntity r) {
        // Joins title, date, time and isShow with bars so one assertEquals checks a whole row, for
        // example स्नान|15-03-2025|06:00|0.
        return r.title + "|" + r.date + "|" + r.time + "|" + r.isShow;
    }
}
