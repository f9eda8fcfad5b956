/*
 * Robolectric tests of the main screen at a fixed screen size, with every remote URL in
 * AdConstants pointed at a local server so each test serves only the files it needs. setUp also
 * clears the cached drawer categories, restores the static button icons, sets the remote latest
 * version to 0 and marks the help notice as seen, so no prompt or leftover state appears unless a
 * test asks for it. launch waits for the date header, and next reads the next started screen,
 * skipping permission requests. menu, tapGrid, choose and pick drive the options menu, the grid,
 * the dialog menus and the drawer, and each returns the intent its action started.
 */
package lanvomex.hindi.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.appwidget.AppWidgetManager;
import android.content.*;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.*;
import android.widget.*;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import app.AdConstants;
import base.BaseActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import database.DbHelper;
import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import jb.Prefs;
import lanvomex.common.activities.*;
import lanvomex.common.data.LanvomexDatabase;
import lanvomex.testing.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import sanatan.hindi.lanvomex.R;
import sanatan.hindi.lanvomex.activity.DateTithiWidgetProvider;
import za.LanvomexApp;

/**
 * The qualifiers fix the screen at 411 by 891 dp for every test in the class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class DashboardActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        String url = server.url("/");
        AdConstants.databaseUrl = url + "db/panchang_info_db";
        AdConstants.exitAdImageUrl = url + "ad/exit_ad.png";
        AdConstants.exitAdClickUrl = url + "ad/exit_ad_url.txt";
        AdConstants.feedUrl = url + "main.json";
        // The backup feed and the storage URL point to a path that is never served.
        AdConstants.backupFeedUrl = AdConstants.storageUrl = url + "none";
        LanvomexApp.cachedDrawerCategories = LibDashboardActivity.drawerCategories = null;
        // buttonIcons is static and some tests change its entries, so the first ten defaults are
        // copied back before each test.
        System.arraycopy(new DashboardActivity().defaultButtonIcons, 0, LibDashboardActivity.buttonIcons, 0, 10);
        // A remote version of 0 keeps the update prompt away unless a test raises it.
        BaseActivity.remoteConfig.setValue("lanvomex_app_latest_version", 0);
        // true skips the first-start notice; only the test that needs the notice sets it to false.
        Prefs.putBoolean(app, "SHOWHELPSCREEN", true);
    }

    @After
    public void tearDown() {
        new DbHelper(app).close();
        server.close();
    }

    private void offline() {
        // A null active network makes the device look offline to the app.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Starts the main screen and waits for its header. */
    private DashboardActivity launch(Intent intent) throws InterruptedException {
        DashboardActivity a = Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
        // i == 0 forces at least one round even when the header is already filled. Up to 250
        // rounds each sleep 20 ms of real time and advance the looper by 20 ms, about five seconds
        // in all, so background work can post the date.
        for (int i = 0; i == 0 || i < 250 && a.dateView.getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return a;
    }

    private Intent next(DashboardActivity a) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(a).getNextStartedActivity();
        // Permission requests also appear as started activities. They are skipped recursively, so
        // the result is the screen the step opened, or null when nothing was started.
        return next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction()) ? next(a) : next;
    }

    private Intent menu(DashboardActivity a, int id) {
        shadowOf(a).clickMenuItem(id);
        return next(a);
    }

    private Intent tapGrid(DashboardActivity a, int position) {
        RecyclerView grid = a.findViewById(R.id.recyclerView);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        return next(a);
    }

    /** A grid button that opens a dialog menu, then a row of that menu. */
    private Intent choose(DashboardActivity a, int position, int row) {
        // The grid button itself starts nothing; it only shows the dialog.
        assertNull(tapGrid(a, position));
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The row's view is built from the adapter so the click carries a real view, with both
        // position and id set to row.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return next(a);
    }

    private static void assertDindarshika(Intent intent) {
        assertOpens(DindarshikaActivity.class, null, intent);
        // The default of -1 makes a missing extra fail, while these Dindarshika screens carry
        // choice 0.
        assertEquals(0, intent.getIntExtra("choice", -1));
    }

    private static void assertOpens(Class<?> screen, String section, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(section, intent.getStringExtra("section"));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private String s(int id) {
        return app.getString(id);
    }

    @Test
    public void mainScreenShowsTodaysTithiAndItsButtonsOpenTheirSections() throws Exception {
        // Writes a database holding today's day into the file the screen reads, then goes offline
        // so only this local file is used.
        PanchangData.today(app.getDatabasePath("lanvomex_db"), "पंचमी");
        offline();
        DashboardActivity a = launch(null);
        assertEquals("पंचमी", text(a, R.id.tithi_view));
        assertEquals("होली", text(a, R.id.dinvishesh_line1));
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)), text(a, R.id.date_view));
        // There are nine grid buttons; positions 0, 4 and 5 are checked below.
        assertEquals(9, ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertDindarshika(tapGrid(a, 0));
        assertOpens(ListDetailsDirectActivity.class, "sankashtichaturthi", tapGrid(a, 4));
        Intent festivals = tapGrid(a, 5);
        assertOpens(ListViewActivity.class, "festivals", festivals);
        // A feed section gets its URL from firebase_feeds_url plus the section name and .json.
        assertEquals(s(R.string.firebase_feeds_url) + "festivals.json", festivals.getStringExtra("url"));
        // The header's tithi block opens the same Dindarshika screen as grid button 0.
        a.findViewById(R.id.widget_tithi_layout).performClick();
        assertDindarshika(next(a));
    }

    @Test
    public void updatePromptFollowsTheRemoteVersionOnlineAndTheStoredOneOffline() throws Exception {
        BaseActivity.remoteConfig.setValue("lanvomex_app_latest_version", 99);
        DashboardActivity a = launch(null);
        // The remote value is stored under NEW_VERSION, and the prompt is then shown.
        assertEquals(99, Prefs.getPrefs(app).getInt("NEW_VERSION", -1));
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button opens the store page and finishes the main screen.
        assertEquals("market://details?id=" + app.getPackageName(), next(a).getDataString());
        assertTrue(a.isFinishing());

        // With the remote value back at 0 and the device offline, only the stored 99 can bring the
        // prompt back. Its negative button starts nothing but still finishes the screen.
        BaseActivity.remoteConfig.setValue("lanvomex_app_latest_version", 0);
        offline();
        a = launch(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertNull(next(a));
        assertTrue(a.isFinishing());

        ShadowDialog.reset();
        // Once NEW_VERSION is removed, no prompt appears at all.
        Prefs.getPrefs(app).edit().remove("NEW_VERSION").commit();
        launch(null);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void firstStartShowsTheNoticeOnceStoresTheDefaultLocationAndAsksForNotifications() throws Exception {
        // false marks this as the first start, so the notice shows.
        Prefs.putBoolean(app, "SHOWHELPSCREEN", false);
        DashboardActivity a = launch(null);
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        // The default location is saved at the first start, before the notice is answered.
        assertEquals("25.3176", Prefs.getString(app, "latitude"));
        assertEquals("82.9739", Prefs.getString(app, "longitude"));
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertNull(next(a));
        assertFalse(notice.isShowing());
        // Closing the notice leads to a request for notification permission.
        assertTrue(Arrays.asList(shadowOf(a).getLastRequestedPermission().requestedPermissions)
            .contains("android.permission.POST_NOTIFICATIONS"));
        ShadowDialog.reset();
        // The second launch shows no notice, so the first start is remembered.
        launch(null);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void onlineStartDownloadsChangedFilesAndMarksSectionsWithNewerFeeds() throws Exception {
        // The served database gives षष्ठी for today. It is written to a cache file only to get its
        // bytes.
        byte[] db = PanchangData.today(new File(app.getCacheDir(), "served_db"), "षष्ठी");
        server.put("/db/panchang_info_db", db).put("/ad/exit_ad.png", "image").put("/ad/exit_ad_url.txt", "url");
        // The click-URL file already holds kept, and its stored MD5 matches the served url text.
        // The test later finds kept still there, so a matching hash skips that download.
        File clickFile = new File(app.getFilesDir(), "exit_ad/exit_ad_url.txt");
        clickFile.getParentFile().mkdirs();
        Files.write(clickFile.toPath(), "kept".getBytes());
        byte[] md5 = MessageDigest.getInstance("MD5").digest("url".getBytes());
        // %032x renders the 16-byte digest as 32 lowercase hex digits and keeps leading zeros that
        // BigInteger alone would drop.
        Prefs.putString(app, "md5_exit_ad_url.txt", String.format("%032x", new BigInteger(1, md5)));
        // Feeds are read from the cache directory. Each section has a served copy under feedsPath
        // and a stored copy in the app's files.
        AdConstants.storageUrl = app.getCacheDir().getPath();
        File feeds = new File(app.getCacheDir(), AdConstants.feedsPath);
        feeds.mkdirs();
        for (String section : new String[] {"sankashtichaturthi", "festivals"}) {
            Files.write(new File(feeds, section + ".json").toPath(), "[]".getBytes());
            Files.write(app.getFileStreamPath(section).toPath(), "[]".getBytes());
        }
        // The served sankashtichaturthi copy is older than its stored one, while the stored
        // festivals copy is older than its served one, so only festivals counts as newer.
        new File(feeds, "sankashtichaturthi.json").setLastModified(1000);
        app.getFileStreamPath("festivals").setLastModified(1000);

        CountDownLatch served = new CountDownLatch(1);
        // The database response is held until the latch opens, so the check below sees the state
        // during the download.
        server.hold("/db/panchang_info_db", served);
        // No database file exists before the first launch.
        assertFalse(app.getDatabasePath(LanvomexDatabase.DB_NAME).exists());

        launch(null);
        assertNull(new DbHelper(app).getDay(Calendar.getInstance())); // the empty database is open meanwhile
        served.countDown();
        File image = new File(app.getFilesDir(), "exit_ad/exit_ad.png");
        // Up to 100 rounds of 50 ms, about five seconds, until the database's MD5 is stored and
        // the ad image is saved.
        for (int i = 0; i < 100 && (Prefs.getString(app, "md5_panchang_info_db").isEmpty() || !image.exists()); i++) {
            Thread.sleep(50);
        }
        assertEquals("षष्ठी", new DbHelper(app).getDay(Calendar.getInstance()).tithi);
        assertEquals("image", new String(Files.readAllBytes(image.toPath())));
        assertEquals("kept", new String(Files.readAllBytes(clickFile.toPath())));
        // Button 4, sankashtichaturthi, keeps btn_5, while button 5, festivals, gets its new icon.
        // Button 9 is marked new as well.
        assertEquals(Arrays.asList(R.drawable.btn_5, R.drawable.btn_6_new, R.drawable.btn_7_new),
            Arrays.asList(LibDashboardActivity.buttonIcons).subList(4, 7));
        assertEquals(R.drawable.ic_new_notification, (int) LibDashboardActivity.buttonIcons[9]);
    }

    private static MenuItem find(Menu menu, String title) {
        // Searches depth-first by title through submenus; the first match wins, and the result is
        // null if nothing matches.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            MenuItem found = title.contentEquals(item.getTitle()) ? item
                : item.hasSubMenu() ? find(item.getSubMenu(), title) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A tap on a drawer title (the drawer menu hands it to its listener). */
    private Intent pick(DashboardActivity a, Menu drawer, String title) {
        ((MenuItemImpl) find(drawer, title)).invoke();
        return next(a);
    }

    @Test
    public void drawerIsBuiltFromTheMainFeedAndItsTitlesOpenTheirScreens() throws Exception {
        // The feed lists four top items and a साधना group with two children whose urls point at
        // this server. Apart from Twitter and Donate, the top titles come from string resources so
        // that they match the app's own.
        server.put("/main.json", "{\"items\":[{\"title\":\"" + s(R.string.menu_shubhdin) + "\",\"url\":\"shubhdin\"},"
            + "{\"title\":\"Twitter\",\"url\":\"twitter\"},{\"title\":\"" + s(R.string.menu_lanvomex) + "\",\"url\":\"m\"},"
            + "{\"title\":\"Donate\",\"url\":\"donate\"},"
            + "{\"title\":\"साधना\",\"children\":[{\"title\":\"नामजप\",\"url\":\"" + server.url("/naamjap.json") + "\"},"
            + "{\"title\":\"ध्यान\",\"url\":\"" + server.url("/dhyan.json") + "\"}]}]}");
        DashboardActivity a = launch(null);
        Menu drawer = ((NavigationView) a.findViewById(R.id.nav_view)).getMenu();
        Menu sadhana = find(drawer, "साधना").getSubMenu();
        // The group becomes a submenu that holds both children in feed order.
        assertEquals(2, sadhana.size());
        assertEquals("नामजप", sadhana.getItem(0).getTitle().toString());
        assertEquals("ध्यान", sadhana.getItem(1).getTitle().toString());
        Intent shubhdin = pick(a, drawer, s(R.string.menu_shubhdin)), child = pick(a, drawer, "ध्यान");
        assertOpens(ListDetailsDirectActivity.class, "shubhdin", shubhdin);
        // title_id carries the string resource id written as text.
        assertEquals(String.valueOf(R.string.shubh_days), shubhdin.getStringExtra("title_id"));
        // A child item opens the list screen with section leftdrawermenu and its own url.
        assertOpens(ListViewActivity.class, "leftdrawermenu", child);
        assertEquals(server.url("/dhyan.json"), child.getStringExtra("url"));
        assertEquals(s(R.string.sanatan_twitter_url), pick(a, drawer, "Twitter").getDataString());
        // each of these opens its screen once
        assertEquals(5, pick(a, drawer, s(R.string.menu_lanvomex)).getIntExtra("choice", 0));
        assertNull(next(a));
        // the drawer hides Donate, but its title still routes to the page
        a.onNavigationItemSelected(new RoboMenuItem().setTitle("Donate"));
        // The donate link gets a utm_source query added to it.
        assertTrue(next(a).getDataString().startsWith(s(R.string.donate_url) + "?utm_source=androidapp"));
        assertNull(next(a));
    }

    @Test
    public void anUnparsableMainFeedLeavesTheDrawerWithoutFeedEntries() throws Exception {
        server.put("/main.json", "<html>not a feed</html>");
        DashboardActivity a = launch(null);
        // Markup in place of JSON leaves the drawer menu empty.
        assertEquals(0, ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().size());
    }

    @Test
    public void dialogMenusOpenTheScreensAndLinksOfTheirChoices() throws Exception {
        DashboardActivity a = launch(null);
        // Each call taps a grid position and then a row of its dialog. Position 1 row 5 opens a
        // feed section, positions 2 and 3 open links, and the remaining calls open list sections.
        Intent anya = choose(a, 1, 5);
        assertOpens(ListViewActivity.class, "anyamuhurt", anya);
        assertEquals(s(R.string.firebase_feeds_url) + "anyamuhurt.json", anya.getStringExtra("url"));
        assertEquals(s(R.string.v_naamsatsang_lnk), choose(a, 2, 0).getDataString());
        assertTrue(choose(a, 3, 1).getDataString().startsWith(s(R.string.sanatan_shop_ebook_url) + "?utm_source=androidapp"));
        assertOpens(ListViewActivity.class, "dharmashikshan", choose(a, 6, 1));
        assertOpens(ListViewActivity.class, "ayurved", choose(a, 7, 2));
        assertOpens(ListViewActivity.class, "hindurashtra", choose(a, 8, 1));
    }

    @Test
    public void optionsMenuItemsAndBackOpenTheirScreens() throws Exception {
        DashboardActivity a = launch(null);
        // clear_cache is present in the toolbar menu but hidden.
        assertFalse(((Toolbar) a.findViewById(R.id.main_toolbar)).getMenu().findItem(R.id.clear_cache).isVisible());
        assertOpens(AllRemindersActivity.class, null, menu(a, R.id.reminders));
        Intent history = menu(a, R.id.notification_history);
        assertOpens(ListViewActivity.class, "notification_history", history);
        assertEquals(s(R.string.firebase_feeds_url) + "notification_history.json", history.getStringExtra("url"));
        // Opening the notification history sets button 9 back to its plain icon.
        assertEquals(R.drawable.ic_action_notification, (int) LibDashboardActivity.buttonIcons[9]);
        assertOpens(SplashActivity.class, null, menu(a, R.id.first_page));
        assertOpens(ListDetailsDirectActivity.class, "aboutpanchang", menu(a, R.id.about_lanvomex));
        String shared = menu(a, R.id.share).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared.startsWith(s(R.string.default_share_app_msg)));
        // The share text ends with the store address of this package.
        assertTrue(shared.endsWith("details?id=" + app.getPackageName()));
        List<FirebaseAnalytics.Event> events = LanvomexApp.getAnalytics().getEvents();
        // Sharing logs a share_app analytics event as the most recent one.
        assertEquals("share_app", events.get(events.size() - 1).name);
        assertEquals("market://details?id=" + app.getPackageName(), menu(a, R.id.rate).getDataString());
        // Back on the main screen opens the exit screen and finishes this one.
        a.onBackPressed();
        assertOpens(ExitActivity.class, null, next(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void tithiWidgetShowsTodayAndOpensDindarshikaThroughTheMainScreen() throws Exception {
        PanchangData.today(app.getDatabasePath("lanvomex_db"), "सप्तमी");
        offline();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // createWidget runs the provider for a new widget with this layout, and getViewFor returns
        // that widget's inflated views.
        int id = shadowOf(manager).createWidget(DateTithiWidgetProvider.class, R.layout.widget_tithi);
        View widget = shadowOf(manager).getViewFor(id);
        // The widget shows today's tithi, सप्तमी, after its paksh.
        assertEquals("शुक्ल पक्ष सप्तमी", ((TextView) widget.findViewById(R.id.widget_tithi)).getText().toString());
        widget.performClick();
        // The tap starts the main screen from the application context, not Dindarshika directly.
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), main.getComponent().getClassName());
        // Started with the widget's intent, the main screen goes on to open Dindarshika.
        assertDindarshika(next(launch(main)));
    }
}
