/*
 * Checks that after Robolectric starts the app, AdConstants holds the feeds path, an ad provider
 * with an ad view, and 24 month page titles matched by 24 primary ad units.
 */
package za;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import app.AdConstants;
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
}
