/*
 * Base class for the app's dashboard screen, finished by subclasses through setupDashboard.
 * onCreate prepares the local database and compares the installed version code with the latest
 * one, taken from remote config or from preferences. It shows a first-run help dialog and starts
 * content and ad loading. It then wires the toolbar, the drawer and a two-span grid, swaps section
 * icons when their files are missing, and builds the drawer from the main feed. Positions in
 * sectionKeys line up with the three icon arrays, and the static buttonIcons array is the one that
 * is changed and then read by the grid adapter and the options menu. Drawer data is parsed into
 * the static drawerCategories map, cached on the application object, and turned into menu items by
 * populateNavigationMenu. The four DialogMenu instances are built at the end of onCreate and shown
 * by onCreateDialog under ids 3 to 6.
 */
package lanvomex.common.activities;

import base.AaptkalMenuListener;
import base.AdsInitListener;
import base.BaseActivity;
import base.CategoryClickListener;
import base.CategoryLoaderTask;
import base.ExitOnClickListener;
import base.FeedUpdateCallback;
import base.GranthSampadaMenuListener;
import base.GridSpanSizeLookup;
import base.HelpOnClickListener;
import base.RashtraDharmaMenuListener;
import base.SubMenuClickListener;
import base.TithiWidgetClickListener;
import base.UpdateOnClickListener;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.CategoryAdapter;

import database.DbHelper;
import lanvomex.common.data.LanvomexDatabase;

import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import gb.AdProvider;

import advert.InterstitialUnit;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import util.AppInitializer;
import jb.DateUtils;
import util.DialogMenu;
import util.FeedReader;
import jb.Prefs;
import jb.Utils;

import feed.FeedClient;
import feed.FeedDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.permissionx.guolindev.PermissionX;

import callback.PermissionResultCallback;

import app.AdConstants;
import za.LanvomexApp;

import sanatan.hindi.lanvomex.R;

/**
 * Abstract: a concrete dashboard must supply setupDashboard, and it may override
 * onNavigationItemSelected, which is not final here, unlike the back, options-menu and lifecycle
 * overrides below.
 */
