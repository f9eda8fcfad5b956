/*
 * Replaces the selected-day query with every reminder. The inherited list therefore shows all days
 * and still refreshes on each resume.
 */
package fb;

import java.util.List;

import db.ReminderDao;
import fragments.ReminderListFragment;
import lanvomex.common.models.ReminderEntity;

/** The reminder list of every day (AllRemindersActivity). */
public class RemindersFragment extends ReminderListFragment {
    @Override
    protected List<ReminderEntity> loadReminders(ReminderDao dao) {
        return dao.getAllReminders();
    }
}
