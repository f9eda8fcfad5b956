/*
 * Sends the user to the app's store listing and then finishes the dashboard. It tries the store
 * app first, then the web page, then a toast.
 */
package base;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import jb.Utils;

import lanvomex.common.activities.LibDashboardActivity;

import sanatan.hindi.lanvomex.R;

/** "Update" in the update prompt: opens the app's store page (the market app, else the web page), then closes the old version. */
public class UpdateOnClickListener implements DialogInterface.OnClickListener {
    private final LibDashboardActivity activity;

    public UpdateOnClickListener(LibDashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String packageName = activity.getPackageName();
        try {
            // The market: scheme needs an installed store app. Without one,
            // ActivityNotFoundException falls through to the web URL, and without a browser it
            // falls through to a toast.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
            } catch (ActivityNotFoundException e2) {
                Utils.showToast(activity, R.string.no_play_market);
            }
        }
        // This runs in every case, so the dashboard closes even when neither page could be opened.
        activity.finish();
    }
}
