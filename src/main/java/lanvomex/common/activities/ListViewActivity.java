/*
 * Shows a section's feed as a scrolling list, loading JSON from a per-section cache or the
 * network. onCreate reads the "url", "section" and "title_id" extras; without a section it shows a
 * toast and loads nothing. loadFeed reads an existing cache straight into the list. Otherwise it
 * fetches online, writing the response to the cache, or shows a no-connection view with a retry
 * listener. parseItems maps either of two JSON layouts to FeedItems and installs an
 * ArticleAdapter; for festivals it also scrolls to the first upcoming entry.
 */
package lanvomex.common.activities;

import base.BaseActivity;
import ab.FeedScrollListener;
import ab.ListRefreshListener;
import ab.ListRetryClickListener;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bb.ArticleAdapter;

import feed.FeedCache;
import feed.FeedClient;

import gb.AdProvider;

import hb.FeedAdapter;
import hb.FeedItem;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import jb.Utils;
import jb.DateUtils;

import network.RetryPolicy;

import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sanatan.hindi.lanvomex.R;

import app.AdConstants;
import za.LanvomexApp;

public class ListViewActivity extends BaseActivity {
    /**
     * Static, so each new instance overwrites the URL seen by any other live instance; listeners
     * receive it as an argument.
     */
    public static String feedUrl;
    public Context context;
    public boolean isOnline;
    public ArrayList<FeedItem> items;
    public RecyclerView recyclerView;
    public ProgressDialog progressDialog;
    public LinearLayout adPlaceholder;
    public String section;
    /**
     * Kept after parsing because parseItems passes it, as a string, to ArticleAdapter.
     */
    public int titleId;
    public View offlineView;
    public ProgressBar progressBar;
    public LinearLayout noConnectionView;
    /**
     * A FeedCache despite the name; loadFeed always assigns it, so it is non-null from then on.
     */
    public FeedCache cacheFile = null;
    public TextView titleView;
    public JsonArrayRequest feedRequest;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview);

        context = LanvomexApp.getAppContext();
        isOnline = Utils.isOnline(context);

        adPlaceholder = findViewById(R.id.ad_placeholder);
        openCount++;
        adOpenCount++;
        if (isAdEnabled("banner")) {
            adPlaceholder.addView(((AdProvider) AdConstants.adProvider).getAdView());
        }

        Toolbar toolbar = findViewById(R.id.list_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        Utils.applyTheme(this);

        titleView = findViewById(R.id.title);
        offlineView = findViewById(R.id.offline_view);
        recyclerView = findViewById(R.id.recycler_view);
        progressBar = findViewById(R.id.progress_bar);
        noConnectionView = findViewById(R.id.lyt_no_connection);

        progressDialog = new ProgressDialog(this);

        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        // A placeholder adapter until parseItems installs an ArticleAdapter.
        recyclerView.setAdapter(new FeedAdapter());
        recyclerView.setOnScrollListener(new FeedScrollListener());

        Bundle bundle = getIntent().getExtras();

        feedUrl = bundle.getString("url");
        Log.d("ListViewActivity", "feed_URL is " + feedUrl);

        section = bundle.getString("section");
        if (section != null) {
            // Trimmed because the section is used as a cache name and compared against fixed names
            // in parseItems.
            section = section.trim();
        }

        String titleIdString = bundle.getString("title_id");

        if (titleIdString != null) {
            titleId = Integer.parseInt(titleIdString);
            titleView.setText(titleId);
        }

        items = new ArrayList<>();

        // A missing section means no cache name, so no load is attempted.
        if (section != null) {
            loadFeed();
        } else {
            Toast toast = Toast.makeText(this, R.string.toast_no_articles, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public final void loadFeed() {
        cacheFile = new FeedCache(context, section);

        if (isOnline) {
            String cacheFilePath = cacheFile.getPath();

            // Only for a non-empty cache: the file's modification time is logged. That time, the
            // File and the URL go to a ListRefreshListener registered on the metadata lookup for
            // "<section>.json".
            if (cacheFile.length() > 0) {
                String cacheFileName = section + ".json";
                File cache = new File(cacheFilePath);

                Calendar cacheModifiedCalendar = Calendar.getInstance();
                cacheModifiedCalendar.setTimeInMillis(cache.lastModified());
                System.out.println("## " + feedUrl + " - " + cache + " : " + new SimpleDateFormat("MMMM dd, yyyy hh:mm").format(new Date(cacheModifiedCalendar.getTimeInMillis())));
                FeedClient.getInstance().getReference().child(AdConstants.feedsPath + cacheFileName).getMetadata()
                        .addOnSuccessListener(new ListRefreshListener(this, cacheModifiedCalendar, cache, feedUrl));
            }
        }

        // An existing cache is shown even online; offline additionally shows a toast.
        if (cacheFile != null && cacheFile.exists()) {
            if (!isOnline) {
                Utils.showToast(context, getString(R.string.offline_cache_msg));
            }
            try {
                String cacheData = cacheFile.read();
                JSONArray cacheArray = new JSONArray(cacheData);
                parseItems(cacheArray);
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
        } else if (cacheFile != null && !cacheFile.exists()) {
            if (isOnline) {
                recyclerView.setVisibility(View.VISIBLE);
                adPlaceholder.setVisibility(View.VISIBLE);
                offlineView.setVisibility(View.GONE);
                // The null check on progressBar also guards the noConnectionView call inside it.
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                    noConnectionView.setVisibility(View.GONE);
                }
                fetchFeed(feedUrl);
            } else {
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                adPlaceholder.setVisibility(View.GONE);
                offlineView.setVisibility(View.VISIBLE);
                noConnectionView.setVisibility(View.VISIBLE);
                noConnectionView.setOnClickListener(new ListRetryClickListener(this));
            }
        }
    }


    public final void fetchFeed(final String feed_URL) {
        if (!isFinishing()) {
            progressDialog.setMessage(getString(R.string.loading_dialog));
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        // The response is cached before parsing, so the next open reads it locally; a failed write
        // is logged and parsing still runs. Success and error both close the dialog, but only
        // success changes the list.
        feedRequest = new JsonArrayRequest(feed_URL, response -> {
            JSONArray feeds = (JSONArray) response;
            try {
                if (cacheFile != null) {
                    cacheFile.write(feeds.toString());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            parseItems(feeds);
            if (!isFinishing() && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

        }, error -> {
            if (!isFinishing() && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        });
        feedRequest.setRetryPolicy(new RetryPolicy(1, 5000, 1));
        Volley.newRequestQueue(this).add(feedRequest);
    }

    /**
     * Builds items and replaces the adapter. For festivals it also scrolls to the first entry
     * dated from the current month onward.
     */
    public final void parseItems(JSONArray feeds) {
        // position of the first festival from the current month of this year onward
        int festivalIndex = 0;
        Calendar cal = Calendar.getInstance();
        int month = cal.get(Calendar.MONTH) + 1;
        int year = cal.get(Calendar.YEAR);

        try {
            items = new ArrayList<>();

            for (int i = 0; i < feeds.length(); i++) {
                FeedItem item = new FeedItem();
                try {
                    JSONObject feedObj = feeds.getJSONObject(i);
                    item.id = feedObj.getString("id").trim();

                    // "notification_history" items use flat string fields. All other sections use
                    // objects with a nested "rendered" string.
                    boolean isNotificationHistory = "notification_history".equalsIgnoreCase(section);
                    if (isNotificationHistory) {
                        item.title = feedObj.getString("title");
                        item.summary = feedObj.getString("message");
                        item.content = feedObj.getString("content");
                        item.link = feedObj.getString("share_link").trim();
                        item.extra = feedObj.getString("share_text").trim();
                        item.imageUrl = feedObj.getString("big_picture_url").trim();
                        item.dateSent = feedObj.getString("date_sent").trim();
                    } else {
                        JSONObject titleObj = feedObj.getJSONObject("title");
                        item.title = DateUtils.cleanText(titleObj.getString("rendered"));
                        JSONObject contentObj = feedObj.getJSONObject("content");
                        item.content = contentObj.getString("rendered").trim();
                        item.imageUrl = feedObj.optString("featured_image_thumbnail_url").trim();
                        item.link = feedObj.getString("link").trim();
                        // This inner catch means a missing "acf_link" does not drop the item.
                        try {
                            if ((feedObj.getString("acf_link") != null && !feedObj.getString("acf_link").isEmpty())) {
                                item.extra = feedObj.getString("acf_link").trim();
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }

                    // Here getString throws on a missing "acf_summary", "acf_link",
                    // "acf_festival_month" or "acf_festival_year". The per-item catch then skips
                    // items.add, so a festival lacking any of these keys is left out of the list.
                    if ("festivals".equalsIgnoreCase(section)) {
                        if ((feedObj.getString("acf_summary") != null && !feedObj.getString("acf_summary").isEmpty())) {
                            item.summary = feedObj.getString("acf_summary").trim();
                        }
                        if ((feedObj.getString("acf_link") != null && !feedObj.getString("acf_link").isEmpty())) {

                            String link = feedObj.getString("acf_link").trim();
                            String htmlFileName = link.substring(link.lastIndexOf("%2F") + 3, link.indexOf(".json"));
                            item.extra = link;
                        }
                        if ((feedObj.getString("acf_festival_month") != null && !feedObj.getString("acf_festival_month").isEmpty()) &&
                                (feedObj.getString("acf_festival_year") != null && !feedObj.getString("acf_festival_year").isEmpty())) {

                            // Non-numeric month or year values throw and also drop the item.
                            int festivalMonth = Integer.parseInt(feedObj.getString("acf_festival_month").trim());
                            int festivalYear = Integer.parseInt(feedObj.getString("acf_festival_year").trim());
                            if (festivalIndex == 0) {
                                // From this month of this year or any later year; items.size() is this item's list position
                                if (festivalMonth >= month && festivalYear == year || festivalYear > year) {
                                    festivalIndex = items.size();
                                }
                            }
                        }
                    }
                    // Only items whose parsing finished are added, so list positions count only
                    // kept entries.
                    items.add(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The list and section go to the adapter, with the title id converted to a string.
            ArticleAdapter adapter = new ArticleAdapter(items, section, titleId + "", context);
            recyclerView.setAdapter(adapter);
            if ("festivals".equalsIgnoreCase(section)) {
                if (festivalIndex != 0) {
                    // The cast holds because onCreate installed a LinearLayoutManager; the offset
                    // of 0 puts the entry at the top.
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    layoutManager.scrollToPositionWithOffset(festivalIndex, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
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
