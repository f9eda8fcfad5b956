package dao;

import java.util.Locale;

import lanvomex.common.models.LanvomexInfo;

/** Reads the panchang days of LanvomexDatabase. */
public interface PanchangDao {
    /** The row whose fulldate is the given ddMMyyyy day, or null when the data has no such day. */
    LanvomexInfo getByDate(String fullDate);

    /** The row of a day given as numbers (month 1-12), or null when the data has no such day. */
    default LanvomexInfo getByDay(int date, int month, int year) {
        // Locale.US keeps ASCII digits so the key matches the stored text: (5, 3, y) gives "0503"
        // followed by y in four digits.
        return getByDate(String.format(Locale.US, "%02d%02d%04d", date, month, year));
    }
}
