/*
 * Builds a screen with a grid of exam categories and four short audio lists, filled from server
 * requests, and handles taps on them. initData binds the activity's two record stores, sets up the
 * grid and four adapters, and then starts the loads. Each list has two backing lists: one shown by
 * the adapter, with a header row followed by at most three items, and one holding the section's
 * full content used for playback. A tap on a list row is checked for access and then handed to the
 * main activity's player, either directly or through a "play_music" broadcast. Showing the
 * fragment again, or the activity resuming while it is visible, redraws all four lists.
 */
package cn.alvorix.serveartlets.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.database.AllPlayRecordDao;
import cn.alvorix.serveartlets.database.PlayingRecordDao;
import cn.alvorix.serveartlets.model.LoginProfessinalEntry;
import cn.alvorix.serveartlets.model.MineInfoEntry;
import cn.alvorix.serveartlets.model.Mp3ActivityEntry;
import cn.alvorix.serveartlets.ui.activity.ExamDetailActivity;
import cn.alvorix.serveartlets.ui.activity.MainActivity;
import cn.alvorix.serveartlets.ui.activity.NotVipActivity;
import cn.alvorix.serveartlets.ui.adapter.MajorGridAdapter;
import cn.alvorix.serveartlets.ui.adapter.PolicyProvinceAdapter;
import cn.alvorix.serveartlets.ui.listener.RequestCallback;
import cn.alvorix.serveartlets.ui.views.CustomeGridView;
import cn.alvorix.serveartlets.utils.ApiClient;
import cn.alvorix.serveartlets.utils.PrefUtils;
import cn.alvorix.serveartlets.utils.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the grid's item click listener and as the main activity's resume listener.
 */
public class PlayFragment extends BaseFragment implements AdapterView.OnItemClickListener, MainActivity.OnResumeListener {
    @InjectView(R.id.gridView)
    CustomeGridView gridView;
    @InjectView(R.id.rv_list_wenhua)
    RecyclerView rvListWenhua;
    @InjectView(R.id.rv_list_yixing)
    RecyclerView rvListYixing;
    @InjectView(R.id.rv_list_enroll_guide)
    RecyclerView rvListEnrollGuide;
    @InjectView(R.id.rv_list_liuxue)
    RecyclerView rvListLiuxue;

    /**
     * Four adapters, one per section, and each is shared by its RecyclerView, loadSection and
     * refreshAdapters.
     */
    private PolicyProvinceAdapter wenhuaAdapter;
    private PolicyProvinceAdapter yixingAdapter;
    private PolicyProvinceAdapter enrollGuideAdapter;
    private PolicyProvinceAdapter liuxueAdapter;

    /**
     * Lists that the adapters display: index 0 is a header entry and indexes 1 to 3 hold the first
     * items of the section.
     */
    private List<Mp3ActivityEntry.ContentListBean> wenhuaList;
    private List<Mp3ActivityEntry.ContentListBean> yixingList;
    private List<Mp3ActivityEntry.ContentListBean> enrollGuideList;
    private List<Mp3ActivityEntry.ContentListBean> liuxueList;

    /**
     * Full item lists of each section, refilled in place by loadSection. Row position p of a
     * section maps to index p - 1 here.
     */
    private List<Mp3ActivityEntry.ContentListBean> wenhuaContents;
    private List<Mp3ActivityEntry.ContentListBean> yixingContents;
    private List<Mp3ActivityEntry.ContentListBean> enrollGuideContents;
    private List<Mp3ActivityEntry.ContentListBean> liuxueContents;

    /**
     * Set by markSectionLoaded once a section's request has returned, whether it succeeded or
     * failed.
     */
    private boolean wenhuaLoaded;
    private boolean yixingLoaded;
    private boolean enrollGuideLoaded;
    private boolean liuxueLoaded;
    /**
     * Seven icon resources. categoryNames and categoryCodes below also hold seven entries each,
     * listed in the same order.
     */
    private int[] iconResIds = new int[]{
            R.drawable.information_art,//美术类
            R.drawable.information_act,//影视表演类
            R.drawable.information_music,//音乐类
            R.drawable.information_broadcast,//播音主持类
            R.drawable.information_direct,//编导类
            R.drawable.information_dance,//体育舞蹈类
            R.drawable.information_handwriting};//书法类

    private String[] categoryNames = new String[]{"美术类", "影视表演类", "音乐类", "播音主持类", "编导类", "体育舞蹈类", "书法类"};
    private String[] categoryCodes = new String[]{"2002", "2006", "2003", "2004", "2005", "2001", "2007"};
    /**
     * The same list instance is handed to gridAdapter, so loadExamList refills it in place and
     * then notifies the adapter.
     */
    private List<LoginProfessinalEntry.YstkkmListBean> examList;
    private MajorGridAdapter gridAdapter;
    private AllPlayRecordDao allPlayRecordDao;
    private PlayingRecordDao playingRecordDao;
    private MainActivity mainActivity;
    /**
     * Last value passed to onHiddenChanged. It starts as false, so the fragment counts as visible
     * until it is first hidden.
     */
    private boolean hidden;

