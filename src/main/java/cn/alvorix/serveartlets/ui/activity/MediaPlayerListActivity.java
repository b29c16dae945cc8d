package cn.alvorix.serveartlets.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.model.Mp3ActivityEntry;
import cn.alvorix.serveartlets.ui.adapter.Mp3ListAdapter;
import cn.alvorix.serveartlets.ui.views.ActivityMineBar;
import cn.alvorix.serveartlets.utils.ApiClient;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * 播放列表：the stored playing list. A tap plays that track, members-only tracks need VIP as
 * everywhere else. Tapping the bottom bar returns to MediaPlayerActivity (BaseMusicActivity
 * finishes this screen by its class name).
 */
public class MediaPlayerListActivity extends BaseMusicActivity {
    private Mp3ListAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_player_list);
        bindBottomView(findViewById(R.id.player_view));
        ((ActivityMineBar) findViewById(R.id.bar)).setBackClickListener(new ActivityMineBar.BackClickListener() {
            @Override
            public void backClick() {
                finish();
            }
        });
        // playList is the list loaded by BaseMusicActivity; the rows stay on this instance.
        final List<Mp3ActivityEntry.ContentListBean> tracks = playList;
        adapter = new Mp3ListAdapter(tracks, playlistStore, progressStore);
        RecyclerView rvList = findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter.bindToRecyclerView(rvList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!ApiClient.getInstance().isAccessible(tracks.get(position))) {
                    //非vip，跳转非vip界面
                    startActivity(new Intent(MediaPlayerListActivity.this, NotVipActivity.class));
                } else {
                    startPlayback(tracks, position);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Redraws the rows so the playing track shows its state.
     */
    @Override
    protected void onPlayStateChanged() {
        adapter.notifyDataSetChanged();
    }
}
