/*
 * Shows three policy lists, for the 全国政策, 省政策 and 院校考讯 sections, each fetched by section name and
 * trimmed to a header row plus the first three items. initData takes the playback stores from
 * MainActivity, builds one PolicyProvinceAdapter per section, binds the adapters to their
 * RecyclerViews, then starts the three requests. Each response fills a display list, which its
 * adapter shows, and a full list, which item clicks play from. Item clicks start playback through
 * MainActivity or a play_music broadcast, and child clicks open ExamDetailActivity. MainActivity
 * resume events and unhide events redraw all three lists.
 */
package cn.alvorix.serveartlets.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.database.AllPlayRecordDao;
import cn.alvorix.serveartlets.database.PlayingRecordDao;
import cn.alvorix.serveartlets.model.Mp3ActivityEntry;
import cn.alvorix.serveartlets.ui.activity.ExamDetailActivity;
import cn.alvorix.serveartlets.ui.activity.MainActivity;
import cn.alvorix.serveartlets.ui.activity.NotVipActivity;
import cn.alvorix.serveartlets.ui.adapter.PolicyProvinceAdapter;
import cn.alvorix.serveartlets.ui.listener.RequestCallback;
import cn.alvorix.serveartlets.utils.ApiClient;
import cn.alvorix.serveartlets.utils.PrefUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 政策
 * scode:
 * 全国政策 1001
 * 省政策 1002
 * 院校考讯 1003
 */
public class PolicyFragment extends BaseFragment implements MainActivity.OnResumeListener {

    /**
     * There is one adapter per section, and each wraps the matching display list below, so those
     * lists are cleared and refilled in place, never reassigned.
     */
    private PolicyProvinceAdapter chinaAdapter;
    private PolicyProvinceAdapter provinceAdapter;
    private PolicyProvinceAdapter schoolAdapter;
    /**
     * Each display list holds a header bean at index 0 followed by at most three fetched items.
     */
    private List<Mp3ActivityEntry.ContentListBean> chinaList;
    private List<Mp3ActivityEntry.ContentListBean> provinceList;
    private List<Mp3ActivityEntry.ContentListBean> schoolList;
    @InjectView(R.id.rv_list_china)
    RecyclerView rvListChina;
    @InjectView(R.id.rv_list_province)
    RecyclerView rvListProvince;
    @InjectView(R.id.rv_list_school)
    RecyclerView rvListSchool;
    private PlayingRecordDao playingRecordDao;
    private AllPlayRecordDao allPlayRecordDao;
    /**
     * These hold the full fetched content of each section, with no header. Item clicks index into
     * them, so display position p maps to element p - 1.
     */
    private List<Mp3ActivityEntry.ContentListBean> chinaAllList;
    private List<Mp3ActivityEntry.ContentListBean> provinceAllList;
    private List<Mp3ActivityEntry.ContentListBean> schoolAllList;
    private MainActivity mainActivity;
    /**
     * Holds the last value passed to onHiddenChanged; onMainResume skips redrawing while it is
     * true.
     */
    private boolean hidden;
    /**
     * Set by markLoaded once a section's request returns, whether it succeeded or failed.
     */
    private boolean chinaLoaded;
    private boolean provinceLoaded;
    private boolean schoolLoaded;
    /**
     * Set when a section's request succeeds with no content; checkEmptyView acts only once all
     * three are set.
     */
    private boolean chinaDone;
    private boolean provinceDone;
    private boolean schoolDone;

