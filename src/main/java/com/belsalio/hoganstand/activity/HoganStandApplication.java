/*
 * An Application subclass that holds process-wide state in static fields: a debuggable flag and
 * the application Context, both set in onCreate, and a lazily opened DatabaseConnection. Its
 * static helpers store, read, update and delete DataInfo rows through where clauses built by
 * CommonUtils.getWhereClause. Each helper opens the connection on first use, so each relies on
 * onCreate having set mContext first. It also guards views against double taps and caches one
 * analytics Tracker for each TrackerName.
 */
package com.belsalio.hoganstand.activity;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.belsalio.hoganstand.dao.BaseDao;
import com.belsalio.hoganstand.dao.DataInfo;
import com.belsalio.hoganstand.dao.DatabaseConnection;
import com.belsalio.hoganstand.model.Constants;
import com.belsalio.hoganstand.utils.CommonUtils;
import com.garvezo.hoganstand.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class HoganStandApplication extends Application {

    public static boolean mIsBuildDebug = false;
    public static DatabaseConnection mDatabaseConnection;
    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();

        mIsBuildDebug = isDebuggable(getApplicationContext());
        mContext = getApplicationContext();
    }

    // This is a simplistic check to see if the build is debuggable
    private static boolean isDebuggable(Context context) {
        boolean debuggable = false;

        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo appinfo = pm.getApplicationInfo(context.getPackageName(), 0);
            // Tests the FLAG_DEBUGGABLE bit of the installed package's flags; if the package
            // lookup fails, the method returns false.
            debuggable = (0 != (appinfo.flags &= ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (PackageManager.NameNotFoundException e) {
            // debuggable variable will remain false
        }
        return debuggable;
    }

    /**
     * prevent view double click
     * 
     * @param view
     * @return
     */
    public static boolean startClickView(final View view) {
        boolean isClickable = false;
        if (view != null && view.isClickable()) {
            // The first tap turns clickability off and returns true; any further tap before the
            // posted Runnable runs sees isClickable false and gets false, so callers act once per
            // TIME_HIDE_CLICKABLE_FOR_VIEW window. new Handler() binds to the calling thread's
            // Looper, so this must be called from a thread that has one, such as the main thread.
            view.setClickable(false);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    view.setClickable(true);
                }
            }, Constants.TIME_HIDE_CLICKABLE_FOR_VIEW);

            isClickable = true;
        }

        return isClickable;
    }

    /**
     * Returns the first DataInfo row matching the key, or null when the connection cannot be
     * opened or no row matches.
     */
    public static DataInfo getDataInfo(String key) {
        if (mDatabaseConnection == null) {
            mDatabaseConnection = DatabaseConnection.getInstance(mContext);
        }

        DataInfo item = null;
        if (mDatabaseConnection != null) {
            BaseDao<DataInfo> baseDao = new BaseDao<DataInfo>(DataInfo.class);
            ArrayList<DataInfo> items = baseDao.queryItems(mDatabaseConnection,
                    CommonUtils.getWhereClause(key), null);
            if (items != null && items.size() > 0) {
                item = items.get(0);
            }
        }

        return item;
    }

    public static void insertData(String keyTag,String value,String timeSync) {
        if (mDatabaseConnection == null) {
            mDatabaseConnection = DatabaseConnection.getInstance(mContext);
        }

        DataInfo item = new DataInfo(value, timeSync, keyTag);
        if (mDatabaseConnection != null && item != null && !TextUtils.isEmpty(item.getId())) {
            BaseDao<DataInfo> baseDao = new BaseDao<DataInfo>(DataInfo.class);

            try {
                // An insert result of -1 falls back to updateDataItem with the same arguments,
                // which makes this an insert-or-update for one key.
                if (baseDao.insert(mDatabaseConnection, item) == -1) {
                	updateDataItem(keyTag,value,timeSync);
                }
            } catch (Exception ex) {
            }
        }
    }

    public static void deleteDataItem(String keyItem,String value) {
        if (mDatabaseConnection == null) {
            mDatabaseConnection = DatabaseConnection.getInstance(mContext);
        }

        // The DataInfo is built only to get the id for the where clause; the current time passed
        // to it plays no part in the delete here.
        DataInfo item = new DataInfo(value, String.valueOf(Calendar.getInstance().getTimeInMillis()), keyItem);
        if (mDatabaseConnection != null && item != null && !TextUtils.isEmpty(item.getId())) {
            BaseDao<DataInfo> baseDao = new BaseDao<DataInfo>(DataInfo.class);
            baseDao.delete(mDatabaseConnection, CommonUtils.getWhereClause(item.getId()), null);
        }
    }

    public static void updateDataItem(String keyItem, String value, String timeLastUpdate) {
        if (mDatabaseConnection == null) {
            mDatabaseConnection = DatabaseConnection.getInstance(mContext);
        }

        DataInfo item = new DataInfo(value, timeLastUpdate, keyItem);
        if (mDatabaseConnection != null && item != null && !TextUtils.isEmpty(item.getId())) {
            BaseDao<DataInfo> baseDao = new BaseDao<DataInfo>(DataInfo.class);
            // Rewrites the row whose id matches this item, using the where clause built from that
            // id.
            baseDao.update(mDatabaseConnection, item,
                    CommonUtils.getWhereClause(item.getId()), null);
        }
    }

    public static void clearCacheDatabase() {
        if (mDatabaseConnection == null) {
            mDatabaseConnection = DatabaseConnection.getInstance(mContext);
        }

        if (mDatabaseConnection != null) {
            BaseDao<DataInfo> baseDao = new BaseDao<DataInfo>(DataInfo.class);
            // Uses the delete overload without a where clause; MainActivity.finish calls this
            // method when the main screen closes.
            baseDao.delete(mDatabaseConnection);
        }

    }

    
    /**
     * Enum used to identify the tracker that needs to be used for tracking.
     */
    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER, 
        ECOMMERCE_TRACKER,
    }
    
    
    /**
     * Holds one Tracker per TrackerName, filled lazily by getTracker.
     */
    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    /**
     * Synchronized so that two threads asking for the same id at once cannot both create a
     * Tracker; after the first call the cached instance is returned.
     */
    synchronized public Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            Tracker t;
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(HoganStandApplication.this);
            // every tracker is created from the same configuration file
            t = analytics.newTracker(R.xml.analytics);
            mTrackers.put(trackerId, t);
        }
        return mTrackers.get(trackerId);
    }
}
