/*
 * Builds the reminder form used by the day screen and the all-reminders screen, and stores what it
 * collects. showReminderDialog turns the title, the time and, for a null day, a picked date into a
 * Calendar. setReminder then saves a database row and schedules an alarm keyed by that row's id.
 * Each caller passes a Runnable that refreshes its own view afterwards.
 */
package base;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Locale;

import dates.DateFormatter;
import jb.Prefs;
import lanvomex.common.activities.LanvomexInfo2Activity;
import lanvomex.common.database.ReminderDatabase;
import lanvomex.common.models.ReminderEntity;
import lanvomex.common.notification.ReminderReceiver;
import sanatan.hindi.lanvomex.R;

/** The add-alarm icon of the day screen: sets a reminder on the selected day, then refreshes the badge. */
public class AddAlarmClickListener implements View.OnClickListener {
    private final LanvomexInfo2Activity activity;

    public AddAlarmClickListener(LanvomexInfo2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The callback recounts the badge so that the count includes the new reminder.
        showReminderDialog(activity, selectedDay(activity), activity::updateReminderCount);
    }

    /** The day the day screen shows (the selected_* preferences, month 1-12). */
    static Calendar selectedDay(Context context) {
        SharedPreferences prefs = Prefs.getPrefs(context);
        Calendar day = Calendar.getInstance();
        // Preferences hold the month as 1-12 and Calendar holds it as 0-11, hence the minus one.
        // With nothing stored, the day is year 0, January 1. The time of day stays the current
        // time until a caller overwrites it.
        day.set(prefs.getInt("selected_year", 0), prefs.getInt("selected_month", 1) - 1, prefs.getInt("selected_date", 1));
        return day;
    }

    /** Asks for the title and the time (and the day, when day is null), then sets the reminder and runs onSet. */
    public static void showReminderDialog(Activity activity, Calendar day, Runnable onSet) {
        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        EditText titleInput = new EditText(activity);
        titleInput.setHint(R.string.reminder_title);
        form.addView(titleInput);
        // The picker is built even for a known day so that the OK handler can read it. It joins
        // the form only when day is null.
        DatePicker datePicker = new DatePicker(activity);
        if (day == null) {
            form.addView(datePicker);
        }
        TimePicker timePicker = new TimePicker(activity);
        timePicker.setIs24HourView(true);
        form.addView(timePicker);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(form);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.set_new_reminder)
                .setView(scroll)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // A given day is changed in place, so the caller's Calendar also ends up
                    // holding the picked time.
                    Calendar at = day != null ? day : Calendar.getInstance();
                    if (day == null) {
                        at.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                    }
                    at.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                    at.set(Calendar.MINUTE, timePicker.getCurrentMinute());
                    // Zeroing the seconds and milliseconds makes the alarm fire at the start of
                    // the picked minute.
                    at.set(Calendar.SECOND, 0);
                    at.set(Calendar.MILLISECOND, 0);
                    setReminder(activity, titleInput.getText().toString(), at);
                    onSet.run();
                })
                .show();
    }

    /** Stores the reminder in reminderlist and sets an alarm that hands it to ReminderReceiver. */
    static void setReminder(Context context, String title, Calendar at) {
        // For example, 5 March 2024 at 9:05 gives the unpadded "2024-3-5" for DateFormatter.format
        // and the time "09:05".
        String date = DateFormatter.format(at.get(Calendar.YEAR) + "-" + (at.get(Calendar.MONTH) + 1) + "-" + at.get(Calendar.DATE));
        String time = String.format(Locale.US, "%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        long id = ReminderDatabase.getInstance(context).reminderDao().insertReminder(new ReminderEntity(title, date, time, 0));
        Intent intent = new Intent(context, ReminderReceiver.class)
                .putExtra("id", id).putExtra("title", title).putExtra("date", date).putExtra("isShow", 0);
        // The row id serves as the request code, so each reminder gets its own alarm.
        // FLAG_UPDATE_CURRENT swaps in these extras if the code repeats, and RTC_WAKEUP wakes the
        // device at that wall-clock time.
        PendingIntent alarm = PendingIntent.getBroadcast(context, (int) id, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, at.getTimeInMillis(), alarm);
    }
}
