/*
 * Keeps the school search history in SEARCH_SCHOOL_RECORD. saveRecord moves a repeated query to
 * the newest position, and getRecent returns the latest queries first.
 */
package cn.alvorix.serveartlets.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SchoolSearchRecordDao {
    private DatabaseHelper dbHelper;

    public SchoolSearchRecordDao(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * Returns an open cursor with at most num rows, highest id first, and the caller must close
     * it.
     */
    public Cursor getRecent(int num) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        return db.rawQuery("SELECT * FROM  SEARCH_SCHOOL_RECORD ORDER BY id DESC LIMIT " + num, new String[]{});
    }

    /**
     * Deleting the old copy before inserting gives the text a new, higher id: after saving "a",
     * "b", "a", getRecent(2) yields "a" then "b".
     */
    public void saveRecord(String record) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("DELETE  FROM SEARCH_SCHOOL_RECORD WHERE record=?", new String[]{record});
        db.execSQL("INSERT INTO SEARCH_SCHOOL_RECORD (record) VALUES(?)", new String[]{record});
    }

    public void clear() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("DELETE  FROM SEARCH_SCHOOL_RECORD");
    }
}
