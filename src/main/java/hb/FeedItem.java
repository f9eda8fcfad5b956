package hb;

/** One entry of a feed, as the list and article screens read it. */
public class FeedItem {
    public String id;
    public String title;
    public String imageUrl;
    public String link;
    public String content;
    public String summary;
    public String extra;
    /**
     * Shown as the row's date and sent on as the "date" extra.
     */
    public String dateSent;
}
