// Stand-in for Firebase Storage (firebase-storage, not served). The bucket is a storage location given as a setting:
// a local folder (a path or a file: URI) or an HTTP base URL; metadata comes from the files found there.
package com.google.firebase.storage;

public final class FirebaseStorage {
    private final String location;

    private FirebaseStorage(String location) {
        this.location = location;
    }

    /** The storage at a location: a folder path, a file: URI or an http(s) base URL. */
    public static FirebaseStorage getInstance(String location) {
        return new FirebaseStorage(location);
    }

    public StorageReference getReference() {
        return new StorageReference(location, "");
    }
}
