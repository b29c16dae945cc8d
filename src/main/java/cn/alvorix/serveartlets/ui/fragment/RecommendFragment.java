/*
 * Shows two short lists, free content and recommended content, each fetched from its own endpoint
 * and trimmed to a header row plus the first three items. initData takes the playback stores from
 * MainActivity, builds an ExamFreeAdapter and an ExamLikeAdapter over the two lists, then starts
 * both requests. Row clicks play from the shown items through MainActivity or a play_music
 * broadcast. A child click in the free list plays its first item, and a child click in the
 * recommended list fetches that list again. Either response dismisses the parent ExamFragment's
 * loading indicator, and resume and unhide events redraw both lists.
 */
package cn.alvorix.serveartlets.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.database.AllPlayRecordDao;
import cn.alvorix.serveartlets.database.PlayingRecordDao;
import cn.alvorix.serveartlets.model.Mp3ActivityEntry;
import cn.alvorix.serveartlets.ui.activity.MainActivity;
import cn.alvorix.serveartlets.ui.activity.NotVipActivity;
import cn.alvorix.serveartlets.ui.adapter.ExamFreeAdapter;
import cn.alvorix.serveartlets.ui.adapter.ExamLikeAdapter;
import cn.alvorix.serveartlets.ui.listener.RequestCallback;
import cn.alvorix.serveartlets.utils.ApiClient;
import cn.alvorix.serveartlets.utils.PrefUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecommendFragment extends BaseFragment implements MainActivity.OnResumeListener {

    @InjectView(R.id.rv_list_free)
    RecyclerView rvListFree;
    @InjectView(R.id.rv_list_like)
    RecyclerView rvListLike;
    /**
     * Each list holds a header bean at index 0 followed by at most three items. The adapters wrap
     * these same objects, so the lists are cleared and refilled, never reassigned.
     */
    private ExamFreeAdapter freeAdapter;
    private List<Mp3ActivityEntry.ContentListBean> freeList;
    private PlayingRecordDao playingRecordDao;
    private AllPlayRecordDao allPlayRecordDao;
    private List<Mp3ActivityEntry.ContentListBean> likeList;
    private ExamLikeAdapter likeAdapter;
    private MainActivity mainActivity;
    /**
     * Mirrors onHiddenChanged so that onMainResume skips adapters while this fragment is
     * hidden.
     */
    private boolean hidden;
    /**
     * Set once the matching request returns, whether it succeeded or failed; notifyParentFragment
     * reads them.
     */
    private boolean freeLoaded;
    private boolean likeLoaded;
    /**
     * Set on an empty success or on a failure and never reset here, so once both are set they stay
     * set.
     */
    private boolean freeDone;
    private boolean likeDone;

    @Override
    public View createView() {
        View view = View.inflate(getContext(), R.layout.fragment_recommend, null);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void initData() {
        // The DAOs are read before initAdapters, which passes them to both adapters.
        mainActivity = ((MainActivity) getActivity());
        if (mainActivity != null) {
            playingRecordDao = mainActivity.getPlaylistStore();
            allPlayRecordDao = mainActivity.getProgressStore();
            mainActivity.setOnResumeListener(this);
        }
        initAdapters();
        loadData();
    }

    /**
     * Starts both requests at once; they complete independently and in any order.
     */
    public void loadData() {
        loadFreeContent();
        loadRecommendContent();
    }

    private void initAdapters() {
        freeList = new ArrayList<>();
        freeAdapter = new ExamFreeAdapter(getContext(), freeList, playingRecordDao, allPlayRecordDao);
        rvListFree.setLayoutManager(new LinearLayoutManager(getContext()));
        freeAdapter.bindToRecyclerView(rvListFree);

        likeList = new ArrayList<>();
        likeAdapter = new ExamLikeAdapter(getContext(), likeList, playingRecordDao, allPlayRecordDao);
        rvListLike.setLayoutManager(new LinearLayoutManager(getContext()));
        likeAdapter.bindToRecyclerView(rvListLike);

        setListeners();
    }

    private void setListeners() {
        freeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position 0 is the header row and is ignored.
                if (position != 0) {
                    playItem(freeList, position);
                    refreshAdapters();
                }
            }
        });

        freeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The child's position is ignored, so any child click in the free list plays its
                // first item.
                playFirst(freeList);
                refreshAdapters();
            }
        });

        likeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Refetches recommendations, replacing likeList's rows when the response is
                // non-empty.
                loadRecommendContent();
            }
        });

        likeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (position != 0) {
                    playItem(likeList, position);
                    refreshAdapters();
                }
            }
        });
    }

    /**
     * This repeats the header check so that position 0 never reaches playList, where it would
     * become index -1.
     */
    private void playItem(List<Mp3ActivityEntry.ContentListBean> list, int position) {
        if (position != 0) {
            playList(list, position);
        }
    }

    // position -1 plays the first item; the list's first entry is the header and is skipped
    private void playList(List<Mp3ActivityEntry.ContentListBean> list, int position) {
        // Example: a click at position 2 gives index 1, the second item after the header;
        // playFirst passes -1 and gets index 0.
        int index;
        if (position == -1) {
            index = 0;
        } else {
            index = position - 1;
        }
        // Works on a copy so that removing the header leaves the adapter's list untouched. The
        // queue is therefore only the shown items, at most three, not the full fetched content.
        List<Mp3ActivityEntry.ContentListBean> mList = new ArrayList<>();
        mList.addAll(list);
        mList.remove(0);
        // An item that fails isAccessible opens NotVipActivity, and nothing plays.
        if (!ApiClient.getInstance().isAccessible(mList.get(index))) {
            startActivity(new Intent(getContext(), NotVipActivity.class));
        } else {
            // A false result from MainActivity.playListItem makes the fragment start playback
            // itself: it stores the index under MP3_PLAY_POSITION, shows the player, saves the
            // copied queue, and broadcasts play_music with the queue as data and the index as pos.
            if (!mainActivity.playListItem(mList, index) && mainActivity != null) {
                Intent intent = new Intent();
                intent.setAction("play_music");
                Bundle bundle = new Bundle();
                PrefUtils.putInt("MP3_PLAY_POSITION", index);
                mainActivity.showPlayer(mList.get(index));
                playingRecordDao.saveAll(mList);
                // The cast holds because mList is an ArrayList.
                bundle.putSerializable("data", (Serializable) mList);
                bundle.putInt("pos", index);
                intent.putExtra("bundle", bundle);
                mainActivity.sendBroadcast(intent);
            }
        }
    }

    private void playFirst(List<Mp3ActivityEntry.ContentListBean> list) {
        playList(list, -1);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible, the fragment registers with MainActivity again, since
        // PolicyFragment also calls setOnResumeListener, and then redraws both lists.
        this.hidden = hidden;
        if (!hidden) {
            mainActivity.setOnResumeListener(this);
            refreshAdapters();
        }
    }

    private void loadFreeContent() {
        // No parameters are sent; the callback fills freeList.
        ApiClient.getInstance().postRequest(getContext(), "content/getFreeContentList", null,
                new RequestCallback() {
                    @Override
                    public void success(String json) {
                        freeLoaded = true;
                        Mp3ActivityEntry entry = ApiClient.getInstance().parseResult(getContext(), json, Mp3ActivityEntry.class);
                        // Only a non-empty response replaces freeList; otherwise the earlier rows
                        // stay and freeDone is set.
                        if (entry != null && entry.getContent_list().size() > 0) {
                            freeList.clear();
                            // The free header is built with 1 and, unlike PolicyFragment's
                            // headers, is given no section name.
                            Mp3ActivityEntry.ContentListBean head = new Mp3ActivityEntry.ContentListBean(1);
                            freeList.add(head);
                            List<Mp3ActivityEntry.ContentListBean> content_list = entry.getContent_list();
                            // Example: 5 fetched items leave freeList as the header plus items 0
                            // to 2; 2 items leave the header plus both.
                            if (content_list.size() <= 3) {
                                freeList.addAll(content_list);
                            } else {
                                for (int i = 0; i < content_list.size(); i++) {
                                    if (i < 3) {
                                        freeList.add(content_list.get(i));
                                    }
                                }
                            }
                            freeAdapter.notifyDataSetChanged();
                        } else {
                            freeDone = true;
                            // The empty view goes on freeAdapter only when this empty success
                            // finds likeDone already set; the failure path sets the flag without
                            // checking.
                            if (freeDone && likeDone) {
                                freeAdapter.setEmptyView(View.inflate(getContext(), R.layout.view_empty, null));
                            }
                        }
                        // Runs after both branches, so the parent's loading indicator is dismissed
                        // whatever the response held.
                        notifyParentFragment();
                    }

                    @Override
                    public void failed(String errResult) {
                        freeLoaded = true;
                        freeDone = true;
                        notifyParentFragment();
                    }
                });
    }

    /**
     * Redraws both lists after playback starts and when the fragment is shown again.
     */
    public void refreshAdapters() {
        freeAdapter.notifyDataSetChanged();
        likeAdapter.notifyDataSetChanged();
    }

    private void loadRecommendContent() {
        ApiClient.getInstance().postRequest(getContext(), "content/getRecommendContentList", null,
                new RequestCallback() {
                    @Override
                    public void success(String json) {
                        likeLoaded = true;
                        Mp3ActivityEntry entry = ApiClient.getInstance().parseResult(getContext(), json, Mp3ActivityEntry.class);
                        // Mirrors loadFreeContent for likeList, including the header at index 0
                        // and the three-item cap.
                        if (entry != null && entry.getContent_list().size() > 0) {
                            likeList.clear();
                            Mp3ActivityEntry.ContentListBean head = new Mp3ActivityEntry.ContentListBean(1);
                            likeList.add(head);
                            List<Mp3ActivityEntry.ContentListBean> content_list = entry.getContent_list();
                            if (content_list.size() <= 3) {
                                likeList.addAll(content_list);
                            } else {
                                for (int i = 0; i < content_list.size(); i++) {
                                    if (i < 3) {
                                        likeList.add(content_list.get(i));
                                    }
                                }
                            }
                            likeAdapter.notifyDataSetChanged();
                        } else {
                            likeDone = true;
                            // The empty view is placed on freeAdapter here too, so both sections
                            // share one empty indicator.
                            if (freeDone && likeDone) {
                                freeAdapter.setEmptyView(View.inflate(getContext(), R.layout.view_empty, null));
                            }
                        }
                        notifyParentFragment();
                    }

                    @Override
                    public void failed(String errResult) {
                        likeLoaded = true;
                        likeDone = true;
                        notifyParentFragment();
                    }
                });
    }

    private void notifyParentFragment() {
        // This uses OR, not AND: the first request to return, on success or failure, dismisses the
        // loading indicator without waiting for the other.
        if (freeLoaded || likeLoaded) {
            // The cast requires the parent to be an ExamFragment; with no parent, the dismissal is
            // skipped.
            ExamFragment parentFragment = ((ExamFragment) getParentFragment());
            if (parentFragment != null)
                parentFragment.dismissLoading();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels pending OkGo requests tagged with this context, then nulls the injected
        // RecyclerViews.
        OkGo.getInstance().cancelTag(getContext());
        ButterKnife.reset(this);
    }

    @Override
    public void onMainResume() {
        if (!hidden) {
            freeAdapter.notifyDataSetChanged();
            likeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the annotated RecyclerView fields to the view that BaseFragment's onCreateView
        // returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.inject(this, view);
        return view;
    }
}
