/*
 * Tests the day screens LanvomexInfoActivity and LanvomexInfo2Activity against a panchang database
 * made with plain SQL holding a single day, 15 March 2025. Each test resets the static database
 * singletons, rewrites that file and takes the shadow LocationManager. The consent flow checks the
 * order of steps: the day's row is shown, a consent dialog appears, Allow requests location with
 * code 99, and only a grant of both permissions stores the last known location in the latitude and
 * longitude preferences and redraws the location line. A later run with consent given, only the
 * default location stored and location turned off shows a toast instead of the dialog.
 */
package lanvomex.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import app.AdConstants;
import jb.Prefs;
import lanvomex.common.data.LanvomexDatabase;
import lanvomex.common.database.ReminderDatabase;
import sanatan.hindi.lanvomex.R;

/** Job 1: the panchang of a day, the location consent, the permission round-trip and the location fix. */
@RunWith(RobolectricTestRunner.class)
public class PanchangDayTest {
    /**
     * Coarse comes first and fine second; the grant arrays passed to onRequestPermissionsResult
     * follow the same order.
     */
    static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    Application app;
    ShadowLocationManager locations;

    /** The panchang database file the app opens, made with plain SQL: one day, 15 March 2025. */
    static void makePanchangFile(Context context) {
        // The file is opened under LanvomexDatabase.DB_NAME, so the app's database code finds this
        // table when it opens.
        SQLiteDatabase db = context.openOrCreateDatabase(LanvomexDatabase.DB_NAME, 0, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS `LanvomexInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fulldate` TEXT, `amonth` TEXT, `pmonth` TEXT, `paksh` TEXT, `tithi` TEXT, `tithiSpl` TEXT, `tithiTime` TEXT, `nakshtraName` TEXT, `nakshtraTime` TEXT, `yogaName` TEXT, `yogaTime` TEXT, `karanName` TEXT, `karanTime` TEXT, `moonsignEntryTime` TEXT, `moonsign` TEXT, `kaliyugVarsh` TEXT, `shakaSamvata` TEXT, `vikramSamvata` TEXT, `gujaratiSamvata` TEXT, `ayan` TEXT, `rutu` TEXT, `dinvishesh` TEXT)");
        // Only four columns are filled and the rest stay NULL, which the consent flow checks never
        // shows up as the text "null". fulldate is day, month and year run together (15, 03,
        // 2025).
        db.execSQL("INSERT INTO LanvomexInfo (fulldate, amonth, tithi, nakshtraName) VALUES (?, ?, ?, ?)",
                new Object[] {"15032025", "फाल्गुन", "पूर्णिमा", "उत्तरा फाल्गुनी"});
        db.close();
    }

    static Intent dayIntent(Context context, Class<?> screen) {
        // The month is 1-based, so 3 is March; together with the day and year it selects the
        // single stored row.
        return new Intent(context, screen).putExtra("selected_date", 15).putExtra("selected_month", 3).putExtra("selected_year", 2025);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Closing and clearing the singletons first means the app opens the freshly made file
        // instead of an instance left over from an earlier test.
        resetDatabases();
        makePanchangFile(app);
        locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    }

    @After
    public void tearDown() {
        resetDatabases();
    }

    static void resetDatabases() {
        // Each singleton is closed before it is nulled so its handle on the file is released;
        // nulling makes the next access build a new instance.
        if (LanvomexDatabase.instance != null) LanvomexDatabase.instance.close();
        if (ReminderDatabase.instance != null) ReminderDatabase.instance.close();
        LanvomexDatabase.instance = null;
        ReminderDatabase.instance = null;
    }

    /** First run on either screen: the day's row, the consent dialog, Allow, a denied and then a granted request. */
    private void consentFlow(Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen, dayIntent(app, screen)).setup().get();
        assertTrue(text(activity, R.id.panchang_details).contains("पूर्णिमा"));
        assertTrue(text(activity, R.id.panchang_details).contains("उत्तरा फाल्गुनी"));
        assertFalse(text(activity, R.id.panchang_details).contains("null"));
        // The three date extras are shown as dd-MM-yyyy.
        assertEquals("15-03-2025", text(activity, R.id.panchang_date));

        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(consent.isShowing());
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Allow leads to a permission request with code 99 whose first permission is coarse
        // location.
        assertEquals(99, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(LOCATION[0], shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // The last known fix is set before any grant, so the granted branch below has a location
        // to store.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, location(26.85, 80.95));
        String latitudeBefore = Prefs.getString(app, "latitude");
        activity.onRequestPermissionsResult(99, LOCATION, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // When both permissions are denied, the stored latitude stays unchanged.
        assertEquals(latitudeBefore, Prefs.getString(app, "latitude"));
        // approximate location alone is not asked for again
        Object asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(app).grantPermissions(LOCATION[0]);
        activity.onRequestPermissionsResult(99, LOCATION, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());

        shadowOf(app).grantPermissions(LOCATION);
        activity.onRequestPermissionsResult(99, LOCATION, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The fix is stored as strings: 26.85 becomes "26.85".
        assertEquals("26.85", Prefs.getString(app, "latitude"));
        assertEquals("80.95", Prefs.getString(app, "longitude"));
        // the shown fragment is found by its tag and reloaded with the new location
        assertTrue(text(activity, R.id.panchang_location).contains("26.85, 80.95"));
    }

    @Test
    public void dayScreenAsksConsentThenPermissionThenStoresLocation() {
        consentFlow(LanvomexInfoActivity.class);
    }

    @Test
    public void dayScreenWithRemindersReloadsItsFragmentOnALocationFix() {
        consentFlow(LanvomexInfo2Activity.class);
    }

    @Test
    public void laterRunWithLocationOffAndOnlyTheDefaultLocationShowsAToast() {
        // The consent is already recorded, so no consent dialog should appear.
        Prefs.putBoolean(app, AdConstants.LOC_CONSENT_PREF, true);
        // Both coordinates hold only the default value, in string form, which together with
        // disabled location leads to the toast.
        Prefs.putString(app, "latitude", AdConstants.DEFAULT_LOCATION + "");
        Prefs.putString(app, "longitude", AdConstants.DEFAULT_LOCATION + "");
        shadowOf(app).grantPermissions(LOCATION);
        locations.setLocationEnabled(false);
        Robolectric.buildActivity(LanvomexInfoActivity.class, dayIntent(app, LanvomexInfoActivity.class)).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Please enable your device location", ShadowToast.getTextOfLatestToast());
    }

    static Location location(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The fix is stamped with the current time.
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