public abstract class LibDashboardActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    //Common Drawer stuff

    public static NavigationView navigationView;
    /* Parent titles for Drawer, each with its children */
    public static LinkedHashMap<String, LinkedHashMap<String, String>> drawerCategories;
    public DrawerLayout drawerLayout;
    /**
     * The dashboard layout; the tithi widget views are looked up inside it rather than through the
     * whole activity.
     */
    public View rootView;
    //Constants
    private final static String TAG = "LibDashboardActivity";
    /**
     * Per-instance copy of the plain icons. The notification history action restores index 9 of
     * buttonIcons from here.
     */
    public final Integer[] defaultButtonIcons = new Integer[] {
            R.drawable.btn_1,
            R.drawable.btn_2,
            R.drawable.btn_3,
            R.drawable.btn_4,
            R.drawable.btn_5,
            R.drawable.btn_6,
            R.drawable.btn_7,
            R.drawable.btn_8,
            R.drawable.btn_9,
            R.drawable.ic_action_notification};
    /**
     * Static, so an icon swap made in one onCreate stays in place for later instances in the same
     * process. The section loop in onCreate and the notification history action write to it.
     * CategoryAdapter and onCreateOptionsMenu read from it.
     */
    public static final Integer[] buttonIcons = new Integer[] {
            R.drawable.btn_1,
            R.drawable.btn_2,
            R.drawable.btn_3,
            R.drawable.btn_4,
            R.drawable.btn_5,
            R.drawable.btn_6,
            R.drawable.btn_7,
            R.drawable.btn_8,
            R.drawable.btn_9,
            R.drawable.ic_action_notification};
    /**
     * Alternate icons used by the onCreate loop when a section file is absent. The first four
     * entries match the defaults, and those positions are never swapped because their section keys
     * are "EMPTY".
     */
    public final Integer[] newButtonIcons = new Integer[] {
            R.drawable.btn_1,
            R.drawable.btn_2,
            R.drawable.btn_3,
            R.drawable.btn_4,
            R.drawable.btn_5_new,
            R.drawable.btn_6_new,
            R.drawable.btn_7_new,
            R.drawable.btn_8_new,
            R.drawable.btn_9_new,
            R.drawable.ic_new_notification};
    /**
     * Preference key under which the latest version code from remote config is kept, so the update
     * check still works offline.
     */
    public final String newVersionKey = "NEW_VERSION";
    /**
     * Index i names the section shown with icon index i. A non-"EMPTY" key is both the local file
     * name checked with getFileStreamPath and the remote feed name "<feedsPath><key>.json".
     */
    public final String[] sectionKeys;
    public CategoryAdapter categoryAdapter;
    //Vars
    public RecyclerView recyclerView;
    public int spanCount = 1;
    public int columnCount = 1;
    public FirebaseAnalytics firebaseAnalytics;
    public ActionBarDrawerToggle drawerToggle;
    public Toolbar toolbar;
    public TextView dateView;
    public TextView monthView;
    public TextView dayView;
    public TextView tithiMonthView;
    public TextView tithiVarshView;
    public TextView dinvisheshView;
    public TextView tithiPakshView;
    public ImageView chandrakalaView;
    public Context appContext;
    public Resources resources;
    public String packageName;
    public AppInitializer appInitializer;
    //Views
    public LinearLayout tithiLayout;
    public String versionName;
    //Ads
    public InterstitialUnit interstitialAd;
    //Menu
    public DialogMenu aaptkalMenu = null;
    public DialogMenu adhyatmaMenu = null;
    public DialogMenu rashtraDharmaMenu = null;
    public DialogMenu granthSampadaMenu = null;

    /**
     * Holds ten keys, one per entry of each icon array, so index 9 ("notification_history") pairs
     * with the notification icon.
     */
    public LibDashboardActivity() {
        String[] definitionList = {
                "EMPTY",
                "EMPTY",
                "EMPTY",
                "EMPTY",
                "sankashtichaturthi",
                "festivals",
                "adhyatma",
                "ayurved",
                "dharmashikshan",
                "notification_history"
        };
        sectionKeys = definitionList;
    }

    /**
     * The order of steps matters. Views must be found before the drawer toggle and adapter use
     * them. versionName must be set before buildDrawerCategories, whose menu shows it.
     * setupDashboard runs after the grid adapter exists but before the DialogMenu fields are set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // The application context outlives this activity and is used for files, preferences and
        // network checks below.
        appContext = LanvomexApp.getAppContext();
        resources = appContext.getResources();
        packageName = appContext.getPackageName();
        firebaseAnalytics = LanvomexApp.getAnalytics();
        appInitializer = new AppInitializer();

        Log.d("LibDashboardActivity", "dbInit start");

        DbHelper dbHelper = new DbHelper(appContext);

        //Open and close connection, to ensure the db is created
        dbHelper.open();
        dbHelper.close();

        //### Ask for App update ###
        int newAppVersion;
        // get curr app version
        int currAppVersion = Utils.getAppVersionCode(this);
        Log.d(TAG, "curr_app_version is " + currAppVersion);

        // Get new app version
        if (Utils.isOnline(this)) {
            // Remote config holds a long, narrowed to int here. It is stored right away so an
            // offline launch can still compare against the last known value.
            newAppVersion = (int) BaseActivity.remoteConfig.getLong("lanvomex_app_latest_version");
            Prefs.putInt(this, newVersionKey, newAppVersion);

            // store share app message
            Prefs.putString(this,
                    "SHAREAPPMSG",
                    DateUtils.cleanText(BaseActivity.remoteConfig.getString("lanvomex_app_share_msg")));
            // The share menu item later reads SHAREAPPMSG, which holds the message cleaned by
            // DateUtils.cleanText.
            Log.d(TAG, "Shared pref shareappmsg " + Prefs.getString(this, "SHAREAPPMSG"));
        } else {
            SharedPreferences sharedPrefs = Prefs.getPrefs(this);
            // When nothing was stored yet the default is -1, which is lower than any non-negative
            // version code, so no update dialog appears offline on a fresh install.
            newAppVersion = sharedPrefs.getInt(newVersionKey, -1);
        }
        Log.d(TAG, "new_app_version is " + newAppVersion);

        // compare the 2 And pop up
        if (newAppVersion > currAppVersion) {
            // Show a popup to update app
            AlertDialog.Builder uDialog = new AlertDialog.Builder(LibDashboardActivity.this);
            // Reached only when the latest code is higher. For example, installed 45 and latest 47
            // show this dialog, while equal values or latest 44 skip it.
            uDialog.setTitle(R.string.update_required);
            uDialog.setIcon(R.drawable.ic_action_info);
            uDialog.setMessage(R.string.update_msg);
            // Not cancelable, so it can only be closed through the update or exit buttons.
            uDialog.setCancelable(false);
            DialogInterface.OnClickListener uDialogOnClickListener = new UpdateOnClickListener(this);
            uDialog.setPositiveButton(R.string.update, uDialogOnClickListener);
            DialogInterface.OnClickListener eDLgOnClickListener = new ExitOnClickListener(this);
            uDialog.setNegativeButton(R.string.exit, eDLgOnClickListener);
            // Skips showing the dialog when the activity is already finishing, because a dialog
            // needs a live window.
            if (!isFinishing()) {
                uDialog.create().show();
            }
        }

        // Runs while the SHOWHELPSCREEN flag reads false. The flag is set to true at the end of
        // this block, so the dialog and the coordinate write happen once until preferences are
        // cleared.
        if (Prefs.getBoolean(this, "SHOWHELPSCREEN") == false) {
            String advtDiaLogTitle = getResources().getString(R.string.advtDiaLogTitle);
            String advtDiaLogText = getResources().getString(R.string.advtDiaLogText);

            AlertDialog.Builder dialog = new AlertDialog.Builder(LibDashboardActivity.this);
            dialog.setIcon(R.drawable.ic_action_info);
            dialog.setTitle(advtDiaLogTitle);
            dialog.setMessage(advtDiaLogText);
            dialog.setCancelable(false);
            DialogInterface.OnClickListener onOKOnClickListener = new HelpOnClickListener(this);
            dialog.setPositiveButton(R.string.ok, onOKOnClickListener);
            if (!isFinishing()) {
                dialog.create().show();
            }
            // Default coordinates from AdConstants are saved as strings, by concatenating them
            // with an empty string.
            Prefs.putString(this, "latitude", "" + AdConstants.latitude);
            Prefs.putString(this, "longitude", "" + AdConstants.longitude);
            Prefs.putBoolean(this, "SHOWHELPSCREEN", true);
        }

        // Three update checks run only when online: one for the database, named by
        // LanvomexDatabase.DB_NAME, and two that both use the name "exit_ad", for the exit ad
        // image and its click URL.
        if (Utils.isOnline(appContext)) {
            Log.d(TAG, "checkForAnyUpdate start");
            appInitializer.checkForUpdate(this, AdConstants.databaseUrl, LanvomexDatabase.DB_NAME);
            appInitializer.checkForUpdate(this, AdConstants.exitAdImageUrl, "exit_ad");
            appInitializer.checkForUpdate(this, AdConstants.exitAdClickUrl, "exit_ad");
            Log.d(TAG, "checkForAnyUpdate end");
        }

        // Check if we need to take permissions for notification
        int currentapiVersion = Build.VERSION.SDK_INT;
        // Notification permission is requested only on API 33 and above. Below that, this whole
        // block is skipped.
        if (currentapiVersion >= Build.VERSION_CODES.TIRAMISU) {
            PermissionX.init(this).permissions(Manifest.permission.POST_NOTIFICATIONS).request(new PermissionResultCallback());
        }

        Log.d(TAG, "initAds start");
        // Initialize the Mobile Ads SDK.
        Log.d(TAG, "initAds go go go");
        // The SDK is initialized before the interstitial is loaded below. AdsInitListener receives
        // the completion callback.
        MobileAds.initialize(this, new AdsInitListener());
        Log.d(TAG,  "initAds ad is : " + getString(R.string.advt_app_id));
        Log.d(TAG, "initAds initializeF8");

        // The shared interstitial is loaded now, so it is ready when the tithi widget path later
        // in this method asks to show it.
        Log.d(TAG, "initAds Request for an interstitial ad");
        // Acquire the interstitial ad
        interstitialAd = AdConstants.interstitialAd;
        // Load it for quick display
        if (interstitialAd != null) {
            ((AdProvider) interstitialAd).load();
        }
        Log.d(TAG, "initAds Request for an interstitial ad Done");
        Log.d(TAG, "initToolbar start");

        // Initialize Toolbar
        toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        // The navigation icon is set before setSupportActionBar, so the toolbar already carries it
        // when it becomes the action bar.
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        setSupportActionBar(toolbar);
        // getSupportActionBar() can be null when no action bar is attached, so the two calls on it
        // are made only if it is not.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        Utils.applyTheme(this);


        Log.d(TAG, "initViews start");

        //Initialize references to views

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Assigned to the static field that populateNavigationMenu reads, so this must happen
        // before buildDrawerCategories.
        navigationView = (NavigationView) findViewById(R.id.nav_view);

        rootView = findViewById(R.id.dashboard_layout);

        tithiLayout = (LinearLayout) findViewById(R.id.widget_tithi_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        dateView = (TextView) rootView.findViewById(R.id.date_view);
        monthView = (TextView) rootView.findViewById(R.id.month_view);
        dayView = (TextView) rootView.findViewById(R.id.day_view);
        tithiMonthView = (TextView) rootView.findViewById(R.id.tithi_month_view);
        tithiVarshView = (TextView) rootView.findViewById(R.id.tithi_varsh_view);
        dinvisheshView = (TextView) rootView.findViewById(R.id.dinvishesh_line1);
        chandrakalaView = (ImageView) rootView.findViewById(R.id.chandrakala);
        tithiPakshView = (TextView) rootView.findViewById(R.id.tithi_paksh_view);

        TextView mTitheeView = (TextView) rootView.findViewById(R.id.tithi_view);

        Log.d(TAG, "initLayout start");

        //Initialize DrawerToggle
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        // The toggle listens to the drawer so the toolbar icon follows open and close. syncState
        // then matches it to the current state.
        drawerLayout.addDrawerListener(drawerToggle);
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list keeps the drawer icons in their own colours instead of tinting them.
        navigationView.setItemIconTintList(null);

        // Sync the toggle with the current drawer state
        drawerToggle.syncState();


        // Writes the feed and image base URLs to preferences; the notification history action
        // later builds its URL from base_feed_URL.
        storeUrls();

        int positionEvalCount = 0;
        String bIconNameKey;
        // For each non-"EMPTY" section, this loop swaps in the new icon when the file is missing.
        // When the device is online, it also asks for the remote feed's metadata, and FeedUpdateCallback
        // receives the local date and the position. The loop only ever switches to the new icon.
        // It does not restore the default one.
        for (positionEvalCount = 0; positionEvalCount < sectionKeys.length; positionEvalCount++) {
            bIconNameKey = sectionKeys[positionEvalCount];
            if (!"EMPTY".equalsIgnoreCase(bIconNameKey)) {

                // Use the new icon, if the section file is not yet downloaded
                if (! appContext.getFileStreamPath(bIconNameKey).exists()) {
                    // Example: "festivals" sits at index 5. If that file is missing,
                    // buttonIcons[5] becomes btn_6_new.
                    buttonIcons[positionEvalCount] = newButtonIcons[positionEvalCount];
                }

                //Check if the File is updated
                if (Utils.isOnline(appContext)) {
                    // The same files-directory path that the missing-file check above used.
                    String fpsecname = appContext.getFileStreamPath(bIconNameKey).getPath();
                    String fromwhere = sectionKeys[positionEvalCount];

                    File file = new File(fpsecname);
                    Calendar lastModDate = Calendar.getInstance();
                    // File.lastModified returns 0 for a missing file, so in that case the date
                    // passed on is the epoch.
                    lastModDate.setTimeInMillis(file.lastModified());

                    FeedDatabase feedReference = FeedClient.getInstance().getReference();
                    // For "festivals" this gives AdConstants.feedsPath followed by
                    // "festivals.json".
                    String feedPath = AdConstants.feedsPath + fromwhere + ".json";
                    Log.d(TAG, "isUpdatedFeed ? feedsPath is " + feedPath);
                    // The metadata lookup is asynchronous, so FeedUpdateCallback runs after
                    // onCreate has moved on. Only success is listened for, so a failed lookup
                    // changes nothing here.
                    feedReference.child(feedPath).getMetadata()
                            .addOnSuccessListener(new FeedUpdateCallback(this, lastModDate, positionEvalCount));
                }
            }
        }

        // Refresh to show new Tab
        this.invalidateOptionsMenu();

        // CategoryLoaderTask runs on a new background thread, so its work overlaps with the rest
        // of onCreate instead of blocking the main thread.
        CategoryLoaderTask loadMainData = new CategoryLoaderTask(LibDashboardActivity.this);
        new Thread(loadMainData).start();
        try {
            // If this fails, versionName stays null and the drawer's info item reads "Version
            // null".
            PackageInfo pinfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            versionName = pinfo.versionName;
            Log.d(TAG, "## App Version Name is " + versionName);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "Exception in appVersionName - " + e.getLocalizedMessage());
        }

        try {
            // The main feed's "items" array feeds the drawer. An IOException or JSONException here
            // leaves the drawer with no feed entries.
            String mainJsonFeed = FeedReader.readMainFeed(appContext);
            buildDrawerCategories(new JSONObject(mainJsonFeed).getJSONArray("items"));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }

        // Tithi view widget
        tithiLayout.setOnClickListener(new TithiWidgetClickListener(LibDashboardActivity.this));

        //Setup recyclerview grid
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        // Two spans per row; GridSpanSizeLookup decides how many spans each position takes.
        gridLayoutManager.setSpanSizeLookup(new GridSpanSizeLookup());
        recyclerView.setLayoutManager(gridLayoutManager);

        resources.getDisplayMetrics();
        // The adapter receives the static buttonIcons array that the section loop above has just
        // updated.
        categoryAdapter = new CategoryAdapter(
                LibDashboardActivity.this,
                buttonIcons);
        recyclerView.setAdapter(categoryAdapter);

        // The click listener is attached after setAdapter; the adapter reads it from this public
        // field.
        categoryAdapter.clickListener = new CategoryClickListener(LibDashboardActivity.this);

        // "request_from" is checked first, then "referer". Only the value "tithiwidget", in any
        // case, opens Dindarshika on tab 0. Both counters go up before isAdEnabled is asked, so the
        // ad decision sees the updated counts.
        if (LibDashboardActivity.this.getIntent().getExtras() != null) {
            // Intent extras are present only when some other launch path sets them; a plain launch
            // skips this whole block.
            String fromWhere = LibDashboardActivity.this.getIntent().getExtras().getString("request_from");
            if (fromWhere == null) {
                fromWhere = LibDashboardActivity.this.getIntent().getExtras().getString("referer");
                Log.d(TAG, "inside LibDashboardActivity Request coming from " + fromWhere);
            }
            if ("tithiwidget".equalsIgnoreCase(fromWhere)) {
                LanvomexApp.logEvent("Dindarshika - OnWidgetClick");
                Intent intent = new Intent(appContext, DindarshikaActivity.class);
                // set tab to be opened
                intent.putExtra("choice", 0);

                // These static counters are shared through BaseActivity and feed the ad rate
                // decision on the next line.
                BaseActivity.openCount++;
                BaseActivity.adOpenCount++;
                if (BaseActivity.isAdEnabled("Interstitial") && null != interstitialAd) {
                    ((AdProvider) interstitialAd).show(this);
                }
                startActivity(intent);
            }
        }
        // Subclass hook. At this point the views, the recycler adapter and the drawer are ready,
        // but the four DialogMenu fields are still null.
        setupDashboard();

        // The id 3 passed here is the one onCreateDialog matches. The items are numbered 1 to 4
        // for AaptkalMenuListener.
        aaptkalMenu = new DialogMenu(this, 3);
        aaptkalMenu.addItem(getResources(), R.string.aaptkal_purvasidhata, R.drawable.ic_survival_guide, 1);
        aaptkalMenu.addItem(getResources(), R.string.aaptkal_upchar, R.drawable.ic_upchar, 2);
        aaptkalMenu.addItem(getResources(), R.string.aaptkal_ayurved, R.drawable.ic_ayurved, 3);
        aaptkalMenu.addItem(getResources(), R.string.aaptkal_medicinal_plant, R.drawable.ic_medicinal_plants, 4);
        aaptkalMenu.listener = new AaptkalMenuListener(LibDashboardActivity.this);
        // -- end of aaptkalaeen -- //

        adhyatmaMenu = new DialogMenu(this, 4);
        // Menu id 4, with two items numbered 1 and 2, handled by SubMenuClickListener.
        adhyatmaMenu.addItem(getResources(), R.string.adhyatma_details, R.drawable.ic_adhyatma, 1);
        adhyatmaMenu.addItem(getResources(), R.string.dharma_shikshan, R.drawable.ic_dharma_shikshan, 2);
        adhyatmaMenu.listener = new SubMenuClickListener(LibDashboardActivity.this);

        // -- Rashtra Dharma Abhisyan -- //
        rashtraDharmaMenu = new DialogMenu(this, 5);
        // Menu id 5, with two items, handled by RashtraDharmaMenuListener.
        rashtraDharmaMenu.addItem(getResources(), R.string.rashtra_dharma_abhiyaan, R.drawable.ic_rashtra_dharma, 1);
        rashtraDharmaMenu.addItem(getResources(), R.string.hindu_rashtra, R.drawable.ic_hindu_rashtra, 2);
        rashtraDharmaMenu.listener = new RashtraDharmaMenuListener(LibDashboardActivity.this);

        // -- Granth Sampada -- //
        granthSampadaMenu = new DialogMenu(this, 6);
        // Menu id 6, with book and ebook items numbered 1 and 2, handled by
        // GranthSampadaMenuListener.
        granthSampadaMenu.addItem(getResources(), R.string.book, R.drawable.book, 1);
        granthSampadaMenu.addItem(getResources(), R.string.ebook, R.drawable.ebook, 2);
        granthSampadaMenu.listener = new GranthSampadaMenuListener(LibDashboardActivity.this);

        Log.d(TAG, "initLayout end");
    }

    /**
     * Copies two resource strings into preferences so other code can read the base URLs by key.
     */
    public final void storeUrls() {
        String tmpURL = getString(R.string.firebase_feeds_url);
        Prefs.putString(this, "base_feed_URL", tmpURL);
        tmpURL = getString(R.string.prod_images_path);
        Prefs.putString(this, "images_URL", tmpURL);
        // Reads the values back through the application context, only for logging.
        Log.d(TAG, "Feed URL is " + Prefs.getString(appContext, "base_feed_URL"));
        Log.d(TAG, "Image URL is " + Prefs.getString(appContext, "images_URL"));
    }

    /**
     * This parses the feed only the first time in the process. After that, the categories cached
     * on LanvomexApp are reused, and only the menu is rebuilt. Any JSONException drops the whole
     * parse and caches nothing, so a later call will try again.
     */
    public final void buildDrawerCategories(JSONArray jsonResult) {

        // If the static Variable is already loaded, just use it to populate the menu
        if (LanvomexApp.cachedDrawerCategories == null) {
            // The map is built locally and published only after every item parses, so a failure
            // part way leaves no half-built map behind.
            LinkedHashMap<String, LinkedHashMap<String, String>> categories = new LinkedHashMap<>();
            JSONObject jitemobj;
            String childKey;
            try {
                for (int eachItmCount = 0; eachItmCount < jsonResult.length(); eachItmCount++) {
                    LinkedHashMap<String, String> childrenHashPairs = new LinkedHashMap<>();
                    jitemobj = jsonResult.getJSONObject(eachItmCount);

                    // An item with children becomes title → {child title → child url}. An item
                    // without children is stored as url → url. That equality is what
                    // populateNavigationMenu uses to treat the item as a single leaf. For example,
                    // {"title":"Lanvomex","url":"lanvomex"} becomes "Lanvomex" →
                    // {"lanvomex":"lanvomex"}.
                    if (jitemobj != null && jitemobj.names() != null && jitemobj.names().toString().contains("children")) {
                        // The children value is read as JSON text and parsed back into an array
                        // before it is iterated.
                        String children = jsonResult.getJSONObject(eachItmCount).getString("children");
                        JSONArray childrenArray = new JSONArray(children);

                        for (int childCount = 0; childCount < childrenArray.length(); childCount++) {
                            JSONObject childObject = childrenArray.getJSONObject(childCount);
                            // If two children share a title, the later url replaces the earlier
                            // one, and the entry keeps its first position.
                            childrenHashPairs.put(childObject.getString("title"), childObject.getString("url"));
                        }
                    } else {
                        childKey = (jitemobj != null) ? jitemobj.getString("url") : "empty";
                        childrenHashPairs.put(childKey, childKey);
                    }
                    // Duplicate top-level titles behave the same way: the later item's children
                    // replace the earlier ones.
                    categories.put(((jitemobj != null) ? jitemobj.getString("title") : "empty"), childrenHashPairs);
                }
                // Both the activity's static map and the application cache are set before the menu
                // is populated, because populateNavigationMenu reads drawerCategories.
                drawerCategories = categories;
                LanvomexApp.cachedDrawerCategories = categories;
                populateNavigationMenu();
            } catch (JSONException re) {
                // Nothing is cached or populated, so the drawer stays without feed entries until a
                // later call parses again.
                Log.e("log_tag", "In GetDrawerMainCategories(), Key Value pair not present in JSON or no JSON result data available. Exception Details: " + re.toString());
            }
        } else {
            // The cached branch relies on the static drawerCategories still holding the map set by
            // the first parse in this process.
            populateNavigationMenu();
        }
    }

    /**
     * Called once near the end of onCreate. Implementations may use the views, adapter and drawer
     * set up before that point.
     */
    public abstract void setupDashboard();

    /**
     * Does nothing when drawerCategories is null or empty. Otherwise it appends items to the
     * current navigation menu: leaves go under the Dindarshika, Follow Us and App info sub menus,
     * and parents with children get their own sub menus.
     */
    public final void populateNavigationMenu() {
        Menu navMenu = navigationView.getMenu();
        String eachParent;
        String eachChild;
        Menu tmpItem;
        if (drawerCategories != null && !drawerCategories.isEmpty()) {
            Set<String> keySet = drawerCategories.keySet();
            try {
                // These three sub menus are added first, so each per-parent sub menu added in the
                // loop appears after them.
                Menu secondMenu = navMenu.addSubMenu(getString(R.string.dindarshika));
                Menu socialMenu = navMenu.addSubMenu("Follow Us");
                Menu appInfoMenu = navMenu.addSubMenu("App info");
                Iterator<String> keyIterator = keySet.iterator();
                // Last added Dindarshika item and last added social item
                MenuItem leafMenuItem = null;
                MenuItem socialMenuItem = null;
                while (keyIterator.hasNext()) {
                    eachParent = keyIterator.next();
                    ArrayList<String> eachParentList = new ArrayList<>();
                    // A copy of the parent's child titles, in insertion order, used to fill the
                    // parent's sub menu.
                    eachParentList.addAll(drawerCategories.get(eachParent).keySet());

                    // Every parent with one or more entries is handled; its first entry tells a
                    // sub menu from a leaf.
                    if (drawerCategories.get(eachParent).entrySet().size() >= 1) {
                        for (String eachChildAA : drawerCategories.get(eachParent).keySet()) {
                            eachChild = eachChildAA;
                            // An entry whose key differs from its url is a real child, and its
                            // parent gets a sub menu of all its children. An entry whose key equals
                            // its url is a plain leaf.
                            if (! eachChild.equalsIgnoreCase(drawerCategories.get(eachParent).get(eachChild))) {
                                // A parent whose first entry differs from its url gets its own sub menu
                                tmpItem = navMenu.addSubMenu(eachParent);
                                // Example: "Festivals" → {"Diwali":"diwali"} has a key unlike its
                                // url, so a "Festivals" sub menu with one item, "Diwali", is
                                // added.
                                for (String eachChildLoopInner : eachParentList) {
                                    tmpItem.add(eachChildLoopInner);
                                }
                                // continue to next eachParent
                                break;
                            } else {
                                // Social names are matched ignoring case and go under Follow Us.
                                if ("twitter".equalsIgnoreCase(eachParent)
                                        || "facebook".equalsIgnoreCase(eachParent)
                                        || "youtube".equalsIgnoreCase(eachParent)
                                        || "Visit Website".equalsIgnoreCase(eachParent)) {
                                    socialMenuItem = socialMenu.add(eachParent);
                                } else if (getString(R.string.menu_granthsampada).equalsIgnoreCase(eachParent)
                                        || getString(R.string.menu_ebook).equalsIgnoreCase(eachParent)
                                        || "buy print copy".equalsIgnoreCase(eachParent)
                                        || "donate".equalsIgnoreCase(eachParent)
                                        ) {
                                    // These entries are not shown in the drawer
                                } else {
                                    // Any leaf that is neither social nor hidden goes under
                                    // Dindarshika, and this variable keeps the item just added.
                                    leafMenuItem = secondMenu.add(eachParent);
                                }

                                // If it is Leaf Title, set its icon
                                if (getString(R.string.menu_sankashtichaturthi).equalsIgnoreCase(eachParent)) {
                                    // The icon goes on the item added in this same pass, held in
                                    // leafMenuItem or socialMenuItem.
                                    leafMenuItem.setIcon(R.drawable.ic_menu_chaturthi);
                                } else if (getString(R.string.menu_lanvomex).equalsIgnoreCase(eachParent)) {
                                    leafMenuItem.setIcon(R.drawable.ic_menu_lanvomex);
                                } else if (getString(R.string.menu_shubhdin).equalsIgnoreCase(eachParent)) {
                                    leafMenuItem.setIcon(R.drawable.ic_menu_muhurt);
                                } else if (getString(R.string.menu_vivahdin).equalsIgnoreCase(eachParent)) {
                                    leafMenuItem.setIcon(R.drawable.ic_menu_vivah);
                                } else if (getString(R.string.menu_holidays).equalsIgnoreCase(eachParent)) {
                                    leafMenuItem.setIcon(R.drawable.ic_menu_holiday);
                                } else if (getString(R.string.menu_archives).equalsIgnoreCase(eachParent)) {
                                    leafMenuItem.setIcon(R.drawable.ic_menu_archives);
                                } else if (getString(R.string.menu_bhadra).equalsIgnoreCase(eachParent)) {
                                    leafMenuItem.setIcon(R.drawable.ic_menu_bhadra);
                                } else if (getString(R.string.menu_choghadiya).equalsIgnoreCase(eachParent)) {
                                    leafMenuItem.setIcon(R.drawable.ic_menu_choghadiya);
                                } else if (getString(R.string.menu_panchak).equalsIgnoreCase(eachParent)) {
                                    leafMenuItem.setIcon(R.drawable.ic_menu_panchak);
                                } else if (getString(R.string.menu_granthsampada).equalsIgnoreCase(eachParent)) {
                                    // Not in the drawer, so no icon
                                } else if (getString(R.string.menu_ebook).equalsIgnoreCase(eachParent)) {
                                    // Not in the drawer, so no icon
                                } else if ("buy print copy".equalsIgnoreCase(eachParent)) {
                                    // Not in the drawer, so no icon
                                } else if ("twitter".equalsIgnoreCase(eachParent)) {
                                    socialMenuItem.setIcon(R.drawable.ic_menu_twitter);
                                } else if ("facebook".equalsIgnoreCase(eachParent)) {
                                    socialMenuItem.setIcon(R.drawable.ic_menu_facebook);
                                } else if ("youtube".equalsIgnoreCase(eachParent)) {
                                    socialMenuItem.setIcon(R.drawable.ic_menu_youtube);
                                } else if ("Visit Website".equalsIgnoreCase(eachParent)) {
                                    socialMenuItem.setIcon(R.drawable.ic_menu_website);
                                } else if ("donate".equalsIgnoreCase(eachParent)) {
                                    // Not in the drawer, so no icon
                                } else {
                                    // Any other Dindarshika leaf gets the generic logo icon.
                                    leafMenuItem.setIcon(R.drawable.logo_ld);
                                }
                                // Only the first entry of each parent is looked at; the loop then
                                // moves on to the next parent.
                                break;
                            }
                        }
                    }// continue to next eachParent
                }

                // Appended after all feed entries. It is disabled, so the version is shown but
                // cannot be tapped.
                String infoMenuStr = "Version " + versionName;
                MenuItem infoMenuItem = appInfoMenu.add(infoMenuStr);
                infoMenuItem.setIcon(R.drawable.ic_app_info);
                infoMenuItem.setEnabled(false);

            } catch (Exception e) {
                // An exception stops the build. Items already added stay in the menu, and the
                // version item may not appear.
                e.printStackTrace();
                Log.d(TAG, "Exception in prepareListData_new - " + e.getLocalizedMessage());
            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Returning false means the tapped drawer item is not shown as selected; no action is
        // taken here.
        return false;
    }

    @Override
    public final void onBackPressed() {
        // The default back handling runs first. ExitActivity is then started and this dashboard is
        // finished.
        super.onBackPressed();

        Intent intent = new Intent();
        intent.setClass(this, ExitActivity.class);
        startActivity(intent);
        finish();
    }

    // Dialog ids are the ones given to the DialogMenu instances in onCreate
    @Override
    public Dialog onCreateDialog(int dialogoptvl) {
        // Ids 3 to 6 match the ids given to the DialogMenu instances built in onCreate.
        if (dialogoptvl == 3) {
            return aaptkalMenu.createDialog(getString(R.string.aaptkalin_suraksha));
        } else if (dialogoptvl == 4) {
            return adhyatmaMenu.createDialog(getString(R.string.adhyatma));
        } else if (dialogoptvl == 5) {
            return rashtraDharmaMenu.createDialog(getString(R.string.dharma_rakshan));
        } else if (dialogoptvl == 6) {
            return granthSampadaMenu.createDialog(getString(R.string.granth_sampada));
        }
        // Any other id falls back to the platform's default handling.
        return super.onCreateDialog(dialogoptvl);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Build Menu from XML
        getMenuInflater().inflate(R.menu.dashboard, menu);

        // The notification icon is the last of the button icons
        MenuItem item = menu.findItem(R.id.notification_history);
        if (item != null) {
            // Index 9 holds either the plain or the new notification icon, depending on the
            // section loop and on the last notification history tap.
            item.setIcon(buttonIcons[9]);
        }

        MenuItem clearCacheMenuItem = menu.findItem(R.id.clear_cache);
        // The clear cache item is hidden each time the menu is built.
        clearCacheMenuItem.setVisible(false);

        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        // Ids are compared in turn, and at most one branch runs for a tap.
        if (item.getItemId() == R.id.reminders) {
            Intent intent = new Intent();
            intent.setClass(this, AllRemindersActivity.class);
            startActivity(intent);
        } else if (item.getItemId() == R.id.clear_cache) {
            LanvomexApp.logEvent("App Clear Cache Used");
            Context context = appContext;
            // The app's private files directory, the same place getFileStreamPath looks for
            // section files.
            File dir = context.getFilesDir();
            if (dir.isDirectory()) {
                String[] children = dir.list();
                if (children.length <=0) {
                    //no files available
                } else {
                    // Get all children of App Files directory
                    File dirFiles = context.getFilesDir();
                    if (dirFiles.isDirectory()) {
                        String[] filesList = dirFiles.list();
                        for(String file : filesList) {
                            context.deleteFile(file);
                        }
                    }
                }
            }
            // The snackbar is shown whether or not any file was deleted.
            Snackbar.make(drawerLayout, "Cache cleaned. Happy Restart!", Snackbar.LENGTH_SHORT).show();
        } else if (item.getItemId() == R.id.notification_history) {
            LanvomexApp.logEvent("Notification History");
            // Refreshes the toolbar view with the notification history id before the list screen
            // opens.
            Utils.refreshView(findViewById(R.id.notification_history));
            Intent intent = new Intent(this, ListViewActivity.class);
            // Built from the base_feed_URL preference saved by storeUrls plus the notification
            // history path resource.
            String url = Prefs.getString(appContext, "base_feed_URL") + getString(R.string.notification_history_url);
            intent.putExtra("section", "notification_history");
            intent.putExtra("title_id", "2131755330");
            intent.putExtra("url", url);
            // As Notification is red now, change it to old icon When Selected
            buttonIcons[sectionKeys.length-1] = defaultButtonIcons[sectionKeys.length-1];

            // Index 9 (ten section keys minus one) of the static array is reset to the plain icon,
            // so later menu builds show it too. setIcon changes the visible item right away.
            item.setIcon(R.drawable.ic_action_notification);
            startActivity(intent);
        } else if (item.getItemId() == R.id.first_page) {
            LanvomexApp.logEvent("Welcome Screen Visitors");
            Intent intent = new Intent();
            intent.setClass(this, SplashActivity.class);
            startActivity(intent);
        } else if (item.getItemId() == R.id.about_lanvomex) {
            LanvomexApp.logEvent("About Lanvomex Visitors");
            Intent intent = new Intent(this, ListDetailsDirectActivity.class);
            intent.putExtra("section", "aboutpanchang");
            intent.putExtra("title_id", "2131755064");
            startActivity(intent);
        } else if (item.getItemId() == R.id.share) {
            LanvomexApp.logEvent("Share App");
            String appTitle = getString(R.string.share_app);
            // The store details link for this package, appended to the shared text.
            String appUrl = "http://play.google.com/store/apps/details?id=" + getPackageName();

            String shareMsg = Prefs.getString(appContext, "SHAREAPPMSG");
            // An empty stored message falls back to the default share text resource.
            if (shareMsg.length() <= 0) {
                shareMsg = getString(R.string.default_share_app_msg);
            }

            // For example, the message "Jai" becomes "Jai", a blank line, then the store link.
            shareMsg = shareMsg + "\n\n" + appUrl;

            // Share the event to Firebase Analytics
            Bundle params = new Bundle();
            params.putString("share_app", appTitle);
            // Logged under the "share_app" event, with the share title as the parameter.
            firebaseAnalytics.logEvent("share_app", params);

            Intent txtIntent = new Intent(android.content.Intent.ACTION_SEND);
            txtIntent.setType("text/plain");
            txtIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareMsg);
            startActivity(txtIntent);
        } else if (item.getItemId() == R.id.rate) {
            LanvomexApp.logEvent("App Rating provided");
            // The store app's market: link is tried first. If no activity can handle it, the web
            // store page is tried. If that also fails, a no_play_market toast is shown.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + getPackageName()));
            boolean marketFound = false;

            //find out any suitable market activity
            try {
                startActivity(intent);
                marketFound = true;
            } catch (ActivityNotFoundException e) {
            }

            if (!marketFound) {
                Uri webAddress = Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName());
                intent = new Intent(Intent.ACTION_VIEW, webAddress);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Utils.showToast(LibDashboardActivity.this, R.string.no_play_market);
                }
            }
        } else if (item.getItemId() == R.id.other_apps) {
            // Same two-step fallback as the rate item, but it opens a publisher search instead of
            // this app's page.
            LanvomexApp.logEvent("Other Apps");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://search?q=pub:Example Publisher"));
            boolean marketFound = false;

            // find out any suitable market activity
            try {
                startActivity(intent);
                marketFound = true;
            } catch (ActivityNotFoundException e) {
            }

            if (!marketFound) {
                Uri webAddress = Uri.parse("http://play.google.com/store/search?q=pub:Example Publisher");
                intent = new Intent(Intent.ACTION_VIEW, webAddress);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Utils.showToast(LibDashboardActivity.this, R.string.no_play_market);
                }
            }
        }

        // Every branch ends here, so the result is always the superclass's return value, even for
        // items handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        // Only delegates. Being final, it stops subclasses from overriding resume handling.
        super.onResume();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Only delegates and is final, so this class saves no extra state.
        super.onSaveInstanceState(outState);
    }
}
