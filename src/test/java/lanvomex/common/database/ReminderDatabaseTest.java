/*
 * Runs the reminder DAO through insert, list, count, update and delete on a fresh
 * ReminderDatabase, with the singleton cleared before the test and closed after it.
 */
package lanvomex.common.database;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import db.ReminderDao;

import java.util.List;

import lanvomex.common.models.ReminderEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReminderDatabaseTest {
    @After
    public void closeDatabase() {
        if (ReminderDatabase.instance != null) ReminderDatabase.instance.close();
        ReminderDatabase.instance = null;
    }

    @Test
    public void remindersAreAddedListedCountedUpdatedAndDeleted() {
        ReminderDatabase.instance = null;
        ReminderDao dao = ReminderDatabase.getInstance(RuntimeEnvironment.getApplication()).reminderDao();
        // insertReminder returns the new row's id, which is used below to update and delete that
        // row.
        long first = dao.insertReminder(new ReminderEntity("Puja", "05-03-2024", "06:30", 0));
        dao.insertReminder(new ReminderEntity("Vrat", "05-03-2024", "07:00", 0));
        dao.insertReminder(new ReminderEntity("Katha", "06-03-2024", "08:00", 0));

        assertEquals(3, dao.getAllReminders().size());
        // Counting matches the date text exactly: two rows on 05-03-2024, and zero on a date that
        // has no rows.
        assertEquals(2, dao.countByDate("05-03-2024"));
        assertEquals(0, dao.countByDate("07-03-2024"));

        // Updating by id sets that row's isShow to 1 and leaves the day's other row at 0.
        dao.updateReminder(first);
        List<ReminderEntity> day = dao.getRemindersByDate("05-03-2024");
        // Puja, inserted first and with the earlier time, comes first in the day's list.
        assertEquals("Puja", day.get(0).title);
        assertEquals(1, day.get(0).isShow);
        assertEquals(0, day.get(1).isShow);

        // Deleting by id removes only Puja, leaving Vrat as the day's one reminder.
        dao.deleteReminder(first);
        assertEquals(1, dao.countByDate("05-03-2024"));
        assertEquals("Vrat", dao.getRemindersByDate("05-03-2024").get(0).title);
    }
}
