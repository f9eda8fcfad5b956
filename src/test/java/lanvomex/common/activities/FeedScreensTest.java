/*
 * Tests three feed screens against JSON served by a LocalServer: ListViewActivity, which shows a
 * section's list; ListDetailsActivity, which shows one article; and ListDetailsDirectActivity,
 * which shows a section made of a single post. setUp points the base_feed_URL preference at the
 * server and AdConstants.storageUrl at a per-test temporary folder. The screens write each fetched
 * feed to an app file named after the section, show that cache first, and fetch again when a
 * FeedsLive marker under storageUrl is newer than the cache. Main-looper idling in waitUntil
 * delivers the background fetch results, and the shadow ConnectivityManager switches the device
 * between online and offline.
 */
package lanvomex.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.AdConstants;
import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;
import jb.Prefs;
import lanvomex.testing.LocalServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import sanatan.hindi.lanvomex.R;

/** The feed screens: a section's list, an article, a single-article section; feeds served on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class FeedScreensTest {
    /**
     * Gives each test a fresh storage root; setUp assigns its URI to AdConstants.storageUrl, so
     * FeedsLive markers written here are what the screens compare against.
     */
    @Rule public TemporaryFolder storage = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Created in setUp and closed in tearDown, so every test gets its own server and set of served
     * paths.
     */
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        Prefs.putString(app, "base_feed_URL", server.url("/feeds/"));
        // storageUrl is static and shared by all tests, so it is reassigned before each one.
        AdConstants.storageUrl = storage.getRoot().toURI().toString();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Builds one post with a nested title.rendered and content.rendered, an empty thumbnail URL, a
     * link and an acf_summary of "s" followed by the id. Title and content are concatenated raw,
     * so they must not contain double quotes.
     */
    private static String post(int id, String title, String content) {
        return "{\"id\":" + id + ",\"title\":{\"rendered\":\"" + title + "\"},\"content\":{\"rendered\":\"" + content
                + "\"},\"featured_image_thumbnail_url\":\"\",\"link\":\"https://site.example/" + id + "\",\"acf_summary\":\"s" + id + "\"}";
    }

    /**
     * Month and year go in as JSON strings, which is the form the festival list reads to pick its
     * scroll position.
     */
    private static String festival(int id, int month, int year) {
        return "{\"id\":" + id + ",\"title\":{\"rendered\":\"F" + id + "\"},\"content\":{\"rendered\":\"c\"},\"featured_image_thumbnail_url\":\"\","
                + "\"link\":\"l\",\"acf_summary\":\"s\",\"acf_link\":\"x%2Ff" + id + ".json\",\"acf_festival_month\":\"" + month
                + "\",\"acf_festival_year\":\"" + year + "\"}";
    }

    /**
     * Polls every 20 ms for up to 10 s, idling the main looper each round so that results posted
     * from background fetches reach the views; it fails with "timed out" otherwise.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void setOnline(boolean online) {
        // A null active network counts as offline; online is a connected Wi-Fi network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(online
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true) : null);
    }

    /**
     * Returns an unstarted controller so a test can stop at create(); a null section leaves the
     * "section" extra out entirely.
     */
    private ActivityController<ListViewActivity> list(String section, String url) {
        Intent intent = new Intent(app, ListViewActivity.class).putExtra("url", url).putExtra("title_id", "2131755189");
        return Robolectric.buildActivity(ListViewActivity.class, section == null ? intent : intent.putExtra("section", section));
    }

    private static int count(ListViewActivity a) {
        return a.recyclerView.getAdapter().getItemCount();
    }

    /**
     * A RecyclerView binds no rows until it is measured and laid out, so
     * findViewHolderForAdapterPosition and findFirstVisibleItemPosition need this 480x100 pass
     * first.
     */
    private static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 100);
        return rv;
    }

    private static void tapRow(RecyclerView rv, int position) {
        // Throws a NullPointerException if the row is not inside the 100 px viewport after layout.
        laidOut(rv).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private String read(String file) throws Exception {
        // Reads the cache file the screens write in the app's files directory under the section
        // name.
        return new String(Files.readAllBytes(app.getFileStreamPath(file).toPath()), StandardCharsets.UTF_8);
    }

    private void writeCache(String section, String json, long modified) throws Exception {
        Files.write(app.getFileStreamPath(section).toPath(), json.getBytes(StandardCharsets.UTF_8));
        // Backdating the cache lets a test make the FeedsLive marker newer than it.
        app.getFileStreamPath(section).setLastModified(modified);
    }

    private static String html(android.webkit.WebView webView) {
        // Returns null when the WebView never received loadDataWithBaseURL, which the tests use to
        // mean "nothing rendered".
        ShadowWebView.LoadDataWithBaseURL last = shadowOf(webView).getLastLoadDataWithBaseURL();
        return last == null ? null : last.data;
    }

    // --- job 1: a section's list ---

    @Test
    public void listFetchesWritesCacheListsItemsAndARowOpensItsArticle() throws Exception {
        // the second post has no thumbnail
        server.put("/holidays.json", "[" + post(1, "Holi", "<p>colours</p>") + ","
                + post(2, "Diwali &amp; more", "<p>lights</p>").replace("\"featured_image_thumbnail_url\":\"\",", "") + "]");
        ListViewActivity a = list("holidays", server.url("/holidays.json")).setup().get();
        waitUntil(() -> count(a) == 2);
        // The fetched feed is written to the "holidays" cache file as well as listed.
        assertTrue(read("holidays").contains("lights"));
        tapRow(a.recyclerView, 1);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ListDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("holidays", open.getStringExtra("user_choice"));
        // The HTML entity in the title is decoded before it is passed on, so "Diwali &amp; more"
        // becomes "Diwali & more".
        assertEquals("Diwali & more", open.getStringExtra("title"));
        assertEquals("<p>lights</p>", open.getStringExtra("content"));
        assertEquals("2131755189", open.getStringExtra("title_id"));
    }

    @Test
    public void cachedListShowsFirstAndIsFetchedAgainWhenTheRemoteFeedIsNewer() throws Exception {
        // The cache is an hour old, so the marker written next, at the current time, is newer than
        // it.
        writeCache("videoother", "[" + post(1, "Old", "o") + "]", System.currentTimeMillis() - 3600_000);
        Files.write(new File(storage.newFolder("LanvomexHindi", "FeedsLive"), "videoother.json").toPath(), new byte[] {'x'});
        server.put("/v.json", "[" + post(1, "New", "n") + "," + post(2, "Newer", "n") + "]");
        // After create() alone, the cached single post is already listed, before any fetch.
        ActivityController<ListViewActivity> c = list("videoother", server.url("/v.json")).create();
        assertEquals(1, count(c.get()));
        // Only the rest of the lifecycle leads to the refetch that brings the count to 2 and
        // rewrites the cache.
        c.start().resume().visible();
        waitUntil(() -> count(c.get()) == 2);
        assertTrue(read("videoother").contains("Newer"));
    }

    @Test
    public void offlineWithoutCacheShowsTheNoConnectionViewWhoseTapRetries() throws Exception {
        server.put("/h.json", "[" + post(1, "Holi", "c") + "]");
        setOnline(false);
        ListViewActivity a = list("holidays", server.url("/h.json")).setup().get();
        // Offline with no cache, the no-connection view replaces the list.
        assertEquals(View.VISIBLE, a.noConnectionView.getVisibility());
        assertEquals(View.GONE, a.recyclerView.getVisibility());
        setOnline(true);
        // Tapping the no-connection view retries the fetch; once online, the list becomes visible
        // and the offline view stays gone.
        a.noConnectionView.performClick();
        waitUntil(() -> count(a) == 1);
        assertEquals(View.VISIBLE, a.recyclerView.getVisibility());
        assertEquals(View.GONE, a.offlineView.getVisibility());
    }

    @Test
    public void notificationHistoryReadsFlatFieldsAndOpensNotificationDetails() throws Exception {
        // Notification history rows are flat: id is a string, title and content are plain fields,
        // and share_link carries surrounding spaces.
        server.put("/n.json", "[{\"id\":\"7\",\"title\":\"Ekadashi\",\"message\":\"Fast today\",\"content\":\"<p>Vrat</p>\","
                + "\"share_link\":\" https://s.example/7 \",\"share_text\":\"t\",\"big_picture_url\":\"\",\"date_sent\":\"2024-05-01\"}]");
        ListViewActivity a = list("notification_history", server.url("/n.json")).setup().get();
        waitUntil(() -> count(a) == 1);
        tapRow(a.recyclerView, 0);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Ekadashi", open.getStringExtra("title"));
        assertEquals("<p>Vrat</p>", open.getStringExtra("content"));
        // The share link reaches the details screen with its spaces trimmed.
        assertEquals("https://s.example/7", open.getStringExtra("share_link"));
    }

    @Test
    public void festivalsScrollToTheFirstFestivalOfTheCurrentMonth() throws Exception {
        Calendar now = Calendar.getInstance();
        int month = now.get(Calendar.MONTH) + 1, year = now.get(Calendar.YEAR);
        // Item 0 is January of last year and item 1 is this month of last year; items 2 to 11 are
        // this month of this year. The first item that matches both month and year is therefore 2,
        // and the list should scroll there.
        StringBuilder feed = new StringBuilder("[" + festival(0, 1, year - 1) + "," + festival(1, month, year - 1));
        for (int i = 2; i < 12; i++) {
            feed.append(',').append(festival(i, month, year));
        }
        server.put("/f.json", feed.append(']').toString());
        ListViewActivity a = list("festivals", server.url("/f.json")).setup().get();
        waitUntil(() -> count(a) == 12);
        laidOut(a.recyclerView);
        assertEquals(2, ((LinearLayoutManager) a.recyclerView.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void withoutASectionOnlyTheNoArticlesToastShows() {
        ListViewActivity a = list(null, server.url("/x.json")).setup().get();
        // With no section, the screen shows only the no-articles toast and leaves the adapter
        // empty.
        assertEquals(app.getString(R.string.toast_no_articles), ShadowToast.getTextOfLatestToast());
        assertEquals(0, count(a));
    }

    // --- job 2: an article ---

    private ListDetailsActivity article(String section) {
        return Robolectric.buildActivity(ListDetailsActivity.class, new Intent(app, ListDetailsActivity.class)
                .putExtra("user_choice", section).putExtra("title", "Holi").putExtra("content", "<p>Colours <b>of</b> spring</p>")
                .putExtra("title_id", "2131755189")).setup().get();
    }

    private static Menu menu(ListDetailsActivity a) {
        // The toolbar menu is checked only after one second of main-looper time, so posted or
        // delayed menu setup has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return ((Toolbar) a.findViewById(R.id.details_toolbar)).getMenu();
    }

    @Test
    public void articleShowsTitleContentAndFooterAndTheShareItemSendsItsPlainText() {
        Prefs.putString(app, "SHAREAPPMSG", "Get the panchang");
        ListDetailsActivity a = article("videofestivals");
        String page = html(a.webView);
        // The page places the title inside an h1, followed by a space and the raw content HTML.
        assertTrue(page.contains("Holi</h1> <p>Colours <b>of</b> spring</p>"));
        assertTrue(page.contains(app.getString(R.string.lanvomex_copyright_org)));
        // Only the holidays section adds the hash jump, as the next test shows.
        assertFalse(page.contains("window.location.hash"));
        assertNotNull(menu(a).findItem(R.id.ivShare));
        shadowOf(a).clickMenuItem(R.id.ivShare);
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The share text is the title, a space, a newline, a dashed line, a blank line, and then
        // the content with its tags stripped: "<p>Colours <b>of</b> spring</p>" becomes "Colours
        // of spring".
        assertTrue(text, text.startsWith("Holi \n------------------\n\n Colours of spring"));
        // The SHAREAPPMSG preference and the Play Store link close the shared text.
        assertTrue(text, text.endsWith("\nGet the panchang\n\nhttp://play.google.com/store/apps/details?id=sanatan.hindi.lanvomex"));
    }

    @Test
    public void holidaysArticleJumpsToTheCurrentMonthAndHasNoShareItem() {
        ListDetailsActivity a = article("holidays");
        Calendar now = Calendar.getInstance();
        String page = html(a.webView);
        // For holidays the page jumps to a "MM-YYYY" anchor for the current month; March 2025
        // would be "03-2025".
        assertTrue(page.contains(String.format("window.location.hash = \"%02d-%d\"", now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR))));
        assertTrue(page.contains("file:///android_asset/jquery.min.js"));
        // The holidays article has no share item.
        assertNull(menu(a).findItem(R.id.ivShare));
    }

    // --- job 3: a single-article section ---

    private String sectionPath(int urlRes) throws Exception {
        // The served path must match the URL the screen builds from base_feed_URL plus the
        // section's URL string, so the same concatenation is done here; getPath returns its
        // decoded path part.
        return new URI(server.url("/feeds/") + app.getString(urlRes)).getPath();
    }

    private ActivityController<ListDetailsDirectActivity> direct(String section) {
        return Robolectric.buildActivity(ListDetailsDirectActivity.class, new Intent(app, ListDetailsDirectActivity.class)
                .putExtra("section", section).putExtra("title_id", "2131755413"));
    }

    @Test
    public void singleArticleSectionFetchesTheFeedOfItsSectionCachesItAndRendersThePost() throws Exception {
        server.put(sectionPath(R.string.shubh_ashubh_muhurt_url), "[" + post(1, "Shubh", "<p>good days</p>") + "]");
        // The shubhdin section fetches from the shubh_ashubh_muhurt_url path, renders the post,
        // and caches the feed under "shubhdin".
        ListDetailsDirectActivity a = direct("shubhdin").setup().get();
        waitUntil(() -> html(a.webView) != null);
        assertTrue(html(a.webView).contains("<p>good days</p>"));
        assertTrue(html(a.webView).contains("window.location.hash"));
        assertTrue(read("shubhdin").contains("good days"));
        writeCache("choghadiya", "[" + post(1, "A", "first") + "," + post(2, "B", "second") + "]", System.currentTimeMillis());
        // A cached choghadiya feed holding two posts leads to no loadDataWithBaseURL call at all.
        assertNull(html(direct("choghadiya").setup().get().webView));
        // a post without a thumbnail still renders
        writeCache("vivahdin", "[" + post(3, "V", "<p>wedding days</p>").replace("\"featured_image_thumbnail_url\":\"\",", "") + "]",
                System.currentTimeMillis());
        assertTrue(html(direct("vivahdin").setup().get().webView).contains("<p>wedding days</p>"));
    }

    @Test
    public void cachedSectionRendersAndIsFetchedAgainWhenTheRemoteFeedIsNewer() throws Exception {
        writeCache("bhadra", "[" + post(1, "B", "old text") + "]", System.currentTimeMillis() - 3600_000);
        Files.write(new File(storage.newFolder("LanvomexHindi", "FeedsLive"), "bhadra.json").toPath(), new byte[] {'x'});
        server.put(sectionPath(R.string.bhadra_muhurt_url), "[" + post(1, "B", "new text") + "]");
        ActivityController<ListDetailsDirectActivity> c = direct("bhadra").create();
        // With only create() run, the cached "old text" is already rendered.
        assertTrue(html(c.get().webView).contains("old text"));
        c.start().resume().visible();
        // The FeedsLive marker is newer than the hour-old cache, so the resumed screen fetches and
        // re-renders with "new text".
        waitUntil(() -> html(c.get().webView).contains("new text"));
    }

    @Test
    public void singleArticleOfflineWithoutCacheShowsTheNoConnectionViewWhoseTapRetries() throws Exception {
        server.put(sectionPath(R.string.abt_lanvomex_url), "[" + post(1, "About", "<p>about us</p>") + "]");
        setOnline(false);
        ListDetailsDirectActivity a = direct("aboutpanchang").setup().get();
        assertEquals(View.VISIBLE, a.noConnectionView.getVisibility());
        // Unlike the list, which uses GONE, this screen hides the WebView with INVISIBLE while
        // offline.
        assertEquals(View.INVISIBLE, a.webView.getVisibility());
        setOnline(true);
        a.noConnectionView.performClick();
        waitUntil(() -> html(a.webView) != null);
        assertTrue(html(a.webView).contains("<p>about us</p>"));
        assertEquals(View.VISIBLE, a.webView.getVisibility());
    }
}
