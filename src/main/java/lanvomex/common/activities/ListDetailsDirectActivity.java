/*
 * Shows one article for a named section as a styled HTML page in a WebView, reading it from a
 * local cache or the network. onCreate binds views, reads the "section" and "title_id" extras,
 * then calls loadFeed. loadFeed maps the section to a feed URL and a FeedCache. If that cache
 * exists, its JSON is parsed at once; otherwise the feed is fetched online through fetchFeed,
 * which writes the response to the cache, or a retry view is shown when offline. parseArticles
 * builds FeedItems, and only when exactly one results does renderContent wrap its content in a
 * page with styles, a footer and month-jump scripts.
 */
package lanvomex.common.activities;

import base.BaseActivity;
import ab.FeedRefreshListener;
import ab.RetryClickListener;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import feed.FeedCache;
import feed.FeedClient;
import com.google.firebase.analytics.FirebaseAnalytics;

import gb.AdProvider;

import hb.FeedItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import jb.DateUtils;
import jb.Prefs;
import jb.Utils;

import network.RetryPolicy;

import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sanatan.hindi.lanvomex.R;

import app.AdConstants;
import za.LanvomexApp;

public class ListDetailsDirectActivity extends BaseActivity {
    public static final int DEFAULT_INT = 0;
    /**
     * Replaced wholesale by parseArticles; its size decides whether anything is rendered, since
     * only a single-item feed is shown.
     */
    public ArrayList<FeedItem> articles;
    /**
     * Raw body of the single article, rewritten in place by renderContent before it is embedded in
     * the page.
     */
    public String htmlContent;
    /**
     * Hash anchor in "MM-YYYY" form, zero-padded, set by renderContent and injected into the page
     * script.
     */
    public String monthYear;
    public Context context;
    /**
     * Captured once in onCreate; loadFeed and renderContent both read this snapshot rather than
     * checking connectivity again.
     */
    public boolean isOnline;
    public ProgressDialog progressDialog;
    public WebView webView;
    public LinearLayout adPlaceholder;
    public String section;
    public View offlineView;
    public ProgressBar progressBar;
    public LinearLayout noConnectionView;

    /**
     * Stays null when the section matches none of the ten names in loadFeed, which then neither
     * reads a cache nor fetches.
     */
    public FeedCache cache = null;
    public File cacheFile = null;
    /**
     * Holds the cache file's modification time, taken only when online with a non-empty cache.
     */
    public Calendar cacheModifiedCalendar;
    public Calendar todayCalendar;
    public TextView titleView;
    public JsonArrayRequest feedRequest;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        context = LanvomexApp.getAppContext();
        isOnline = Utils.isOnline(context);

        adPlaceholder = findViewById(R.id.ad_placeholder);
        // Inherited counters are bumped on every creation, before the banner check runs.
        openCount++;
        adOpenCount++;
        if (isAdEnabled("banner")) {
            adPlaceholder.addView(((AdProvider) AdConstants.adProvider).getAdView());
        }

        Toolbar toolbar = findViewById(R.id.details_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        Utils.applyTheme(this);

        titleView = findViewById(R.id.title);
        adPlaceholder = findViewById(R.id.ad_placeholder);
        offlineView = findViewById(R.id.offline_view);
        progressBar = findViewById(R.id.progress_bar);
        noConnectionView = findViewById(R.id.lyt_no_connection);
        webView = findViewById(R.id.webview);
        // Created up front so fetchFeed and dismissProgress can assume a non-null dialog.
        progressDialog = new ProgressDialog(this);

        Bundle bundle = getIntent().getExtras();

        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        // JavaScript must be on for the month-jump scripts that renderContent appends for some
        // sections.
        webSettings.setJavaScriptEnabled(true);

        // A null or unknown section leaves cache null in loadFeed, so the page stays blank.
        section = bundle.getString("section");

        String titleIdString = bundle.getString("title_id");

        if (titleIdString != null) {

            // A non-numeric extra throws NumberFormatException here; the parsed int is passed to
            // setText as a string resource id.
            int titleId = Integer.parseInt(titleIdString);
            titleView.setText(titleId);
        }

        articles = new ArrayList<>();

        // When a cache exists, loadFeed parses it synchronously and articles is already filled on
        // return; when a network fetch is started, articles is still the empty list from above and
        // nothing renders here.
        loadFeed();
        if (articles != null && articles.size() == 1) {
            FeedItem feedItem = articles.get(0);
            assert feedItem != null;
            htmlContent = feedItem.content;
            renderContent();
        }
    }

