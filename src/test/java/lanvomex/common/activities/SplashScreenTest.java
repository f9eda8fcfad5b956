/*
 * Robolectric tests for the splash flow. The launcher intent opens SplashScreen, which shows its
 * image and a skip toast, then starts the main screen after a wait, or at once on a touch or
 * click. launch checks the opening state and assertOpensTheMainScreen checks the started intent,
 * so each test adds only its own trigger. The last test opens SplashActivity twice against a local
 * server, first with no image served and then with a 41-pixel-wide PNG, and polls until the shown
 * image has the expected width.
 */
package lanvomex.common.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.widget.*;
import app.AdConstants;
import com.bumptech.glide.Glide;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import javax.imageio.ImageIO;
import jb.Prefs;
import lanvomex.hindi.activities.DashboardActivity;
import lanvomex.testing.LocalServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import sanatan.hindi.lanvomex.R;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityController<SplashScreen> launch() {
        // The package manager resolves the launch intent, so this also checks that SplashScreen is
        // the launcher entry.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreen.class.getName(), launcher.getComponent().getClassName());
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class, launcher).setup();
        assertNotNull(((ImageView) splash.get().findViewById(R.id.splash_image)).getDrawable());
        TextView toast = (TextView) ShadowToast.getLatestToast().getView();
        assertEquals(app.getString(R.string.toast_skip), toast.getText().toString());
        return splash;
    }

    private static void assertOpensTheMainScreen(SplashScreen splash) {
        // Idling runs whatever was posted to the main looper before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), main.getComponent().getClassName());
        // Masking keeps only the no-animation bit, so other flags on the intent do not affect the
        // check.
        assertEquals(Intent.FLAG_ACTIVITY_NO_ANIMATION, main.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION);
    }

    @Test
    public void launcherShowsTheWelcomeAndOpensTheMainScreenAfterThreeSeconds() throws Exception {
        assertSame(DashboardActivity.class, AdConstants.mainActivity);
        long start = System.currentTimeMillis();
        SplashScreen splash = launch().get();
        // The wait runs on its own thread. Joining for up to six seconds gives the three-second
        // delay room, and the elapsed-time check shows the switch did not come early.
        splash.splashThread.join(6000);
        assertTrue(System.currentTimeMillis() - start >= 3000);
        assertOpensTheMainScreen(splash);
    }

    @Test
    public void aTouchOrATapSkipsTheWaitAndTheSplashFinishesWhenLeft() throws Exception {
        // The same checks run once with a touch and once with a click.
        for (boolean touch : new boolean[] {true, false}) {
            ActivityController<SplashScreen> controller = launch();
            SplashScreen splash = controller.get();
            Thread thread = splash.splashThread;
            View image = splash.findViewById(R.id.splash_image);
            if (touch) {
                image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
            } else {
                image.performClick();
            }
            // One second is well below the normal wait, so a dead thread here shows that the wait
            // was cut short.
            thread.join(1000);
            assertFalse(thread.isAlive());
            assertOpensTheMainScreen(splash);
            // Pausing alone, with no finish call from the test, leaves the splash finishing.
            controller.pause();
            assertTrue(splash.isFinishing());
        }
    }

    @Test
    public void welcomeScreenAgainShowsTheServedImageElseTheBundledOne() throws Exception {
        try (LocalServer server = new LocalServer()) {
            // The welcome image is looked up at images_URL plus welcome_screen.png, and nothing is
            // served there yet.
            Prefs.putString(app, "images_URL", server.url("/images/"));
            ImageView image = welcome(0);
            // With nothing served, the bundled welcome_screen drawable stays in place.
            assertEquals(R.drawable.welcome_screen, shadowOf(image.getDrawable()).getCreatedFromResId());
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // A blank 41 by 29 image is enough, since only its width tells it apart from the
            // bundled one.
            ImageIO.write(new BufferedImage(41, 29, BufferedImage.TYPE_INT_RGB), "png", png);
            server.put("/images/welcome_screen.png", png.toByteArray());
            assertEquals(41, welcome(41).getDrawable().getIntrinsicWidth());
        } finally {
            // Glide keeps a process-wide instance, and tearing it down keeps its loads from
            // reaching later tests.
            Glide.tearDown();
        }
    }

    /** The welcome screen again, once its image has the given width or a second has passed. */
    private static ImageView welcome(int width) throws InterruptedException {
        ImageView image = Robolectric.buildActivity(SplashActivity.class).setup().get().findViewById(R.id.splash_image);
        // Width 0 gets 40 rounds of 25 ms, about a second, in which a served image would have time
        // to arrive. Any other width gets 200 rounds, about five seconds. Each round idles the
        // main looper so that finished loads are applied.
        for (int i = 0; i < (width == 0 ? 40 : 200) && image.getDrawable().getIntrinsicWidth() != width; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return image;
    }
}
