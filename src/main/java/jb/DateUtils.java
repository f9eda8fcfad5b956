package jb;

import androidx.core.text.HtmlCompat;
import app.AdConstants;
import java.util.Calendar;

/** Date and text helpers. */
public final class DateUtils {
    private DateUtils() {
    }

    /**
     * The index of the current month in the date window AdConstants.startDate..endDate (ddMMyyyy), i.e. into
     * AdConstants.pageTitles and the Dindarshika pages; a date outside the window gives its first or last month.
     */
    public static int getCurrentMonthIndex() {
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0; monthsFromStart wants 1-12.
        int index = monthsFromStart(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        int last = monthsFromStart(Integer.parseInt(AdConstants.endDate.substring(4, 8)),
                Integer.parseInt(AdConstants.endDate.substring(2, 4)));
        // Clamped to 0..last: with a window from month 4 of year Y to month 3 of Y+1, last is 11,
        // and month 5 of Y+2 (index 25) gives 11.
        return Math.max(0, Math.min(index, last));
    }

    /** Months from the window's first month to the given month (1-12) of a year. */
    public static int monthsFromStart(int year, int month) {
        int startYear = Integer.parseInt(AdConstants.startDate.substring(4, 8));
        int startMonth = Integer.parseInt(AdConstants.startDate.substring(2, 4));
        // Start month 4 of Y, asked for month 2 of Y+1: 12 + 2 - 4 = 10. Earlier months give
        // negative values.
        return (year - startYear) * 12 + month - startMonth;
    }

    /** Feed or remote-config text made plain: HTML entities and tags decoded when present, trimmed. */
    public static String cleanText(String text) {
        // Null becomes "", so callers never get null back.
        if (text == null) {
            return "";
        }
        // No '&' and no '<' means nothing to decode, so the HTML parse is skipped.
        if (text.indexOf('&') < 0 && text.indexOf('<') < 0) {
            return text.trim();
        }
        return HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim();
    }
}
