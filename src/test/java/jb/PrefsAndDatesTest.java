package jb;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import app.AdConstants;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrefsAndDatesTest {
    @Test
    public void valuesWrittenThroughPrefsAreReadFromTheOneStore() {
        Context ctx = RuntimeEnvironment.getApplication();
        assertEquals("", Prefs.getString(ctx, "SHAREAPPMSG"));
        Prefs.putInt(ctx, "NEW_VERSION", 7);
        Prefs.putString(ctx, "latitude", "25.3176");
        assertEquals(7, Prefs.getPrefs(ctx).getInt("NEW_VERSION", -1));
        assertEquals("25.3176", Prefs.getString(ctx, "latitude"));
    }

    @Test
    public void monthIndexCountsFromTheWindowStartAndStaysInside() {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        AdConstants.startDate = String.format("01%02d%d", now.get(Calendar.MONTH) + 1, year - 1);
        AdConstants.endDate = "3112" + (year + 1);
        assertEquals(12, DateUtils.getCurrentMonthIndex());
        AdConstants.endDate = "3101" + (year - 1);
        assertEquals(0, DateUtils.getCurrentMonthIndex());
        AdConstants.startDate = "0101" + (year + 1);
        AdConstants.endDate = "3112" + (year + 1);
        assertEquals(0, DateUtils.getCurrentMonthIndex());
    }

    @Test
    public void cleanTextDecodesFeedHtml() {
        assertEquals("Diwali – 2025", DateUtils.cleanText(" Diwali &#8211; <b>2025</b> "));
        assertEquals("a\nb", DateUtils.cleanText("a\nb "));
    }
}
