/*
 * Wraps SQLiteOpenHelper so that the first open of a missing database file runs onCreate, which
 * executes the asset script one piece at a time. openDatabase must be called before
 * getSQLiteDatabase, which returns null until then.
 */
package com.coding.dmr.kotlin.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.coding.dmr.kotlin.util.Utility;

/**
 * The app's SQLite database. It is made on first use from the schema and data in
 * assets/database.sql, one statement per ";" at a line's end.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "kotlin.db";
    private static final String DATABASE_FILE = "database.sql";
    private static final int DATABASE_VERSION = 1;

    private final Context context;
    private SQLiteDatabase sqLiteDatabase;

    public DataBaseHelper(Context context) {
        // The helper compares this version with the one stored in the file, and it runs onCreate
        // only when the file does not exist yet.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    public void openDatabase() {
        sqLiteDatabase = getWritableDatabase();
    }

    public SQLiteDatabase getSQLiteDatabase() {
        return sqLiteDatabase;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = Utility.Companion.loadFileFromAssets(context, DATABASE_FILE);
        for (String statement : sql.split(";\\s*\\n")) {
            // Whitespace-only pieces are skipped, such as any blank text left after the last
            // separator.
            if (!statement.trim().isEmpty()) {
                db.execSQL(statement);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
