package base;

import android.content.Context;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import java.util.HashMap;
import java.util.Map;

/** The base of the app's screens: the application context, remote config, and the ad counters and decision. */
public abstract class BaseActivity extends AppCompatActivity {
    /** The remote config: the latest app version, the share message, the web view script delay (ms). */
    public static FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

    static {
        Map<String, Object> defaults = new HashMap<>();
        defaults.put("lanvomex_app_latest_version", 0L);
        defaults.put("lanvomex_app_share_msg", "");
        defaults.put("webview_javascript_timeout", 1000L);
        // Runs once, when the class is first loaded. These values apply until a fetch replaces
        // them.
        remoteConfig.setDefaultsAsync(defaults);
    }

    /** Screens opened, and screens opened that may show an ad. */
    public static int openCount;
    /**
     * Static, so the counts span all screens for the life of the process.
     */
    public static int adOpenCount;

    /** The application context, set before the subclass's onCreate body runs. */
    public Context context;
    /** Appended to utm_source=androidapp in the links the app opens. */
    public String utmSourceSuffix = "";

    /** Whether an ad of the type ("banner", "Interstitial") may be shown: the ad stand-ins show nothing, so always. */
    public static boolean isAdEnabled(String adType) {
        // adType is not read.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so subclasses must call super before reading context.
        context = getApplicationContext();
    }
}
