/*
 * Saves and restores the play queue shown on the playing page in the MP3_PLAYING_RECORD table.
 * saveAll replaces the whole table with the given list, and getAll returns all rows as
 * ContentListBean objects through parseCursor. Both paths use text columns, with integers written
 * as decimal strings and parsed back on read.
 */
package cn.alvorix.serveartlets.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.alvorix.serveartlets.model.Mp3ActivityEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 正在播放页面的专辑信息播放记录
 */
public class PlayingRecordDao {

    private DatabaseHelper dbHelper;

    public PlayingRecordDao(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * Returns one bean per stored row, or an empty list when nothing has been saved.
     */
    public List<Mp3ActivityEntry.ContentListBean> getAll() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM  MP3_PLAYING_RECORD", new String[]{});
        return parseCursor(cursor);
    }

    public void saveAll(List<Mp3ActivityEntry.ContentListBean> contentListBeanList) {
        // A null or empty list returns before clear runs, so the queue saved earlier is kept
        // rather than wiped.
        if(contentListBeanList==null||contentListBeanList.size()<=0)
            return;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Clearing first makes the table hold exactly this list afterwards. The inserts are
        // separate statements outside any transaction, so if one fails the table keeps only the
        // rows inserted before it.
        clear();
        for (int i=0;i<contentListBeanList.size();i++) {
            Mp3ActivityEntry.ContentListBean contentListBean = contentListBeanList.get(i);
            // A missing seek position is stored as "0", and this also writes into the caller's
            // bean.
            if (contentListBean.getSeekTo() == null) {
                contentListBean.setSeekTo("0");
            }
            // Each element becomes one row with a new autoincrement id, so a three-item list
            // yields three rows.
            db.execSQL("INSERT INTO MP3_PLAYING_RECORD (audio_time,uptime,title,audio_size,content_url,audio_url,cover_pic_url,is_free,section_name,seek_to,content_id,collect_state) VALUES(?,?,?,?,?,?,?,?,?,?,?,?)", new String[]{
                    contentListBean.getAudio_time() + "", contentListBean.getUptime(),
                    contentListBean.getTitle(), contentListBean.getAudio_size() + "",
                    contentListBean.getContent_url(), contentListBean.getAudio_url(),
                    contentListBean.getCover_pic_url(), contentListBean.getIs_free() + "",
                    contentListBean.getSection_name(), contentListBean.getSeekTo(),
                    contentListBean.getContent_id() + "",contentListBean.getCollect_status()+""
            });
        }
    }

    public void clear() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("delete from MP3_PLAYING_RECORD", new String[]{});
    }


    /**
     * Uses the same row-to-bean mapping as the other DAOs: NULL numeric columns are skipped, while
     * content_id and collect_state are always parsed and throw NumberFormatException when NULL.
     * The cursor is closed after the loop.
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
            // Concatenation stores a NULL title or uptime as the text "null".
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
            contentListBean.setContent_id(Integer.parseInt(content_id));
            contentListBean.setCollect_status(Integer.parseInt(collectState));
            contents.add(contentListBean);
        }
        cursor.close();
        return contents;
    }

}
