/*
 * Stores and looks up audio entries in the MP3_ALL_PLAY_RECORD table, keeping one row per audio
 * URL for writes made through save. save removes any row with the same audio_url through
 * deleteByAudioUrl before it inserts. findByAudioUrl reads matching rows back through parseCursor,
 * which turns the all-text columns into ContentListBean objects. Integer bean fields are written
 * as decimal strings and parsed back on read, so the write path and the read path must use the
 * same column names.
 */
package cn.alvorix.serveartlets.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.alvorix.serveartlets.model.Mp3ActivityEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 完整的播放列表
 */
public class AllPlayRecordDao {
    private final String table = "MP3_ALL_PLAY_RECORD";
    /**
     * Helper owned by this DAO; every query and write goes through it, so the table layout comes
     * from DatabaseHelper.onCreate.
     */
    private DatabaseHelper dbHelper;
    private final String insertSql = "INSERT INTO MP3_ALL_PLAY_RECORD (audio_time,uptime,title,audio_size,content_url,audio_url,cover_pic_url,is_free,section_name,seek_to,content_id,collect_state) VALUES(?,?,?,?,?,?,?,?,?,?,?,?)";
    private final String selectAllSql = "SELECT * FROM  MP3_ALL_PLAY_RECORD";
    private final String selectByUrlSql = "SELECT * FROM MP3_ALL_PLAY_RECORD where audio_url = ?";
    private final String updateSeekSql = "update MP3_ALL_PLAY_RECORD set seek_to =? where audio_url=?";
    private final String deleteAllSql = "delete from MP3_ALL_PLAY_RECORD";
    private final String deleteByUrlSql = "delete from MP3_ALL_PLAY_RECORD where audio_url=?";

    public AllPlayRecordDao(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * Returns every row whose audio_url equals the argument, and a null URL returns an empty list
     * without running a query. If rows are written only through save, the list holds at most one
     * element.
     */
    public List<Mp3ActivityEntry.ContentListBean> findByAudioUrl(String audioUrl) {
        if (audioUrl == null)
            return new ArrayList<Mp3ActivityEntry.ContentListBean>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM MP3_ALL_PLAY_RECORD where audio_url = ?",
                new String[]{audioUrl});
        return parseCursor(cursor);
    }

    /**
     * Replaces a row by URL: the delete on the next line runs first, so saving a bean whose
     * audio_url is already stored leaves one updated row rather than two. A null bean is ignored.
     */
    public void save(Mp3ActivityEntry.ContentListBean contentListBean) {
        if (contentListBean == null)
            return;
        deleteByAudioUrl(contentListBean.getAudio_url());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Integer getters are turned into strings with + "", so an audio_time of 125 becomes "125"
        // to match the TEXT columns. parseCursor turns them back with Integer.parseInt.
        db.execSQL("INSERT INTO MP3_ALL_PLAY_RECORD (audio_time,uptime,title,audio_size,content_url,audio_url,cover_pic_url,is_free,section_name,seek_to,content_id,collect_state) VALUES(?,?,?,?,?,?,?,?,?,?,?,?)", new String[]{
                contentListBean.getAudio_time() + "", contentListBean.getUptime(),
                contentListBean.getTitle(), contentListBean.getAudio_size() + "",
                contentListBean.getContent_url(), contentListBean.getAudio_url(),
                contentListBean.getCover_pic_url(), contentListBean.getIs_free() + "",
                contentListBean.getSection_name(), contentListBean.getSeekTo(),
                contentListBean.getContent_id() + "", contentListBean.getCollect_status() + ""
        });

    }

    public void clear() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL(deleteAllSql, new String[]{});
    }

    /**
     * A null URL returns without touching the table.
     */
    public void deleteByAudioUrl(String audioUrl) {
        if (audioUrl == null)
            return;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL(deleteByUrlSql, new String[]{audioUrl});
    }


    /**
     * Walks the cursor once, builds one bean per row and closes the cursor after the loop, so
     * callers must not use it again.
     */
    private List<Mp3ActivityEntry.ContentListBean> parseCursor(Cursor cursor) {
        Mp3ActivityEntry.ContentListBean contentListBean;
        List<Mp3ActivityEntry.ContentListBean> contents = new ArrayList<>();
        while (cursor.moveToNext()) {
            contentListBean = new Mp3ActivityEntry.ContentListBean();
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String audio_time = cursor.getString(cursor.getColumnIndex("audio_time"));
            String uptime = cursor.getString(cursor.getColumnIndex("uptime"));
            String audio_size = cursor.getString(cursor.getColumnIndex("audio_size"));
            String content_url = cursor.getString(cursor.getColumnIndex("content_url"));
            String audio_url = cursor.getString(cursor.getColumnIndex("audio_url"));
            String cover_pic_url = cursor.getString(cursor.getColumnIndex("cover_pic_url"));
            String is_free = cursor.getString(cursor.getColumnIndex("is_free"));
            String section_name = cursor.getString(cursor.getColumnIndex("section_name"));
            String seek_to = cursor.getString(cursor.getColumnIndex("seek_to"));
            String content_id = cursor.getString(cursor.getColumnIndex("content_id"));
            String collectState = cursor.getString(cursor.getColumnIndex("collect_state"));
            // String concatenation turns a NULL title or uptime into the text "null" rather than a
            // null field.
            contentListBean.setTitle("" + title);
            contentListBean.setUptime("" + uptime);
            // When a nullable numeric column is NULL, it is skipped and the bean keeps its default
            // value.
            if (audio_time != null)
                contentListBean.setAudio_time(Integer.parseInt(audio_time));
            if (audio_size != null)
                contentListBean.setAudio_size(Integer.parseInt(audio_size));
            contentListBean.setContent_url(content_url);
            contentListBean.setCover_pic_url(cover_pic_url);
            if (is_free != null)
                contentListBean.setIs_free(Integer.parseInt(is_free));
            contentListBean.setSection_name(section_name);
            contentListBean.setSeekTo(seek_to);
            contentListBean.setAudio_url(audio_url);
            // content_id and collect_state are parsed without a null check, so a row holding NULL
            // or non-numeric text here throws NumberFormatException. Rows written by save always
            // hold decimal strings in these columns.
            contentListBean.setContent_id(Integer.parseInt(content_id));
            contentListBean.setCollect_status(Integer.parseInt(collectState));
            contents.add(contentListBean);
        }
        cursor.close();
        return contents;
    }
}
