package feed;

import app.AdConstants;
import com.google.firebase.storage.FirebaseStorage;

/** The storage of the feeds (Firebase Storage at AdConstants.storageUrl): its root reference. */
public final class FeedClient {
    private final FirebaseStorage storage;

    private FeedClient(FirebaseStorage storage) {
        this.storage = storage;
    }

    public static FeedClient getInstance() {
        // A new wrapper on each call, always for the bucket at AdConstants.storageUrl.
        return new FeedClient(FirebaseStorage.getInstance(AdConstants.storageUrl));
    }

    public FeedDatabase getReference() {
        // The bucket's root; callers go down with child().
        return new FeedDatabase(storage.getReference());
    }
}
