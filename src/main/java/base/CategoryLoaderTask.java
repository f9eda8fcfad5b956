/*
 * Reads today's panchang row from the local database, then posts every view update to the UI
 * thread, since views may only be touched there. The dashboard activity exposes the target views
 * as fields.
 */
package base;

import android.widget.TextView;

import app.AdConstants;

import database.DbHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import lanvomex.common.activities.LibDashboardActivity;
import lanvomex.common.models.LanvomexInfo;

import sanatan.hindi.lanvomex.R;

/** Loads today's panchang off the main thread and fills the dashboard's tithi header with it and today's date. */
public class CategoryLoaderTask implements Runnable {
    private final LibDashboardActivity activity;

    public CategoryLoaderTask(LibDashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Today is taken once, so the database lookup and the displayed date agree even across
        // midnight.
        final Calendar today = Calendar.getInstance();
        final LanvomexInfo info = new DbHelper(activity.appContext).getDay(today);
        // The locale comes from the configured language code, so the month and weekday names
        // follow that language.
        final Locale locale = new Locale(AdConstants.languageCode);
        activity.runOnUiThread(() -> {
            activity.dateView.setText(String.valueOf(today.get(Calendar.DAY_OF_MONTH)));
            activity.monthView.setText(new SimpleDateFormat("MMMM yyyy", locale).format(today.getTime()));
            activity.dayView.setText(new SimpleDateFormat("EEEE", locale).format(today.getTime()));
            // With no row for today, only the date fields change and the tithi views keep their
            // previous text.
            if (info != null) {
                ((TextView) activity.rootView.findViewById(R.id.tithi_view)).setText(info.tithi);
                activity.tithiPakshView.setText(info.paksh);
                activity.tithiMonthView.setText(info.pmonth);
                activity.tithiVarshView.setText(info.vikramSamvata);
                activity.dinvisheshView.setText(info.dinvishesh);
            }
        });
    }
}
