package lanvomex.common.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.AdConstants;
import za.LanvomexApp;

import base.BaseActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import gb.AdProvider;

import java.util.Calendar;

import sanatan.hindi.lanvomex.R;

import jb.DateUtils;
import jb.Prefs;
import jb.Utils;

public class NotificationDetailsActivity extends BaseActivity {
    public String title, content, shareLink;
    public LinearLayout adPlaceholder;
    public TextView titleView;
    public FirebaseAnalytics analytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_details);
        // The screen stays on while this activity's window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        analytics = FirebaseAnalytics.getInstance(this);
        adPlaceholder = (LinearLayout) findViewById(R.id.ad_placeholder);

        // Counters inherited from BaseActivity, each incremented once per creation of this screen.
        openCount++;
        adOpenCount++;
        if (isAdEnabled("banner")) {
            adPlaceholder.addView(((AdProvider) AdConstants.adProvider).getAdView());
        }

        Toolbar extrasToolbar = (Toolbar) findViewById(R.id.details_toolbar);
        setSupportActionBar(extrasToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        Utils.applyTheme(this);

        titleView = (TextView) findViewById(R.id.title);
        Bundle extras = getIntent().getExtras();
        // The intent must carry extras, since they are read without a null check; a missing key
        // yields a null string.
        title = extras.getString("title");
        content = extras.getString("content");
        shareLink = extras.getString("share_link");
        String shareText = extras.getString("share_text");

        String titleIDStr = extras.getString("title_id");
        if (titleIDStr != null) {
            // title_id must be the decimal text of a string resource id; setText(int) shows that
            // resource, not the number.
            int titleID = Integer.parseInt(titleIDStr);
            titleView.setText(titleID);
        }

        WebView webView = (WebView) findViewById(R.id.webView1);

        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);

        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();

        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        String copyright = getString(R.string.lanvomex_copyright) + " " + year + " " + getString(R.string.lanvomex_copyright_org);

        String html = "<html> <head> <link href=\"file:///android_asset/main.css\" " +
                "type=\"text/css\" rel=\"stylesheet\"/> "
                + "<meta name=\"viewport\" content=\"target-densitydpi=device-dpi, width=device-width, height=device-height, initial-scale=1.0, minimum-scale=1.0, maximum-scale=3.0\" />";

        String pinchSrc = "<style>";

        // Offline, every img is hidden; online, each becomes a centred block no wider than the
        // page.
        if (!Utils.isOnline(LanvomexApp.getAppContext())) {
            pinchSrc += "img {display: none !important;}</style>";
        } else {
            pinchSrc += "img {max-width:100%; margin:0 auto 10px; width: auto; height:auto; display: block;}</style>";
        }

        String endTag = " </head> <body> <div id='article_view'> ";

        webView.loadDataWithBaseURL("", html + pinchSrc + endTag + content
                        + "<br/><center><p style=\"color:#999999; font-size:14px; " +
                        "margin:10px 0; border-top:1px solid #CCCCCC; padding:5px 0; \">" + copyright +
                        "<br/>Website: dailyalmanac.example</p>" +
                        "</center></div><br/><br/></body></html>",
                "text/html", "UTF-8", null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.share_menu, menu);
        super.onCreateOptionsMenu(menu);

        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;

        } else if (id == R.id.ivShare) {
            // The lazy groups remove each tag and each entity, so "<b>Hi</b> &amp; you" becomes
            // "Hi  you". title and content are overwritten in place, so a second share starts from
            // the already stripped text.
            String htmlTagPattern = "(\\<.*?\\>)|(\\&.*?\\;)";
            title = title.replaceAll(htmlTagPattern, "").trim();
            // "<br />" becomes a newline before stripping so those breaks survive; other spellings
            // such as "<br>" are simply removed.
            content = content.replace("<br />", "\n");
            content = content.replaceAll(htmlTagPattern, "").trim();
            String articleText = title + "\n\n" + content + " " + shareLink;

            // Logged both as an app event and as a Firebase share_article event carrying the
            // stripped title.
            LanvomexApp.logEvent("Share Notification");
            Bundle eventParam = new Bundle();
            eventParam.putString("share_article_title", title);
            analytics.logEvent("share_article", eventParam);

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // The body is the cleaned article, a dashed separator, the SHAREAPPMSG text from
            // Prefs, and a store link built from this app's package name.
            String shareBody = DateUtils.cleanText(articleText) + "\n--------------------------------------------------------\n" +
                    Prefs.getString(context, "SHAREAPPMSG") +
                    "\n\nhttp://play.google.com/store/apps/details?id=" + getPackageName();
            shareIntent.setType("text/plain");
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            startActivity(shareIntent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
