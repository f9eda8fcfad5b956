/*
 * Shows the almanac details for one day in a PanchangInfoFragment, taking the year, month and day
 * from the launching intent and mounting the fragment under the tag lanvomex_info_fragment.
 * Location access follows the same path as in LanvomexInfo2Activity. A one-time consent dialog
 * comes first, then checkLocationPermission and the result callback for request code 99. Last
 * comes a last-location lookup that stores coordinates in Prefs and reloads the tagged fragment.
 * Unlike that screen, the chosen date goes only to the fragment, and there is no bottom navigation
 * or reminder badge.
 */
package lanvomex.common.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.AdConstants;
import za.LanvomexApp;

import base.BaseActivity;
import base.ConsentDialogListener;

import android.util.Log;

import fragments.PanchangInfoFragment;

import interfaces.LastLocationCallback;

import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;

import sanatan.hindi.lanvomex.R;

import utils.LocationHelper;
import jb.Prefs;
import jb.Utils;

public class LanvomexInfoActivity extends BaseActivity {

    /**
     * Used for year, month and day when the intent carries no extras bundle.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * With both location permissions granted and services on, it fetches the last known location.
     * With services off, it shows a toast only while both stored coordinates equal the default.
     * Without both grants, it raises the system request, whose result re-enters this method
     * through onRequestPermissionsResult.
     */
    public void checkLocationPermission(final Activity activity) {
        final Context context = LanvomexApp.getAppContext();
        int locationPermissionCoarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        int locationPermissionFine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        if (locationPermissionCoarse == PackageManager.PERMISSION_GRANTED
                && locationPermissionFine == PackageManager.PERMISSION_GRANTED) {
            Log.d("LanvomexInfoActivity", "Location Permission granted already!!");
            boolean isLocationEnabled = Utils.isLocationEnabled(context);
            Log.d("LanvomexInfoActivity", "inside LanvomexInfoActivity isLocationEnabled?  " + isLocationEnabled);

            /**
             * Check if device location service(GPS) is enabled and
             * get the last known location.
             */
            if (isLocationEnabled) {
                new LocationHelper().requestLastLocation(this, new LastLocationCallback() {
                    @Override
                    public void onReceiveLastLocation(Location location) {
                        // A null location leaves Prefs and the fragment untouched.
                        Log.d("LanvomexInfoActivity", "onReceiveLastLocation Location= " + location);
                        if (location != null) {
                            double latitude = location.getLatitude();
                            double longitude = location.getLongitude();
                            // Stored as text by concatenation, e.g. 28.5 becomes "28.5", matching
                            // the form the DEFAULT_LOCATION comparison uses.
                            Prefs.putString(context, "latitude", latitude + "");
                            Prefs.putString(context, "longitude", longitude + "");
                            Log.d("LanvomexInfoActivity", "User Location Latitude=" + latitude);
                            Log.d("LanvomexInfoActivity", "User Location Longitude= " + longitude);
                            final FragmentManager supportFragmentManager = getSupportFragmentManager();
                            // Same tag as the transaction in onCreate; the rootView check skips a
                            // fragment whose views do not exist yet.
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
                // Only reached while both stored coordinates still equal the default text, so a
                // previously saved location suppresses the toast.
                Log.d("LanvomexInfoActivity", "Please enable your device location");
                Utils.showToast(this, "Please enable your device location");
            }
        } else {
            //If permission is not granted for location
            Log.d("LanvomexInfoActivity", "Location Permission requesting from user... ");

            // Code 99 is the one onRequestPermissionsResult checks; grantResults follows this
            // array's coarse-then-fine order.
            Log.d("LanvomexInfoActivity", "RequestPermissions dialog shown to user...");
            // Permission request logic
            ActivityCompat.requestPermissions(activity,
                    new String[] {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                    99);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lanvomex_info_activity);
        Toolbar mainToolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(mainToolbar);

        if (null != getSupportActionBar()){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        Utils.applyTheme(this);

        Bundle b = getIntent().getExtras();
        String dateString = null;
        if (b != null) {
            dateString = b.getString("event_key");
        }

        // getInt gives 0 for absent keys, the same as the no-bundle fallback.
        int currentYear = b != null ? b.getInt("selected_year") : DEFAULT_VALUE;
        int currentMonth = b != null ? b.getInt("selected_month") : DEFAULT_VALUE;
        int currentDate = b != null ? b.getInt("selected_date") : DEFAULT_VALUE;

        PanchangInfoFragment lanvomexInfoFragment = PanchangInfoFragment.newInstance(currentDate, currentMonth, currentYear);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragTransaction = fragmentManager.beginTransaction();

        // The tag here is what the location callback searches for when it reloads the fragment.
        fragTransaction.replace(R.id.container, lanvomexInfoFragment, "lanvomex_info_fragment");
        fragTransaction.commit();

        final String LOC_CONSENT_PREF = AdConstants.LOC_CONSENT_PREF;

        // A false flag shows the consent dialog once and then sets the flag; a true flag runs the
        // permission check directly.
        boolean locConsentShownPref = Prefs.getBoolean(this, LOC_CONSENT_PREF);
        Log.d("LanvomexInfoActivity", "locConsentShownPref is" + locConsentShownPref);

        // if Consent key not set before: show ALERT dialog asking user to Consent for using device location
        if (!locConsentShownPref) {
            Log.d("LanvomexInfoActivity", "inside if locConsentShownPref for first time");

            String locDialogTitle = getResources().getString(R.string.locDiaLogTitle);
            String locDialogText = getResources().getString(R.string.locDiaLogText);

            new AlertDialog.Builder(this)
                    .setIcon(R.drawable.ic_action_info)
                    .setTitle(locDialogTitle)
                    .setMessage(locDialogText)
                    .setCancelable(false)
                    .setPositiveButton(R.string.allow, new ConsentDialogListener(this))
                    .show();
            // Saved right after show() returns, while the non-cancellable dialog is still waiting
            // for its positive button.
            Prefs.putBoolean(this, LOC_CONSENT_PREF, true);
        } else if (locConsentShownPref) {
            Log.d("LanvomexInfoActivity", "inside else locConsentShownPref for subsequent time");
            checkLocationPermission(this);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        switch (requestCode) {

            case 99: {

                // If permission is granted
                if (grantResults.length > 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                    Log.d("LanvomexInfoActivity", "Permission Allowed");

                    // Re-entering now takes the granted branch and requests the last location.
                    checkLocationPermission(this);

                } else {
                    Log.d("LanvomexInfoActivity", "Permission Denied");
                }
            }
            break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up arrow acts like the back key and consumes the item.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
