package gb;

import android.app.Activity;
import android.view.View;

/** An ad network: its banner view for a screen's ad placeholder, and its interstitial (loaded, then shown). */
public interface AdProvider {
    View getAdView();

    void load();

    /**
     * Shows the interstitial on the given activity, after load.
     */
    void show(Activity activity);
}