    public final void loadFeed() {
        // Each section's URL is this stored base plus a section-specific path from string
        // resources.
        String base_feed_url = Prefs.getString(context, "base_feed_URL");
        String feed_URL = null;

        if ("shubhdin".equalsIgnoreCase(section)) {
            feed_URL = base_feed_url + getString(R.string.shubh_ashubh_muhurt_url);
            cache = new FeedCache(this, "shubhdin");
        } else if ("vivahdin".equalsIgnoreCase(section)) {
            feed_URL = base_feed_url + getString(R.string.vivah_muhurt_url);
            cache = new FeedCache(this, "vivahdin");
        } else if ("sankashtichaturthi".equalsIgnoreCase(section)) {
            feed_URL = base_feed_url + getString(R.string.sankashti_muhurt_url);
            cache = new FeedCache(this, "sankashtichaturthi");
        } else if ("aboutpanchang".equalsIgnoreCase(section)) {
            feed_URL = base_feed_url + getString(R.string.abt_lanvomex_url);
            cache = new FeedCache(this, "aboutpanchang");
        } else if ("bhadra".equalsIgnoreCase(section)) {
            feed_URL = base_feed_url + getString(R.string.bhadra_muhurt_url);
            cache = new FeedCache(this, "bhadra");
        } else if ("choghadiya".equalsIgnoreCase(section)) {
            feed_URL = base_feed_url + getString(R.string.choghadiya_muhurt_url);
            cache = new FeedCache(this, "choghadiya");
        } else if ("panchak".equalsIgnoreCase(section)) {
            feed_URL = base_feed_url + getString(R.string.panchak_url);
            cache = new FeedCache(this, "panchak");
        } else if ("sankraman".equalsIgnoreCase(section)) {
            feed_URL = base_feed_url + getString(R.string.sankraman_muhurt_url);
            cache = new FeedCache(this, "sankraman");
        } else if ("rahukaal".equalsIgnoreCase(section)) {
            feed_URL = base_feed_url + getString(R.string.tab3_url);
            cache = new FeedCache(this, "rahukaal");
        } else if ("anyamuhurt".equalsIgnoreCase(section)) {
            feed_URL = base_feed_url + getString(R.string.anya_muhurt_url);
            cache = new FeedCache(this, "anyamuhurt");
        }

        Log.d("ListDetailsDirectActivity", "feed_URL is " + feed_URL);

        // Only online, and only with a non-empty cache, is remote metadata for "<section>.json"
        // under the feeds path requested; FeedRefreshListener receives the activity and the URL.
        if (isOnline && cache != null) {
            String cacheFilePath = cache.getPath();

            if (cache.length() > 0) {
                String cacheFileName = section + ".json";
                cacheFile = new File(cacheFilePath);
                cacheModifiedCalendar = Calendar.getInstance();
                cacheModifiedCalendar.setTimeInMillis(cacheFile.lastModified());
                FeedClient.getInstance().getReference().child(AdConstants.feedsPath + cacheFileName).getMetadata()
                        .addOnSuccessListener(new FeedRefreshListener(this, feed_URL));
            }
        }

        // An existing cache is shown even when online, so the network is used here only when no
        // cache exists.
        if (cache != null && cache.exists()) {
            if (!isOnline) {
                // The toast is stored in a shared static field and is shown only when the showOfflineCacheToast
                // flag is set.
                Utils.toast = Toast.makeText(context, getString(R.string.offline_cache_msg), Toast.LENGTH_LONG);
                if (Utils.showOfflineCacheToast) {
                    Utils.toast.show();
                }
            }
            try {
                String cacheData = cache.read();
                JSONArray cacheArray = new JSONArray(cacheData);
                parseArticles(cacheArray);
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
            // Safe to call with no dialog open, because dismissProgress checks isShowing first.
            dismissProgress();
        } else if (cache != null && !cache.exists()) {
            if (isOnline) {
                webView.setVisibility(View.VISIBLE);
                adPlaceholder.setVisibility(View.VISIBLE);
                offlineView.setVisibility(View.GONE);
                // The null check on progressBar also guards the noConnectionView call inside it.
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                    noConnectionView.setVisibility(View.GONE);
                }
                fetchFeed(feed_URL);
            } else {
                webView.setVisibility(View.INVISIBLE);
                adPlaceholder.setVisibility(View.GONE);
                offlineView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                noConnectionView.setVisibility(View.VISIBLE);
                noConnectionView.setOnClickListener(new RetryClickListener(this));
            }
        }
    }

