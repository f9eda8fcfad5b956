// Stand-in for Google Mobile Ads' MobileAds (play-services-ads, not served): ads are not rebuilt, so initialising
// only reports completion.
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import java.util.Collections;
import java.util.Map;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Calls back at once, unlike the asynchronous SDK.
        if (listener != null) {
            listener.onInitializationComplete(new InitializationStatus() {
                @Override
                public Map<String, Object> getAdapterStatusMap() {
                    return Collections.emptyMap();
                }
            });
        }
    }
}
