/*
 * Contract for playing a list of Mp3ActivityEntry content items through a MediaPlayer: set the
 * list and start index, step, seek, and query buffering, title, position and readiness.
 */
package cn.alvorix.serveartlets.ui.listener;

import android.media.MediaPlayer;

import cn.alvorix.serveartlets.model.Mp3ActivityEntry;

import java.util.List;

public interface PlayerControl {
    MediaPlayer getPlayer();

    void setPlaylist(List<Mp3ActivityEntry.ContentListBean> list, int mPosition);

    void playNext();

    void playPrevious();

    void seekTo(int pos);

    int getBufferPercent();

    String getTitle();

    int getPlaylistPosition();

    boolean isPrepared();
}
