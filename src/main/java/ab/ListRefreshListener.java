package ab;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.StorageMetadata;

import java.io.File;
import java.util.Calendar;

import lanvomex.common.activities.ListViewActivity;

/** Freshness check of a section's list: when the remote feed is newer than the cache, fetch it again. */
public class ListRefreshListener implements OnSuccessListener<StorageMetadata> {
    private final ListViewActivity activity;
    /**
     * The cache time as given at construction. The check reads this Calendar's value when the
     * metadata arrives.
     */
    private final Calendar cacheModified;
    private final String feedUrl;

    public ListRefreshListener(ListViewActivity activity, Calendar cacheModified, File cacheFile, String feedUrl) {
        this.activity = activity;
        this.cacheModified = cacheModified;
        this.feedUrl = feedUrl;
    }

    @Override
    public void onSuccess(StorageMetadata metadata) {
        // Strictly newer only: a feed updated in the same millisecond as the cache is not fetched
        // again.
        if (metadata.getUpdatedTimeMillis() > cacheModified.getTimeInMillis()) {
            activity.fetchFeed(feedUrl);
        }
    }
}
