/*
 * Callback for the end of Mobile Ads SDK initialization. It only writes a debug line, under the
 * dashboard's tag, listing each adapter's status from getAdapterStatusMap.
 */
package base;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import android.util.Log;

/** Logs that the Mobile Ads SDK is initialised. */
public class AdsInitListener implements OnInitializationCompleteListener {
    @Override
    public void onInitializationComplete(InitializationStatus status) {
        Log.d("LibDashboardActivity", "initAds done: " + status.getAdapterStatusMap());
    }
}
