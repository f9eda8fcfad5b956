/*
 * Shows the almanac details for one chosen day inside a PanchangInfoFragment, with a bottom
 * navigation bar, an add-alarm icon and a badge that counts the reminders for that day. onCreate
 * reads the year, month and day from the launching intent and saves them in Prefs under
 * selected_year, selected_month and selected_date. It then mounts the fragment under the tag
 * lanvomex_info_fragment, and updateReminderCount later reads those same keys back. Location
 * access starts with a one-time consent dialog and then runs through checkLocationPermission and
 * the result callback for request code 99. It ends with a last-location lookup that saves the
 * coordinates and reloads the fragment found by that tag.
 */
package lanvomex.common.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.AdConstants;
import za.LanvomexApp;

import base.AddAlarmClickListener;
import base.BaseActivity;
import base.ConsentDialogListener;
import base.NavigationListener;
import base.ReminderCountClickListener;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import dates.DateFormatter;

import fragments.PanchangInfoFragment;

import interfaces.LastLocationCallback;

import lanvomex.common.database.ReminderDatabase;

import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;

import sanatan.hindi.lanvomex.R;

import utils.LocationHelper;
import jb.Prefs;
import jb.Utils;

public class LanvomexInfo2Activity extends BaseActivity {
    /**
     * Value used for year, month and day when the launching intent has no extras bundle.
     */
    public static final int defaultIndex = 0;
    public BottomNavigationView bottomNav;
    public TextView titleView, reminderCountView;
    public ImageView addAlarmView;

