package ab;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.StorageMetadata;

import lanvomex.common.activities.ListDetailsDirectActivity;

/** Freshness check of a single-article section: when the remote feed is newer than the cache, fetch it again. */
public class FeedRefreshListener implements OnSuccessListener<StorageMetadata> {
    private final ListDetailsDirectActivity activity;
    private final String feedUrl;

    public FeedRefreshListener(ListDetailsDirectActivity activity, String feedUrl) {
        this.activity = activity;
        this.feedUrl = feedUrl;
    }

    @Override
    public void onSuccess(StorageMetadata metadata) {
        // Strictly newer only: equal times keep the cache. The cache time is read from the
        // activity when the metadata arrives, not when the listener is built.
        if (metadata.getUpdatedTimeMillis() > activity.cacheModifiedCalendar.getTimeInMillis()) {
            activity.fetchFeed(feedUrl);
        }
    }
}
