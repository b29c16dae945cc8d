// Stand-in for OkGo 3.0.4 (com.lzy.okgo.db.DownloadManager), written for this project from the app's calls; not the library's code.
package com.lzy.okgo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the download records (Progress) in their own SQLite file, "okgo.db" in the app's
 * databases folder, so that they outlive the process.
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private static final String TABLE = "download";

    private Context context;
    private SQLiteOpenHelper helper;

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * The finished downloads, oldest first.
     */
    public List<Progress> getFinished() {
        return query("status = ?", String.valueOf(Progress.FINISH));
    }

    /**
     * The downloads not finished yet, oldest first.
     */
    public List<Progress> getDownloading() {
        return query("status <> ?", String.valueOf(Progress.FINISH));
    }

    /**
     * Inserts the record, or overwrites the one with the same tag.
     */
    public void replace(Progress progress) {
        // Only these ten fields are written, so the priority, request and extra fields of Progress
        // are lost here, while OkGo's own download table stores those too.
        ContentValues values = new ContentValues();
        values.put("tag", progress.tag);
        values.put("url", progress.url);
        values.put("folder", progress.folder);
        values.put("fileName", progress.fileName);
        values.put("filePath", progress.filePath);
        values.put("fraction", progress.fraction);
        values.put("totalSize", progress.totalSize);
        values.put("currentSize", progress.currentSize);
        values.put("status", progress.status);
        values.put("date", progress.date);
        database().replace(TABLE, null, values);
    }

    public void delete(String tag) {
        database().delete(TABLE, "tag = ?", new String[]{tag});
    }

    private List<Progress> query(String selection, String arg) {
        List<Progress> list = new ArrayList<>();
        Cursor cursor = database().query(TABLE, null, selection, new String[]{arg}, null, null, "date");
        try {
            while (cursor.moveToNext()) {
                Progress progress = new Progress();
                progress.tag = cursor.getString(cursor.getColumnIndex("tag"));
                progress.url = cursor.getString(cursor.getColumnIndex("url"));
                progress.folder = cursor.getString(cursor.getColumnIndex("folder"));
                progress.fileName = cursor.getString(cursor.getColumnIndex("fileName"));
                progress.filePath = cursor.getString(cursor.getColumnIndex("filePath"));
                progress.fraction = cursor.getFloat(cursor.getColumnIndex("fraction"));
                progress.totalSize = cursor.getLong(cursor.getColumnIndex("totalSize"));
                progress.currentSize = cursor.getLong(cursor.getColumnIndex("currentSize"));
                progress.status = cursor.getInt(cursor.getColumnIndex("status"));
                progress.date = cursor.getLong(cursor.getColumnIndex("date"));
                list.add(progress);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * The database of the application OkGo was last initialised with.
     */
    private synchronized SQLiteDatabase database() {
        Context current = OkGo.getInstance().getContext();
        if (helper == null || context != current) {
            context = current;
            helper = new SQLiteOpenHelper(current, "okgo.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE " + TABLE + " (tag TEXT PRIMARY KEY, url TEXT, folder TEXT,"
                            + " fileName TEXT, filePath TEXT, fraction REAL, totalSize INTEGER,"
                            + " currentSize INTEGER, status INTEGER, date INTEGER)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }
}
