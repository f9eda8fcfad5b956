/*
 * Sets the app-wide configuration by overwriting static fields. The database and feed URLs in
 * PanchangUrls are set first, then language, app name, image and feed paths, platform code,
 * calendar range and ad network in AdConstants. The URLs are copied from PanchangUrls into
 * AdConstants only after they are overwritten, so AdConstants receives the assigned database URL
 * and the fallback feed URLs rather than the earlier values. Moving the copy block above the
 * assignments would change what AdConstants holds.
 */
package lanvomex.hindi;

import app.AdConstants;

import links.PanchangUrls;

import lanvomex.hindi.activities.DashboardActivity;

import sanatan.hindi.lanvomex.activity.DateTithiWidgetProvider;

import util.AppInitializer;

public class PanchangApp extends za.LanvomexApp {
	
	@Override
	public final void setupAppConfig() {
		// URL of database
		String databaseUrlTemp = PanchangUrls.databaseUrl;
		new AppInitializer();
		// using live Firebase
		PanchangUrls.databaseUrl = "https://firebasestorage.googleapis.com/v0/b/lanvomex-storage.example/o/LanvomexHindi%2FDatabase%2Fpanchang_info_db?alt=media";
		
		// Both feed URLs are switched to their fallback values before being copied into
		// AdConstants below.
		PanchangUrls.feedUrl = PanchangUrls.feedUrlFallback;
		PanchangUrls.backupFeedUrl = PanchangUrls.backupFeedUrlFallback;
		
		AdConstants.languageCode = "hi";
		AdConstants.appName = "ANDROID_LANVOMEX_HINDI";
		AdConstants.imagesBaseUrl = "https://firebasestorage.googleapis.com/v0/b/lanvomex-storage.example/o/LanvomexHindi%2FImages%2FAndroid%2F2022%2F";
		AdConstants.feedsPath = "/LanvomexHindi/FeedsLive/";
		AdConstants.platformCode = 1;
		// insert URLs into ad constants class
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
		// insert MainActivity and Widget Provider class
		AdConstants.mainActivity= DashboardActivity.class;
		AdConstants.widgetProvider= DateTithiWidgetProvider.class;
		// fixed location of Varanasi
		AdConstants.latitude= 25.3176;
		AdConstants.longitude= 82.9739;
		AdConstants.currentYear = 2025;
		AdConstants.previousYear = 2024;
		AdConstants.monthSpan = 4;
		AdConstants.startDate = "01012024";
		AdConstants.endDate = "31122025";
		AdConstants.adNetwork = "AdMob";
	}
}
