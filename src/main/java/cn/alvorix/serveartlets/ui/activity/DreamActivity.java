/*
 * Runs a gift screen fed by three requests to the same getGiftList endpoint, told apart by gtype:
 * a scrolling feed in rvGiftList with a faded top (gtype 2), a banner carousel that shows one gift
 * at a time (gtype 3), and a paged list in rvList with a header and load-more (gtype 1). onCreate
 * binds views, registers for sticky events and starts the first two requests. onResume restarts
 * paging at page 0 and shows the top popup if a "gift" event arrived. Each request sets its own
 * loaded flag, and the loading dialog is dismissed only after all three have answered. The
 * carousel runs on the handler: each step shows an entry, and the end of its entrance animation
 * hides it and posts the next step.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.model.DreamMineGiftEntry;
import cn.alvorix.serveartlets.model.MessageEvent;
import cn.alvorix.serveartlets.ui.adapter.DreamAdapter;
import cn.alvorix.serveartlets.ui.adapter.DreamDanMuAdapter;
import cn.alvorix.serveartlets.ui.listener.RequestCallback;
import cn.alvorix.serveartlets.ui.views.MyDialog;
import cn.alvorix.serveartlets.ui.views.SmoothScrollLayoutManager;
import cn.alvorix.serveartlets.ui.views.TopGiftPopupWindow;
import cn.alvorix.serveartlets.utils.ApiClient;
import cn.alvorix.serveartlets.utils.ToastUtils;
import cn.alvorix.serveartlets.utils.image.GlideHelper;
import cn.alvorix.serveartlets.utils.image.GlideRequestManager;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DreamActivity extends BaseActivity {

    /**
     * These fields are filled by ButterKnife.inject in onCreate, so they are null before that call
     * and again after the injector's reset.
     */
    @InjectView(R.id.img_general_gift)
    ImageView imgGeneralGift;
    @InjectView(R.id.img_general_tx)
    CircleImageView imgGeneralTx;
    @InjectView(R.id.img_special_gift)
    ImageView imgSpecialGift;
    @InjectView(R.id.img_special_tx)
    CircleImageView imgSpecialTx;
    @InjectView(R.id.main)
    RelativeLayout main;
    @InjectView(R.id.rl_general_view)
    RelativeLayout rlGeneralView;
    @InjectView(R.id.rl_special_view)
    LinearLayout rlSpecialView;
    @InjectView(R.id.rv_gift_list)
    RecyclerView rvGiftList;
    @InjectView(R.id.rv_list)
    RecyclerView rvList;
    @InjectView(R.id.tv_general_giftName)
    TextView tvGeneralGiftName;
    @InjectView(R.id.tv_general_name)
    TextView tvGeneralName;
    @InjectView(R.id.tv_special_giftName)
    TextView tvSpecialGiftName;
    @InjectView(R.id.tv_special_name)
    TextView tvSpecialName;

    private MyDialog loadingDialog;

    private DreamDanMuAdapter danMuAdapter;
    /**
     * The adapters are built on these same list objects in initViews, and the loaders change the
     * lists in place before notifying the adapters.
     */
    private List<DreamMineGiftEntry.GiftListBean> danMuGifts;

    private DreamAdapter listAdapter;
    private List<DreamMineGiftEntry.GiftListBean> listGifts;

    /**
     * Entries cycled by showNextGift. carouselIndex points at the entry currently on screen and
     * wraps to 0 once it reaches the list size.
     */
    private List<DreamMineGiftEntry.GiftListBean> carouselGifts;
    private GlideRequestManager imageLoader;
    private TopGiftPopupWindow giftPopup;
    private boolean showGiftPopup;
    private Animation giftInAnim;
    /**
     * Holds the save count returned by saveLayer in the fade decoration's onDraw, which
     * restoreToCount in onDrawOver uses in the same frame.
     */
    private int layerId;
    /**
     * There is one flag per request. Each flag is set when its response arrives, whether it
     * succeeds or fails, and dismissLoadingIfReady waits for all three.
     */
    private boolean danMuLoaded;
    private boolean carouselLoaded;
    private boolean listLoaded;
    private int carouselIndex;

    /**
     * The ints are compared with getBtype to choose the banner. The strings are the gtype values
     * sent to pick which gift list a request asks for.
     */
    private int typeGeneral = 1;
    private int typeSpecial = 2;
    private String typeList = "1";
    private String typeDanMu = "2";
    private String typeCarousel = "3";
    /**
     * The next page to request. It is reset to 0 in onResume and advanced only after a successful
     * page that has entries.
     */
    private int pageNum = 0;
    private View headerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dream);
        // Must come before initViews, which configures the injected RecyclerViews.
        ButterKnife.inject(this);
        // Registering here delivers any pending sticky MessageEvent before the first onResume
        // reads showGiftPopup.
        EventBus.getDefault().register(this);
        imageLoader = GlideHelper.with(this);
        giftInAnim = AnimationUtils.loadAnimation(this, R.anim.gift_in);
        // fillBefore applies the start transform before the animation runs. With fillAfter false,
        // the banner drops its final transform when done, and the end listener hides it anyway.
        giftInAnim.setFillAfter(false);
        giftInAnim.setFillBefore(true);
        loadingDialog = new MyDialog(this);
        initViews();
        // The paged list is not requested here, because onResume runs after onCreate and starts it
        // at page 0.
        loadDanMuGifts();
        loadCarouselGifts();
    }

    /**
     * Shows carouselGifts[carouselIndex] in one of two banners and chains itself. The animation
     * end listener advances the index and reposts this method after 2000 ms, so each step lasts
     * the animation length plus two seconds.
     */
    private void showNextGift() {
        if (carouselGifts != null) {
            // The index wraps before it is read. With three entries, indexes 0, 1 and 2 are shown,
            // and the increment to 3 is reset to 0 on the next call.
            if (carouselIndex >= carouselGifts.size()) {
                carouselIndex = 0;
            }
            DreamMineGiftEntry.GiftListBean entry = carouselGifts.get(carouselIndex);
            // A btype of 2 uses the special banner with a fixed local gift image. Any other btype
            // uses the general banner with the entry's show_url image.
            if (entry.getBtype() == typeSpecial) {
                imageLoader.load(entry.getF_tx()).dontAnimate().into(imgSpecialTx);
                imageLoader.load(R.drawable.gift_100).dontAnimate().into(imgSpecialGift);
                // Appending "" turns a null nickname into the text "null" instead of passing null
                // to setText.
                tvSpecialName.setText(entry.getFnickname() + "");
                tvSpecialGiftName.setText("送给" + entry.getTnickname() + "一个 " + entry.getBless_name());
                rlSpecialView.setVisibility(View.VISIBLE);
                // Only one banner is visible at a time, because the other one is hidden before the
                // animation starts.
                rlGeneralView.setVisibility(View.GONE);
                rlSpecialView.startAnimation(giftInAnim);
            } else {
                imageLoader
                        .load(entry.getF_tx())
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imgGeneralTx);
                imageLoader
                        .load(entry.getShow_url())
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imgGeneralGift);

                tvGeneralName.setText(entry.getFnickname() + "");

                tvGeneralGiftName.setText("送给" + entry.getTnickname() + "一个 " + entry
                        .getBless_name());
                rlGeneralView.setVisibility(View.VISIBLE);
                rlSpecialView.setVisibility(View.GONE);
                rlGeneralView.startAnimation(giftInAnim);
            }

            // Set after startAnimation but before the animation can end. This replaces any earlier
            // listener on the one animation object that both banners share.
            giftInAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Reads the entry at carouselIndex, which has not moved yet, to hide the
                    // banner that was just shown.
                    if (carouselGifts.get(carouselIndex).getBtype() == typeSpecial) {
                        rlSpecialView.setVisibility(View.GONE);
                    } else {
                        rlGeneralView.setVisibility(View.GONE);
                    }
                    carouselIndex += 1;
                    // Posted through handler, so removeCallbacksAndMessages in onDestroy cancels
                    // the pending step.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showNextGift();
                        }
                    }, 2000);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads from the first page, and a filled page 0 replaces listGifts, so the
        // list is refetched after returning from SendGiftActivity or GiftInfoActivity.
        pageNum = 0;
        loadGiftPage();
        // showGiftPopup is set by the sticky event handler. Clearing it after showing stops a
        // repeat on the next resume unless another event arrives.
        if (showGiftPopup) {
            showTopGiftPopup();
            showGiftPopup = false;
        }
    }

    private void initViews() {
        //滚动弹幕
        danMuGifts = new ArrayList<>();
        carouselGifts = new ArrayList<>();
        danMuAdapter = new DreamDanMuAdapter(this, danMuGifts);
        rvGiftList.setNestedScrollingEnabled(false);
        // SmoothScrollLayoutManager is the manager that handles the smoothScrollToPosition call
        // made after the feed loads.
        rvGiftList.setLayoutManager(new SmoothScrollLayoutManager(this));
        danMuAdapter.bindToRecyclerView(rvGiftList);
        danMuAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);

        //心意榜
        listGifts = new ArrayList<>();
        listAdapter = new DreamAdapter(this, listGifts);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        listAdapter.bindToRecyclerView(rvList);

        //头部
        headerView = View.inflate(this, R.layout.item_view_gift_header, null);
        // The header is the first adapter row. loadGiftPage removes it when the first page comes
        // back empty, so only the empty view shows.
        listAdapter.addHeaderView(headerView);

        //答谢
        listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A child-view click in a row opens SendGiftActivity with that row's phone extra.
                // The screen's own send button opens the same activity without a phone.
                Intent intent = new Intent(DreamActivity.this, SendGiftActivity.class);
                intent.putExtra("phone", listGifts.get(position).getPhone());
                startActivity(intent);
            }
        });

        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DreamMineGiftEntry.GiftListBean bean = listGifts.get(position);
                Intent intent = new Intent(DreamActivity.this, GiftInfoActivity.class);
                // gift_id is appended to "" so that the extra is passed as a String.
                intent.putExtra("giftId", bean.getGift_id() + "");
                startActivity(intent);
            }
        });
        listAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The 500 ms delay holds back the next page request. pageNum already points at the
                // next page, because loadGiftPage advanced it after the last filled page.
                rvList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadGiftPage();
                    }
                }, 500);
            }
        }, rvList);
    }

    /**
     * Fetches the gtype 2 feed. This method is called only from onCreate, and entries are appended
     * to danMuGifts.
     */
    private void loadDanMuGifts() {
        Map<String, String> params = new HashMap<>();
        params.put("gtype", typeDanMu);
        ApiClient.getInstance().postRequest(this, "artbless/getGiftList", params,
                new RequestCallback() {
                    @Override
                    public void success(String response) {
                        // The flag is set before parsing, so an unparseable or error response
                        // still counts toward dismissing the dialog.
                        danMuLoaded = true;
                        dismissLoadingIfReady();
                        DreamMineGiftEntry entry = ApiClient.getInstance().parseResult(DreamActivity
                                .this, response, DreamMineGiftEntry.class);
                        if (entry != null && entry.getCode() == 1) {
                            List<DreamMineGiftEntry.GiftListBean> danMu = entry.getGift_list();
                            if (danMu != null && danMu.size() > 0) {
                                danMuGifts.addAll(danMu);
                                // The fade decoration is added only when entries arrived. Since
                                // this loader runs once, the decoration is added at most once.
                                addFadeDecoration();
                                danMuAdapter.notifyDataSetChanged();
                                // Scrolling to the last index makes the feed move through every
                                // loaded entry.
                                rvGiftList.smoothScrollToPosition(danMuGifts.size() - 1);
                            }
                        } else if (entry != null) {
                            ToastUtils.showToast(entry.getMsg());
                        }
                    }

                    @Override
                    public void failed(String errorMsg) {
                        danMuLoaded = true;
                        dismissLoadingIfReady();
                        ToastUtils.showToast(errorMsg);
                    }
                });
    }

    /**
     * Requests one gtype 1 page using pageNum. Both the onResume call and load-more come through
     * here. The result sets the adapter's load-more state: end on an empty page, complete after a
     * filled page, fail on an error.
     */
    private void loadGiftPage() {
        Map<String, String> params = new HashMap<>();
        params.put("gtype", typeList);
        params.put("page_num", pageNum + "");
        ApiClient.getInstance().postRequest(this, "artbless/getGiftList", params,
                new RequestCallback() {
                    @Override
                    public void success(String response) {
                        listLoaded = true;
                        dismissLoadingIfReady();
                        DreamMineGiftEntry entry = ApiClient.getInstance().parseResult(DreamActivity
                                .this, response, DreamMineGiftEntry.class);
                        if (entry != null && entry.getCode() == 1) {
                            if (entry.getGift_list() == null || entry.getGift_list().size() == 0) {
                                // An empty first page means there is nothing to list. For example,
                                // page_num 0 returning an empty list drops the header and shows
                                // view_gift_empty, while an empty page 3 only ends load-more.
                                if (pageNum == 0) {
                                    listAdapter.removeHeaderView(headerView);
                                    listAdapter.setEmptyView(R.layout.view_gift_empty);
                                }
                                listAdapter.loadMoreEnd();
                                return;
                            }
                            // Page 0 replaces the list; later pages append to it. Either way
                            // load-more is ready again, also after an earlier loadMoreEnd.
                            if (pageNum == 0) {
                                listGifts.clear();
                            }
                            listGifts.addAll(entry.getGift_list());
                            if (pageNum == 0) {
                                listAdapter.notifyDataSetChanged();
                            }
                            listAdapter.loadMoreComplete();
                            // The page number is advanced only here. A filled page 0 leaves
                            // pageNum at 1, so the next load-more sends page_num 1.
                            pageNum++;
                        } else {
                            // A parsed response whose code is not 1 shows its message. It also
                            // marks load-more as failed, so pageNum stays on the same page.
                            if (entry != null) {
                                ToastUtils.showToast(entry.getMsg());
                            }
                            listAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void failed(String errorMsg) {
                        // A request failure leaves pageNum unchanged, so a retried load-more asks
                        // for the same page.
                        listAdapter.loadMoreFail();
                        listLoaded = true;
                        dismissLoadingIfReady();
                    }
                });
    }

    /**
     * Fetches the gtype 3 list once and starts the carousel only if entries came back. Message 0
     * is sent only from here, so with no entries showNextGift is never scheduled.
     */
    private void loadCarouselGifts() {
        Map<String, String> params = new HashMap<>();
        params.put("gtype", typeCarousel);
        ApiClient.getInstance().postRequest(this, "artbless/getGiftList", params,
                new RequestCallback() {
                    @Override
                    public void success(String response) {
                        carouselLoaded = true;
                        dismissLoadingIfReady();
                        DreamMineGiftEntry entry = ApiClient.getInstance().parseResult(DreamActivity
                                .this, response, DreamMineGiftEntry.class);
                        if (entry != null && entry.getCode() == 1) {
                            List<DreamMineGiftEntry.GiftListBean> carousel = entry.getGift_list();
                            if (carousel != null && carousel.size() > 0) {
                                carouselGifts.addAll(carousel);
                                // Waits 3000 ms and then sends message 0, so the first banner goes
                                // through handleMessage. Later banners are posted as runnables
                                // from the animation end.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        handler.sendEmptyMessage(0);
                                    }
                                }, 3000);
                            }
                        } else if (entry != null) {
                            ToastUtils.showToast(entry.getMsg());
                        }
                    }

                    @Override
                    public void failed(String errorMsg) {
                        carouselLoaded = true;
                        dismissLoadingIfReady();
                        ToastUtils.showToast(errorMsg);
                    }
                });
    }

    /**
     * Created during construction on the main thread, so its messages and posted runnables run
     * there and can touch views. Only message 0 is handled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    showNextGift();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shared by the three views wired in DreamActivity$$ViewInjector. The switch chooses the
     * action by the clicked view's ID.
     */
    @OnClick({R.id.close, R.id.btn_send_gift, R.id.btn_play})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_send_gift:
                startActivity(new Intent(this, SendGiftActivity.class));
                break;
            case R.id.close:
                finish();
                break;
            case R.id.btn_play:
                Intent intent = new Intent(this, WebViewActivity.class);
                // Opens WebViewActivity with a fixed page address in the url extra.
                intent.putExtra("url", "https://cdn.giftwall.example/html/WF/wf.html");
                startActivity(intent);
                break;
        }
    }

    /**
     * Because the subscription is sticky and runs on the main thread, an event posted before this
     * activity registered is still delivered at registration. Only the message "gift" sets the
     * flag, and onResume acts on it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(MessageEvent event) {
        if (event.message.equals("gift")) {
            showGiftPopup = true;
        }
    }

    /**
     * Creates the popup lazily and anchors it to main. Every call schedules its own dismissal on
     * handler 3000 ms later.
     */
    public void showTopGiftPopup() {
        if (giftPopup == null) {
            giftPopup = new TopGiftPopupWindow(this);
        }
        if (!giftPopup.isViewShowing()) {
            giftPopup.show(main);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (giftPopup.isViewShowing()) {
                    giftPopup.dismiss();
                }
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching the finished activity.
        EventBus.getDefault().unregister(this);
        // Clearing a running banner animation ends it, and its end posts the next step, so the
        // handler is emptied after that.
        rlGeneralView.clearAnimation();
        // Passing null removes every pending runnable and message, which stops the carousel chain
        // and any pending popup dismissal.
        handler.removeCallbacksAndMessages(null);
    }

    //全部请求结束之后关闭对话框
    private void dismissLoadingIfReady() {
        // Reached from each response callback, so the dialog closes on the third answer, in
        // whatever order the answers come. The flags are never cleared, so later page loads find
        // all three true and only recheck the dialog.
        if (danMuLoaded && carouselLoaded && listLoaded) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    //给recyclerView添加渐变效果
    public void addFadeDecoration() {
        // Fades out the top of rvGiftList. onDraw opens an offscreen layer before the items are
        // drawn, and the items render into it. onDrawOver then masks the top strip with a DST_IN
        // gradient, and restoreToCount merges the layer back.
        if (rvGiftList != null) {
            final Paint paint = new Paint();
            final Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
            paint.setXfermode(xfermode);
            // The gradient goes from transparent at y 0 to black at y 100, and CLAMP keeps it
            // black below that. Over the 200-pixel strip, DST_IN scales item alpha from 0 at the
            // top to full from y 100 down, so an item at y 50 is drawn at about half opacity.
            final LinearGradient gradient = new LinearGradient(0, 0, 0, 100, new int[]{Color
                    .TRANSPARENT, Color.BLACK}, null, Shader.TileMode.CLAMP);

            //通过LinearGradient设置渐变参数
            rvGiftList.addItemDecoration(new RecyclerView.ItemDecoration() {

                //要绘制在Item View之上的内容可以放在 onDrawOver() 方法中。
                @Override
                public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                    super.onDrawOver(c, parent, state);
                    paint.setXfermode(xfermode);
                    paint.setShader(gradient);
                    c.drawRect(0, 0, parent.getRight(), 200, paint);
                    // The same paint is passed to saveLayer in onDraw, so its xfermode is cleared
                    // once the mask is drawn.
                    paint.setXfermode(null);
                    // Pops back to the count saved in onDraw, which composites the masked layer.
                    // This needs onDraw to have run earlier in the same frame.
                    c.restoreToCount(layerId);
                }

                //通过 draw() 方法中可以把普通的绘制内容放在Item View之下，这就达到了这样的绘制内容如果与Item View内容发生重叠时，不会盖住Item View，只会被其盖住。
                @Override
                public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                    super.onDraw(c, parent, state);
                    layerId = c.saveLayer(0, 0, parent.getWidth(), parent.getHeight(), paint,
                            Canvas.ALL_SAVE_FLAG);
                }

                //要给不同的Item View设置大小等级的方法：
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                           RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                }
            });
        }
    }
}
