/*
 * Turns the consent dialog's positive button into the location permission check of either day
 * screen. Each constructor captures its activity in a Runnable, so onClick needs no knowledge of
 * which screen created the listener.
 */
package base;

import android.content.DialogInterface;

import lanvomex.common.activities.LanvomexInfo2Activity;
import lanvomex.common.activities.LanvomexInfoActivity;

/** "Allow" on the location-consent dialog: goes on to the location permission check. */
public class ConsentDialogListener implements DialogInterface.OnClickListener {
    private final Runnable locationCheck;

    public ConsentDialogListener(LanvomexInfo2Activity activity) {
        locationCheck = () -> activity.checkLocationPermission(activity);
    }

    public ConsentDialogListener(LanvomexInfoActivity activity) {
        locationCheck = () -> activity.checkLocationPermission(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        locationCheck.run();
    }
}
