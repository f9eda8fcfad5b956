package jb;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's one preference store (the default SharedPreferences file), with typed getters and setters. */
public final class Prefs {
    private Prefs() {
    }

    /** The store itself. */
    public static SharedPreferences getPrefs(Context context) {
        // The same file that PreferenceManager.getDefaultSharedPreferences uses.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /** The stored text, or "" when none. */
    public static String getString(Context context, String key) {
        return getPrefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        // apply writes to disk in the background; reads in this process see the value at once.
        getPrefs(context).edit().putString(key, value).apply();
    }

    /** The stored flag, or false when none. */
    public static boolean getBoolean(Context context, String key) {
        return getPrefs(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).apply();
    }
}
