/*
 * Keeps the download list in the MP3_DOWNLOAD table, one row per audio URL when rows are written
 * through save. save deletes any row with the same audio_url before inserting, fills a missing
 * seek position with "0" and stores every field as text. findByAudioUrl reads rows back through
 * parseCursor, which converts them into ContentListBean objects, and clear empties the table.
 */
package cn.alvorix.serveartlets.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.alvorix.serveartlets.model.Mp3ActivityEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * mp3 下载列表
 */
public class Mp3DownloadDao {
    private DatabaseHelper dbHelper;

    public Mp3DownloadDao(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * 根据 audio_url 查询
     *
     * @param audioUrl 音频链接
     */
    public List<Mp3ActivityEntry.ContentListBean> findByAudioUrl(String audioUrl) {
        // Returns all rows whose audio_url equals the argument; when writes go only through save
        // there is at most one such row.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from MP3_DOWNLOAD where audio_url = ?",
                new String[]{audioUrl});
        return parseCursor(cursor);
    }

    /**
     * save calls this before each insert, so saving the same URL again replaces its row.
     */
    public void deleteByAudioUrl(String audioUrl) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("delete from MP3_DOWNLOAD where audio_url=?", new String[]{audioUrl});
    }

    public void save(Mp3ActivityEntry.ContentListBean contentListBean) {
        if (contentListBean == null)
            return;
        // Delete first, then insert: saving the same URL twice leaves one row holding the second
        // bean's values.
        deleteByAudioUrl(contentListBean.getAudio_url());
        // Sets the default seek position of "0" on the caller's bean itself, so the object passed
        // in is changed as a side effect.
        if (contentListBean.getSeekTo() == null) {
            contentListBean.setSeekTo("0");
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Numbers are written as decimal strings, so an is_free of 1 becomes "1", and parseCursor
        // parses them back.
        db.execSQL("INSERT INTO MP3_DOWNLOAD (audio_time,uptime,title,audio_size,content_url,audio_url,cover_pic_url,is_free,section_name,seek_to,content_id,collect_state) VALUES(?,?,?,?,?,?,?,?,?,?,?,?)", new String[]{
                contentListBean.getAudio_time() + "", contentListBean.getUptime(),
                contentListBean.getTitle(), contentListBean.getAudio_size() + "",
                contentListBean.getContent_url(), contentListBean.getAudio_url(),
                contentListBean.getCover_pic_url(), contentListBean.getIs_free() + "",
                contentListBean.getSection_name(), contentListBean.getSeekTo(),
                contentListBean.getContent_id() + "",contentListBean.getCollect_status()+""
        });
    }

    public void clear() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("delete from MP3_DOWNLOAD", new String[]{});
    }

    /**
     * Reads each row into a new bean and closes the cursor once the last row has been read.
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
            String cover_pic_url = cursor.getString(cursor.getColumnIndex("cover_pic_url"));
            String is_free = cursor.getString(cursor.getColumnIndex("is_free"));
            String section_name = cursor.getString(cursor.getColumnIndex("section_name"));
            String seek_to = cursor.getString(cursor.getColumnIndex("seek_to"));
            String audio_url = cursor.getString(cursor.getColumnIndex("audio_url"));
            String content_id = cursor.getString(cursor.getColumnIndex("content_id"));
            String collectState = cursor.getString(cursor.getColumnIndex("collect_state"));
            // Concatenation turns a NULL title or uptime into the text "null".
            contentListBean.setTitle("" + title);
            contentListBean.setUptime("" + uptime);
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
            // content_id and collect_state must hold decimal text, and NULL or any other text
            // throws NumberFormatException here. The nullable numeric columns above are skipped
            // when they are NULL.
            contentListBean.setContent_id(Integer.parseInt(content_id));
            contentListBean.setCollect_status(Integer.parseInt(collectState));
            contents.add(contentListBean);
        }
        cursor.close();
        return contents;
    }

}