    /**
     * Takes one of three paths. If both coarse and fine location are granted and location services
     * are on, it asks LocationHelper for the last known location. If services are off, it only
     * shows a toast, and only when both stored coordinates still equal
     * AdConstants.DEFAULT_LOCATION. If either permission is missing, it asks the user, and
     * onRequestPermissionsResult calls back in here once both are granted. Permission checks and
     * Prefs use the application context, while the request dialog is raised on the given activity.
     */
    public void checkLocationPermission(final Activity activity) {
        final Context context = LanvomexApp.getAppContext();
        int locationPermissionCoarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        int locationPermissionFine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        if (locationPermissionCoarse == PackageManager.PERMISSION_GRANTED
                && locationPermissionFine == PackageManager.PERMISSION_GRANTED) {
            Log.d("PanchangInfo2Activity", "Location Permission granted already!!");
            boolean isLocationEnabled = Utils.isLocationEnabled(context);
            Log.d("PanchangInfo2Activity", "inside LanvomexInfoActivity isLocationEnabled?  " + isLocationEnabled);

            /**
             * Check if device location service(GPS) is enabled and
             * get the last known location.
             */
            if (isLocationEnabled) {
                new LocationHelper().requestLastLocation(this, new LastLocationCallback() {
                    @Override
                    public void onReceiveLastLocation(Location location) {
                        // A null location stores nothing and reloads nothing, so any coordinates
                        // saved earlier stay in Prefs.
                        Log.d("PanchangInfo2Activity", "onReceiveLastLocation Location= " + location);
                        if (location != null) {
                            double latitude = location.getLatitude();
                            double longitude = location.getLongitude();
                            // Coordinates are stored as text by string concatenation, e.g. 28.5
                            // becomes "28.5", the same form the DEFAULT_LOCATION comparison below
                            // compares against.
                            Prefs.putString(context, "latitude", latitude + "");
                            Prefs.putString(context, "longitude", longitude + "");
                            Log.d("PanchangInfo2Activity", "User Location Latitude=" + latitude);
                            Log.d("PanchangInfo2Activity", "User Location Longitude= " + longitude);
                            final FragmentManager supportFragmentManager = getSupportFragmentManager();
                            // The tag matches the one showFragment uses, so this finds the
                            // fragment mounted in onCreate. A non-null rootView means its views
                            // exist and can be refreshed in place.
                            PanchangInfoFragment fragment = (PanchangInfoFragment) supportFragmentManager.findFragmentByTag("lanvomex_info_fragment");
                            // Reload the shown fragment with the new location
                            if (fragment != null && null != fragment.rootView) {
                                fragment.loadLanvomex();
                                fragment.updateViews();
                            }
                        }
                    }
                });

            } else if (!isLocationEnabled && (AdConstants.DEFAULT_LOCATION + "").equalsIgnoreCase(Prefs.getString(context, "latitude"))
                    && (AdConstants.DEFAULT_LOCATION + "").equalsIgnoreCase(Prefs.getString(context, "longitude"))) {
                // Reached only with services off and both stored coordinates still equal to the
                // default text; once other values are stored, turning services off shows no toast.
                Log.d("PanchangInfo2Activity", "Please enable your device location");
                Utils.showToast(this, "Please enable your device location");
            }
        } else {
            //If permission is not granted for location
            Log.d("PanchangInfo2Activity", "Location Permission requesting from user... ");

            // Request code 99 must match the case in onRequestPermissionsResult. Coarse is asked
            // before fine, which is the order grantResults is checked in.
            Log.d("PanchangInfo2Activity", "RequestPermissions dialog shown to user...");
            // Permission request logic
            ActivityCompat.requestPermissions(activity,
                    new String[] {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                    99);
        }
    }

    /**
     * Replaces whatever R.id.container holds with the given fragment under the tag the location
     * callback looks up. commit schedules the transaction rather than running it immediately.
     */
    public void showFragment(Fragment lanvomexInfoFragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragTransaction = fragmentManager.beginTransaction();
        fragTransaction.replace(R.id.container, lanvomexInfoFragment, "lanvomex_info_fragment");
        fragTransaction.commit();
    }

    /**
     * Fills the reminder badge for the day stored in Prefs by onCreate. The three ints are joined
     * without padding, so month 3 and day 7 end in "-3-7", and DateFormatter.format converts that
     * into the form countByDate is queried with, on the calling thread. A count above 9 shows "9+"
     * with 1dp side padding; otherwise the number shows with 5dp, e.g. 4 shows "4". A count of -1
     * leaves the badge unchanged.
     */
    public void updateReminderCount() {
        int selectedYear = Prefs.getPrefs(this).getInt("selected_year", -1);
        int selectedMonth = Prefs.getPrefs(this).getInt("selected_month", -1);
        int selectedDate = Prefs.getPrefs(this).getInt("selected_date", -1);

        String selectedDate1 = selectedYear + "-" + selectedMonth + "-" + selectedDate;
        String selectedDate2 = DateFormatter.format(selectedDate1);
        ReminderDatabase database = ReminderDatabase.getInstance(context);
        int reminderCount = database.reminderDao().countByDate(selectedDate2);

        if (reminderCount != -1) {
            reminderCountView.setVisibility(View.VISIBLE);

            if (reminderCount > 9) {
                reminderCountView.setText("9+");
                reminderCountView.setPadding(dpToPx(this, 1), 0, dpToPx(this, 1), 0);
            } else {
                reminderCountView.setText(Integer.toString(reminderCount));
                reminderCountView.setPadding(dpToPx(this, 5), 0, dpToPx(this, 5), 0);
            }
        }
    }

    // Conversion from dp to px
    public static int dpToPx(Context context, float valueInDp) {
        // applyDimension multiplies by the display density and the cast truncates, so 5dp at
        // density 2.75 is 13.75 and becomes 13px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                valueInDp, context.getResources().getDisplayMetrics());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lanvomex_info_activity2);

        AppBarLayout container = (AppBarLayout) findViewById(R.id.appbar);
        BottomNavigationView bottomNavView = (BottomNavigationView) findViewById(R.id.nav_view);

        Toolbar mainToolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(mainToolbar);

        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        Utils.applyTheme(this);

        bottomNav = (BottomNavigationView) findViewById(R.id.nav_view);
        titleView = (TextView) findViewById(R.id.title);
        reminderCountView = (TextView) findViewById(R.id.tv_reminderCount);

        Bundle b = getIntent().getExtras();
        // A null tint list makes the navigation icons draw in their own colours instead of one
        // shared tint.
        bottomNav.setItemIconTintList(null);

        // Bundle.getInt returns 0 for a missing key, so a bundle lacking these keys yields the
        // same 0 as having no bundle at all.
        int currentYear = b != null ? b.getInt("selected_year") : defaultIndex;
        int currentMonth = b != null ? b.getInt("selected_month") : defaultIndex;
        int currentDate = b != null ? b.getInt("selected_date") : defaultIndex;

        // Saved before updateReminderCount runs below, since it reads these keys rather than the
        // local values.
        Prefs.putInt(this, "selected_year", currentYear);
        Prefs.putInt(this, "selected_month", currentMonth);
        Prefs.putInt(this, "selected_date", currentDate);

        PanchangInfoFragment lanvomexInfoFragment = PanchangInfoFragment.newInstance(currentDate, currentMonth, currentYear);
        showFragment(lanvomexInfoFragment);
        bottomNav.setOnNavigationItemSelectedListener(
                new NavigationListener(this));

        final String LOC_CONSENT_PREF = AdConstants.LOC_CONSENT_PREF;

        // While this flag reads false the consent dialog is shown; it is then written true, so
        // later visits go straight to checkLocationPermission.
        boolean locConsentShownPref = Prefs.getBoolean(this, LOC_CONSENT_PREF);
        Log.d("PanchangInfo2Activity", "locConsentShownPref is" + locConsentShownPref);

        // if Consent key not set before: show ALERT dialog asking user to Consent for using device location
        if (!locConsentShownPref) {
            Log.d("PanchangInfo2Activity", "inside if locConsentShownPref for first time");

            String locDialogTitle = getResources().getString(R.string.locDiaLogTitle);
            String locDialogText = getResources().getString(R.string.locDiaLogText);

            new AlertDialog.Builder(this)
                    .setIcon(R.drawable.ic_action_info)
                    .setTitle(locDialogTitle)
                    .setMessage(locDialogText)
                    .setCancelable(false)
                    .setPositiveButton(R.string.allow, new ConsentDialogListener(this))
                    .show();
            // show() does not wait for the user, so the flag is saved while the dialog is still
            // open. Because the dialog cannot be cancelled, its positive button, handled by
            // ConsentDialogListener, is how the user closes it.
            Prefs.putBoolean(this, LOC_CONSENT_PREF, true);
        } else if (locConsentShownPref) {
            Log.d("PanchangInfo2Activity", "inside else locConsentShownPref for subsequent time");
            checkLocationPermission(this);
        }

        addAlarmView = (ImageView) findViewById(R.id.add_alram);
        addAlarmView.setOnClickListener(new AddAlarmClickListener(this));

        reminderCountView.setOnClickListener(new ReminderCountClickListener(this));
        updateReminderCount();


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        switch (requestCode) {

            // Both entries must be granted; an empty result, as when the request is interrupted,
            // falls into the denied branch.
            case 99: {

                // If permission is granted
                if (grantResults.length > 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                    Log.d("PanchangInfo2Activity", "Permission Allowed");

                    // Calling back in now takes the granted branch and fetches the last location.
                    checkLocationPermission(this);

                } else {
                    Log.d("PanchangInfo2Activity", "Permission Denied");
                }
            }
            break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the badge each time the screen comes back to the foreground; on first start
        // this follows the call already made in onCreate.
        updateReminderCount();
    }
}
