package lanvomex;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.*;
import android.os.Looper;
import android.view.*;
import android.widget.TextView;
import app.AdConstants;
import java.io.*;
import lanvomex.testing.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;

/** The start command (README): does nothing unless -Dstart=true; its data comes from 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        if (!Boolean.getBoolean("start")) {
            return;
        }
        Application app = RuntimeEnvironment.getApplication();
        try (LocalServer server = new LocalServer()) {
            byte[] db = PanchangData.today(app.getDatabasePath("lanvomex_db"), "पंचमी");
            server.put("/panchang_info_db", db).put("/main.json", "{\"items\":[{\"title\":\"पंचांग मुहूर्त\",\"url\":\"lanvomex\"},"
                + "{\"title\":\"शुभ दिन\",\"url\":\"shubhdin\"},{\"title\":\"Youtube\",\"url\":\"youtube\"}]}");
            AdConstants.databaseUrl = server.url("/panchang_info_db");
            AdConstants.feedUrl = AdConstants.backupFeedUrl = server.url("/main.json");
            AdConstants.exitAdImageUrl = AdConstants.exitAdClickUrl = AdConstants.storageUrl = server.url("/none");

            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity splash = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
            Intent next = null;
            for (int i = 0; i < 100 && next == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(splash).getNextStartedActivity();
            }
            Activity screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
            for (int i = 0; i < 10; i++, Thread.sleep(100)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            View root = screen.getWindow().getDecorView();
            System.out.println("== " + screen.getClass().getName());
            printText(root);
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screenshot: " + png.getAbsolutePath());
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static void printText(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printText(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
