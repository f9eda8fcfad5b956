package links;

/** The edition's URLs with their fallbacks; setupAppConfig copies them into app.AdConstants. URLs are settings. */
public class PanchangUrls {
    public static String databaseUrl = "https://lanvomex-storage.example/LanvomexHindi%2FDatabase%2Fpanchang_info_db?alt=media";
    public static String feedUrl;
    public static String feedUrlFallback = "https://feeds.lanvomex.example/hindi/main_feed.json";
    public static String backupFeedUrl;
    public static String backupFeedUrlFallback = "https://feeds-backup.lanvomex.example/hindi/main_feed.json";
    public static String buyCopyUrl = "https://shop.lanvomex.example/panchang-print-copy";
    public static String archiveUrl = "https://lanvomex.example/archive";
    public static String shopUrl = "https://shop.lanvomex.example/";
    public static String donateUrl = "https://lanvomex.example/donate";
    public static String websiteUrl = "https://lanvomex.example/";
    public static String videosUrl = "https://videos.lanvomex.example/";
}
