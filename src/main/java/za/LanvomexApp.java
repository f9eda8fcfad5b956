package za;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import app.AdConstants;
import com.google.android.gms.internal.ads.pl;
import com.google.firebase.analytics.FirebaseAnalytics;
import gb.AdMobProvider;
import jb.DateUtils;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;

/** The app's Application base: the edition sets its config in setupAppConfig, run when the app is created. */
public abstract class LanvomexApp extends Application {
    private static LanvomexApp instance;
    private static FirebaseAnalytics analytics;

    /** The Dindarshika choice (0: Dindarshika, 5: Lanvomex muhurt) of the screen last opened. */
    public static int choice;
    /** The drawer's categories from the main feed, parsed once per process. */
    public static LinkedHashMap<String, LinkedHashMap<String, String>> cachedDrawerCategories;

    /** Writes the edition's settings into links.PanchangUrls and app.AdConstants. */
    public abstract void setupAppConfig();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        analytics = FirebaseAnalytics.getInstance(this);
        setupAppConfig();
        if ("AdMob".equalsIgnoreCase(AdConstants.adNetwork)) {
            AdMobProvider provider = new AdMobProvider(this);
            AdConstants.adProvider = provider;
            AdConstants.interstitialAd = provider;
        }
        // One page title and one ad unit per month of the date window.
        int months = DateUtils.monthsFromStart(Integer.parseInt(AdConstants.endDate.substring(4, 8)),
                Integer.parseInt(AdConstants.endDate.substring(2, 4))) + 1;
        SimpleDateFormat format = new SimpleDateFormat("MMMM yyyy", new Locale(AdConstants.languageCode));
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(Integer.parseInt(AdConstants.startDate.substring(4, 8)),
                Integer.parseInt(AdConstants.startDate.substring(2, 4)) - 1, 1);
        AdConstants.pageTitles = new String[months];
        AdConstants.primaryAds = new pl[months];
        AdConstants.secondaryAds = new pl[months];
        for (int i = 0; i < months; i++, month.add(Calendar.MONTH, 1)) {
            AdConstants.pageTitles[i] = format.format(month.getTime());
            AdConstants.primaryAds[i] = new pl("");
            AdConstants.secondaryAds[i] = new pl("");
        }
    }

    public static LanvomexApp getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static FirebaseAnalytics getAnalytics() {
        return analytics;
    }

    /**
     * Logs a screen or menu event under its title: the event name is the title with every run of characters other
     * than letters, digits and "_" made one "_", cut to 40 characters (as Analytics requires); the title goes along
     * as the "title" parameter.
     */
    public static void logEvent(String title) {
        String name = title.replaceAll("[^A-Za-z0-9_]+", "_");
        Bundle params = new Bundle();
        params.putString("title", title);
        analytics.logEvent(name.length() > 40 ? name.substring(0, 40) : name, params);
    }
}
