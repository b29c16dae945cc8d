/*
 * Keeps the general search history in SEARCH_RECORD. saveRecord stores each query text once and
 * moves it to the newest id, getRecent reads the latest first, and close releases the helper.
 */
package cn.alvorix.serveartlets.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SearchRecordDao {
    private DatabaseHelper dbHelper;

    public SearchRecordDao(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    public Cursor getRecent(int num) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // num is written into the SQL text, results come newest first, and the caller must close
        // the returned cursor.
        return db.rawQuery("SELECT * FROM  SEARCH_RECORD ORDER BY id DESC LIMIT " + num, new String[]{});
    }

    public void saveRecord(String record) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Removing earlier rows with the same text keeps each entry unique, and the insert that
        // follows makes this text the most recent one.
        db.execSQL("DELETE  FROM SEARCH_RECORD WHERE record=?", new String[]{record});
        db.execSQL("INSERT INTO SEARCH_RECORD (record) VALUES(?)", new String[]{record});
    }

    public void clear() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("DELETE  FROM SEARCH_RECORD");
    }



    /**
     * Closes the database opened through this DAO's helper, so cursors from getRecent should be
     * read before calling this.
     */
    public void close() {
        if (dbHelper != null) {
            dbHelper.close();
        }
    }
}
