package db;

import java.util.List;

import lanvomex.common.models.ReminderEntity;

/** Reads and writes the reminderlist table of ReminderDatabase. */
public interface ReminderDao {
    /** Stores a new reminder and returns its id (the "id" extra of its alarm). */
    long insertReminder(ReminderEntity reminder);

    /** Every reminder, in the order they were set. */
    List<ReminderEntity> getAllReminders();

    /** The reminders of one day, in the order they were set. */
    List<ReminderEntity> getRemindersByDate(String date);

    /**
     * How many reminders a date (dd-MM-yyyy) holds; 0 when none.
     */
    int countByDate(String date);

    /** Marks the reminder as shown (isShow = 1). */
    void updateReminder(long id);

    /**
     * Deleting an id with no row changes nothing.
     */
    void deleteReminder(long id);
}
