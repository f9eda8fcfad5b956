/*
 * Renders the content extra of the launching intent as HTML in a WebView styled by main.css, and
 * sends the user to the app's main activity on back.
 */
package lanvomex.common.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.AdConstants;

import base.BaseActivity;

import android.util.Log;

import sanatan.hindi.lanvomex.R;

public class NotificationsActivity extends BaseActivity {
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);

        webView = (WebView) findViewById(R.id.webView1);
        String content = "";

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // Every extra is logged. The key content is matched ignoring case, so if several keys
            // match, the last one in iteration order wins. With no such key the body stays empty.
            for (String key : getIntent().getExtras().keySet()) {
                String value = getIntent().getExtras().getString(key);
                Log.d("NotificationsActivity", "Key: " + key + " Value: " + value);

                if ("content".equalsIgnoreCase(key)) {
                    content = value.trim();
                }
            }
        }

        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(true);

        webView.loadDataWithBaseURL(null, "<html>" +
                "<head>" +
                "<link href=\"file:///android_asset/main.css\" type=\"text/css\" rel=\"stylesheet\"/> " +
                "</head>" +
                "<body>" +
                content +
                "</body></html>", "text/html", "UTF-8", null);
    }

    @Override
    public void onBackPressed() {
        // Back opens AdConstants.mainActivity with no transition and finishes this screen, instead
        // of returning to whatever was below it.
        Intent homeIntent = new Intent(this, AdConstants.mainActivity);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        overridePendingTransition(0, 0);
        startActivity(homeIntent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow calls the base back handling directly, skipping the override above, and
            // the item is still passed on to the superclass afterwards.
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
