/*
 * Robolectric tests of DindarshikaActivity, a month pager whose page set comes from the "choice"
 * extra. Choice 0 shows the 24 primaryAds pages opened at the current month, with a snackbar hint
 * and a help dialog. Choice 5 shows the secondaryAds pages opened at the "pos" extra, and gives a
 * help toast once SHOWHELPSCREEN is already set. The helpers build each activity through setup(),
 * check that the pager and the indicator text agree, and find the fragment of the visible page by
 * its "position" argument.
 */
package lanvomex.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;
import app.AdConstants;
import jb.DateUtils;
import jb.Prefs;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import sanatan.hindi.lanvomex.R;

@RunWith(RobolectricTestRunner.class)
public class DindarshikaActivityTest {
    /**
     * The Robolectric application, used to build intents and to look up the strings the screens
     * should show.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * setup() runs the whole lifecycle up to visible, so the pager, the indicator and the page
     * fragments exist before any assertion.
     */
    private static DindarshikaActivity open(Intent intent) {
        return Robolectric.buildActivity(DindarshikaActivity.class, intent).setup().get();
    }

    /**
     * The tests below pass only choice 0 (primaryAds pages) and choice 5 (secondaryAds pages plus
     * a "pos" start page).
     */
    private Intent intent(int choice) {
        return new Intent(context, DindarshikaActivity.class).putExtra("choice", choice);
    }

    /**
     * The indicator must show pageTitles at the same index as the pager's current item, so this
     * fails if either one moves without the other.
     */
    private static void assertPage(DindarshikaActivity activity, int page) {
        assertEquals(page, activity.viewPager.getCurrentItem());
        assertEquals(AdConstants.pageTitles[page], activity.indicator.getText().toString());
    }

    /**
     * A fragment manager can hold more than the visible page, so each fragment's "position"
     * argument is matched against the current item; requireArguments throws for a fragment that
     * has none.
     */
    private static View page(DindarshikaActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.requireArguments().getInt("position") == activity.viewPager.getCurrentItem()) {
                return fragment.requireView();
            }
        }
        // Reached only when no fragment's position equals the current item.
        throw new AssertionError("no page fragment");
    }

    @Test
    public void widgetOpensTheMonthsAtTheCurrentMonthWithHelpDialog() {
        DindarshikaActivity activity = open(intent(0));

        // The number of primaryAds pages is pinned at 24, and the adapter must report the same
        // count.
        assertEquals(24, AdConstants.primaryAds.length);
        assertEquals(24, activity.viewPager.getAdapter().getCount());
        assertPage(activity, DateUtils.getCurrentMonthIndex());
        // The snackbar and the help dialog only exist after the posted main-looper work has run.
        shadowOf(Looper.getMainLooper()).idle();
        TextView hint = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(context.getString(R.string.clickforLanvomex), hint.getText().toString());
        AlertDialog help = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        // The preference reads true while the dialog is up; the next test starts from true to
        // reach the toast branch instead.
        assertTrue(Prefs.getBoolean(context, "SHOWHELPSCREEN"));
        help.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(help.isShowing());
    }

    @Test
    public void drawerOpensAtGivenPageWithHelpToastLater() {
        // With the flag already true, neither the dialog nor the snackbar should appear.
        Prefs.putBoolean(context, "SHOWHELPSCREEN", true);
        DindarshikaActivity activity = open(intent(5).putExtra("pos", 3));

        assertEquals(AdConstants.secondaryAds.length, activity.viewPager.getAdapter().getCount());
        assertPage(activity, 3);
        assertNull(ShadowDialog.getLatestDialog());
        // Idling is needed before the toast check because the help toast is posted, just like the
        // snackbar in the widget path.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.findViewById(com.google.android.material.R.id.snackbar_text));
        assertEquals(context.getString(R.string.helpText), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void swipeIndicatorAndPageTapChangeMonthAndLowProfile() {
        DindarshikaActivity activity = open(intent(5).putExtra("pos", 0));

        // Start at page 5 so that the indicator tap can be checked moving to 6.
        activity.viewPager.setCurrentItem(5);
        assertPage(activity, 5);
        // An ACTION_UP at the indicator's right edge (x = width - 1, y = 1) moves forward by
        // exactly one page: 5 becomes 6.
        long now = SystemClock.uptimeMillis();
        activity.indicator.dispatchTouchEvent(
            MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, activity.indicator.getWidth() - 1, 1, 0));
        assertPage(activity, 6);

        View page = page(activity);
        // The first tap sets SYSTEM_UI_FLAG_LOW_PROFILE on the pager and the second tap sets it
        // back to VISIBLE, so the taps toggle.
        page.performClick();
        assertEquals(View.SYSTEM_UI_FLAG_LOW_PROFILE, activity.viewPager.getSystemUiVisibility());
        page.performClick();
        assertEquals(View.SYSTEM_UI_FLAG_VISIBLE, activity.viewPager.getSystemUiVisibility());
    }

    @Test
    public void dayTapOpensPanchangOfThatDate() {
        // pos 0 is the first secondary page, which is the January 2024 grid described below.
        DindarshikaActivity activity = open(intent(5).putExtra("pos", 0));

        // January 2024 begins on a Monday: after 7 weekday names and one blank cell, day 15 is cell 22.
        GridView grid = page(activity).findViewById(R.id.month_grid);
        // The id is set equal to the position; cell 22 is 7 names + 1 blank + 14, so the 15th is
        // the day clicked.
        grid.performItemClick(null, 22, 22);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // The tapped day opens LanvomexInfoActivity with the date split into three int extras, and
        // the month is 1-based (January is 1).
        assertEquals(LanvomexInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(15, opened.getIntExtra("selected_date", 0));
        assertEquals(1, opened.getIntExtra("selected_month", 0));
        assertEquals(2024, opened.getIntExtra("selected_year", 0));
    }
}
