/*
 * Shows downloaded audio on page 0 and in-progress downloads on page 1 of a pager, with two tab
 * headers above and the shared bottom player below. The fragment list, the pager adapter and
 * currentTab all follow the same index order, and onPlayStateChanged relies on that order when it
 * casts. currentTab changes only through the tab clicks in onViewClicked. Fragments call playList
 * to hand a list and a start index to the base class's playback.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.database.Mp3DownloadDao;
import cn.alvorix.serveartlets.model.Mp3ActivityEntry;
import cn.alvorix.serveartlets.ui.adapter.ViewPageAdapter;
import cn.alvorix.serveartlets.ui.fragment.MineDownLoadFragment;
import cn.alvorix.serveartlets.ui.fragment.MineDownLoadingFragment;
import cn.alvorix.serveartlets.ui.views.ActivityMineBar;
import cn.alvorix.serveartlets.ui.views.CustomViewPager;
import cn.alvorix.serveartlets.ui.views.MediaPlayBottomView;

import java.util.ArrayList;
import java.util.List;

public class MineDownLoadActivity extends BaseMusicActivity {
    @InjectView(R.id.bar)
    ActivityMineBar bar;
    @InjectView(R.id.tv_left)
    TextView tvLeft;
    @InjectView(R.id.view_left)
    View viewLeft;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    @InjectView(R.id.view_right)
    View viewRight;
    @InjectView(R.id.viewpager)
    CustomViewPager viewpager;
    @InjectView(R.id.player_view)
    MediaPlayBottomView playerView;
    private Mp3DownloadDao downloadStore;
    private List<Fragment> fragments;
    private ViewPageAdapter viewPagerAdapter;
    private int currentTab;//0--已下载，1--下载中

    /**
     * ButterKnife.inject must run before bindBottomView, initBar and initViewPager, because all
     * three use injected fields and would hit null without it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_download);
        ButterKnife.inject(this);
        downloadStore = new Mp3DownloadDao(this);
        bindBottomView(playerView);
        initBar();
        initViewPager();
    }

    /**
     * Order matters: MineDownLoadFragment must be at index 0 and MineDownLoadingFragment at index
     * 1. onPlayStateChanged casts fragments.get(0) and fragments.get(1) to exactly these types.
     */
    private void initViewPager() {
        fragments = new ArrayList<>();
        MineDownLoadFragment downLoadFragment = new MineDownLoadFragment();
        MineDownLoadingFragment downLoadingFragment = new MineDownLoadingFragment();
        fragments.add(downLoadFragment);
        fragments.add(downLoadingFragment);
        viewPagerAdapter = new ViewPageAdapter(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(viewPagerAdapter);
        // Opening on page 0 matches the default currentTab of 0 and the left tab being the
        // selected one.
        viewpager.setCurrentItem(0);
    }

    /**
     * Entry point for the fragments. For example, playList(items, 2) starts playback of items from
     * its third entry through the base class.
     */
    public void playList(List<Mp3ActivityEntry.ContentListBean> downList, int position) {
        startPlayback(downList, position);
    }

    private void initBar() {
        bar.setBackClickListener(new ActivityMineBar.BackClickListener() {
            @Override
            public void backClick() {
                finish();
            }
        });
    }

    /**
     * fragments stays null until initViewPager runs, so a play-state callback that arrives earlier
     * does nothing. Only the page currentTab points at is refreshed; with currentTab 1, only
     * fragments.get(1) gets refresh().
     */
    @Override
    protected void onPlayStateChanged() {
        if (fragments != null) {
            if (currentTab == 0) {
                MineDownLoadFragment downLoadFragment = (MineDownLoadFragment) fragments.get(0);
                if (downLoadFragment != null) {
                    downLoadFragment.refresh();
                }
            } else {
                MineDownLoadingFragment downLoadingFragment = (MineDownLoadingFragment) fragments.get(1);
                if (downLoadingFragment != null) {
                    downLoadingFragment.refresh();
                }
            }
        }
    }

    /**
     * Tapping the tab that is already current does nothing. With currentTab 0, tapping
     * rl_downLoading moves the pager to 1, calls updateTabs(false), then sets currentTab to 1.
     */
    @OnClick({R.id.rl_download, R.id.rl_downLoading})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_download:
                if (currentTab != 0) {
                    viewpager.setCurrentItem(0);
                    updateTabs(true);
                    currentTab = 0;
                }
                break;
            case R.id.rl_downLoading:
                if (currentTab != 1) {
                    viewpager.setCurrentItem(1);
                    updateTabs(false);
                    currentTab = 1;
                }
                break;
        }
    }

    /**
     * true highlights the left tab: its text gets btn_normal and its underline view is shown,
     * while the right text gets school_txt_color and its underline is hidden. false does the
     * mirror image. INVISIBLE rather than GONE keeps both underlines' space so the header layout
     * does not shift.
     */
    private void updateTabs(boolean left) {
        if (left) {
            tvLeft.setTextColor(getResources().getColor(R.color.btn_normal));
            viewLeft.setVisibility(View.VISIBLE);
            tvRight.setTextColor(getResources().getColor(R.color.school_txt_color));
            viewRight.setVisibility(View.INVISIBLE);
        } else {
            tvRight.setTextColor(getResources().getColor(R.color.btn_normal));
            viewRight.setVisibility(View.VISIBLE);
            tvLeft.setTextColor(getResources().getColor(R.color.school_txt_color));
            viewLeft.setVisibility(View.INVISIBLE);
        }
    }
}
