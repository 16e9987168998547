/*
 * Wraps one private SharedPreferences file named "settings"; init must run before any get or set.
 */
package cn.dalbenor.attendance.utils;

import android.content.Context;
import android.content.SharedPreferences;

// Every setting is stored as text, so set(key, String) serves each type that get reads
public class Settings {
    static SharedPreferences _prefs = null;

    public static void init(Context context) {
        _prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static String get(String key, String defaultValue) {
        return _prefs.getString(key, defaultValue);
    }

    public static boolean get(String key, boolean defaultValue) {
        // parseBoolean gives true only for "true" in any case; any other stored text reads as
        // false.
        return Boolean.parseBoolean(get(key, String.valueOf(defaultValue)));
    }

    public static int get(String key, int defaultValue) {
        // Stored text that is not a whole number makes parseInt throw NumberFormatException.
        return Integer.parseInt(get(key, String.valueOf(defaultValue)));
    }

    public static void set(String key, String value) {
        // apply writes to disk in the background, but a get right after already sees the new
        // value.
        _prefs.edit().putString(key, value).apply();
    }
}
