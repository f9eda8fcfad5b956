// Stand-in for a Google Mobile Ads internal class that the app uses as an ad unit of a Dindarshika page: only the
// length of the page arrays (app.AdConstants.primaryAds / secondaryAds) is read. Ads are not rebuilt.
package com.google.android.gms.internal.ads;

public class pl {
    /** The ad unit id of the page (empty: no ad is shown). */
    public final String adUnitId;

    public pl(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