    @Override
    public View createView() {
        // ButterKnife.inject must run before initData, because initGridView and initRecyclerViews
        // call methods on the injected views.
        View view = View.inflate(getContext(), R.layout.fragment_play, null);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void initData() {
        // playingRecordDao and allPlayRecordDao must be fetched before initRecyclerViews, because
        // every adapter captures them. Without an activity they stay null.
        mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            playingRecordDao = mainActivity.getPlaylistStore();
            allPlayRecordDao = mainActivity.getProgressStore();
            mainActivity.setOnResumeListener(this);
        }

        // The adapters must exist before loadAllSections, because its callbacks write into the
        // adapters' lists and notify them.
        initGridView();
        initRecyclerViews();
        loadAllSections();
    }

    /**
     * 配置GridView
     */
    private void initGridView() {
        examList = new ArrayList<>();

        // The adapter keeps the examList reference. Assigning a new list to examList later would
        // leave the grid showing the old one.
        gridAdapter = new MajorGridAdapter(getContext(), examList);
        gridView.setAdapter(gridAdapter);
        // A transparent selector hides the grid's default press highlight.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setOnItemClickListener(this);
    }

    /**
     * 配置四个类型的列表
     */
    private void initRecyclerViews() {
        // The contents lists must be created before bindAdapters, because the item click listeners
        // capture these exact instances.
        wenhuaContents = new ArrayList<>();
        enrollGuideContents = new ArrayList<>();
        liuxueContents = new ArrayList<>();
        yixingContents = new ArrayList<>();

        gridView.setFocusable(false);
        rvListLiuxue.setFocusable(false);
        rvListEnrollGuide.setFocusable(false);
        rvListYixing.setFocusable(false);
        rvListWenhua.setFocusable(false);


        wenhuaList = new ArrayList<>();
        // The adapter receives both record stores. These are null if initData found no activity.
        wenhuaAdapter = new PolicyProvinceAdapter(getContext(), wenhuaList, playingRecordDao, allPlayRecordDao);
        setupRecyclerView(wenhuaAdapter, rvListWenhua);


        yixingList = new ArrayList<>();
        yixingAdapter = new PolicyProvinceAdapter(getContext(), yixingList, playingRecordDao, allPlayRecordDao);
        setupRecyclerView(yixingAdapter, rvListYixing);

        enrollGuideList = new ArrayList<>();
        enrollGuideAdapter = new PolicyProvinceAdapter(getContext(), enrollGuideList, playingRecordDao, allPlayRecordDao);
        setupRecyclerView(enrollGuideAdapter, rvListEnrollGuide);

        liuxueList = new ArrayList<>();
        liuxueAdapter = new PolicyProvinceAdapter(getContext(), liuxueList, playingRecordDao, allPlayRecordDao);
        setupRecyclerView(liuxueAdapter, rvListLiuxue);

        bindAdapters();
    }

    /**
     * 绑定adapter
     */
    private void bindAdapters() {
        // These section names must match the ones in setChildClickListener and loadSection
        // exactly, or taps open the detail page without an "scode" extra.
        setChildClickListener(wenhuaAdapter, "文化课攻略");
        setChildClickListener(enrollGuideAdapter, "报考指南");
        setChildClickListener(liuxueAdapter, "出国留学");
        setChildClickListener(yixingAdapter, "艺行说");

        setItemClickListener(wenhuaAdapter, wenhuaContents);
        setItemClickListener(enrollGuideAdapter, enrollGuideContents);
        setItemClickListener(liuxueAdapter, liuxueContents);
        setItemClickListener(yixingAdapter, yixingContents);
    }

