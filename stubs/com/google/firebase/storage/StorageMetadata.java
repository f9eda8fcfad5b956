// Stand-in for Firebase Storage's StorageMetadata (firebase-storage, not served): size, updated time and MD5 hash
// (Base64, as Firebase gives it) of a stored file.
package com.google.firebase.storage;

public final class StorageMetadata {
    private final String path;
    private final long sizeBytes;
    private final long updatedTimeMillis;
    private final String md5Hash;

    StorageMetadata(String path, long sizeBytes, long updatedTimeMillis, String md5Hash) {
        this.path = path;
        this.sizeBytes = sizeBytes;
        this.updatedTimeMillis = updatedTimeMillis;
        this.md5Hash = md5Hash;
    }

    public String getPath() {
        return path;
    }

    public long getSizeBytes() {
        return sizeBytes;
    }

    public long getUpdatedTimeMillis() {
        return updatedTimeMillis;
    }

    public String getMd5Hash() {
        return md5Hash;
    }
}
