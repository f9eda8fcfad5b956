package lanvomex.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import jb.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sanatan.hindi.lanvomex.R;

@RunWith(RobolectricTestRunner.class)
public class NotificationDetailsActivityTest {
    @Test
    public void showsHistoryRowWithFooterAndSharesIt() {
        Context app = RuntimeEnvironment.getApplication();
        // This preference supplies the line that follows the dashes in the shared text.
        Prefs.putString(app, "SHAREAPPMSG", "Get the app");
        // share_text is set, but nothing from it shows up in the expected share text.
        Intent row = new Intent(app, NotificationDetailsActivity.class)
                .putExtra("title", "<b>Holi</b> wishes").putExtra("content", "<p>Colours</p><br />Fun &amp; joy")
                .putExtra("share_link", "http://127.0.0.1/holi").putExtra("share_text", "unused")
                .putExtra("title_id", "2131755330");
        NotificationDetailsActivity activity = Robolectric.buildActivity(NotificationDetailsActivity.class, row).setup().get();

        assertEquals(app.getString(R.string.notification_history), ((TextView) activity.findViewById(R.id.title)).getText().toString());
        String html = shadowOf((WebView) activity.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<p>Colours</p><br />Fun &amp; joy")
                && html.contains(app.getString(R.string.lanvomex_copyright)) && html.contains(app.getString(R.string.lanvomex_copyright_org)));

        shadowOf(activity).clickMenuItem(R.id.ivShare);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Tags are stripped and "<br />" becomes a newline, so "<p>Colours</p><br />Fun &amp; joy"
        // becomes "Colours\nFun  joy" with the entity dropped and two spaces left. Then come a
        // space, the share link, a dashed line, the app message and the Play Store link with the
        // package name.
        assertEquals("Holi wishes\n\nColours\nFun  joy http://127.0.0.1/holi\n--------------------------------------------------------\nGet the app"
                        + "\n\nhttp://play.google.com/store/apps/details?id=" + app.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));
        List<FirebaseAnalytics.Event> events = FirebaseAnalytics.getInstance(app).getEvents();
        // The share event is the last one recorded, and its share_article_title holds the title
        // with its tags stripped.
        FirebaseAnalytics.Event shared = events.get(events.size() - 1);
        assertEquals("share_article Holi wishes", shared.name + " " + shared.params.getString("share_article_title"));
    }
}
