/*
 * Steps the day screen one day at a time. It reads the selected day from preferences, shifts it,
 * writes it back, then shows that day's panchang and refreshes the reminder badge.
 */
package base;

import android.view.MenuItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.Calendar;

import fragments.PanchangInfoFragment;
import jb.Prefs;
import lanvomex.common.activities.LanvomexInfo2Activity;
import sanatan.hindi.lanvomex.R;

/** Bottom navigation of the day screen: moves the selected day back or on by one and shows it. */
public class NavigationListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    private final LanvomexInfo2Activity activity;

    public NavigationListener(LanvomexInfo2Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Calendar day = AddAlarmClickListener.selectedDay(activity);
        // Any item other than next day moves back a day. Calendar.add carries across months and
        // years, so 31 December 2024 plus one gives 1 January 2025.
        day.add(Calendar.DATE, item.getItemId() == R.id.navigation_next_day ? 1 : -1);
        int date = day.get(Calendar.DATE), month = day.get(Calendar.MONTH) + 1, year = day.get(Calendar.YEAR);
        // The month is stored as 1-12 again, matching what selectedDay expects when it reads it
        // back.
        Prefs.putInt(activity, "selected_year", year);
        Prefs.putInt(activity, "selected_month", month);
        Prefs.putInt(activity, "selected_date", date);
        activity.showFragment(PanchangInfoFragment.newInstance(date, month, year));
        activity.updateReminderCount();
        return true;
    }
}
