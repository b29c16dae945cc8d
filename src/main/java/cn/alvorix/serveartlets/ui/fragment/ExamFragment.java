/*
 * Hosts three child pages under tab headers, above a banner carousel and a pull-to-refresh
 * container. Once createView has injected the views, initData creates the children in a fixed
 * order, shows the first, gates refresh on the app bar's offset and requests the banner list. Tab
 * clicks restyle the headers and switch the visible child; switchFragment records which child that
 * is in selectedIndex. Refresh and onAction use that index to decide which child to reload. Banner
 * clicks are routed by the banner's type to audio playback, a web page, an event or a shop page.
 */
package cn.alvorix.serveartlets.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.model.BannerListEntry;
import cn.alvorix.serveartlets.model.BannerMp3Entry;
import cn.alvorix.serveartlets.ui.activity.EventActivity;
import cn.alvorix.serveartlets.ui.activity.EventDetailActivity;
import cn.alvorix.serveartlets.ui.activity.MediaPlayerActivity;
import cn.alvorix.serveartlets.ui.activity.NotVipActivity;
import cn.alvorix.serveartlets.ui.activity.SearchActivity;
import cn.alvorix.serveartlets.ui.activity.ShopActivity;
import cn.alvorix.serveartlets.ui.activity.WebViewActivity;
import cn.alvorix.serveartlets.ui.listener.ActionListener;
import cn.alvorix.serveartlets.ui.listener.GlideImageLoader;
import cn.alvorix.serveartlets.ui.listener.RequestCallback;
import cn.alvorix.serveartlets.ui.views.CustomSwipeRefreshLayout;
import cn.alvorix.serveartlets.ui.views.MyDialog;
import cn.alvorix.serveartlets.utils.ApiClient;
import cn.alvorix.serveartlets.utils.PrefUtils;
import cn.alvorix.serveartlets.utils.ToastUtils;

