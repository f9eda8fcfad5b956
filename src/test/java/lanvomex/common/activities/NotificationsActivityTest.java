package lanvomex.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import app.AdConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationsActivityTest {
    @Test
    public void showsMessageContentAndBackOpensMainScreen() {
        Intent tapped = new Intent(ApplicationProvider.getApplicationContext(), NotificationsActivity.class)
                .putExtra("content", "  <p>Katha</p> ");
        NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class, tapped).setup().get();
        String html = shadowOf(activity.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("main.css") && html.contains("<body><p>Katha</p></body>"));

        activity.onBackPressed();
        assertEquals(AdConstants.mainActivity.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
