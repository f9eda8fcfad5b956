/*
 * Tests NotificationsActivity: the "content" extra is trimmed and rendered inside a body element
 * on a page that links main.css, and pressing back starts DashboardActivity and finishes the
 * screen.
 */
package lanvomex.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import lanvomex.hindi.activities.DashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationsActivityTest {
    @Test
    public void showsMessageContentAndBackOpensMainScreen() {
        Intent tapped = new Intent(RuntimeEnvironment.getApplication(), NotificationsActivity.class)
                .putExtra("content", "  <p>Katha</p> ");
        NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class, tapped).setup().get();
        String html = shadowOf(activity.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("main.css") && html.contains("<body><p>Katha</p></body>"));

        activity.onBackPressed();
        assertEquals(DashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
