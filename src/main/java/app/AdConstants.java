package app;

import advert.InterstitialUnit;
import com.google.android.gms.internal.ads.pl;
import gb.AdProvider;

/**
 * The app's settings, one field per value. The edition's Application (setupAppConfig) writes most of them; the
 * others keep the defaults below. URLs are settings: tests point them at this machine.
 */
public class AdConstants {
    // written by setupAppConfig
    public static String languageCode;
    public static String appName;
    public static String imagesBaseUrl;
    /** The storage folder of the section feeds, e.g. "/LanvomexHindi/FeedsLive/". */
    public static String feedsPath;
    public static int platformCode;
    /** The URL of the panchang database file. */
    public static String databaseUrl;
    /** The main feed's URL (the drawer's categories, {"items":[...]}), and its backup's. */
    public static String feedUrl;
    public static String backupFeedUrl;
    /**
     * The link fields from buyCopyUrl through videosUrl are null until setupAppConfig writes them.
     */
    public static String buyCopyUrl;
    public static String archiveUrl;
    public static String shopUrl;
    public static String donateUrl;
    public static String websiteUrl;
    public static String videosUrl;
    public static String separator;
    /** The main screen, opened by the splash screen and by Back from the notifications. */
    public static Class<?> mainActivity;
    /**
     * Like mainActivity, this is null until setupAppConfig runs.
     */
    public static Class<?> widgetProvider;
    /** The default location (used until the device gives one). */
    public static double latitude;
    /**
     * Both coordinates are 0.0 until setupAppConfig writes them.
     */
    public static double longitude;
    // The ddMMyyyy window startDate..endDate of the Dindarshika pages covers previousYear through currentYear.
    public static int currentYear;
    /**
     * startDate and endDate must stay in step with previousYear and currentYear.
     */
    public static int previousYear;
    public static int monthSpan;
    public static String startDate;
    public static String endDate;
    /** The ad network; "AdMob" gives the AdMob provider. */
    public static String adNetwork;

    // filled by za.LanvomexApp after setupAppConfig
    /** The banner ad provider of the screens. */
    public static AdProvider adProvider;
    /** The interstitial ad of the dashboard. */
    public static InterstitialUnit interstitialAd;
    /** The month titles of the date window (the Dindarshika page titles), e.g. "जनवरी 2024". */
    public static String[] pageTitles;
    /** The ad units of the Dindarshika pages (choice 0) and of the Lanvomex muhurt pages (choice 5), one per month. */
    public static pl[] primaryAds;
    /**
     * The object fields filled later, adProvider through secondaryAds, stay null until written.
     * The per-month arrays share the window's month order.
     */
    public static pl[] secondaryAds;

    // defaults
    /** The Firebase Storage location of the feeds' metadata: a folder, a file: URI or an http(s) base URL. */
    public static String storageUrl = "https://lanvomex-storage.example/";
    /** The exit screen's ad image and the text file holding its click URL, downloaded by the dashboard. */
    public static String exitAdImageUrl = "https://lanvomex-storage.example/LanvomexHindi%2FExitAd%2Fexit_ad.png?alt=media";
    public static String exitAdClickUrl = "https://lanvomex-storage.example/LanvomexHindi%2FExitAd%2Fexit_ad_url.txt?alt=media";
    /** The stored latitude/longitude ("" when none was stored) that means "no location yet". */
    public static final String DEFAULT_LOCATION = "";
    /** The preference key: the location consent dialog was shown. */
    public static final String LOC_CONSENT_PREF = "loc_consent_shown";
}
