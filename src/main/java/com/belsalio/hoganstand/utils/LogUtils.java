/*
 * Thin wrappers over android.util.Log at error, debug and info level; each prints only when
 * HoganStandApplication.mIsBuildDebug is true and the message is non-empty, so release builds
 * produce no log output.
 */
package com.belsalio.hoganstand.utils;

import android.text.TextUtils;
import android.util.Log;

import com.belsalio.hoganstand.activity.HoganStandApplication;

public class LogUtils {
    public static void logError(String tag, String msg) {
        if (!HoganStandApplication.mIsBuildDebug) {
            return;
        }
        if (!TextUtils.isEmpty(msg)) {
            Log.e(tag, msg);
        }
    }

    public static void logDebug(String tag, String msg) {
        if (!HoganStandApplication.mIsBuildDebug) {
            return;
        }
        if (!TextUtils.isEmpty(msg)) {
            Log.d(tag, msg);
        }
    }

    public static void logInfo(String tag, String msg) {
        if (!HoganStandApplication.mIsBuildDebug) {
            return;
        }
        if (!TextUtils.isEmpty(msg)) {
            Log.i(tag, msg);
        }
    }
}
