/*
 * Maps an annotated entity class to one SQLite table by reflection. The constructor reads the
 * class's Table name and its Column fields once. These then drive the CREATE TABLE text, the ALTER
 * TABLE column additions, the query projection, and the conversions between objects and
 * ContentValues or cursor rows. Every public data method locks on the shared DatabaseConnection,
 * calls open() before getDatabase(), runs its SQL with writes inside a transaction, and closes the
 * database before returning. Reads build one fresh instance per row through the class's
 * no-argument constructor.
 */
package com.belsalio.hoganstand.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.belsalio.hoganstand.utils.CommonUtils;
import com.belsalio.hoganstand.utils.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class BaseDao<T> {
    private static final String TAG = "BaseDao"; 
    private final String mTableName;
    /**
     * Column name and SQL type for each Column-annotated field, in declared-field order; the
     * projection below is built from the same names in the same order.
     */
    private final ColumnInfo[] mColumnInfo;
    private final String[] mProjection;
    /**
     * Reads use this class, not the runtime class of any item, for both the no-argument
     * constructor and the fields to bind.
     */
    private Class<T> mItemClass;

    public BaseDao(Class<T> tClass) {
        mItemClass = tClass;
        mTableName = parseTableName(tClass);
        // Schema and projection use each field's column name (Column.name(), or the field's name
        // when that is empty), in the order getDeclaredFields returns the fields.
        mColumnInfo = parseColumnInfo(tClass);

        if (mColumnInfo != null) {
            int numCols = mColumnInfo.length;
            mProjection = new String[numCols];
            for (int i = 0; i < numCols; i++) {
                mProjection[i] = mColumnInfo[i].mName;
            }
        } else {
            mProjection = new String[0];
        }
    }

    /**
     * Emits one CREATE TABLE with _id as the TEXT primary key plus every other column; for
     * DataInfo this gives data_tbl (_id TEXT PRIMARY KEY, data TEXT, time TEXT), with data and
     * time in declared-field order. Nothing runs when the class has no Table annotation, and an
     * SQLException from execSQL is not caught here.
     */
    public void createTable(SQLiteDatabase db) {
        if (mTableName != null) {
            StringBuffer sql = new StringBuffer("CREATE TABLE ");
            sql.append(mTableName);
            sql.append(" (_id TEXT PRIMARY KEY");

            int numCols = mColumnInfo.length;

            for (int i = 0; i < numCols; i++) {
                ColumnInfo column = mColumnInfo[i];

                // _id is already declared as the primary key above, so a Column named _id is
                // skipped rather than declared twice.
                if (!column.isId()) {
                    sql.append(", ");
                    sql.append(column.mName);
                    sql.append(" ");
                    sql.append(column.mType);
                }

            }

            sql.append(");");

            db.execSQL(sql.toString());
        }
    }
    
    /**
     * Brings an existing table up to the current fields. Each column is probed by a query
     * selecting only that column; an SQLException from the probe is taken to mean the column is
     * absent, so an ALTER TABLE ADD COLUMN with the declared type is run.
     */
    public void alterTable(SQLiteDatabase db) {
        if (mTableName != null) {
            
            StringBuffer sql = new StringBuffer("");
            int numCols = mColumnInfo.length;
            for (int i = 0; i < numCols; i++) {
                ColumnInfo column = mColumnInfo[i];
                String[] tempString = new String[] {column.mName};
                try {
                    db.query(mTableName, tempString, null, null, null, null,
                            null).close();
                } catch (SQLException e) {
                    // _id is left out because createTable makes it the primary key rather than an
                    // added column.
                    if (!column.isId()) {
                        sql.append("ALTER TABLE ");
                        sql.append(mTableName);
                        sql.append(" ADD COLUMN ");
                        sql.append(column.mName);
                        sql.append(" ");
                        sql.append(column.mType);
                        sql.append(";");
                        // A failing ADD COLUMN is ignored so that the remaining columns are still
                        // checked.
                        try {
                            db.execSQL(sql.toString());
                        } catch (SQLException e1) {
                        }

                        // The buffer is emptied after each statement so the next column's ALTER is
                        // not appended to this one.
                        sql.delete(0, sql.length());
                    }
                }

            }
        }
    }

    /**
     * Reads every row through the column projection. Returns null when the connection or its
     * database is null, and an empty list for an empty table.
     */
    public ArrayList<T> getAllData(DatabaseConnection databaseConnection) {
        ArrayList<T> dataList = null;
        if (databaseConnection != null) {
            // Locking the connection keeps one operation at a time on it, since open() replaces
            // the connection's database field that getDatabase() then returns.
            synchronized (databaseConnection) {
                databaseConnection.open();
                SQLiteDatabase db = databaseConnection.getDatabase();
                if (db != null) {
                    Cursor cursor = db.query(mTableName, mProjection, null,
                            null, null, null, null);
                    if (cursor != null) {
                        dataList = convertToItems(cursor);
                        cursor.close();
                    }
                    // Because the database is closed after each call, the next call gets a freshly
                    // opened one through open().
                    db.close();
                }
            }
        }
        return dataList;
    }

    /**
     * Works like getAllData but filters rows by an SQL selection whose ? placeholders are bound
     * from selectionArgs; a null selection returns all rows.
     */
    public ArrayList<T> queryItems(DatabaseConnection databaseConnection,
            String selection, String[] selectionArgs) {
        ArrayList<T> dataList = null;
        if (databaseConnection != null) {
            synchronized (databaseConnection) {
                databaseConnection.open();
                SQLiteDatabase db = databaseConnection.getDatabase();
                if (db != null) {
                    Cursor cursor = db.query(mTableName, mProjection,
                            selection, selectionArgs, null, null, null);
                    if (cursor != null) {
                        dataList = convertToItems(cursor);
                        cursor.close();
                    }
                    db.close();
                }
            }
        }
        return dataList;
    }

    /**
     * Reports whether any row matches by converting the matched rows to objects and checking that
     * the list is non-empty. It works on a database that the caller has already opened, inside the
     * caller's transaction, so it neither opens nor closes it.
     */
    private boolean isExisItems(SQLiteDatabase db, String selection,
            String[] selectionArgs) {
        boolean result = false;
        ArrayList<T> dataList = null;
        if (db != null) {
            synchronized (db) {
                if (db != null) {
                    Cursor cursor = db.query(mTableName, mProjection,
                            selection, selectionArgs, null, null, null);
                    if (cursor != null) {
                        dataList = convertToItems(cursor);
                        cursor.close();
                    }
                    result = (dataList != null && !dataList.isEmpty());
                }
            }
        }
        return result;
    }

    /**
     * Inserts or replaces one item keyed by its _id value: the where clause built from _id is
     * checked first, then the row is inserted if absent or updated in place. Returns the new row
     * id from SQLiteDatabase.insert (-1 when that insert fails). Returns -2 when the item or
     * connection is null, when an existing row was updated, or when an exception occurred.
     */
    public int insert(DatabaseConnection databaseConnection,
            T item) {
        int flag = -2;
        if (databaseConnection != null && item != null) {
            synchronized (databaseConnection) {
                databaseConnection.open();
                SQLiteDatabase db = databaseConnection.getDatabase();
                if (db != null) {
                    try {
                        db.beginTransaction();
                        ContentValues values = convertToContentValues(item);
                        // Both the values and the item's _id must be non-null; otherwise this line
                        // throws, the exception is caught below, and the transaction rolls back.
                        String selection = CommonUtils.getWhereClause(values.get("_id").toString());
                        if (!isExisItems(db, selection, null)) {
                            flag = (int) db.insert(mTableName, null, values);
                            LogUtils.logDebug(TAG, "table name =" + mTableName
                                   + "; row inserted = " + flag);
                        } else {
                            db.update(mTableName, values, selection, null);
                        }
                        // Marking the transaction successful is what makes endTransaction commit;
                        // an exception skips this line, so endTransaction rolls the work back.
                        db.setTransactionSuccessful();
                    } catch (Exception e) {
                    } finally {
                        db.endTransaction();
                        db.close();
                    }
                }
            }
        }
        return flag;
    }

    /**
     * Inserts every item in one transaction, so an exception thrown part way leaves none of the
     * rows written. Items that fail to convert to ContentValues are skipped. A row whose _id
     * already exists makes SQLiteDatabase.insert return -1 and is not written, while the other
     * rows still are.
     */
    public int insert(DatabaseConnection databaseConnection,
            ArrayList<T> dataList) {
        int flag = -2;
        if (databaseConnection != null && dataList != null
                && dataList.size() != 0) {
            synchronized (databaseConnection) {
                databaseConnection.open();
                SQLiteDatabase db = databaseConnection.getDatabase();
                if (db != null) {
                    try {
                        db.beginTransaction();
                        LogUtils.logDebug(TAG, "insert table " + mTableName);
                        for (int i = 0; i < dataList.size(); i++) {
                            ContentValues temValues = convertToContentValues(
                                    dataList.get(i));
                            if (temValues != null) {
                                db.insert(mTableName, null, temValues);
                            }
                        }
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                        db.close();
                    }
                }
            }
        }
        return flag;
    }

    /**
     * Deletes every row of the table and returns the number deleted, or -2 when the connection or
     * database is null.
     */
    public int delete(DatabaseConnection databaseConnection) {
        int flag = -2;
        if (databaseConnection != null) {
            synchronized (databaseConnection) {
                databaseConnection.open();
                SQLiteDatabase db = databaseConnection.getDatabase();
                if (db != null) {
                    try {
                        db.beginTransaction();
                        LogUtils.logDebug(TAG, "delete table " + mTableName);
                        flag = db.delete(mTableName, null, null);
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                        db.close();
                    }
                }
            }
        }
        return flag;
    }

    /**
     * Deletes the rows matching the selection and returns how many were removed; a null selection
     * deletes all rows, like the other overload.
     */
    public int delete(DatabaseConnection databaseConnection,
            String selection, String[] selectionArg) {
        int flag = -2;
        if (databaseConnection != null) {
            synchronized (databaseConnection) {
                databaseConnection.open();
                SQLiteDatabase db = databaseConnection.getDatabase();
                if (db != null) {
                    try {
                        db.beginTransaction();
                        flag = db.delete(mTableName, selection, selectionArg);
                        LogUtils.logDebug(TAG, "delete " + mTableName + ": "
                                + selection);
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                        db.close();
                    }
                }
            }
        }
        return flag;
    }

    /**
     * Writes every non-null, non-autoincrement Column field of the item into the rows matched by
     * whereClause and returns the number of rows changed. Null fields are left out of the values,
     * so those columns keep their stored values.
     */
    public int update(DatabaseConnection databaseConnection, T item,
            String whereClause, String[] whereArg) {
        int flag = -2;
        if (databaseConnection != null) {
            synchronized (databaseConnection) {
                databaseConnection.open();
                SQLiteDatabase db = databaseConnection.getDatabase();
                if (db != null) {
                    try {
                        db.beginTransaction();
                        ContentValues valueItem = convertToContentValues(item);
                        flag = db.update(mTableName, valueItem, whereClause, whereArg);
                        LogUtils.logDebug(TAG, "update " + mTableName + ": " + whereClause);
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                        db.close();
                    }
                }
            }
        }
        return flag;
    }

    /**
     * Collects one entry per Column field not marked isAutoincrement, keyed by its column name.
     * Any reflection or serialization error makes the whole result null, which the list insert
     * treats as a reason to skip that item.
     */
    private ContentValues convertToContentValues(T dataInfo) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : dataInfo.getClass().getDeclaredFields()) {
                Annotation entityAnnotation = field
                        .getAnnotation(Column.class);
                if (entityAnnotation != null
                        && !((Column) entityAnnotation).isAutoincrement()) {
                    putInContentValues(values, field, dataInfo);
                }
            }
        } catch (Exception e) {
            values = null;
        }
        return values;
    }

    /**
     * Walks the cursor by position from 0 to getCount()-1. A row whose object cannot be created or
     * bound is left out rather than failing the whole read, so the list can be shorter than the
     * cursor.
     */
    private ArrayList<T> convertToItems(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        ArrayList<T> dataList = new ArrayList<>();

        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            try {
                T dataInfo = mItemClass.newInstance();
                bindObject(dataInfo, cursor);
                dataList.add(dataInfo);
            } catch (InstantiationException | IllegalAccessException
                    | NoSuchFieldException | IOException | ClassNotFoundException e) {
                continue;
            }
        }
        return dataList;
    }

    /**
     * setAccessible lets private entity fields, such as those of DataInfo, be written.
     */
    private void bindObject(T newTObject, Cursor cursor)
            throws NoSuchFieldException, IllegalAccessException, IOException,
            ClassNotFoundException {
        for (Field field : mItemClass.getDeclaredFields()) {
            if (!field.isAccessible())
                field.setAccessible(true);

            Column entityAnnotation = field
                    .getAnnotation(Column.class);
            if (entityAnnotation != null)
                field.set(newTObject, getValueFromCursor(cursor, field));
        }
    }

    /**
     * Chooses the cursor getter from the field's declared type, checking both the boxed and the
     * primitive form; a type matched by no branch yields null.
     */
    private Object getValueFromCursor(Cursor cursor, Field field)
            throws IllegalAccessException, IOException, ClassNotFoundException {
        Object object = null;
        Class<?> fieldType = field.getType();

        int columnIndex = cursor.getColumnIndex(getColumnName(field));
        if ((fieldType.isAssignableFrom(Long.class))
                || (fieldType.isAssignableFrom(Long.TYPE))) {
            object = Long.valueOf(cursor.getLong(columnIndex));
        } else if (fieldType.isAssignableFrom(String.class)) {

            object = cursor.getString(columnIndex);
        } else if ((fieldType.isAssignableFrom(Integer.class))
                || (fieldType.isAssignableFrom(Integer.TYPE))) {
            object = Integer.valueOf(cursor.getInt(columnIndex));

        } else if ((!fieldType.isAssignableFrom(Byte[].class))
                && (!(fieldType.isAssignableFrom(byte[].class)))) {
            if ((fieldType.isAssignableFrom(Double.class))
                    || (fieldType.isAssignableFrom(Double.TYPE))) {
                object = Double.valueOf(cursor.getDouble(columnIndex));
            } else if ((fieldType.isAssignableFrom(Float.class))
                    || (fieldType.isAssignableFrom(Float.TYPE))) {
                object = Float.valueOf(cursor.getFloat(columnIndex));
            } else if ((fieldType.isAssignableFrom(Short.class))
                    || (fieldType.isAssignableFrom(Short.TYPE))) {
                object = Short.valueOf(cursor.getShort(columnIndex));
            } else if ((fieldType.isAssignableFrom(Byte.class))
                    || (fieldType.isAssignableFrom(Byte.TYPE))) {
                // Cursor has no byte getter, so the value is read as a short and cast to byte.
                object = Byte.valueOf((byte) cursor.getShort(columnIndex));
            } else if ((fieldType.isAssignableFrom(Boolean.class))
                    || (fieldType.isAssignableFrom(Boolean.TYPE))) {
                // Booleans go through ContentValues as 1 or 0, so only 1 reads back as true and
                // any other stored value gives false.
                int result = cursor.getInt(columnIndex);
                if (result == 1) {
                    object = Boolean.valueOf(true);
                } else {
                    object = Boolean.valueOf(false);
                }
            }
        } else {
            // Arrays are stored as a serialization stream, so the stream is read back into the
            // array it was written from.
            byte[] blob = cursor.getBlob(columnIndex);
            // A NULL blob leaves the field null instead of being deserialized.
            if (blob != null) {
                object = new ObjectInputStream(new ByteArrayInputStream(blob)).readObject();
            }
        }
        return object;
    }

    /**
     * Puts the field's current value under its column name, choosing the typed put from the
     * value's runtime class. A null value matches no branch and adds nothing, so on insert the
     * column gets its default and on update it is left unchanged.
     */
    @SuppressWarnings("resource")
    private void putInContentValues(ContentValues mInitialValues, Field field,
            T itemObject) throws IllegalAccessException, IOException {
        if (!field.isAccessible())
            field.setAccessible(true);

        Object object = field.get(itemObject);

        String columnName = getColumnName(field);
        if (object instanceof Long) {
            mInitialValues.put(columnName,
                    Long.valueOf(object.toString()));
        } else if (object instanceof String) {
            mInitialValues.put(columnName, object.toString());
        } else if (object instanceof Integer) {
            mInitialValues.put(columnName,
                    Integer.valueOf(object.toString()));
        } else if (object instanceof Float) {
            mInitialValues.put(columnName,
                    Float.valueOf(object.toString()));
        } else if (object instanceof Byte) {
            mInitialValues.put(columnName,
                    Byte.valueOf(object.toString()));
        } else if (object instanceof Short) {
            mInitialValues.put(columnName,
                    Short.valueOf(object.toString()));
        } else if (object instanceof Boolean) {
            mInitialValues.put(columnName,
                    Boolean.valueOf(object.toString()));
        } else if (object instanceof Double) {
            mInitialValues.put(columnName,
                    Double.valueOf(object.toString()));
        } else if ((object instanceof Byte[]) || (object instanceof byte[])) {
            // The whole array is written as a Java serialization stream and stored as a blob,
            // which getValueFromCursor reads back with ObjectInputStream.
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            ObjectOutputStream ous = new ObjectOutputStream(os);
            ous.writeObject(object);
            mInitialValues.put(columnName, os.toByteArray());
            ous.flush();
            ous.close();
            os.flush();
            os.close();
        }
    }

    private static String getColumnName(Field field) {
        Annotation fieAnnotation = field.getAnnotation(Column.class);
        if (fieAnnotation != null) {
            if (((Column) fieAnnotation).name().equals(""))
                return field.getName();
            return ((Column) fieAnnotation).name();
        }
        return null;
    }

    /**
     * A class without a Table annotation gives a null name, which makes createTable and alterTable
     * do nothing.
     */
    private String parseTableName(Class<? extends Object> tableClass) {
        Annotation ann = tableClass.getAnnotation(Table.class);
        return (ann == null) ? null : ((Table) ann).name();
    }

    /**
     * Keeps only Column-annotated fields, in getDeclaredFields order, pairing each column name
     * with Column.type(), which is TEXT unless set.
     */
    private ColumnInfo[] parseColumnInfo(Class<? extends Object> tableClass) {
        ArrayList<ColumnInfo> columns = new ArrayList<ColumnInfo>();
        Field[] fields = tableClass.getDeclaredFields();
        int numCols = fields.length;

        for (int i = 0; i < numCols; i++) {
            Field field = fields[i];
            Column col = field.getAnnotation(Column.class);
            if (col != null) {
                columns.add(new ColumnInfo(getColumnName(field), col.type()));
            }
        }


        ColumnInfo[] columnList = new ColumnInfo[columns.size()];
        return columns.toArray(columnList);
    }

    private static final class ColumnInfo {
        public final String mName;
        public final String mType;

        public ColumnInfo(String name, String type) {
            mName = name;
            mType = type;
        }

        /**
         * Matches only the exact column name _id, the one that createTable declares as primary key
         * and that insert uses as the row key.
         */
        public boolean isId() {
            return mName.equals("_id");
        }
    }

    /**
     * DatabaseHelper.onUpgrade uses this name to probe whether the table exists.
     */
    public String getTableName() {
        return mTableName;
    }


}
