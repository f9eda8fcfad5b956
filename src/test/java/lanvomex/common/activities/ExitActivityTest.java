/*
 * Tests ExitActivity, which shows an ad image and a click link that it reads from files in
 * Utils.getStorageDir, each named by Utils.getFileNameFromUrl. When a cached image exists, it is
 * loaded through Glide, a hint toast appears, and a tap opens the trimmed click URL with
 * ACTION_VIEW. With no cached image, a default image appears and "000000" is stored under the
 * image's md5_ preference key. A click text that is not a URL gives an "INVALID URL" toast, and
 * pausing the screen finishes it.
 */
package lanvomex.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import org.robolectric.RuntimeEnvironment;
import app.AdConstants;
import com.bumptech.glide.Glide;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import javax.imageio.ImageIO;
import jb.Prefs;
import jb.Utils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import sanatan.hindi.lanvomex.R;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Glide keeps a process-wide singleton; tearing it down after each test stops one test's
        // cache or engine from leaking into the next.
        Glide.tearDown();
    }

    /** Writes a file as the dashboard's download leaves it in the storage directory. */
    private void cache(String url, String text) throws Exception {
        File dir = Utils.getStorageDir(context);
        // The storage directory may not exist yet in a fresh test environment.
        dir.mkdirs();
        File file = new File(dir, Utils.getFileNameFromUrl(url));
        // A null text means an image: a 40x30 PNG whose width of 40 is what the assertions use to
        // tell it apart from the default drawable.
        if (text == null) {
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        } else {
            Files.write(file.toPath(), text.getBytes("UTF-8"));
        }
    }

    /**
     * Glide decodes off the main thread, so this polls up to 200 times with 25 ms sleeps (about 5
     * s), idling the main looper each round to deliver the result; it returns the view even if no
     * drawable ever arrived.
     */
    private static ImageView shownImage(ExitActivity activity) throws InterruptedException {
        ImageView image = activity.findViewById(R.id.exit_image);
        for (int i = 0; i < 200 && image.getDrawable() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return image;
    }

    @Test
    public void cachedAdIsShownThroughGlidesCacheAndTapOpensItsUrl() throws Exception {
        cache(AdConstants.exitAdImageUrl, null);
        // The trailing newline is expected to be dropped: the opened data string below has no
        // newline.
        cache(AdConstants.exitAdClickUrl, "http://127.0.0.1:9/offer\n");
        ExitActivity activity = Robolectric.buildActivity(ExitActivity.class).setup().get();

        ImageView image = shownImage(activity);
        assertEquals(40, image.getDrawable().getIntrinsicWidth());
        // A "glide" directory under the cache dir shows the image went through Glide's disk cache.
        assertTrue(new File(context.getCacheDir(), "glide").isDirectory());
        assertEquals(context.getString(R.string.exitImageClickText), ShadowToast.getTextOfLatestToast());

        image.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://127.0.0.1:9/offer", opened.getDataString());
    }

    @Test
    public void withoutCachedAdShowsDefaultImageAndStoresMarker() throws Exception {
        ExitActivity activity = Robolectric.buildActivity(ExitActivity.class).setup().get();

        // Any width other than 40 means the cached PNG was not used.
        assertTrue(shownImage(activity).getDrawable().getIntrinsicWidth() != 40);
        // With no ad cached, the md5_ key for the image's file name holds "000000".
        assertEquals("000000", Prefs.getString(context, "md5_" + Utils.getFileNameFromUrl(AdConstants.exitAdImageUrl)));
    }

    @Test
    public void invalidClickUrlGivesToast() throws Exception {
        // Only the click file is cached, and its text holds no URL.
        cache(AdConstants.exitAdClickUrl, "no url here\n");
        ExitActivity activity = Robolectric.buildActivity(ExitActivity.class).setup().get();

        activity.findViewById(R.id.exit_image).performClick();
        assertEquals("INVALID URL", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void finishesWhenLeavingTheForeground() {
        ActivityController<ExitActivity> controller = Robolectric.buildActivity(ExitActivity.class).setup();
        // pause() alone is enough to make the activity finish.
        controller.pause();
        assertTrue(controller.get().isFinishing());
    }
}
