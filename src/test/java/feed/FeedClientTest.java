package feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.util.Base64;
import app.AdConstants;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.StorageMetadata;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import lanvomex.testing.LocalServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedClientTest {
    @Rule public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void metadataComesFromTheFileAtTheStorageLocation() throws Exception {
        File feed = new File(dir.newFolder("LanvomexHindi", "FeedsLive"), "festivals.json");
        byte[] body = "[{\"id\":1}]".getBytes(StandardCharsets.UTF_8);
        Files.write(feed.toPath(), body);
        feed.setLastModified(1700000000000L);
        AdConstants.storageUrl = dir.getRoot().toURI().toString();

        StorageMetadata m = FeedClient.getInstance().getReference()
                .child("/LanvomexHindi/FeedsLive/" + "festivals.json").getMetadata().getResult();
        assertEquals(body.length, m.getSizeBytes());
        assertEquals(1700000000000L, m.getUpdatedTimeMillis());
        assertEquals(Base64.encodeToString(MessageDigest.getInstance("MD5").digest(body), Base64.NO_WRAP),
                m.getMd5Hash());
        assertFalse(FeedClient.getInstance().getReference().child("/none.json").getMetadata().isSuccessful());
    }

    @Test
    public void metadataFromAnHttpLocation() throws Exception {
        try (LocalServer server = new LocalServer().put("/s/LanvomexHindi/FeedsLive/a.json", "abc")) {
            AdConstants.storageUrl = server.url("/s/");
            Task<StorageMetadata> t = FeedClient.getInstance().getReference().child("/LanvomexHindi/FeedsLive/a.json").getMetadata();
            assertEquals(3, t.getResult().getSizeBytes());
            assertFalse(FeedClient.getInstance().getReference().child("b.json").getMetadata().isSuccessful());
        }
    }
}
