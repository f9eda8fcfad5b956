package jb;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.res.Resources;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;
import com.google.android.material.snackbar.Snackbar;
import java.io.File;

/** Helpers shared by the screens. */
public final class Utils {
    /** The shared toast of the screens (the splash skip toast, the offline-cache toast). */
    public static Toast toast;
    /** Whether the offline-cache toast is shown; nothing in the app sets it. */
    public static boolean showOfflineCacheToast;

    private Utils() {
    }

    /** Cancels the shared toast, if any. */
    public static void cancelToast() {
        // Nothing to cancel before the first toast exists.
        if (toast != null) {
            toast.cancel();
        }
    }

    /** Shows a toast of a string resource. */
    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /** Shows a toast of a text. */
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** True when a network connection is available. */
    @SuppressWarnings("deprecation")
    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No manager or no active network counts as offline.
        NetworkInfo info = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The app's version code (0 if unknown). */
    @SuppressWarnings("deprecation")
    public static int getAppVersionCode(Context context) {
        try {
            // Uses the int versionCode.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The window step every screen takes right after its toolbar is set up: draw the system bars' background. */
    public static void applyTheme(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    /** Whether the GPS or the network location provider is on. */
    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // No LocationManager counts as location off.
        return locationManager != null && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /** The folder of the downloaded exit-ad files. */
    public static File getStorageDir(Context context) {
        // Only names the folder; it is not created here.
        return new File(context.getFilesDir(), "exit_ad");
    }

    /** The file name of a download URL: its last path segment (after the last "/" or "%2F"), without the query. */
    public static String getFileNameFromUrl(String url) {
        // A null URL gives "".
        String name = url == null ? "" : url;
        int queryStart = name.indexOf('?');
        if (queryStart >= 0) {
            name = name.substring(0, queryStart);
        }
        // "a/o/ads%2Fexit.png?alt=media" is cut to "a/o/ads%2Fexit.png" above, then to
        // "ads%2Fexit.png" here, and to "exit.png" below.
        name = name.substring(name.lastIndexOf('/') + 1);
        // Upper-cased so an encoded slash written as "%2f" is found too.
        int encodedSlash = name.toUpperCase().lastIndexOf("%2F");
        return encodedSlash >= 0 ? name.substring(encodedSlash + "%2F".length()) : name;
    }

    /** Short click feedback on a tapped view. */
    public static void playClickEffect(View view) {
        if (view != null) {
            view.playSoundEffect(SoundEffectConstants.CLICK);
        }
    }

    /** Redraws a view (the toolbar's notification action, which may be absent). */
    public static void refreshView(View view) {
        if (view != null) {
            view.invalidate();
        }
    }

    /** Shows a hint text at the bottom of the screen that holds the view. */
    public static void showHint(View view, String text, Resources resources) {
        // Snackbar.make throws IllegalArgumentException when the view has no suitable parent in
        // its hierarchy.
        Snackbar.make(view, text, Snackbar.LENGTH_LONG).show();
    }
}
