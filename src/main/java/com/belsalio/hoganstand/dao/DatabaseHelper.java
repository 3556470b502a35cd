/*
 * Opens hoganstand.db through SQLiteOpenHelper and keeps one BaseDao per entity class, whose table
 * definitions drive both creation and upgrade. On a fresh database each DAO creates its table.
 * When DATABASE_VERSION is raised, each table is probed and then either gets its missing columns
 * added or is created if absent.
 */
package com.belsalio.hoganstand.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {
    // File name of SQLite database 
    public static final String DATABASE_NAME = "hoganstand.db";  
    // Version of SQLite database     
    private static final int DATABASE_VERSION = 1;
    /**
     * Entries come only from initEntrySchemas, which the constructor runs, so the list is filled
     * before onCreate or onUpgrade can run.
     */
    private ArrayList<BaseDao> mTableDaos = new ArrayList<BaseDao>();
   
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        initEntrySchemas();
    }
    
    /***
     * Create tables schemas 
     * Any table created in database should be added to this method
     */
    public void initEntrySchemas(){
        mTableDaos.add(new BaseDao(DataInfo.class));
    }
    
    /**
     * Called when database is first created
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        if(mTableDaos!=null&&mTableDaos.size()!=0)
            for (int i = 0; i < mTableDaos.size();i++) { 
                mTableDaos.get(i).createTable(db);
            }
    }

    /**
     * Called when database is opened and its version is different 
     * from the given version
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {  
        if(mTableDaos!=null&&mTableDaos.size()!=0){
            // All tables are upgraded inside one transaction, which commits only if the loop
            // finishes without an uncaught exception.
            db.beginTransaction();
            try {
                for(int i =0; i<mTableDaos.size();i++){
                    BaseDao tableDao = mTableDaos.get(i); 
                    Cursor cursor = null;
                    try{
                        String tableName = tableDao.getTableName();  
                        StringBuffer sql=new StringBuffer("SELECT * FROM ");
                        sql.append("'");
                        sql.append(tableName);
                        sql.append("'");
                        // The SELECT only tests for existence: a missing table throws SQLException
                        // and is created below, and otherwise alterTable adds any new columns.
                        cursor = db.rawQuery(sql.toString(),null); 
                        if(cursor!=null) {
                            cursor.close();
                            tableDao.alterTable(db);
                        }
                    }catch(SQLException e){
                        tableDao.createTable(db);
                    }
                }
                db.setTransactionSuccessful();
            } finally{
                db.endTransaction();
            }
        }
        
        
        
    }
}
