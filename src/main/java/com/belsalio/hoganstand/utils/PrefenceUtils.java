/*
 * Wraps the app's default SharedPreferences: getters return the caller's default and writers give
 * up whenever any exception occurs, logging it through LogUtils. Every call first logs its key,
 * and writers also the value, at info level, so output appears only in debug builds. Each writer
 * opens its own editor and commits one change.
 */
package com.belsalio.hoganstand.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PrefenceUtils {

    private static final String TAG = "PrefenceUtils";

    /**
     * False on any exception as well as when the key is absent.
     */
    public static boolean contains(Context con, String key) {
        boolean result = false;
        try {
            LogUtils.logInfo(TAG, "PrefUtils : contains : key = " + key);
            result = pref(con).contains(key);
        } catch (Exception ex) {
            LogUtils.logError(TAG, ex.toString());
        }
        return result;
    }

    /**
     * A key stored under another type makes the typed getter throw ClassCastException; it is
     * caught here and def is returned, and the other getters behave the same way.
     */
    public static String getString(Context con, String key, String def) {
        String result = def;
        try {
            LogUtils.logInfo(TAG, "PrefUtils : getString : key = " + key);
            result = pref(con).getString(key, def);
        } catch (Exception ex) {
            LogUtils.logError(TAG, ex.toString());
        }
        return result;
    }

    public static boolean getBoolean(Context con, String key, boolean def) {
        boolean result = def;
        try {
            LogUtils.logInfo(TAG, "PrefUtils : getBoolean : key = " + key);
            result = pref(con).getBoolean(key, def);
        } catch (Exception ex) {
            LogUtils.logError(TAG, ex.toString());
        }
        return result;
    }

    public static int getInt(Context con, String key, int def) {
        int result = def;
        try {
            LogUtils.logInfo(TAG, "PrefUtils : getInt : key = " + key);
            result = pref(con).getInt(key, def);
        } catch (Exception ex) {
            LogUtils.logError(TAG, ex.toString());
        }
        return result;
    }

    public static long getLong(Context con, String key, long def) {
        long result = def;
        try {
            LogUtils.logInfo(TAG, "PrefUtils : getLong : key = " + key);
            result = pref(con).getLong(key, def);
        } catch (Exception ex) {
            LogUtils.logError(TAG, ex.toString());
        }
        return result;
    }

    public static float getFloat(Context con, String key, float def) {
        float result = def;
        try {
            LogUtils.logInfo(TAG, "PrefUtils : getFloat : key = " + key);
            result = pref(con).getFloat(key, def);
        } catch (Exception ex) {
            LogUtils.logError(TAG, ex.toString());
        }
        return result;
    }

    public static void writeString(Context con, String key, String value) {
        try {
            LogUtils.logInfo(TAG, "PrefUtils : writeString : key = " + key
                    + ", value = " + value);
            // commit writes to disk synchronously on the calling thread before returning; its
            // boolean result is not used, and the other writers do the same.
            pref(con).edit().putString(key, value).commit();
        } catch (Exception ex) {
            LogUtils.logError(TAG, ex.toString());
        }
    }

    public static void writeBoolean(Context con, String key, boolean value) {
        try {
            LogUtils.logInfo(TAG, "PrefUtils : writeBoolean : key = " + key
                    + ", value = " + value);
            pref(con).edit().putBoolean(key, value).commit();
        } catch (Exception ex) {
            LogUtils.logError(TAG, ex.toString());
        }
    }

    public static void writeInt(Context con, String key, int value) {
        try {
            LogUtils.logInfo(TAG, "PrefUtils : writeInt : key = " + key
                    + ", value = " + value);
            pref(con).edit().putInt(key, value).commit();
        } catch (Exception ex) {
            LogUtils.logError(TAG, ex.toString());
        }
    }

    public static void writeLong(Context con, String key, long value) {
        try {
            LogUtils.logInfo(TAG, "PrefUtils : writeLong : key = " + key
                    + ", value = " + value);
            pref(con).edit().putLong(key, value).commit();
        } catch (Exception ex) {
            LogUtils.logError(TAG, ex.toString());
        }
    }

    public static void writeFloat(Context con, String key, float value) {
        try {
            LogUtils.logInfo(TAG, "PrefUtils : writeFloat : key = " + key
                    + ", value = " + value);
            pref(con).edit().putFloat(key, value).commit();
        } catch (Exception ex) {
            LogUtils.logError(TAG, ex.toString());
        }
    }

    public static void remove(Context con, String key) {
        try {
            LogUtils.logInfo(TAG, "PrefUtils : remove : key = " + key);
            // Removing a key that is not stored is not an error; after a successful commit,
            // contains for that key returns false.
            pref(con).edit().remove(key).commit();
        } catch (Exception ex) {
            LogUtils.logError(TAG, ex.toString());
        }
    }

    /**
     * Every Context of the app maps to the same default preferences file, so all callers share
     * these values; a null con makes this throw, which each caller catches, so reads fall back to
     * def.
     */
    private static SharedPreferences pref(Context con) {
        return PreferenceManager.getDefaultSharedPreferences(con);
    }
}
