/*
 * Rebuilds a plain list of TextViews from a ReminderDao query each time the fragment resumes.
 * loadReminders is the hook that subclasses override to choose which reminders appear. refresh
 * clears the container, then adds one row per returned entity in list order.
 */
package fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.List;

import dates.DateFormatter;
import db.ReminderDao;
import jb.Prefs;
import lanvomex.common.database.ReminderDatabase;
import lanvomex.common.models.ReminderEntity;
import sanatan.hindi.lanvomex.R;

/** Lists the reminders of the selected day (the selected_* preferences), refreshed on resume. */
public class ReminderListFragment extends Fragment {
    /**
     * Set in onCreateView, and refresh needs it, so refresh only works once the view exists.
     */
    private LinearLayout reminderList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_reminder_list, container, false);
        reminderList = root.findViewById(R.id.reminder_list);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    protected List<ReminderEntity> loadReminders(ReminderDao dao) {
        SharedPreferences prefs = Prefs.getPrefs(requireContext());
        // The three ints form "yyyy-M-d" text, so 2024, 3, 5 gives "2024-3-5". DateFormatter turns
        // that into "05-03-2024" to match reminderlist.date.
        return dao.getRemindersByDate(DateFormatter.format(prefs.getInt("selected_year", -1) + "-"
                + prefs.getInt("selected_month", -1) + "-" + prefs.getInt("selected_date", -1)));
    }

    public void refresh() {
        // Old rows are removed first so that repeated resumes do not duplicate them.
        reminderList.removeAllViews();
        for (ReminderEntity reminder : loadReminders(ReminderDatabase.getInstance(requireContext()).reminderDao())) {
            TextView row = new TextView(requireContext());
            row.setPadding(0, 16, 0, 16);
            row.setTextSize(16);
            row.setText(reminder.title + "   " + reminder.date + "   " + reminder.time);
            reminderList.addView(row);
        }
    }
}
