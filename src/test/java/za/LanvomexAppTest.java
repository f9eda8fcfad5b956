package za;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import app.AdConstants;
import base.BaseActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanvomexAppTest {
    @Test
    public void startingTheAppSetsTheConfigAndTheMonthPages() {
        assertEquals("/LanvomexHindi/FeedsLive/", AdConstants.feedsPath);
        assertNotNull(AdConstants.adProvider.getAdView());
        assertEquals(24, AdConstants.pageTitles.length);
        assertEquals("जनवरी 2024", AdConstants.pageTitles[0]);
        assertEquals(24, AdConstants.primaryAds.length);
    }

    @Test
    public void eventTitlesBecomeValidEventNames() {
        LanvomexApp.logEvent("Nav Menu-ShubhDin");
        List<FirebaseAnalytics.Event> events = LanvomexApp.getAnalytics().getEvents();
        FirebaseAnalytics.Event e = events.get(events.size() - 1);
        assertEquals("Nav_Menu_ShubhDin", e.name);
        assertEquals("Nav Menu-ShubhDin", e.params.getString("title"));
    }

    @Test
    public void remoteConfigAnswersSetValuesElseDefaults() {
        assertEquals(1000L, BaseActivity.remoteConfig.d("webview_javascript_timeout"));
        assertEquals("", BaseActivity.remoteConfig.f("lanvomex_app_share_msg"));
        BaseActivity.remoteConfig.setValue("lanvomex_app_latest_version", "12");
        assertEquals(12L, BaseActivity.remoteConfig.d("lanvomex_app_latest_version"));
    }
}