import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamFragment extends BaseFragment implements ActionListener {
    @InjectView(R.id.tv_commend)
    TextView tvCommend;
    @InjectView(R.id.view_commend)
    View viewCommend;
    @InjectView(R.id.tv_policy)
    TextView tvPolicy;
    @InjectView(R.id.view_policy)
    View viewPolicy;
    @InjectView(R.id.tv_play)
    TextView tvPlay;
    @InjectView(R.id.view_play)
    View viewPlay;
    @InjectView(R.id.appbar)
    AppBarLayout appbar;
    @InjectView(R.id.swipe)
    CustomSwipeRefreshLayout swipe;
    @InjectView(R.id.banner)
    Banner banner;
    @InjectView(R.id.rl_recommend)
    RelativeLayout rlRecommend;
    @InjectView(R.id.rl_policy)
    RelativeLayout rlPolicy;
    @InjectView(R.id.rl_play)
    RelativeLayout rlPlay;
    @InjectView(R.id.content)
    FrameLayout content;
    //当前tabIndex
    private int currentTab;

    //当前显示的Fragment下标，-1表示尚未添加
    private int selectedIndex;

    //轮播图URL
    private List<String> bannerUrls;
    /**
     * Read by the banner's click listener when a click happens, not when the listener is set. A
     * click therefore resolves against whichever non-empty list arrived last.
     */
    private List<BannerListEntry.BannerListBean> bannerList;

    /**
     * The order is fixed by initFragments: index 0 is RecommendFragment, 1 is PolicyFragment and 2
     * is PlayFragment. onAction, the refresh listener and switchFragment all cast by these
     * indexes.
     */
    private List<Fragment> fragments;

    /**
     * Created in initData. Both failure paths close it only if it exists and is showing.
     */
    private MyDialog loadingDialog;

    @Override
    public View createView() {
        View view = View.inflate(getContext(), R.layout.fragment_exam, null);
        ButterKnife.inject(this, view);
        // Set here, before initData runs, so that the first switchFragment call takes the "nothing
        // added yet" path.
        selectedIndex = -1;
        return view;
    }


    //通知当前显示的页面刷新
    @Override
    public void onAction() {
        // Returns when initData has not yet built the children. The size check keeps the
        // index-based casts below from going out of range.
        if (fragments == null || fragments.size() != 3) {
            return;
        }
        //刷新数据
        if (selectedIndex == 0) {
            ((RecommendFragment) fragments.get(0)).refreshAdapters();
        } else if (selectedIndex == 1) {
            ((PolicyFragment) fragments.get(1)).refreshAdapters();
        } else if (selectedIndex == 2) {
            ((PlayFragment) fragments.get(2)).refreshAdapters();
        }
    }

    @Override
    public void initData() {
        // Runs before the refresh listener is attached. That listener indexes fragments and reads
        // selectedIndex, both of which initFragments sets up.
        initFragments();
        loadingDialog = new MyDialog(getContext());
        swipe.setColorSchemeColors(Color.RED);
        swipe.setEnabled(true);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //重新获取banner
                loadBanners();
                // selectedIndex is already 0 here because initFragments switched to the first
                // child. The final else is therefore reached only for index 2.
                if (selectedIndex == 0) {
                    //刷新推荐页面
                    ((RecommendFragment) fragments.get(0)).loadData();
                } else if (selectedIndex == 1) {
                    //刷新政策页面
                    ((PolicyFragment) fragments.get(1)).loadAllContent();
                } else {
                    //刷新第三个页面
                    ((PlayFragment) fragments.get(2)).loadAllSections();
                }
            }
        });
        //AppBar完全展开时才允许下拉刷新
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means the app bar is fully expanded. Any other offset cancels a
                // refresh in progress and disables swiping, and swiping is re-enabled on the next
                // return to 0. The isEnabled and isRefreshing checks avoid repeating a setter call
                // on every offset change.
                if (verticalOffset == 0) {
                    if (!swipe.isEnabled()) {
                        swipe.setEnabled(true);
                    }
                } else {
                    if (swipe.isRefreshing()) {
                        swipe.setRefreshing(false);
                    }
                    if (swipe.isEnabled()) {
                        swipe.setEnabled(false);
                    }
                }
            }
        });
        // The first banner request runs on every initData. Later requests come only from
        // pull-to-refresh.
        loadBanners();
    }

    //初始化Fragments
    private void initFragments() {
        // A new list is built on each call, which drops references to any children created by an
        // earlier call.
        fragments = new ArrayList<>();
        fragments.add(new RecommendFragment());
        fragments.add(new PolicyFragment());
        fragments.add(new PlayFragment());
        // Adds child 0 and sets selectedIndex to 0. currentTab keeps its default of 0, so the tab
        // state and the shown child start in agreement.
        switchFragment(0);
    }

    /**
     * Does nothing when the dialog was never created or is not showing, so it can be called from
     * any failure path.
     */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @OnClick({R.id.rl_recommend, R.id.rl_policy, R.id.rl_play, R.id.img_left, R.id.img_right})
    public void onViewClicked(View view) {
        // img_left and img_right only open other screens and leave the tab state alone; the search
        // screen opens with a fade animation.
        switch (view.getId()) {
            case R.id.img_left:
                startActivity(new Intent(getContext(), EventActivity.class));
                break;
            case R.id.img_right:
                startActivity(new Intent(getContext(), SearchActivity.class));
                getActivity().overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_alpha_no);
                break;
            case R.id.rl_recommend:
                // Order matters. The new tab is styled first and the content switched, then the
                // tab still named by currentTab is unstyled, and only then is currentTab updated.
                // For example, going from 0 to 2 styles tab 2, shows PlayFragment, unstyles tab 0
                // and sets currentTab to 2. Updating currentTab earlier would unstyle the tab just
                // selected.
                if (currentTab != 0) {
                    setTabSelected(0, true);
                    switchFragment(0);
                    setTabSelected(currentTab, false);
                    currentTab = 0;
                }
                break;
            case R.id.rl_policy:
                if (currentTab != 1) {
                    setTabSelected(1, true);
                    switchFragment(1);
                    setTabSelected(currentTab, false);
                    currentTab = 1;
                }
                break;
            case R.id.rl_play:
                if (currentTab != 2) {
                    setTabSelected(2, true);
                    switchFragment(2);
                    setTabSelected(currentTab, false);
                    currentTab = 2;
                }
                break;
        }
    }

    //设置tab样式
    private void setTabStyle(boolean isSelected, TextView tvTab, View viewTab) {
        // A selected tab gets the btn_normal text color and a visible underline view. An
        // unselected tab's underline is INVISIBLE rather than GONE, so the header layout does not
        // shift when tabs change.
        if (isSelected) {
            tvTab.setTextColor(getResources().getColor(R.color.btn_normal));
            viewTab.setVisibility(View.VISIBLE);
        } else {
            tvTab.setTextColor(getResources().getColor(R.color.school_txt_color));
            viewTab.setVisibility(View.INVISIBLE);
        }
    }

    //获取banner数据
    private void loadBanners() {

        //请求数据
        ApiClient.getInstance().postRequest(getContext(), "banner/getBannerList", null, new RequestCallback() {
            @Override
            public void success(String result) {
                // A reply that comes after onDestroyView reset the views is dropped.
                if (swipe == null) return;
                // Stops the refresh indicator on every reply, including one that later parses to
                // nothing, so the spinner never stays on.
                swipe.setRefreshing(false);
                BannerListEntry bannerEntry = ApiClient.getInstance().parseResult(getContext(), result, BannerListEntry
                        .class);
                // A reply that parses to null leaves the banner, bannerUrls and bannerList
                // untouched.
                if (bannerEntry == null) return;
                List<BannerListEntry.BannerListBean> newList = bannerEntry.getBanner_list();
                bannerUrls = new ArrayList<>();
                // A missing or empty list also leaves the banner, and the bannerList its clicks
                // read, as they were. bannerUrls and bannerList share indexes, so a click position
                // maps back to its bean.
                if (newList != null && newList.size() > 0) {
                    bannerList = newList;
                    for (int i = 0; i < bannerList.size(); i++) {
                        String bannerUrl = bannerList.get(i).getBanner_pic_url();
                        bannerUrls.add(bannerUrl);
                    }
                    //设置banner样式
                    banner.setBannerStyle(1);
                    //设置图片加载器
                    banner.setImageLoader(new GlideImageLoader());
                    //设置轮播时间
                    banner.setDelayTime(5000);
                    //设置图片集合
                    banner.setImages(bannerUrls);
                    banner.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            // position indexes bannerList. Because the images were built from the
                            // same list in the same order, position n maps to the n-th bean.
                            BannerListEntry.BannerListBean bean = bannerList.get(position);
                            handleBanner(bean);
                        }
                    });
                    // Runs again on each non-empty refresh, applying the new images and listener
                    // to the same Banner.
                    banner.start();

                }
            }

            @Override
            public void failed(String result) {
                // Failure can also arrive after the views were reset, so swipe is null-checked
                // here just as in success.
                if (swipe != null) swipe.setRefreshing(false);
                dismissLoading();
            }
        });
    }

    /**
     * 处理banner点击事件
     */
    private void handleBanner(BannerListEntry.BannerListBean bean) {
        // Only btype values 1 to 4 lead anywhere; any other value does nothing.
        if (bean.getBtype() == 1) {//音频内容
            Map<String, String> map = new HashMap<>();
            // The numeric id is sent as its decimal string, so 42 is sent as "42".
            map.put("content_id", bean.getContent_id() + "");
            ApiClient.getInstance().postRequest(getContext(), "content/getContentInfo", map, new RequestCallback() {
                @Override
                public void success(String result) {
                    BannerMp3Entry mp3Entry = ApiClient.getInstance().parseResult(getContext(), result, BannerMp3Entry
                            .class);
                    // Only code 1 is handled; any other code, or no data, does nothing.
                    if (mp3Entry != null && mp3Entry.getCode() == 1) {
                        BannerMp3Entry.ContentBean data = mp3Entry.getContent();
                        // Traced cases: is_free 0 plays whatever the stored VIP flag says. A
                        // nonzero is_free plays only when vip_state is true and otherwise opens
                        // NotVipActivity. Null data enters this branch and ends in the toast.
                        if (data == null || data.getIs_free() == 0 || PrefUtils.getBoolean("vip_state")) {
                            if (data != null) {
                                PrefUtils.putBoolean("PLAYER_OPEN", true);
                                Intent intent = new Intent(getContext(), MediaPlayerActivity.class);
                                // The content bean is wrapped in a Bundle under "data", and that
                                // Bundle is stored as the extra "bundle". The player has to unwrap
                                // it the same two-step way.
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("data", data);
                                intent.putExtra("bundle", bundle);
                                startActivity(intent);
                            } else {
                                ToastUtils.showToast("没有相关音频信息");
                            }
                        } else {
                            Intent intent = new Intent(getContext(), NotVipActivity.class);
                            startActivity(intent);
                        }
                    }
                }

                @Override
                public void failed(String result) {
                    // Does the same as dismissLoading, inline. A failed content request leaves the
                    // user where they were and shows no message.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            });
        } else if (bean.getBtype() == 2) {//文章
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("url", bean.getJump_url());
            startActivity(intent);
        } else if (bean.getBtype() == 3) {//活动
            Intent intent = new Intent(getContext(), EventDetailActivity.class);
            // The event screen receives activity_id under the extra key "eventId".
            intent.putExtra("eventId", bean.getActivity_id());
            startActivity(intent);
        } else if (bean.getBtype() == 4) {//商城
            String sell_url = bean.getJump_url();
            // A null jump_url shows a toast instead of opening the shop, so ShopActivity is never
            // started without a URL.
            if (sell_url != null) {
                Intent intent = new Intent(getContext(), ShopActivity.class);
                intent.putExtra("url", sell_url);
                startActivity(intent);
            } else {
                ToastUtils.showToast("没有此商城信息");
            }
        }
    }

    /**
     * tab names the tab to style, which is not always the current one.
     */
    private void setTabSelected(int tab, boolean isSelected) {
        // Values outside 0 to 2 change nothing.
        switch (tab) {
            case 0:
                setTabStyle(isSelected, tvCommend, viewCommend);
                break;
            case 1:
                setTabStyle(isSelected, tvPolicy, viewPolicy);
                break;
            case 2:
                setTabStyle(isSelected, tvPlay, viewPlay);
                break;
        }
    }

    //Fragment切换
    public void switchFragment(int position) {
        // Looked up first, so an out-of-range position throws before any transaction is committed.
        Fragment to = fragments.get(position);
        Fragment from = null;
        if (selectedIndex == -1) {
            // On the first call, child 0 is added and from stays null, which skips the show/hide
            // block below.
            getChildFragmentManager().beginTransaction().add(R.id.content, fragments.get(0)).commit();
        } else {
            from = fragments.get(selectedIndex);
            // Choosing the child already shown returns early, leaving selectedIndex and the
            // transactions untouched.
            if (selectedIndex == position) {
                return;
            }
        }

        if (to != null && from != null) {
            // A child is added only the first time it is chosen; after that it is shown or hidden,
            // so hidden children keep their state. For example, switching 0→1 adds PolicyFragment
            // and hides 0, and a later 1→0 finds both added and just swaps visibility.
            if (to.isAdded() && from.isAdded()) {
                getChildFragmentManager().beginTransaction().show(to).hide(from).commit();
            } else {
                getChildFragmentManager().beginTransaction().add(R.id.content, to).hide(from).commit();
            }
        }

        // Recorded only after the transaction is committed. Refresh and onAction read this value
        // to pick which child to reload.
        selectedIndex = position;
    }

    @Override
    public void onStart() {
        super.onStart();
        //开始轮播
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected fields. Banner callbacks that arrive afterward find swipe null and
        // return without touching views.
        ButterKnife.reset(this);
    }

}
