// Stand-in for Google Mobile Ads' InitializationStatus (play-services-ads, not served): no ad adapters.
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    Map<String, Object> getAdapterStatusMap();
}
