package com.valrabex.onlineradio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps the news that the reader shows (Table_News) and the last category list (Table_Category).
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "news.db";
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Columns in the order NewsFragment.showData reads them by index.
        db.execSQL("CREATE TABLE Table_News (guid INTEGER PRIMARY KEY, title TEXT, category TEXT, description TEXT,"
                + " postdate TEXT, imgurl TEXT, videourl TEXT, readed INTEGER, source_title TEXT, source_link TEXT)");
        // This table has no key, so the same id inserted twice gives two rows; deleteCategory
        // empties it.
        db.execSQL("CREATE TABLE Table_Category (id INTEGER, name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Every news row for "all", otherwise the rows of that category id; newest (highest guid) first.
     */
    public Cursor getAllNewsByCategory(String filter) {
        // filter must not be null, and only the exact lowercase "all" selects every row.
        if (filter.equals("all")) {
            return getReadableDatabase().rawQuery("SELECT * FROM Table_News ORDER BY guid DESC", null);
        }
        // Passed as a bound argument, so the category text is never read as SQL.
        return getReadableDatabase().rawQuery("SELECT * FROM Table_News WHERE category = ? ORDER BY guid DESC",
                new String[]{filter});
    }

    /**
     * The newest guid kept, 0 when none is.
     */
    public int getNewsMaxColumnData() {
        return queryInt("SELECT MAX(guid) FROM Table_News");
    }

    /**
     * The oldest guid kept, 0 when none is.
     */
    public int getNews_1stDataGuid() {
        return queryInt("SELECT MIN(guid) FROM Table_News");
    }

    private int queryInt(String sql) {
        Cursor cursor = getReadableDatabase().rawQuery(sql, null);
        try {
            // MAX and MIN over an empty table return one row holding NULL, which getInt reads as
            // 0; with no row at all the result is also 0.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns the new row id, or -1 when the insert fails, as it does for a guid already in
     * Table_News.
     */
    public long InsertData(String table, ContentValues values, String nullColumnHack) {
        return getWritableDatabase().insert(table, nullColumnHack, values);
    }

    public int getCategoryCount() {
        return queryInt("SELECT COUNT(*) FROM Table_Category");
    }

    /**
     * The caller owns the cursor and must close it.
     */
    public Cursor getAllCategory() {
        return getReadableDatabase().rawQuery("SELECT id, name FROM Table_Category", null);
    }

    public void deleteCategory() {
        getWritableDatabase().delete("Table_Category", null, null);
    }
}