    /**
     * 设置子控件的点击监听，打开对应小节的详情页
     *
     * @param adapter 适配器
     * @param section 小节
     */
    private void setChildClickListener(PolicyProvinceAdapter adapter, final String section) {
        // The tapped position is ignored: any child click in a section opens the same detail page
        // for that section.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), ExamDetailActivity.class);
                // The section name picks a fixed "scode" extra. A name not listed here starts
                // ExamDetailActivity with no extra at all.
                if (section.equals("文化课攻略")) {
                    intent.putExtra("scode", "1005");
                } else if (section.equals("报考指南")) {
                    intent.putExtra("scode", "1006");
                } else if (section.equals("出国留学")) {
                    intent.putExtra("scode", "1007");
                } else if (section.equals("艺行说")) {
                    intent.putExtra("scode", "1008");
                }

                startActivity(intent);
            }
        });
    }

    /**
     * 设置列表条目的点击监听
     *
     * @param adapter  适配器
     * @param contents 条目
     */
    private void setItemClickListener(PolicyProvinceAdapter adapter, final List<Mp3ActivityEntry.ContentListBean> contents) {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position 0 is the header row and does nothing. Tapping position 2 plays
                // contents.get(1), the second item of the full list.
                if (position == 0) return;
                playContentItem(contents, position);
                // Redraws all four lists, not only the one that was tapped, after playback was
                // handed off.
                refreshAdapters();
            }
        });
    }

    /**
     * 刷新所有adapter
     */
    public void refreshAdapters() {
        wenhuaAdapter.notifyDataSetChanged();
        enrollGuideAdapter.notifyDataSetChanged();
        liuxueAdapter.notifyDataSetChanged();
        yixingAdapter.notifyDataSetChanged();
    }

    /**
     * 播放选择的条目
     *
     * @param contents 数据
     * @param position 位置
     */
    private void playContentItem(List<Mp3ActivityEntry.ContentListBean> contents, int position) {
        ApiClient instance = ApiClient.getInstance();
        // Subtracts one to skip the header row. Because the display list holds the first three
        // items in order, rows 1 to 3 line up with contents indexes 0 to 2.
        Mp3ActivityEntry.ContentListBean contentListBean = contents.get(position - 1);
        // When ApiClient reports the item as not accessible, NotVipActivity opens and nothing is
        // played.
        if (!instance.isAccessible(contentListBean)) {
            Intent intent = new Intent(getContext(), NotVipActivity.class);
            startActivity(intent);
            return;
        }
        // A true return from playListItem means the activity took care of playback, so no
        // broadcast is sent.
        boolean playing = mainActivity.playListItem(contents, position - 1);
        if (playing) return;
        if (mainActivity != null) {
            Intent intent = new Intent();
            intent.setAction("play_music");
            Bundle bundle = new Bundle();
            // Stores the whole section list as the playing list and saves the chosen index to
            // preferences. The receiver gets the same list and index through the bundle.
            playingRecordDao.saveAll(contents);
            PrefUtils.putInt("MP3_PLAY_POSITION", position - 1);
            // The cast works because contents is always one of the ArrayList fields, and ArrayList
            // is Serializable.
            bundle.putSerializable("data", (Serializable) contents);
            bundle.putInt("pos", position - 1);
            intent.putExtra("bundle", bundle);
            mainActivity.sendBroadcast(intent);

            // Shows the player for the item at the same index that was broadcast.
            mainActivity.showPlayer(contents.get(position - 1));
        }
    }

    /**
     * 加载
     */
    public void loadAllSections() {
        // Starts five independent requests. The user info request then chains into loadExamList.
        // The four section callbacks can arrive in any order, and each touches only its own lists.
        loadUserInfo();
        loadSection("文化课攻略", wenhuaList, wenhuaAdapter);
        loadSection("报考指南", enrollGuideList, enrollGuideAdapter);
        loadSection("出国留学", liuxueList, liuxueAdapter);
        loadSection("艺行说", yixingList, yixingAdapter);
    }

    /**
     * gridview的item点击事件
     *
     * @param adapterView 适配器
     * @param view        视图
     * @param position    位置
     * @param id          ID
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(getContext(), ExamDetailActivity.class);
        // Reads the code from the item of examList at the grid's position. The concatenation turns
        // it into a String extra.
        intent.putExtra("scode", "" + examList.get(position).getScode());
        startActivity(intent);
    }

    /**
     * 配置RecyclerView
     *
     * @param adapter  适配器
     * @param listView 列表
     */
    private void setupRecyclerView(PolicyProvinceAdapter adapter, RecyclerView listView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        listView.setLayoutManager(layoutManager);
        // Attaches the adapter to this RecyclerView through BaseQuickAdapter.
        adapter.bindToRecyclerView(listView);
    }


    /**
     * 加载小节
     *
     * @param sectionName 小节名称
     * @param list        数据
     */
    private void loadSection(final String sectionName, final List<Mp3ActivityEntry.ContentListBean> list, final PolicyProvinceAdapter adapter) {
        Map<String, String> params = new HashMap<>();
        params.put("section_name", sectionName);

        // "content/getContentList" is asked for one section, named by section_name.
        ApiClient.getInstance().postRequest(getContext(), "content/getContentList", params, new RequestCallback() {

            @Override
            public void success(String result) {
                // The section is marked loaded before parsing, so a reply that can't be parsed
                // still counts as loaded.
                markSectionLoaded(sectionName);

                // The display list is cleared first. A reply with no items therefore leaves the
                // section empty, without even a header.
                list.clear();
                Mp3ActivityEntry entry = ApiClient.getInstance().parseResult(getContext(), result, Mp3ActivityEntry.class);
                if (entry != null && entry.getContent_list() != null && entry.getContent_list().size() > 0) {
                    // The header entry is built with ContentListBean(1) and takes its section name
                    // from the first returned item.
                    Mp3ActivityEntry.ContentListBean label = new Mp3ActivityEntry.ContentListBean(1);
                    label.setSection_name(entry.getContent_list().get(0).getSection_name());
                    list.add(label);

                    List<Mp3ActivityEntry.ContentListBean> contentList = entry.getContent_list();
                    // Each load replaces its section's contents list. The section names must
                    // match exactly the ones used in loadAllSections, bindAdapters and
                    // markSectionLoaded. Any other name changes no contents list.
                    switch (sectionName) {
                        case "文化课攻略":
                            wenhuaContents.clear();
                            wenhuaContents.addAll(contentList);
                            break;
                        case "报考指南":
                            enrollGuideContents.clear();
                            enrollGuideContents.addAll(contentList);
                            break;
                        case "出国留学":
                            liuxueContents.clear();
                            liuxueContents.addAll(contentList);
                            break;
                        case "艺行说":
                            yixingContents.clear();
                            yixingContents.addAll(contentList);
                            break;
                    }

                    // 列表最多展示前三条
                    if (contentList.size() <= 3) {
                        list.addAll(contentList);
                    } else {
                        for (int i = 0; i < contentList.size(); i++) {
                            if (i < 3) {
                                list.add(contentList.get(i));
                            }
                        }
                    }
                }

                // Runs on every success path, including the empty one, so the cleared list is
                // drawn.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void failed(String result) {
                // Failure leaves the display list as it was, so rows from an earlier load stay
                // visible.
                adapter.notifyDataSetChanged();
                markSectionLoaded(sectionName);
            }
        });
    }


    /**
     * 加载专业列表
     *
     * @param provinceId 省份ID
     */
    private void loadExamList(String provinceId) {
        Map<String, String> params = new HashMap<>();
        params.put("exam_province_id", provinceId);

        // Reached only from loadUserInfo, with the user's exam province.
        ApiClient.getInstance().postRequest(getContext(), "artserver/getExamYSTKKM", params, new RequestCallback() {
            @Override
            public void success(String result) {
                LoginProfessinalEntry entry = ApiClient.getInstance().parseResult(getContext(), result, LoginProfessinalEntry.class);
                // A reply without data, like an empty list, leaves the grid as it was. Any code
                // other than 1 shows the server message.
                if (entry == null) return;
                if (entry.getCode() == 1) {
                    if (entry.getYstkkm_list() != null && entry.getYstkkm_list().size() > 0) {
                        examList.clear();
                        examList.addAll(entry.getYstkkm_list());
                        gridAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.showToast(entry.getMsg());
                }
            }

            @Override
            public void failed(String result) {

            }
        });
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // The request is sent with no parameters.
        ApiClient.getInstance().postRequest(getContext(), "appuser/getUserinfo", null, new RequestCallback() {
            @Override
            public void success(String result) {
                MineInfoEntry mineInfoEntry = ApiClient.getInstance().parseResult(getContext(), result, MineInfoEntry.class);
                // Only a code of 1 with user info present goes on to load the grid. Anything else
                // leaves the grid unchanged.
                if (mineInfoEntry != null && mineInfoEntry.getCode() == 1) {
                    MineInfoEntry.UserinfoBean userinfo = mineInfoEntry.getUserinfo();
                    if (userinfo != null) {
                        // The concatenation turns the province id into the String parameter that
                        // loadExamList expects.
                        String examProvinceID = "" + userinfo.getExam_province_id();
                        loadExamList(examProvinceID);
                    }
                }
            }

            @Override
            public void failed(String result) {

            }
        });
    }

    /**
     * 标记小节加载完毕
     *
     * @param sectionName 小节名
     */
    private void markSectionLoaded(String sectionName) {
        // A name not listed here sets no flag.
        switch (sectionName) {
            case "文化课攻略":
                wenhuaLoaded = true;
                break;
            case "报考指南":
                enrollGuideLoaded = true;
                break;
            case "出国留学":
                liuxueLoaded = true;
                break;
            case "艺行说":
                yixingLoaded = true;
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels pending OkGo requests that were tagged with this context. ButterKnife.reset then
        // nulls the view fields through the generated injector.
        OkGo.getInstance().cancelTag(getContext());
        ButterKnife.reset(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Records visibility for onMainResume.
        this.hidden = hidden;
        // When the fragment is shown again, it registers as the resume listener once more and
        // redraws the lists.
        if (!hidden) {
            mainActivity.setOnResumeListener(this);
            refreshAdapters();
        }
    }

    @Override
    public void onMainResume() {
        // While the fragment is hidden, an activity resume does not redraw its lists.
        if (!hidden) {
            refreshAdapters();
        }
    }
}
