/*
 * Holds one process-wide DatabaseHelper and the database it most recently returned. Callers lock
 * on the instance, call open() to obtain a writable database, then read it back with
 * getDatabase().
 */
package com.belsalio.hoganstand.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class DatabaseConnection {
    private static DatabaseConnection mInstance;
    private SQLiteDatabase mDB;
    private Context mContext;
    private DatabaseHelper mDatabaseHelper;
    
    private DatabaseConnection(Context context) { 
        this.mContext = context;
        mDatabaseHelper = new DatabaseHelper(mContext);
    }
    
    /**
     * The context passed on first creation is the one kept; later contexts are ignored while a
     * helper exists.
     */
    public static DatabaseConnection getInstance(Context context) {
        if(mInstance == null ) {
            mInstance = new DatabaseConnection(context);
        } else if(mInstance.mDatabaseHelper == null) {
            mInstance = new DatabaseConnection(context);
        }
        return mInstance;
    }
    
    public final SQLiteDatabase getDatabase(){
        return mDB;
    }
    
    public final void open() {
        if(mDatabaseHelper != null) {
            mDB = mDatabaseHelper.getWritableDatabase();
        }
    }
    public final void close() {
        if(mDB != null) {
            mDB.close();
            mDB = null;
        }
    }
    
    /**
     * Checks only for the database file without opening it, so no table creation is triggered; any
     * exception reports false.
     */
    public static boolean doesDatabaseExist(Context context) {
        boolean isExist = false;
        try {
            File dbFile = context.getDatabasePath(DatabaseHelper.DATABASE_NAME);
            isExist = dbFile.exists();
        } catch (Exception e) {
        }
        return isExist;
    }
}
