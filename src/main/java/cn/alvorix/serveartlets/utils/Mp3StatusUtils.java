/*
 * Works out per-item display state for audio list entries: whether the file is downloaded, how
 * much has been played, and whether the item is the current track. Each method looks the item up
 * by its audio URL, in OkGo's finished downloads, in the all-play record DAO, or in the
 * playing-record DAO together with the saved play position. The results are written into the bean
 * or the TextView, or returned.
 */
package cn.alvorix.serveartlets.utils;

import android.util.Log;
import android.widget.TextView;

import cn.alvorix.serveartlets.database.AllPlayRecordDao;
import cn.alvorix.serveartlets.database.PlayingRecordDao;
import cn.alvorix.serveartlets.model.Mp3ActivityEntry.ContentListBean;

import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.util.List;

public class Mp3StatusUtils {
    public static Mp3StatusUtils instance;

    private Mp3StatusUtils() {}

    public static Mp3StatusUtils getInstance() {
        if (instance == null) {
            instance = new Mp3StatusUtils();
        }
        return instance;
    }

    // 更新下载状态
    public void updateDownloadState(ContentListBean bean) {
        // A null URL, no finished downloads, or no matching URL all end with downloaded set to
        // false.
        if (bean.getAudio_url() != null) {
            List<Progress> progressList = DownloadManager.getInstance().getFinished();
            if (progressList.size() > 0) {
                for (Progress progress : progressList) {
                    if (progress.url.equals(bean.getAudio_url())) {
                        // The first matching download decides: the item counts as downloaded only
                        // if its file still exists under DOWNLOAD_DIR.
                        String targetUrl = PrefUtils.DOWNLOAD_DIR + CommonUtils.getFileName(bean.getAudio_url());
                        bean.setDownLoad((new File(targetUrl)).exists());
                        return;
                    }
                }
            }
        }

        // 默认：未下载
        bean.setDownLoad(false);
    }

    // 更新播放进度状态
    public void updatePlayProgress(ContentListBean bean, AllPlayRecordDao allPlayRecordDao, TextView textView) {
        String audioUrl = bean.getAudio_url();
        if (audioUrl != null) {
            // Only the first record found for the URL is used.
            List<ContentListBean> list = allPlayRecordDao.findByAudioUrl(audioUrl);
            if (list.size() > 0) {
                Log.d("tag", "1");
                if (list.get(0).getAudio_url() != null && list.get(0).getAudio_url().equals(audioUrl)) {
                    Log.d("tag", "2");
                    if (list.get(0).getSeekTo() != null) {
                        Log.d("tag", "3");
                        // The stored position is a string and is compared in the same units as
                        // audio_time; a non-numeric value makes parseInt throw.
                        int seekTo = Integer.parseInt(list.get(0).getSeekTo());
                        if (seekTo == bean.getAudio_time()) {
                            Log.d("tag", "4");
                            textView.setText("已播完");
                            return;
                        } else if (seekTo == 0) {
                            Log.d("tag", "5");
                            textView.setText("");
                            return;
                        } else {
                            Log.d("tag", "6");
                            // For example seekTo 90 with audio_time 300 gives 30 and shows 已播放30%;
                            // seekTo 2 gives 0.67, below 1, so the text is left blank.
                            float p = (seekTo * 100f) / bean.getAudio_time();
                            if (p >= 1) {
                                textView.setText("已播放" + (int) p +"%");
                                return;
                            } else {
                                textView.setText("");
                                return;
                            }
                        }
                    } else {
                        Log.d("tag", "7");
                        textView.setText("");
                        return;
                    }
                }
            }
        }

        // 默认不显示文本内容
        textView.setText("");
    }

    // 是否为当前播放
    public boolean isCurrentlyPlaying(ContentListBean bean, PlayingRecordDao playingRecordDao) {
        String audioUrl = bean.getAudio_url();
        if (audioUrl != null) {
            List<ContentListBean> list = playingRecordDao.getAll();
            // An unsaved position reads as 0, the first entry; a position at or past the list size
            // returns false.
            int mp3PlayPosition = PrefUtils.getInt("MP3_PLAY_POSITION");
            if (mp3PlayPosition < list.size()) {
                ContentListBean currentPlaying = list.get(mp3PlayPosition);
                if (currentPlaying.getAudio_url() != null && audioUrl.equals(currentPlaying.getAudio_url())) {
                    return true;
                }
            }
        }
        return false;
    }
}
