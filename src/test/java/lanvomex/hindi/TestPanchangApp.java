package lanvomex.hindi;

import app.AdConstants;
import links.PanchangUrls;

/**
 * Interim Application for the tests (Robolectric prefers Test<Name> of the manifest's PanchangApp): the same config
 * lines as PanchangApp.setupAppConfig, except those naming DashboardActivity, DateTithiWidgetProvider and
 * AppInitializer. The start helper deletes this file once PanchangApp compiles.
 */
public class TestPanchangApp extends za.LanvomexApp {
	@Override
	public void setupAppConfig() {
		PanchangUrls.databaseUrl = "https://firebasestorage.googleapis.com/v0/b/lanvomex-storage.example/o/LanvomexHindi%2FDatabase%2Fpanchang_info_db?alt=media";
		PanchangUrls.feedUrl = PanchangUrls.feedUrlFallback;
		PanchangUrls.backupFeedUrl = PanchangUrls.backupFeedUrlFallback;
		AdConstants.languageCode = "hi";
		AdConstants.appName = "ANDROID_LANVOMEX_HINDI";
		AdConstants.imagesBaseUrl = "https://firebasestorage.googleapis.com/v0/b/lanvomex-storage.example/o/LanvomexHindi%2FImages%2FAndroid%2F2022%2F";
		AdConstants.feedsPath = "/LanvomexHindi/FeedsLive/";
		AdConstants.platformCode = 1;
		AdConstants.databaseUrl = PanchangUrls.databaseUrl;
		AdConstants.feedUrl = PanchangUrls.feedUrl;
		AdConstants.backupFeedUrl = PanchangUrls.backupFeedUrl;
		AdConstants.buyCopyUrl = PanchangUrls.buyCopyUrl;
		AdConstants.archiveUrl = PanchangUrls.archiveUrl;
		AdConstants.shopUrl = PanchangUrls.shopUrl;
		AdConstants.donateUrl = PanchangUrls.donateUrl;
		AdConstants.websiteUrl = PanchangUrls.websiteUrl;
		AdConstants.videosUrl = PanchangUrls.videosUrl;
		AdConstants.separator = " ";
		AdConstants.latitude = 25.3176;
		AdConstants.longitude = 82.9739;
		AdConstants.currentYear = 2025;
		AdConstants.previousYear = 2024;
		AdConstants.monthSpan = 4;
		AdConstants.startDate = "01012024";
		AdConstants.endDate = "31122025";
		AdConstants.adNetwork = "AdMob";
	}
}
