/*
 * Keeps one process-wide handle to the private SQLite database "EMPLOYMENT", whose table
 * searchHistory holds an autoincrement id and a text content. getInstance must run before the
 * instance methods, since the constructor opens the database and creates the table; those methods
 * then work through the static handle.
 */
package com.norbetro.print.utils.employment;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;


public class EmDbHelper {

    private static SQLiteDatabase database;
    private static EmDbHelper dbHelper;

    private static final String TABLE_NAME = "searchHistory";

    private EmDbHelper(Context context) {
        database = context.openOrCreateDatabase("EMPLOYMENT", Context.MODE_PRIVATE, null);
        String sql = "create table if not exists "
                + TABLE_NAME + " (id integer primary key autoincrement, content text)";
        database.execSQL(sql);
    }

    /**
     * Double-checked creation: only the context passed on the first call is used, and later
     * contexts are ignored.
     */
    public static EmDbHelper getInstance(Context context) {
        if (dbHelper == null) {
            synchronized (EmDbHelper.class) {
                if (dbHelper == null) {
                    dbHelper = new EmDbHelper(context);
                }
            }
        }
        return dbHelper;
    }

    public void insert(ContentValues values) {
        database.insert(TABLE_NAME, null, values);
    }

    /**
     * Adds 20 sample rows whose content ends with the numbers 0 through 19.
     */
    public void initData() {
        for (int i = 0; i < 20; i++) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("content", "哈哈哈哈我是内容：" + i);
            insert(contentValues);
        }
    }

    public Cursor query() {
        return database.query(TABLE_NAME, null, null, null, null, null, null);
    }

    public void update(ContentValues values, int id) {
        database.update(TABLE_NAME, values, "id=?", new String[]{String.valueOf(id)});
    }

    /**
     * Removes every row but keeps the table, and SQLite does not reset the autoincrement counter,
     * so new ids continue after the old ones.
     */
    public void deleteAll() {
        database.execSQL("delete from " + TABLE_NAME);
    }
}