    @Override
    public View createView() {
        View view = View.inflate(getContext(), R.layout.fragment_policy, null);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void initData() {
        // The DAOs are read before initAdapters because each adapter receives them at
        // construction; with no activity, they are passed as null.
        mainActivity = ((MainActivity) getActivity());
        if (mainActivity != null) {
            playingRecordDao = mainActivity.getPlaylistStore();
            allPlayRecordDao = mainActivity.getProgressStore();
            mainActivity.setOnResumeListener(this);
        }

        // Adapters and lists must exist before loadAllContent, because the request callbacks write
        // into them.
        initAdapters();
        loadAllContent();
    }

    /**
     * Needs the rvList fields already injected, because setupRecyclerView uses them.
     */
    private void initAdapters() {
        chinaAllList = new ArrayList<>();
        provinceAllList = new ArrayList<>();
        schoolAllList = new ArrayList<>();

        chinaList = new ArrayList<>();
        chinaAdapter = new PolicyProvinceAdapter(getContext(), chinaList, playingRecordDao, allPlayRecordDao);

        provinceList = new ArrayList<>();
        provinceAdapter = new PolicyProvinceAdapter(getContext(), provinceList, playingRecordDao, allPlayRecordDao);

        schoolList = new ArrayList<>();
        schoolAdapter = new PolicyProvinceAdapter(getContext(), schoolList, playingRecordDao, allPlayRecordDao);

        setupRecyclerView(chinaAdapter, rvListChina);
        setupRecyclerView(provinceAdapter, rvListProvince);
        setupRecyclerView(schoolAdapter, rvListSchool);

        setListeners();
    }

    private void setListeners() {
        bindChildClick(chinaAdapter, "全国政策");
        bindChildClick(provinceAdapter, "省政策");
        bindChildClick(schoolAdapter, "院校考讯");

        // The full lists are captured here while still empty; later loads clear and refill these
        // same objects, so the listeners see the fetched content.
        bindItemClick(chinaAdapter, chinaAllList);
        bindItemClick(provinceAdapter, provinceAllList);
        bindItemClick(schoolAdapter, schoolAllList);
    }

    private void bindItemClick(PolicyProvinceAdapter adapter, final List<Mp3ActivityEntry.ContentListBean> contents) {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position 0 is the header row and plays nothing; other positions are passed on
                // unchanged and offset inside playItem.
                if (position != 0) {
                    playItem(contents, position);
                    // playItem may write to the playingRecordDao that all three adapters hold, so
                    // every list is redrawn, not only the clicked one.
                    chinaAdapter.notifyDataSetChanged();
                    provinceAdapter.notifyDataSetChanged();
                    schoolAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void playItem(List<Mp3ActivityEntry.ContentListBean> list, int position) {
        // Subtracting 1 undoes the header offset: clicking the second row (position 1) checks and
        // plays element 0 of the full list. An item that fails isAccessible opens NotVipActivity
        // instead of playing.
        if (!ApiClient.getInstance().isAccessible(list.get(position - 1))) {
            startActivity(new Intent(getContext(), NotVipActivity.class));
        } else {
            // When MainActivity.playListItem returns false, the fragment starts playback itself:
            // it stores the index under MP3_PLAY_POSITION, saves the whole list as the playing
            // queue, broadcasts play_music with the list and the index, then shows the player.
            if (!mainActivity.playListItem(list, position - 1) && mainActivity != null) {
                Intent intent = new Intent();
                intent.setAction("play_music");
                Bundle bundle = new Bundle();
                PrefUtils.putInt("MP3_PLAY_POSITION", position - 1);
                playingRecordDao.saveAll(list);
                // The cast succeeds because bindItemClick passes the ArrayList full lists.
                bundle.putSerializable("data", (Serializable) list);
                bundle.putInt("pos", position - 1);
                intent.putExtra("bundle", bundle);
                mainActivity.sendBroadcast(intent);
                mainActivity.showPlayer(list.get(position - 1));
            }
        }
    }

    private void bindChildClick(PolicyProvinceAdapter adapter, final String sectionName) {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked position is ignored, so every child click in a section opens the
                // same detail screen, keyed only by that section's scode. A section name outside
                // the three opens it with no scode.
                Intent intent = new Intent(getContext(), ExamDetailActivity.class);
                if (sectionName.equals("全国政策")) {
                    intent.putExtra("scode", "1001");
                } else if (sectionName.equals("省政策")) {
                    intent.putExtra("scode", "1002");
                } else if (sectionName.equals("院校考讯")){
                    intent.putExtra("scode", "1003");
                }
                startActivity(intent);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The flag is kept for onMainResume. On becoming visible, the fragment registers with
        // MainActivity again, since RecommendFragment also calls setOnResumeListener, and then
        // redraws its lists.
        this.hidden = hidden;
        if (!hidden) {
            mainActivity.setOnResumeListener(this);
            chinaAdapter.notifyDataSetChanged();
            provinceAdapter.notifyDataSetChanged();
            schoolAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fires three independent requests. Responses may arrive in any order, and each touches only
     * its own section's lists and flags, apart from checkEmptyView.
     */
    public void loadAllContent() {
        loadContent("全国政策", chinaList, chinaAdapter);
        loadContent("省政策", provinceList, provinceAdapter);
        loadContent("院校考讯", schoolList, schoolAdapter);
    }

    /**
     * BaseQuickAdapter.bindToRecyclerView also sets the adapter on the RecyclerView.
     */
    private void setupRecyclerView(PolicyProvinceAdapter adapter, RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.bindToRecyclerView(recyclerView);
    }

    private void loadContent(final String sectionName, final List<Mp3ActivityEntry.ContentListBean> targetList, final PolicyProvinceAdapter targetAdapter) {
        Map<String, String> map = new HashMap<>();
        // The request is keyed only by section name, the same string the callback uses to pick
        // flags and lists.
        map.put("section_name", sectionName);
        ApiClient.getInstance().postRequest(getContext(), "content/getContentList", map,
                new RequestCallback() {
                    @Override
                    public void success(String json) {
                        markLoaded(sectionName);
                        Mp3ActivityEntry entry = ApiClient.getInstance().parseResult(getContext(), json, Mp3ActivityEntry.class);
                        // Only a non-empty content list replaces the shown rows. An empty or
                        // unparsable response leaves the previous rows in place and counts toward
                        // the empty view.
                        if (entry != null && entry.getContent_list() != null && entry.getContent_list().size() > 0) {
                            targetList.clear();
                            // The header row is a ContentListBean built with 1 and labelled with
                            // the first fetched item's section name. It stays at index 0, which
                            // the click offsets rely on.
                            Mp3ActivityEntry.ContentListBean header = new Mp3ActivityEntry.ContentListBean(1);
                            header.setSection_name(entry.getContent_list().get(0).getSection_name());
                            targetList.add(header);
                            List<Mp3ActivityEntry.ContentListBean> content_list = entry.getContent_list();
                            if (content_list != null && content_list.size() > 0) {
                                // Fetched items replace the all-list.
                                if (sectionName.equals("全国政策")) {
                                    PolicyFragment.this.chinaAllList.clear();
                                    PolicyFragment.this.chinaAllList.addAll(content_list);
                                } else if (sectionName.equals("省政策")){
                                    PolicyFragment.this.provinceAllList.clear();
                                    PolicyFragment.this.provinceAllList.addAll(content_list);
                                } else if (sectionName.equals("院校考讯")){
                                    PolicyFragment.this.schoolAllList.clear();
                                    PolicyFragment.this.schoolAllList.addAll(content_list);
                                }
                            }
                            // Example: 5 fetched items give a display list of the header plus
                            // items 0 to 2 (4 rows), while the full list keeps all 5. With 2
                            // fetched items, the display list holds the header plus both.
                            if (content_list.size() <= 3) {
                                targetList.addAll(content_list);
                                targetAdapter.notifyDataSetChanged();
                            } else {
                                for (int i = 0; i < content_list.size(); i++) {
                                    if (i < 3) {
                                        targetList.add(content_list.get(i));
                                    }
                                }
                            }
                            targetAdapter.notifyDataSetChanged();
                        } else {
                            // Done flags are set only by empty successes; a failed request never
                            // sets one, so after a failure the empty view stays off.
                            if (sectionName.equals("全国政策")) {
                                chinaDone = true;
                                checkEmptyView();
                            } else if (sectionName.equals("省政策")){
                                provinceDone = true;
                                checkEmptyView();
                            } else if (sectionName.equals("院校考讯")){
                                schoolDone = true;
                                checkEmptyView();
                            }
                        }
                    }

                    @Override
                    public void failed(String errResult) {
                        // A failure marks the section loaded but leaves its lists and its Done
                        // flag unchanged.
                        markLoaded(sectionName);
                    }
                });
    }

    private void checkEmptyView() {
        // The empty view is shown only when all three sections came back empty, and it is attached
        // to the national adapter alone. The flags are then cleared, so a later round must again
        // find all three empty. A non-empty success never clears a flag set earlier.
        if (chinaDone && provinceDone && schoolDone) {
            chinaAdapter.setEmptyView(View.inflate(getContext(), R.layout.view_empty, null));
            chinaDone = false;
            provinceDone = false;
            schoolDone = false;
        }
    }

    /**
     * An unrecognised name falls through without setting any flag.
     */
    private void markLoaded(String sectionName) {
        switch (sectionName) {
            case "全国政策":
                chinaLoaded = true;
                break;
            case "省政策":
                provinceLoaded = true;
                break;
            case "院校考讯":
                schoolLoaded = true;
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels pending OkGo requests tagged with this context before ButterKnife.reset nulls
        // the RecyclerView fields.
        OkGo.getInstance().cancelTag(getContext());
        ButterKnife.reset(this);
    }

    @Override
    public void onMainResume() {
        // MainActivity calls this through OnResumeListener; a hidden fragment skips the redraw.
        if (!hidden) refreshAdapters();
    }

    public void refreshAdapters() {
        chinaAdapter.notifyDataSetChanged();
        provinceAdapter.notifyDataSetChanged();
        schoolAdapter.notifyDataSetChanged();
    }
}
