package lanvomex.common.models;

/** One reminder: a row of the reminderlist table (ReminderDatabase_Impl creates it). */
public class ReminderEntity {
    public long id;
    public String title;
    /** The day, as DateFormatter.format gives it (the form countByDate is asked with). */
    public String date;
    public String time;
    public int isShow;

    public ReminderEntity() {
    }

    public ReminderEntity(String title, String date, String time, int isShow) {
        this.title = title;
        this.date = date;
        this.time = time;
        this.isShow = isShow;
    }
}