    /**
     * Shows a cancelable spinner, then queues a Volley request on a new request queue.
     */
    public final void fetchFeed(String feed_URL) {
        if (!isFinishing()) {
            progressDialog.setMessage(getString(R.string.loading_dialog));
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        // On success the raw array is written to the cache before parsing, so the next open takes
        // the cache path in loadFeed. A failed write is only logged and parsing still runs. On
        // error only the dialog is closed, and the views stay as loadFeed left them.
        feedRequest = new JsonArrayRequest(feed_URL, response -> {
            JSONArray feeds = (JSONArray) response;
            try {
                if (cache != null) {
                    cache.write(feeds.toString());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            parseArticles(feeds);
            dismissProgress();
        }, error -> dismissProgress());
        feedRequest.setRetryPolicy(new RetryPolicy(1, 5000, 1));
        Volley.newRequestQueue(this).add(feedRequest);
    }

    /**
     * Rebuilds articles from the array and renders when exactly one item results. Every element
     * adds an item even if a field throws, keeping whichever fields were set before the failure.
     * For example, a missing "title" object adds an item with no fields set, while a missing
     * "acf_summary" keeps id, title, image, link and content. Two or more items, or none, render
     * nothing.
     */
    public final void parseArticles(JSONArray feeds) {
        try {
            articles = new ArrayList<>();

            for (int i = 0; i < feeds.length(); i++) {
                FeedItem item = new FeedItem();
                try {
                    JSONObject feedObj = feeds.getJSONObject(i);
                    JSONObject titleObj = feedObj.getJSONObject("title");
                    JSONObject contentObj = feedObj.getJSONObject("content");

                    item.id = feedObj.getString("id").trim();
                    item.title = titleObj.getString("rendered").trim();
                    // optString returns an empty string instead of throwing when the thumbnail key
                    // is absent.
                    item.imageUrl = feedObj.optString("featured_image_thumbnail_url").trim();
                    item.link = feedObj.getString("link").trim();
                    item.content = contentObj.getString("rendered").trim();

                    // getString throws if the key is absent; the catch below still lets the item
                    // be added.
                    if (feedObj.getString("acf_summary") != null && !feedObj.getString("acf_summary").isEmpty()) {
                        item.summary = feedObj.getString("acf_summary").trim();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                articles.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (articles != null && articles.size() == 1) {
            FeedItem feedItem = articles.get(0);
            assert feedItem != null;
            htmlContent = feedItem.content;
            renderContent();
        }
    }

    /**
     * Builds a complete HTML document around htmlContent and loads it into the WebView. A
     * "<section>" that names a monthly table also gets scripts that move the view to the current
     * month.
     */
    public final void renderContent() {
        // Delay in milliseconds before the hash jump, read from remote config.
        int webTimeOut = (int) remoteConfig.getLong("webview_javascript_timeout");
        Display display = getWindowManager().getDefaultDisplay();
        @SuppressWarnings("deprecation")
        int screenWidth = display.getWidth();

        Calendar cal = Calendar.getInstance();
        int month = cal.get(Calendar.MONTH) + 1;
        int year = cal.get(Calendar.YEAR);

        String lanvomexCopyright = getString(R.string.lanvomex_copyright) + " " +
                cal.get(Calendar.YEAR) + " " + getString(R.string.lanvomex_copyright_org);

        // Month 3 becomes "03" and month 11 stays "11", so the anchor is always two digits, a dash
        // and the year.
        monthYear = ((month < 10) ? ("0" + month) : month) + "-" + year;
        String styleString = "<style>";

        // Offline, every img is hidden; online, images are scaled to at most the view width,
        // centred, with their aspect ratio kept.
        if (!isOnline) {
            styleString += "img {display: none !important;}</style>";
        } else {
            styleString += "img {max-width:100%; margin:0 auto 10px; width: auto; height:auto; display: block;}</style>";
        }

        htmlContent = htmlContent.replaceAll("\u200d", "");

        StringBuilder strbuilder = new StringBuilder("<html>")
                .append(" <head> <link href=\"file:///android_asset/main.css\" type=\"text/css\" rel=\"stylesheet\"/> <meta name=\"viewport\" content=\"target-densitydpi=device-dpi, width=device-width, " +
                        "height=device-height, initial-scale=1.0, minimum-scale=1.0, maximum-scale=3.0\" />")
                .append(styleString.toString())
                .append(" </head> <body> <div id='article_view'> ")
                .append(htmlContent)
                .append("<br/><center><p style=\"color:#999999; font-size:14px; margin:10px 0; border-top:1px solid #CCCCCC; padding:5px 0; \">")
                .append(lanvomexCopyright)
                .append("<br/>Website: daily-almanac.example")
                .append("</p></center></div><br/><br/>");

        // these sections jump to the current month's entry once the page is loaded
        if (section.equalsIgnoreCase("sankashtichaturthi") ||
                section.equalsIgnoreCase("shubhdin") ||
                section.equalsIgnoreCase("vivahdin") ||
                section.equalsIgnoreCase("bhadra") ||
                section.equalsIgnoreCase("panchak")) {
            // Two mechanisms are appended. After webTimeOut ms the location hash is set to
            // monthYear. On jQuery ready, the window scrolls to 10px above the last <strong>
            // containing the current month's title from AdConstants.pageTitles. Both depend on the
            // bundled jquery.min.js loading first.
            strbuilder
                    .append("<script src=\"file:///android_asset/jquery.min.js\" type=\"text/javascript\"></script>")
                    .append("<script> setTimeout(function() {window.location.hash = \"")
                    .append(monthYear)
                    .append("\";}, ")
                    .append(webTimeOut)
                    .append(");</script>")
                    .append("<script>" +
                            "$(document).ready(function () {" +
                            "$(window).scrollTop($(\"strong:contains('" + AdConstants.pageTitles[DateUtils.getCurrentMonthIndex()] + "'):last\").offset().top - 10);" +
                            " });" +
                            "</script>");
        }
        strbuilder.append("</body></html>");

        webView.loadDataWithBaseURL("", strbuilder.toString(), "text/html", "UTF-8", null);
    }

    /**
     * Shared by the cache path and both network callbacks; it does nothing when the activity is
     * finishing or no dialog is showing.
     */
    public final void dismissProgress() {
        if (!isFinishing() && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow is handled the same as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
