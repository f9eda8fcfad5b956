// Stand-in for the AdMob-backed ad provider (its banner and interstitial come from play-services-ads, not served).
// Ads are not rebuilt: the banner is an empty view, the interstitial loads and shows nothing.
package gb;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Space;
import advert.InterstitialUnit;

public final class AdMobProvider implements AdProvider, InterstitialUnit {
    private final Context context;

    public AdMobProvider(Context context) {
        this.context = context;
    }

    /**
     * A new empty banner view each time (screens stack, and a view has one parent); a Space, which takes no room in a
     * wrap_content placeholder (a plain View would fill the screen below it).
     */
    @Override
    public View getAdView() {
        return new Space(context);
    }

    @Override
    public void load() {
    }

    @Override
    public void show(Activity activity) {
    }
}
