/*
 * Opens the app's SQLite database file named "search" at schema version 1 and creates its five
 * tables. Two of them are single-column search history tables, and three are audio tables that
 * share the same text columns. Every DAO in this package builds its own DatabaseHelper with these
 * same arguments, so they all read and write one file.
 */
package cn.alvorix.serveartlets.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {


    public DatabaseHelper(Context context) {
        super(context, "search", null, 1);
    }

    /**
     * Each CREATE uses IF NOT EXISTS, so when onUpgrade calls this again only the dropped tables
     * are rebuilt and the other tables keep their rows. Every column except id is TEXT, so the
     * DAOs convert numbers to and from strings.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        //搜索历史
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS SEARCH_RECORD (id integer primary key autoincrement," +
                "record TEXT)");
        //学校搜索历史
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS SEARCH_SCHOOL_RECORD (id integer primary key autoincrement," +
                "record TEXT)");
        //上一次的播放列表
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS MP3_PLAYING_RECORD(id integer primary key autoincrement\n,audio_time TEXT," +
                "uptime TEXT,title TEXT,audio_size TEXT,\n" +
                "content_url TEXT,audio_url TEXT,\n" +
                "cover_pic_url TEXT,is_free TEXT,\n" +
                "section_name TEXT,seek_to TEXT,content_id TEXT"
                + ",collect_state Text)");
        //所有专辑媒体数据
        String sql = "CREATE TABLE IF NOT EXISTS MP3_ALL_PLAY_RECORD(id integer primary key autoincrement\n,audio_time TEXT," +
                "uptime TEXT,title TEXT,audio_size TEXT,\n" +
                "content_url TEXT,audio_url TEXT,\n" +
                "cover_pic_url TEXT,is_free TEXT,\n" +
                "section_name TEXT,seek_to TEXT,content_id TEXT" +
                ",playing_List TEXT,collect_state Text)";
        // The insert in AllPlayRecordDao does not list playing_List, so rows written there hold
        // NULL in that column.
        sqLiteDatabase.execSQL(sql);
        //下载列表
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS MP3_DOWNLOAD(id integer primary key autoincrement\n,audio_time TEXT," +
                "uptime TEXT,title TEXT,audio_size TEXT,\n" +
                "content_url TEXT,audio_url TEXT,\n" +
                "cover_pic_url TEXT,is_free TEXT,\n" +
                "section_name TEXT,seek_to TEXT,content_id TEXT" +
                ",collect_state Text)");
    }

    /**
     * Acts only when the new version is 2: the dropped tables are created again, empty, by onCreate.
     * MP3_ALL_PLAY_RECORD is not among the dropped tables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // The constructor asks for version 1, and SQLiteOpenHelper calls onUpgrade only when the
        // requested version is above the stored one. This branch runs only once the version passed
        // to super is raised to 2.
        if (newVersion == 2) {//版本升级后删掉原来表
            // DROP TABLE without IF EXISTS raises an error when the table is absent, so all four
            // tables must exist at this point.
            sqLiteDatabase.execSQL("DROP TABLE " + "MP3_PLAYING_RECORD");
            sqLiteDatabase.execSQL("DROP TABLE " + "SEARCH_RECORD");
            sqLiteDatabase.execSQL("DROP TABLE " + "SEARCH_SCHOOL_RECORD");
            sqLiteDatabase.execSQL("DROP TABLE " + "MP3_DOWNLOAD");
            onCreate(sqLiteDatabase);
        }
    }
}
