package base;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.internal.ads.l5_2;

/** Logs that the Mobile Ads SDK is initialised. */
public class AdsInitListener implements OnInitializationCompleteListener {
    @Override
    public void onInitializationComplete(InitializationStatus status) {
        l5_2.d("LibDashboardActivity", "initAds done: " + status.getAdapterStatusMap());
    }
}
