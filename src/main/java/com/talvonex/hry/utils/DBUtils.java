package com.talvonex.hry.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talvonex.hry.network.DbSqlConstant;
import com.talvonex.hry.network.StringConstant;

/**
 * The app's SQLite database (StringConstant.DATABASE_NAME) holding the search history table.
 * Where columns are matched by equality, their values passed as parameters.
 */
public class DBUtils extends SQLiteOpenHelper {

    private static DBUtils instance;

    private DBUtils(Context context) {
        super(context, StringConstant.DATABASE_NAME, null, 1);
    }

    public static synchronized DBUtils getInstance(Context context) {
        if (instance == null) {
            instance = new DBUtils(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DbSqlConstant.SQL_SEARCH_HISTORY);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(DbSqlConstant.SQL_SEARCH_HISTORY);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return getWritableDatabase().insert(table, nullColumnHack, values);
    }

    public void delete(String table, String[] whereColumns, String[] whereValues) {
        getWritableDatabase().delete(table, where(whereColumns), whereValues);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return getReadableDatabase().rawQuery(sql, selectionArgs);
    }

    /**
     * Rows of table whose whereColumns equal whereValues; columns null gives every column.
     */
    public Cursor query(String table, String[] whereColumns, String[] whereValues, String[] columns, String orderBy) {
        return getReadableDatabase().query(table, columns, where(whereColumns), whereValues, null, null, orderBy);
    }

    private static String where(String[] whereColumns) {
        if (whereColumns == null || whereColumns.length == 0) {
            return null;
        }
        StringBuilder where = new StringBuilder();
        for (String column : whereColumns) {
            if (where.length() > 0) {
                where.append(" and ");
            }
            where.append(column).append(" = ?");
        }
        return where.toString();
    }
}
