package feed;

import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;

/** A path in the feeds' storage; its metadata tells when a feed file was last updated. */
public final class FeedDatabase {
    private final StorageReference reference;

    FeedDatabase(StorageReference reference) {
        this.reference = reference;
    }

    /**
     * Returns a new path and leaves this one as it is.
     */
    public FeedDatabase child(String path) {
        return new FeedDatabase(reference.child(path));
    }

    /**
     * The task fails when no file exists at this path.
     */
    public Task<StorageMetadata> getMetadata() {
        return reference.getMetadata();
    }
}
