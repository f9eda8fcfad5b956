/*
 * Opens Dindarshika from the dashboard header. It counts the opening toward the ad counters and
 * shows the interstitial first when one is loaded.
 */
package base;

import android.content.Intent;
import android.view.View;

import gb.AdProvider;

import lanvomex.common.activities.DindarshikaActivity;
import lanvomex.common.activities.LibDashboardActivity;

import za.LanvomexApp;

/** A tap on the dashboard's tithi header: Dindarshika on its first tab, as the tithi widget opens it. */
public class TithiWidgetClickListener implements View.OnClickListener {
    private final LibDashboardActivity activity;

    public TithiWidgetClickListener(LibDashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        LanvomexApp.logEvent("Dindarshika - OnHeaderClick");
        Intent intent = new Intent(activity.appContext, DindarshikaActivity.class);
        intent.putExtra("choice", 0);
        // Both counters rise before the ad check, so every header tap counts whether or not an ad
        // shows.
        BaseActivity.openCount++;
        BaseActivity.adOpenCount++;
        // The stored interstitial must also be an AdProvider for this cast. The ad is shown before
        // the new screen starts.
        if (BaseActivity.isAdEnabled("Interstitial") && activity.interstitialAd != null) {
            ((AdProvider) activity.interstitialAd).show(activity);
        }
        activity.startActivity(intent);
    }
}
