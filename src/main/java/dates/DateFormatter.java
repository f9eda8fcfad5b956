package dates;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** Turns a "yyyy-M-d" date into the form stored in reminderlist.date ("dd-MM-yyyy"). */
public final class DateFormatter {
    /**
     * Month 3, day 5 becomes "05-03-yyyy". Fresh formatters each call, since SimpleDateFormat is
     * not thread-safe; parsing is lenient, so an out-of-range month rolls over.
     */
    public static String format(String date) {
        try {
            return new SimpleDateFormat("dd-MM-yyyy", Locale.US)
                    .format(new SimpleDateFormat("yyyy-M-d", Locale.US).parse(date));
        } catch (ParseException e) {
            // Unparseable input is returned unchanged.
            return date;
        }
    }
}
