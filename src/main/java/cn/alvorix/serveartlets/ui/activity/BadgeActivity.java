/*
 * Shows the user's badges in five grids, one per badge group, each with an "(unlocked/total)"
 * counter and a detail dialog on tap. onCreate injects the views, creates empty per-group lists,
 * attaches the grid click listeners and posts one request; the success callback copies each
 * group's values out of the parsed BadgeListEntry, builds one image entry per value, sets an
 * adapter on each grid and reveals the badge panel. The per-group lists, title arrays and the rows
 * of PrefUtils.BADGE_GROUPS are parallel: position i in each of them describes the same badge, and
 * the click listeners read all of them at that position.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.model.BadgeImgEntry;
import cn.alvorix.serveartlets.model.BadgeListEntry;
import cn.alvorix.serveartlets.ui.adapter.BadgeGridAdapter;
import cn.alvorix.serveartlets.ui.listener.RequestCallback;
import cn.alvorix.serveartlets.ui.views.BadgeDialog;
import cn.alvorix.serveartlets.ui.views.MyDialog;
import cn.alvorix.serveartlets.utils.ApiClient;
import cn.alvorix.serveartlets.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

public class BadgeActivity extends BaseActivity {

    /**
     * Created in onCreate before the request is posted; both callbacks dismiss it only when it is
     * non-null and currently showing.
     */
    private MyDialog progressDialog;
    /**
     * One grid per badge group, bound by BadgeActivity$$ViewInjector; gridViewN shows
     * groupNEntries through adapterN.
     */
    @InjectView(R.id.gridView_1)
    GridView gridView1;
    @InjectView(R.id.gridView_2)
    GridView gridView2;
    @InjectView(R.id.gridView_3)
    GridView gridView3;
    @InjectView(R.id.gridView_4)
    GridView gridView4;
    @InjectView(R.id.gridView_5)
    GridView gridView5;
    /**
     * groupNValues holds the server value for each badge of group N, in getter order, and
     * groupNEntries holds the image pair built from it at the same index; both start empty and are
     * only appended to, so calling loadBadges a second time would add a second set and double
     * every total.
     */
    private List<BadgeImgEntry> group1Entries;
    private List<Integer> group1Values;
    private List<BadgeImgEntry> group2Entries;
    private List<Integer> group2Values;
    private List<BadgeImgEntry> group3Entries;
    private List<Integer> group3Values;
    private List<BadgeImgEntry> group4Entries;
    private List<Integer> group4Values;
    private List<BadgeImgEntry> group5Entries;
    private List<Integer> group5Values;
    /**
     * Assigned only in the success callback; until then the grids have no adapter and show no
     * items, so no item click can reach the listeners before the lists are filled.
     */
    private BadgeGridAdapter adapter1;
    private BadgeGridAdapter adapter2;
    private BadgeGridAdapter adapter3;
    private BadgeGridAdapter adapter4;
    /**
     * Counter labels, one per group, written by the matching buildGroupN as "(unlocked/total)".
     */
    @InjectView(R.id.tv_1)
    TextView tv1;
    @InjectView(R.id.tv_2)
    TextView tv2;
    @InjectView(R.id.tv_3)
    TextView tv3;
    @InjectView(R.id.tv_4)
    TextView tv4;
    @InjectView(R.id.tv_5)
    TextView tv5;

    /**
     * 分组
     */
    private String[] group1Titles = new String[]{"艺行家徽章","首听徽章","院校徽章","活动徽章","分享徽章"};
    /**
     * Each title array must have one title per value its group receives in loadBadges: 5, 3, 6, 6
     * and 3 for groups 1 to 5. The click listeners index these arrays by grid position, so a
     * shorter array would throw on a tap at the last positions.
     */
    private String[] group2Titles = new String[]{"会员徽章","土豪会员徽章","超级会员徽章"};
    private String[] group3Titles = new String[]{"分享青铜徽章","分享白银徽章","分享黄金徽章","邀新青铜徽章","邀新白银徽章","邀新黄金徽章"};
    private String[] group4Titles = new String[]{"连登青铜徽章","连登白银徽章","连登黄金徽章","听课青铜徽章","听课白银徽章","听课黄金徽章"};
    private String[] group5Titles = new String[]{"TOP100徽章","执着徽章","专注徽章"};
    /**
     * Same role as adapter1 to adapter4, for the fifth group.
     */
    private BadgeGridAdapter adapter5;
    /**
     * Replaced with a new BadgeDialog on every grid item click; it holds only the most recently
     * built one.
     */
    private BadgeDialog badgeDialog;

    /**
     * The panel holding the grids; it is made visible only after all five grids have their
     * adapters, and never on failure.
     */
    @InjectView(R.id.ll_badge)
    LinearLayout llBadge;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // ButterKnife.inject has to run before setItemClickListeners, which calls methods on the
        // grid fields, and initLists before loadBadges, whose callback appends to the lists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_badge);
        ButterKnife.inject(this);

        initLists();

        progressDialog = new MyDialog(this);
        setItemClickListeners();
        loadBadges();
    }

    /**
     * Gives every group an empty entry list and value list; called once from onCreate before any
     * value is added.
     */
    private void initLists() {
        group1Entries = new ArrayList<BadgeImgEntry>();
        group1Values = new ArrayList<Integer>();
        group2Entries = new ArrayList<BadgeImgEntry>();
        group2Values = new ArrayList<Integer>();
        group3Entries = new ArrayList<BadgeImgEntry>();
        group3Values = new ArrayList<Integer>();
        group4Entries = new ArrayList<BadgeImgEntry>();
        group4Values = new ArrayList<Integer>();
        group5Entries = new ArrayList<BadgeImgEntry>();
        group5Values = new ArrayList<Integer>();
    }

    /**
     * Posts to "artbadge/getUserBadgeList" with null as the parameter argument and fills the
     * screen from the response. On failure it only dismisses the progress dialog, so the grids
     * keep no adapter and the badge panel is not made visible.
     */
    private void loadBadges() {
        ApiClient.getInstance().postRequest(this, "artbadge/getUserBadgeList", null, new RequestCallback() {
            @Override
            public void success(String result) {
                // The raw response string is turned into a BadgeListEntry; its badge_list holds
                // one bean per group, level1 to level5.
                BadgeListEntry entry = ApiClient.getInstance().parseResult(BadgeActivity.this, result, BadgeListEntry.class);
                //解析

                BadgeListEntry.BadgeListBean badge_list = entry.getBadge_list();
                // Values are added in getter order 1001 to 1005, so index 0 is badge 1001;
                // buildGroup1 chooses drawables by that index and the click listener looks up the
                // title and description by it, so this order must stay the same.
                BadgeListEntry.BadgeListBean.BadgeLevel1Bean level1 = badge_list.getLevel1();
                group1Values.add(level1.getBadge1001());
                group1Values.add(level1.getBadge1002());
                group1Values.add(level1.getBadge1003());
                group1Values.add(level1.getBadge1004());
                group1Values.add(level1.getBadge1005());
                // Each buildGroupN loops over the whole value list, so it is called only after
                // every value of that group has been added.
                buildGroup1();

                // Group 2 has three values, matching its three titles and the three cases in
                // buildGroup2.
                BadgeListEntry.BadgeListBean.BadgeLevel2Bean level2 = badge_list.getLevel2();
                group2Values.add(level2.getBadge2001());
                group2Values.add(level2.getBadge2002());
                group2Values.add(level2.getBadge2003());
                buildGroup2();

                // Groups 3 and 4 have six values each, matching their six titles and the six cases
                // of their build methods.
                BadgeListEntry.BadgeListBean.BadgeLevel3Bean level3 = badge_list.getLevel3();
                group3Values.add(level3.getBadge3001());
                group3Values.add(level3.getBadge3002());
                group3Values.add(level3.getBadge3003());
                group3Values.add(level3.getBadge3004());
                group3Values.add(level3.getBadge3005());
                group3Values.add(level3.getBadge3006());
                buildGroup3();

                BadgeListEntry.BadgeListBean.BadgeLevel4Bean level4 = badge_list.getLevel4();
                group4Values.add(level4.getBadge4001());
                group4Values.add(level4.getBadge4002());
                group4Values.add(level4.getBadge4003());
                group4Values.add(level4.getBadge4004());
                group4Values.add(level4.getBadge4005());
                group4Values.add(level4.getBadge4006());
                buildGroup4();

                // Group 5 has three values, in getter order 5001 to 5003.
                BadgeListEntry.BadgeListBean.BadgeLevel5Bean level5 = badge_list.getLevel5();
                group5Values.add(level5.getBadge5001());
                group5Values.add(level5.getBadge5002());
                group5Values.add(level5.getBadge5003());
                buildGroup5();
                //适配器
                adapter1 = new BadgeGridAdapter(BadgeActivity.this, group1Entries, group1Titles);
                adapter2 = new BadgeGridAdapter(BadgeActivity.this, group2Entries, group2Titles);
                adapter3 = new BadgeGridAdapter(BadgeActivity.this, group3Entries, group3Titles);
                adapter4 = new BadgeGridAdapter(BadgeActivity.this, group4Entries, group4Titles);
                adapter5 = new BadgeGridAdapter(BadgeActivity.this, group5Entries, group5Titles);

                gridView1.setAdapter(adapter1);
                gridView2.setAdapter(adapter2);
                gridView3.setAdapter(adapter3);
                gridView4.setAdapter(adapter4);
                gridView5.setAdapter(adapter5);
                llBadge.setVisibility(View.VISIBLE);

                // Dismissed after the grids are populated, with the same null and isShowing checks
                // as the failure path.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void failed(String result) {
                // The failure path does nothing but close the progress dialog; the result string
                // is not used.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Attaches one item listener per grid. Each reads the group's lists and arrays at the tapped
     * position when the tap happens, so it relies on the success callback having filled them.
     */
    private void setItemClickListeners() {
        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail dialog uses the big drawable chosen in buildGroup1 for this position,
                // locked or unlocked.
                int img = group1Entries.get(position).getBigImg();
                String title = group1Titles[position];
                // Row index in BADGE_GROUPS is the group number minus one, with one description
                // per badge position; gridView2 to gridView5 use rows 1 to 4.
                String description = PrefUtils.BADGE_GROUPS[0][position];
                // Any nonzero value counts as unlocked, as in the grid image and the count.
                boolean isUnlocked = group1Values.get(position)!=0;
                // The dialog receives the unlocked flag, big image, title and description for the
                // tapped badge and is stored in badgeDialog.
                badgeDialog = new BadgeDialog(BadgeActivity.this,isUnlocked,img,title,description);
            }
        });
        // Same steps as group 1, using the group 2 lists, group2Titles and row 1 of BADGE_GROUPS.
        gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int img = group2Entries.get(position).getBigImg();
                String title = group2Titles[position];
                String description = PrefUtils.BADGE_GROUPS[1][position];
                boolean isUnlocked = group2Values.get(position)!=0;
                badgeDialog = new BadgeDialog(BadgeActivity.this,isUnlocked,img,title,description);
            }
        });
        // Same steps for group 3, with row 2 of BADGE_GROUPS.
        gridView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int img = group3Entries.get(position).getBigImg();
                String title = group3Titles[position];
                String description = PrefUtils.BADGE_GROUPS[2][position];
                boolean isUnlocked = group3Values.get(position)!=0;
                badgeDialog = new BadgeDialog(BadgeActivity.this,isUnlocked,img,title,description);
            }
        });
        // Same steps for group 4, with row 3 of BADGE_GROUPS.
        gridView4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int img = group4Entries.get(position).getBigImg();
                String title = group4Titles[position];
                String description = PrefUtils.BADGE_GROUPS[3][position];
                boolean isUnlocked = group4Values.get(position)!=0;
                badgeDialog = new BadgeDialog(BadgeActivity.this,isUnlocked,img,title,description);
            }
        });
        // Same steps for group 5, with row 4 of BADGE_GROUPS.
        gridView5.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int img = group5Entries.get(position).getBigImg();
                String title = group5Titles[position];
                String description = PrefUtils.BADGE_GROUPS[4][position];
                boolean isUnlocked = group5Values.get(position)!=0;
                badgeDialog = new BadgeDialog(BadgeActivity.this,isUnlocked,img,title,description);
            }
        });
    }

    /**
     * Turns group1Values into group1Entries and writes the counter. For each index it makes an
     * entry with a small and a big drawable: the disable pair when the value is 0, otherwise the
     * normal pair, and counts that badge as unlocked.
     */
    private void buildGroup1() {
        // Counts the nonzero values, which is the same test the click listener uses for its
        // unlocked flag.
        int count = 0;
        for (int i = 0; i < group1Values.size(); i++) {
            BadgeImgEntry imgEntry = new BadgeImgEntry();
            // The index picks which badge's drawables to use: case 0 is 1001, through case 4 for
            // 1005.
            switch (i) {
                case 0:
                    if (group1Values.get(i) == 0) {
                        imgEntry.setImg(R.drawable.disable_1001);
                        imgEntry.setBigImg(R.drawable.big_disable_1001);
                        group1Entries.add(imgEntry);
                    } else {
                        count++;
                        imgEntry.setImg(R.drawable.normal_1001);
                        imgEntry.setBigImg(R.drawable.big_normal_1001);
                        group1Entries.add(imgEntry);
                    }
                    break;
                case 1:
                    if (group1Values.get(i) == 0) {
                        imgEntry.setImg(R.drawable.disable_1002);
                        imgEntry.setBigImg(R.drawable.big_disable_1002);
                        group1Entries.add(imgEntry);
                    } else {
                        count++;
                        imgEntry.setImg(R.drawable.normal_1002);
                        imgEntry.setBigImg(R.drawable.big_normal_1002);
                        group1Entries.add(imgEntry);
                    }
                    break;
                case 2:
                    if (group1Values.get(i) == 0) {
                        imgEntry.setImg(R.drawable.disable_1003);
                        imgEntry.setBigImg(R.drawable.big_disable_1003);
                        group1Entries.add(imgEntry);
                    } else {
                        count++;
                        imgEntry.setImg(R.drawable.normal_1003);
                        imgEntry.setBigImg(R.drawable.big_normal_1003);
                        group1Entries.add(imgEntry);
                    }
                    break;
                case 3:
                    if (group1Values.get(i) == 0) {
                        imgEntry.setImg(R.drawable.disable_1004);
                        imgEntry.setBigImg(R.drawable.big_disable_1004);
                        group1Entries.add(imgEntry);
                    } else {
                        count++;
                        imgEntry.setImg(R.drawable.normal_1004);
                        imgEntry.setBigImg(R.drawable.big_normal_1004);
                        group1Entries.add(imgEntry);
                    }
                    break;
                case 4:
                    if (group1Values.get(i) == 0) {
                        imgEntry.setImg(R.drawable.disable_1005);
                        imgEntry.setBigImg(R.drawable.big_disable_1005);
                        group1Entries.add(imgEntry);
                    } else {
                        count++;
                        imgEntry.setImg(R.drawable.normal_1005);
                        imgEntry.setBigImg(R.drawable.big_normal_1005);
                        group1Entries.add(imgEntry);
                    }
                    break;
                // An index with no case adds no entry and is not counted, so the total shown in
                // the counter can be smaller than the value count.
                default:
                    break;
            }
        }
        // The total is the number of entries built. For example, values [1, 0, 0, 2, 0] give count
        // 2 and five entries, so tv1 shows "(2/5)".
        tv1.setText("("+count+"/"+group1Entries.size()+")");
    }

    /**
     * Builds group2Entries from three values in the same way, using drawables 2001 to 2003; each
     * case declares its own entry variable but the result is the same as in the other groups.
     */
    private void buildGroup2() {
        int count = 0;
        for (int i = 0; i < group2Values.size(); i++) {
            switch (i) {
                case 0:
                    BadgeImgEntry imgEntry = new BadgeImgEntry();
                    if (group2Values.get(i) == 0) {
                        imgEntry.setImg(R.drawable.disable_2001);
                        imgEntry.setBigImg(R.drawable.big_disable_2001);
                        group2Entries.add(imgEntry);
                    } else {
                        count++;
                        imgEntry.setImg(R.drawable.normal_2001);
                        imgEntry.setBigImg(R.drawable.big_normal_2001);
                        group2Entries.add(imgEntry);
                    }
                    break;
                case 1:
                    BadgeImgEntry imgEntry2 = new BadgeImgEntry();
                    if (group2Values.get(i) == 0) {
                        imgEntry2.setImg(R.drawable.disable_2002);
                        imgEntry2.setBigImg(R.drawable.big_disable_2002);
                        group2Entries.add(imgEntry2);
                    } else {
                        count++;
                        imgEntry2.setImg(R.drawable.normal_2002);
                        imgEntry2.setBigImg(R.drawable.big_normal_2002);
                        group2Entries.add(imgEntry2);
                    }
                    break;
                case 2:
                    BadgeImgEntry imgEntry3 = new BadgeImgEntry();
                    if (group2Values.get(i) == 0) {
                        imgEntry3.setImg(R.drawable.disable_2003);
                        imgEntry3.setBigImg(R.drawable.big_disable_2003);
                        group2Entries.add(imgEntry3);
                    } else {
                        count++;
                        imgEntry3.setImg(R.drawable.normal_2003);
                        imgEntry3.setBigImg(R.drawable.big_normal_2003);
                        group2Entries.add(imgEntry3);
                    }
                    break;
                default:
                    break;
            }
        }
        // For example, values [0, 1, 1] give count 2 and three entries, so tv2 shows "(2/3)".
        tv2.setText("(" + count + "/" + group2Entries.size() + ")");
    }

    /**
     * Builds group3Entries from six values with drawables 3001 to 3006, with the same
     * zero-means-locked rule and counter format.
     */
    private void buildGroup3() {
        // 构造徽章信息
        int count = 0;// 徽章解锁数量
        for (int i = 0; i < group3Values.size(); i++) {
            BadgeImgEntry imgEntry = new BadgeImgEntry();
            switch (i) {
                case 0:
                    if (group3Values.get(i) == 0) {
                        imgEntry.setImg(R.drawable.disable_3001);
                        imgEntry.setBigImg(R.drawable.big_disable_3001);
                        group3Entries.add(imgEntry);
                    } else {
                        count++;
                        // The order of the setImg and setBigImg calls differs between cases here
                        // but has no effect; each entry ends up with both drawables set before it
                        // is added.
                        imgEntry.setBigImg(R.drawable.big_normal_3001);
                        imgEntry.setImg(R.drawable.normal_3001);
                        group3Entries.add(imgEntry);
                    }
                    break;
                case 1:
                    if (group3Values.get(i) == 0) {
                        imgEntry.setBigImg(R.drawable.big_disable_3002);
                        imgEntry.setImg(R.drawable.disable_3002);
                        group3Entries.add(imgEntry);
                    } else {
                        count++;
                        imgEntry.setImg(R.drawable.normal_3002);
                        imgEntry.setBigImg(R.drawable.big_normal_3002);
                        group3Entries.add(imgEntry);
                    }
                    break;
                case 2:
                    if (group3Values.get(i) == 0) {
                        imgEntry.setBigImg(R.drawable.big_disable_3003);
                        imgEntry.setImg(R.drawable.disable_3003);
                        group3Entries.add(imgEntry);
                    } else {
                        count++;
                        imgEntry.setImg(R.drawable.normal_3003);
                        imgEntry.setBigImg(R.drawable.big_normal_3003);
                        group3Entries.add(imgEntry);
                    }
                    break;
                case 3:
                    if (group3Values.get(i) == 0) {
                        imgEntry.setBigImg(R.drawable.big_disable_3004);
                        imgEntry.setImg(R.drawable.disable_3004);
                        group3Entries.add(imgEntry);
                    } else {
                        count++;
                        imgEntry.setImg(R.drawable.normal_3004);
                        imgEntry.setBigImg(R.drawable.big_normal_3004);
                        group3Entries.add(imgEntry);
                    }
                    break;
                case 4:
                    if (group3Values.get(i) == 0) {
                        imgEntry.setBigImg(R.drawable.big_disable_3005);
                        imgEntry.setImg(R.drawable.disable_3005);
                        group3Entries.add(imgEntry);
                    } else {
                        count++;
                        imgEntry.setImg(R.drawable.normal_3005);
                        imgEntry.setBigImg(R.drawable.big_normal_3005);
                        group3Entries.add(imgEntry);
                    }
                    break;
                case 5:
                    if (group3Values.get(i) == 0) {
                        imgEntry.setBigImg(R.drawable.big_disable_3006);
                        imgEntry.setImg(R.drawable.disable_3006);
                        group3Entries.add(imgEntry);
                    } else {
                        count++;
                        imgEntry.setImg(R.drawable.normal_3006);
                        imgEntry.setBigImg(R.drawable.big_normal_3006);
                        group3Entries.add(imgEntry);
                    }
                    break;
                default:
                    break;
            }
        }
        // With six values of which three are nonzero, tv3 shows "(3/6)".
        tv3.setText("(" + count + "/" + group3Entries.size() + ")");
    }

    /**
     * Builds group4Entries from six values with drawables 4001 to 4006, with the same rule: a zero
     * value gets the disable pair, any other value the normal pair and one added to the count.
     */
    private void buildGroup4() {
        // 构造徽章信息
        int count = 0;// 徽章解锁数量
        for (int i = 0; i < group4Values.size(); i++) {
            BadgeImgEntry imgEntry = new BadgeImgEntry();
            switch (i) {
                case 0:
                    if (group4Values.get(i) == 0) {
                        imgEntry.setImg(R.drawable.disable_4001);
                        imgEntry.setBigImg(R.drawable.big_disable_4001);
                        group4Entries.add(imgEntry);
                    } else {
                        count++;
                        imgEntry.setImg(R.drawable.normal_4001);
                        imgEntry.setBigImg(R.drawable.big_normal_4001);
                        group4Entries.add(imgEntry);
                    }
                    break;
                case 1:
                    if (group4Values.get(i) == 0) {
                        imgEntry.setImg(R.drawable.disable_4002);
                        imgEntry.setBigImg(R.drawable.big_disable_4002);
                        group4Entries.add(imgEntry);
                    } else {
                        count++;
                        imgEntry.setImg(R.drawable.normal_4002);
                        imgEntry.setBigImg(R.drawable.big_normal_4002);
                        group4Entries.add(imgEntry);
                    }
                    break;
                case 2:
                    if (group4Values.get(i) == 0) {
                        imgEntry.setImg(R.drawable.disable_4003);
                        imgEntry.setBigImg(R.drawable.big_disable_4003);
                        group4Entries.add(imgEntry);
                    } else {
                        count++;
                        imgEntry.setImg(R.drawable.normal_4003);
                        imgEntry.setBigImg(R.drawable.big_normal_4003);
                        group4Entries.add(imgEntry);
                    }
                    break;
                case 3:
                    if (group4Values.get(i) == 0) {
                        imgEntry.setImg(R.drawable.disable_4004);
                        imgEntry.setBigImg(R.drawable.big_disable_4004);
                        group4Entries.add(imgEntry);
                    } else {
                        count++;
                        imgEntry.setImg(R.drawable.normal_4004);
                        imgEntry.setBigImg(R.drawable.big_normal_4004);
                        group4Entries.add(imgEntry);
                    }
                    break;
                case 4:
                    if (group4Values.get(i) == 0) {
                        imgEntry.setImg(R.drawable.disable_4005);
                        imgEntry.setBigImg(R.drawable.big_disable_4005);
                        group4Entries.add(imgEntry);
                    } else {
                        count++;
                        imgEntry.setImg(R.drawable.normal_4005);
                        imgEntry.setBigImg(R.drawable.big_normal_4005);
                        group4Entries.add(imgEntry);
                    }
                    break;
                case 5:
                    if (group4Values.get(i) == 0) {
                        imgEntry.setImg(R.drawable.disable_4006);
                        imgEntry.setBigImg(R.drawable.big_disable_4006);
                        group4Entries.add(imgEntry);
                    } else {
                        count++;
                        imgEntry.setImg(R.drawable.normal_4006);
                        imgEntry.setBigImg(R.drawable.big_normal_4006);
                        group4Entries.add(imgEntry);
                    }
                    break;
                default:
                    break;
            }
        }
        // With all six values zero, count stays 0 and tv4 shows "(0/6)".
        tv4.setText("(" + count + "/" + group4Entries.size() + ")");
    }

    /**
     * Builds group5Entries from three values with drawables 5001 to 5003, in the same way as the
     * other groups.
     */
    private void buildGroup5() {
        // 构造徽章信息
        int count = 0;// 徽章解锁数量
        for (int i = 0; i < group5Values.size(); i++) {
            BadgeImgEntry imgEntry = new BadgeImgEntry();
            switch (i) {
                case 0:
                    if (group5Values.get(i) == 0) {
                        imgEntry.setImg(R.drawable.disable_5001);
                        imgEntry.setBigImg(R.drawable.big_disable_5001);
                        group5Entries.add(imgEntry);
                    } else {
                        count++;
                        imgEntry.setImg(R.drawable.normal_5001);
                        imgEntry.setBigImg(R.drawable.big_normal_5001);
                        group5Entries.add(imgEntry);
                    }
                    break;
                case 1:
                    if (group5Values.get(i) == 0) {
                        imgEntry.setImg(R.drawable.disable_5002);
                        imgEntry.setBigImg(R.drawable.big_disable_5002);
                        group5Entries.add(imgEntry);
                    } else {
                        count++;
                        imgEntry.setImg(R.drawable.normal_5002);
                        imgEntry.setBigImg(R.drawable.big_normal_5002);
                        group5Entries.add(imgEntry);
                    }
                    break;
                case 2:
                    if (group5Values.get(i) == 0) {
                        imgEntry.setImg(R.drawable.disable_5003);
                        imgEntry.setBigImg(R.drawable.big_disable_5003);
                        group5Entries.add(imgEntry);
                    } else {
                        count++;
                        imgEntry.setImg(R.drawable.normal_5003);
                        imgEntry.setBigImg(R.drawable.big_normal_5003);
                        group5Entries.add(imgEntry);
                    }
                    break;
                default:
                    break;
            }
        }
        // With values [3, 0, 1], the nonzero first and third count, so tv5 shows "(2/3)".
        tv5.setText("(" + count + "/" + group5Entries.size() + ")");
    }

    /**
     * Bound to the close view through the injector's click listener; finishing the activity is the
     * only action.
     */
    @OnClick(R.id.close)
    public void onViewClicked() {
        finish();
    }
}
