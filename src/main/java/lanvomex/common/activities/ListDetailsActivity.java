package lanvomex.common.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import androidx.appcompat.widget.Toolbar;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Calendar;

import gb.AdProvider;

import jb.DateUtils;
import jb.Prefs;
import jb.Utils;

import sanatan.hindi.lanvomex.R;

import app.AdConstants;
import za.LanvomexApp;

public class ListDetailsActivity extends BaseActivity {

  public String title;
  public String content;
  public TextView titleView;
  public String monthYear;
  /**
   * Decides whether the month scripts are added and whether the share menu is created.
   */
  public String userChoice;

  public LinearLayout adContainer;

  public WebView webView;
  public FirebaseAnalytics firebaseAnalytics;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_webview);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    LanvomexApp application = (LanvomexApp) getApplication();

    firebaseAnalytics = LanvomexApp.getAnalytics();

    adContainer = (LinearLayout) findViewById(R.id.ad_placeholder);

    // Ads loaded at this stage..show ads
    BaseActivity.openCount++;
    BaseActivity.adOpenCount++;

    if (BaseActivity.isAdEnabled("banner")) {
      adContainer.addView(((AdProvider)AdConstants.adProvider).getAdView());
    }

    Toolbar toolbar = (Toolbar) findViewById(R.id.details_toolbar);
    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    Utils.applyTheme(this);

    titleView = (TextView) findViewById(R.id.title);

    adContainer = (LinearLayout) findViewById(R.id.ad_placeholder);

    webView = (WebView) findViewById(R.id.webview);

    String titleId = null;
    final Bundle extras = getIntent().getExtras();
    if (extras != null) {
      userChoice = extras.getString("user_choice");
      title = extras.getString("title");
      content = extras.getString("content");
      extras.getString("date");
      extras.getString("url");
      extras.getString("image_url");
      titleId = extras.getString("title_id");
    }
    // title_id carries a string resource id as decimal text; non-numeric text makes parseInt
    // throw.
    if (titleId != null) {
      // Sets the title of TextView
      int id = Integer.parseInt(titleId);
      titleView.setText(id);
    }

    final WebSettings webSettings = webView.getSettings();
    webSettings.setBuiltInZoomControls(true);
    webSettings.setJavaScriptEnabled(true);
    // Remote config value used below as the setTimeout delay, in milliseconds, before the month
    // hash is set.
    int jsExecutionDelay = (int) BaseActivity.remoteConfig
        .getLong("webview_javascript_timeout");

    getWindowManager().getDefaultDisplay().getWidth();

    String htmlBody = this.title;
    String style = null;

    // When online, images are scaled to the page width; when offline, they are hidden with display
    // none.
    boolean isImageEnabled = Utils.isOnline(LanvomexApp.getInstance());

    String lanvomex_copyright = null;
    // Get the current year
    Calendar c = Calendar.getInstance();
    if ("holidays".equalsIgnoreCase(userChoice)
        || "anyamuhurt".equalsIgnoreCase(userChoice)) {
      // Anchor of the current month, e.g. "05-2024"
      int month = c.get(Calendar.MONTH) + 1;
      // Calendar.MONTH counts from zero, so May gives 4+1=5, padded to "05"; the script later sets
      // the page hash to this text, which jumps to a matching anchor in the content if there is
      // one.
      monthYear = (month < 10 ? "0" + month : String.valueOf(month))
          + "-" + c.get(Calendar.YEAR);
    }
    lanvomex_copyright = getString(R.string.lanvomex_copyright) + " "
        + c.get(Calendar.YEAR) + " "
        + getString(R.string.lanvomex_copyright_org);

    if (isImageEnabled) {
      // Each variant ends with </style>, closing the tag that is opened when this string is
      // appended after "<style>".
      style = "img {max-width:100%; margin:0 auto 10px; width: auto; height:auto; display: block;}</style>";
    } else {
      style = "img {display: none !important;}</style>";
    }
    // Removes every zero-width joiner (U+200D) from the content before it is embedded.
    this.content = this.content.replaceAll("\u200d", "");

    StringBuilder sb = new StringBuilder();
    // The viewport lets the reader zoom between 1x and 3x, in line with the built-in zoom controls
    // enabled above.
    sb.append(
        "<html> <head> <link href=\"file:///android_asset/main.css\" type=\"text/css\" rel=\"stylesheet\"/> "
            + "<meta name=\"viewport\" content=\"target-densitydpi=device-dpi, width=device-width, height=device-height, "
            + "initial-scale=1.0, minimum-scale=1.0, maximum-scale=3.0\" /> ");
    sb.append("<style>" + style);
    sb.append(
        "</head> <body><div id='article_view'> <h1 style=\"border-bottom:1px solid #cccccc; padding-bottom:5px;\">")
        .append(htmlBody);
    sb.append("</h1> ").append(this.content).append("<br/>");
    sb.append(
        "<center><p style=\"color:#999999; font-size:14px; margin:10px 0; border-top:1px solid #CCCCCC; padding:5px 0; \">")
        .append(lanvomex_copyright);
    sb.append("<br/>Website: almanac-app.example</p></center></div><br/><br/>");

    if ("holidays".equalsIgnoreCase(userChoice)
        || "anyamuhurt".equalsIgnoreCase(userChoice)) {
      sb.append(
          "<script src=\"file:///android_asset/jquery.min.js\" type=\"text/javascript\"></script>")
          .append(
              "<script> setTimeout(function() {window.location.hash = \"");
      // After jsExecutionDelay ms the page hash becomes, for example, "05-2024", which scrolls to
      // that anchor.
      sb.append(monthYear).append("\";}, ").append(jsExecutionDelay);
      sb.append(");").append("</script>")
          .append("<script>$(document).ready(function () {").append(
              "$(window).scrollTop($(\"p:contains('");

      // When the document is ready, jQuery scrolls to 10 px above the first paragraph whose text
      // contains the current month's title from pageTitles.
      sb.append(AdConstants.pageTitles[DateUtils.getCurrentMonthIndex()]).append("'):first\").offset().top - 10);")
          .append(" });").append("</script>");
    }
    sb.append("</body></html>");
    webView.loadDataWithBaseURL("", sb.toString(), "text/html", "UTF-8", null);

    // Ads loaded at this stage..show ads
    BaseActivity.openCount++;
    // Both counters were already incremented near the top of onCreate, so each creation adds two
    // to each.
    BaseActivity.adOpenCount++;
  }

  @Override
  public final void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {
    final int id = item.getItemId();
    switch (id) {
      case android.R.id.home:
        onBackPressed();
        return true;
      case R.id.ivShare:
        final String title = this.title;
        // The share path turns the HTML content into plain text, then builds the title, a dashed
        // rule, the text, another rule, the stored SHAREAPPMSG and a store link.
        String content = this.content;
        String text;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          // FROM_HTML_MODE_LEGACY is the behaviour that was used for
          // versions below android N
          // We are using this flag to give a consistent behaviour
          text = Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY)
              .toString();
        } else {
          text = Html.fromHtml(content).toString();
        }
        // content is overwritten with the plain text, so a later share converts text that is
        // already plain.
        this.content = text;
        String body = "------------------\n\n ".concat(text);
        String body2 = title.concat(" \n" + body);
        Bundle params = new Bundle();
        params.putString("share_article_title", this.title);
        // The share is logged twice: to Firebase with the article title, and through LanvomexApp.
        firebaseAnalytics.logEvent("share_article", params);
        LanvomexApp.logEvent("Share Article");
        Intent txtIntent = new Intent(android.content.Intent.ACTION_SEND);
        String getApp = "http://play.google.com/store/apps/details?id="
            + this.getPackageName();
        final String shareText = body2
            + "\n--------------------------------------------------------\n"
            + Prefs.getString(context, "SHAREAPPMSG") + "\n\n" + getApp;
        txtIntent.setType("text/plain");
        txtIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
        this.startActivity(txtIntent);
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public final boolean onCreateOptionsMenu(Menu menu) {
    // The share menu is inflated only for other choices, so the ivShare case above can only be
    // reached then; returning true shows the menu.
    if (!"holidays".equalsIgnoreCase(userChoice)
        && !"anyamuhurt".equalsIgnoreCase(userChoice)) {
      MenuInflater inflater = getMenuInflater();
      inflater.inflate(R.menu.share_menu, menu);
    }
    super.onCreateOptionsMenu(menu);
    return true;
  }
}
