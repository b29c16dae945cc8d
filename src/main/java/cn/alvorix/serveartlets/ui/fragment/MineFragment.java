/*
 * Runs the user's personal page: a header with name, phone, avatar, member badge and learning
 * statistics, plus a nine-row menu list. createView inflates and binds the layout, and initData
 * builds the menu from two parallel arrays. Each time the fragment resumes or is shown again,
 * loadUserInfo requests the profile, fills the header and stores the member state under the
 * "vip_state" preference. Menu taps open screens by row position. The member row first asks the
 * server for member details to pick a screen, and the share row needs the invite link from the
 * last profile reply. onDestroyView clears the view fields, and profile replies that arrive after
 * that are ignored.
 */
package cn.alvorix.serveartlets.ui.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.model.FragmentMineSetEntry;
import cn.alvorix.serveartlets.model.MineInfoEntry;
import cn.alvorix.serveartlets.model.ShareEntry;
import cn.alvorix.serveartlets.model.VipCheckStateEntry;
import cn.alvorix.serveartlets.ui.activity.BadgeActivity;
import cn.alvorix.serveartlets.ui.activity.DreamActivity;
import cn.alvorix.serveartlets.ui.activity.FocusSchoolActivity;
import cn.alvorix.serveartlets.ui.activity.MineDownLoadActivity;
import cn.alvorix.serveartlets.ui.activity.MsgActivity;
import cn.alvorix.serveartlets.ui.activity.MyCollectActivity;
import cn.alvorix.serveartlets.ui.activity.MyEventActivity;
import cn.alvorix.serveartlets.ui.activity.ProfessionInfoActivity;
import cn.alvorix.serveartlets.ui.activity.SettingActivity;
import cn.alvorix.serveartlets.ui.activity.SvipStateActivity;
import cn.alvorix.serveartlets.ui.activity.TopActivity;
import cn.alvorix.serveartlets.ui.activity.VipActivity;
import cn.alvorix.serveartlets.ui.activity.VipStateActivity;
import cn.alvorix.serveartlets.ui.adapter.FragmentMineAdapter;
import cn.alvorix.serveartlets.ui.listener.RequestCallback;
import cn.alvorix.serveartlets.ui.views.MyDialog;
import cn.alvorix.serveartlets.ui.views.ShareFrag;
import cn.alvorix.serveartlets.utils.ApiClient;
import cn.alvorix.serveartlets.utils.CommonUtils;
import cn.alvorix.serveartlets.utils.PrefUtils;
import cn.alvorix.serveartlets.utils.TimeUtils;
import cn.alvorix.serveartlets.utils.ToastUtils;
import cn.alvorix.serveartlets.utils.image.GlideHelper;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MineFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    @InjectView(R.id.rv_list)
    RecyclerView rvList;

    @InjectView(R.id.rl_info)
    RelativeLayout rlInfo;

    @InjectView(R.id.img_vip_circle)
    ImageView imgVipCircle;

    @InjectView(R.id.img_tx)
    CircleImageView imgTx;

    @InjectView(R.id.img_vip_flag)
    ImageView imgVipFlag;

    @InjectView(R.id.tv_name)
    TextView tvName;

    @InjectView(R.id.tv_phone)
    TextView tvPhone;

    @InjectView(R.id.learn_hour)
    TextView learnHour;

    @InjectView(R.id.learn_min)
    TextView learnMin;

    @InjectView(R.id.learn_jie)
    TextView learnJie;

    @InjectView(R.id.learn_day)
    TextView learnDay;

    /**
     * menuTitles and menuIcons are parallel arrays, so index i of each forms row i, and
     * onItemClick maps the same positions; reordering one means changing all three. initData loops
     * over menuTitles.length, so menuIcons must be at least as long.
     */
    private String[] menuTitles = {
            "祝福吧", "我的收藏", "关注院校", "我的下载", "我的活动",
            "我的徽章", "学霸排行", "会员特权", "呼朋唤友"
    };

    private int[] menuIcons = {
            R.drawable.wish_icon
            , R.drawable.mine_collect
            , R.drawable.mine_attention
            , R.drawable.mine_download
            , R.drawable.mine_activity
            , R.drawable.mine_badge
            , R.drawable.mine_ranking
            , R.drawable.mine_vip
            , R.drawable.mine_share
    };
    private List<FragmentMineSetEntry> menuItems;
    private FragmentMineAdapter adapter;
    /**
     * Holds the last parsed profile reply. It is null until the first reply arrives, and it
     * becomes null again whenever a reply fails to parse, which disables the share row.
     */
    private MineInfoEntry mineInfo;
    private MyDialog loadingDialog;
    /**
     * Copies of the server's member flags, where 1 marks a member; SVIP is checked before VIP.
     */
    private int isVip;
    private int isSvip;

    @Override
    public View createView() {
        View view = View.inflate(getContext(), R.layout.fragment_mine, null);
        ButterKnife.inject(this, view);
        // Clicking the header block opens ProfessionInfoActivity.
        rvList.setFocusable(false);
        rlInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), ProfessionInfoActivity.class));
            }
        });
        return view;
    }


    /**
     * Showing a fragment through a hide/show transaction calls this method and not onResume, so
     * the profile is refreshed here as well.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden)
            loadUserInfo();
    }

    /**
     * Refreshes the profile every time the host resumes, so returning from any screen this page
     * opened reloads the header.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadUserInfo();
    }

    /**
     * Posts to appuser/getUserinfo with no parameters. Only a non-null parsed reply updates the
     * views, and each block is also skipped when its part (userinfo or learn_data) is missing.
     */
    private void loadUserInfo() {
        ApiClient.getInstance().postRequest(getContext(), "appuser/getUserinfo", null,
                new RequestCallback() {
                    @Override
                    public void success(String response) {
                        // A reply that comes after onDestroyView reset the views is dropped.
                        if (tvName == null) return;
                        mineInfo = ApiClient.getInstance().parseResult(getContext(), response, MineInfoEntry.class);
                        if (mineInfo != null) {
                            if (mineInfo.getUserinfo() != null) {
                                mineInfo.getUserinfo().getTx();
                                // Concatenating with "" turns a null nickname or phone into the
                                // text "null" instead of throwing.
                                tvName.setText("" + mineInfo.getUserinfo().getNickname());
                                tvPhone.setText("" + mineInfo.getUserinfo().getPhone());
                                //vip标识、头像、标识
                                isVip = mineInfo.getUserinfo().getIs_vip();
                                isSvip = mineInfo.getUserinfo().getIs_svip();
                                GlideHelper.withGlideManager(getContext())
                                        .load(mineInfo.getUserinfo().getTx_slt())
                                        .dontAnimate()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(imgTx);
                                //是否是vip、svip
                                if (isSvip == 1) {
                                    PrefUtils.putBoolean("vip_state",true);
                                    imgVipFlag.setVisibility(View.VISIBLE);
                                    imgTx.setBorderWidth(0);
                                    imgVipCircle.setVisibility(View.VISIBLE);
                                    imgVipFlag.setImageResource(R.drawable.mine_vip_dosvip);
                                } else if (isVip == 1) {
                                    PrefUtils.putBoolean("vip_state",true);
                                    imgVipFlag.setVisibility(View.VISIBLE);
                                    imgTx.setBorderWidth(0);
                                    imgVipCircle.setVisibility(View.VISIBLE);
                                    imgVipFlag.setImageResource(R.drawable.mine_vip_dovip);
                                } else {
                                    PrefUtils.putBoolean("vip_state",false);
                                    imgTx.setBorderWidth(CommonUtils.dpToPx(getContext(), 1.0F));
                                    imgTx.setBorderColor(0XFFFFFFFF);
                                    imgVipFlag.setVisibility(View.INVISIBLE);
                                    imgVipCircle.setVisibility(View.GONE);
                                }
                            }
                            if (mineInfo.getLearn_data() != null) {
                                // The same learn_time value feeds both fields; TimeUtils splits it
                                // into the hour part and the minute part.
                                learnHour.setText(TimeUtils.formatHours(mineInfo.getLearn_data().getLearn_time()));
                                learnMin.setText(TimeUtils.formatMinutes(mineInfo.getLearn_data().getLearn_time()));
                                learnJie.setText("" + mineInfo.getLearn_data().getLearn_total());
                                learnDay.setText("" + mineInfo.getLearn_data().getContinue_learn_days());
                            }
                            if (loadingDialog != null && loadingDialog.isShowing())
                                loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void failed(String response) {
                        if (loadingDialog != null && loadingDialog.isShowing())
                            loadingDialog.dismiss();
                    }
                });
    }

    /**
     * Uses rvList, so it depends on createView having bound the views first. It creates the
     * loading dialog and fills the list with one entry per title.
     */
    @Override
    public void initData() {
        loadingDialog = new MyDialog(getContext());
        menuItems = new ArrayList<>();
        for (int i = 0; i < menuTitles.length; i++) {
            FragmentMineSetEntry item = new FragmentMineSetEntry();
            item.setContent(menuTitles[i]);
            item.setImgRid(menuIcons[i]);
            menuItems.add(item);
        }
        adapter = new FragmentMineAdapter(getContext(), menuItems);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        // bindToRecyclerView attaches the adapter to rvList, so no separate setAdapter call is
        // made.
        adapter.bindToRecyclerView(rvList);
        adapter.setOnItemClickListener(this);
    }


    /**
     * The switch on view id is what separates the two buttons, because both are bound to this one
     * method.
     */
    @OnClick({R.id.ll_set, R.id.ll_msg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_set:
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
            case R.id.ll_msg:
                startActivity(new Intent(getContext(), MsgActivity.class));
                break;
        }
    }

    /**
     * The position is the row index in menuTitles; for example, position 3 is the fourth title and
     * opens MineDownLoadActivity. Positions outside 0 to 8 do nothing.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        switch (position) {
            case 0:
                startActivity(new Intent(getContext(), DreamActivity.class));
                break;
            case 1:
                startActivity(new Intent(getContext(), MyCollectActivity.class));
                break;
            case 2:
                startActivity(new Intent(getContext(), FocusSchoolActivity.class));
                break;
            case 3:
                startActivity(new Intent(getContext(), MineDownLoadActivity.class));
                break;
            case 4:
                startActivity(new Intent(getContext(), MyEventActivity.class));
                break;
            case 5:
                startActivity(new Intent(getContext(), BadgeActivity.class));
                break;
            case 6:
                startActivity(new Intent(getContext(), TopActivity.class));
                break;
            case 7:
                // The member-privileges row does not open a screen directly; the server reply
                // decides which screen opens.
                loadVipDetail();
                break;
            case 8:
                // Sharing needs a profile reply that included an invite link. Until that exists,
                // the user sees a toast and nothing opens.
                if (mineInfo == null || mineInfo.getUserinfo() == null || mineInfo.getUserinfo().getInvite_url() == null) {
                    ToastUtils.showToast("数据获取失败");
                    return;
                }
                ShareEntry shareEntry = new ShareEntry();
                shareEntry.setShareTitle("邀请你一起加入示例应用");
                shareEntry.setShareContent("助力艺考升学的王牌APP");
                shareEntry.setImgUrl("https://cdn.sampleapp.example/icon/icon16.png");
                shareEntry.setShareUrl(mineInfo.getUserinfo().getInvite_url());
                shareEntry.setContentId(0);
                FragmentManager fragmentManager = getFragmentManager();
                ShareFrag frag = new ShareFrag();
                // show only commits a fragment transaction, so the sheet's views are built after
                // setData has already handed it the entry.
                frag.show(fragmentManager, null);
                frag.setData(shareEntry, 0);
                break;
        }
    }

    /**
     * Creates a new dialog on each call, which replaces the field. The reply parses into
     * VipCheckStateEntry, and both callbacks dismiss the new dialog.
     */
    private void loadVipDetail() {
        loadingDialog = new MyDialog(getContext());
        ApiClient.getInstance().postRequest(getContext(), "artmember/getUserVipDetail", null,
                new RequestCallback() {
                    @Override
                    public void success(String response) {
                        loadingDialog.dismiss();
                        VipCheckStateEntry vipInfo = ApiClient.getInstance().parseResult(getContext(), response, VipCheckStateEntry.class);
                        // A reply without data opens nothing.
                        if (vipInfo == null) return;
                        // Code 1 means the reply carries member info, which startVipActivity uses
                        // to pick the screen. Any other code opens the purchase page VipActivity.
                        if (vipInfo.getCode() == 1) {
                            VipCheckStateEntry.MemberInfoBean member_info = vipInfo.getMember_info();
                            startVipActivity(member_info);
                        } else {
                            startActivity(new Intent(getContext(), VipActivity.class));
                        }
                    }

                    @Override
                    public void failed(String response) {
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * Chooses the screen from the member detail's own status fields and also rewrites vip_state to
     * match. For example, svip_status 0 and vip_status 1 opens VipStateActivity and stores true,
     * while both 0 opens VipActivity and stores false.
     */
    private void startVipActivity(VipCheckStateEntry.MemberInfoBean member_info) {
        int vip_status = member_info.getVip_status();
        int svip_status = member_info.getSvip_status();
        if (svip_status == 1) {
            //超级会员
            Intent intent = new Intent(getContext(), SvipStateActivity.class);
            PrefUtils.putBoolean("vip_state",true);
            startActivity(intent);
        } else if (vip_status == 1) {
            //普通会员
            Intent intent = new Intent(getContext(), VipStateActivity.class);
            PrefUtils.putBoolean("vip_state",true);
            startActivity(intent);
        } else {
            //去购买
            startActivity(new Intent(getContext(), VipActivity.class));
            PrefUtils.putBoolean("vip_state",false);
        }
    }


    /**
     * ButterKnife.reset nulls the view fields, and the tvName check in loadUserInfo's success
     * callback relies on that to drop late replies.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }
}
