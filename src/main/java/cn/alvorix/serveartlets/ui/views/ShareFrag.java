/*
 * Presents a bottom sheet of four share targets, WeChat chat, WeChat Moments, QQ and QZone, and
 * sends the entry given to setData through ShareSDK to the chosen one. setData must run before a
 * target is tapped, since the click handler reads webBean and url directly; both the entry and
 * stype are written to the saved state as JSON and read back in onCreateView. onAttach inflates
 * the sheet once and greys out targets whose client app is missing, and onStart stretches the
 * dialog to full width at the bottom. After a share is started, getShareContent reports it to the
 * server's artshare/share endpoint.
 */
package cn.alvorix.serveartlets.ui.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.model.ShareEntry;
import cn.alvorix.serveartlets.ui.listener.RequestCallback;
import cn.alvorix.serveartlets.utils.ApiClient;
import cn.alvorix.serveartlets.utils.ToastUtils;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.Gson;
import com.mob.MobSDK;

import java.util.HashMap;
import java.util.Map;

public class ShareFrag extends DialogFragment {

    /**
     * Inflated once in onAttach and returned by every onCreateView; onDestroy detaches it from its
     * parent so the same view can be attached again.
     */
    private View rootView;
    /**
     * Set by setData; its share URL is copied into url and its content id goes into the server
     * report.
     */
    private ShareEntry webBean;
    private String url;
    /**
     * Chooses the id key getShareContent sends: 1 content_id, 2 activity_id, 3 school_id, while 0
     * and 4 add no id; taps only send a report for 0, 1 and 2.
     */
    private int stype;

    /**
     * Shared by all four targets: success closes the dialog, errors are only logged and cancels
     * are ignored.
     */
    PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            getDialog().dismiss();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            Log.e("TAG", "" + throwable.getMessage());
        }

        @Override
        public void onCancel(Platform platform, int i) {

        }
    };
    /**
     * One listener for the four target rows, told apart by view id. Each branch re-checks that the
     * client app is installed, passing no toast message so nothing is shown otherwise, builds
     * ShareParams from webBean, starts the share and then reports it.
     */
    private View.OnClickListener SHARE_LISTENER = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.share_weixin:
                    if (judgeIsInstanse(Wechat.NAME, null)) {
                        Platform.ShareParams params = new Platform.ShareParams();
                        params.setShareType(4);
                        params.setTitle(webBean.getShareTitle());
                        params.setText(webBean.getShareContent());
                        params.setImageUrl(webBean.getImgUrl());// 网络图片用这个
                        // The WeChat branches pass the link through setUrl, while the QQ branches
                        // below use setTitleUrl.
                        params.setUrl(url);

                        Platform weixinfriend = ShareSDK.getPlatform(Wechat.NAME);
                        weixinfriend.setPlatformActionListener(platformActionListener);
                        weixinfriend.share(params);
                        // The report is sent here rather than from platformActionListener, so it
                        // does not wait for onComplete; both WeChat targets report with channel 1.
                        if (ShareFrag.this.stype == 1) {
                            getShareContent(1, webBean.getContentId());
                        } else if (ShareFrag.this.stype == 2) {
                            getShareContent(1, webBean.getContentId());
                        } else if (ShareFrag.this.stype == 0) {
                            getShareContent(1, webBean.getContentId());
                        }
                    }
                    break;
                case R.id.share_wxFriend:
                    if (judgeIsInstanse(Wechat.NAME, null)) {
                        Platform.ShareParams shareParams = new Platform.ShareParams();
                        shareParams.setShareType(4);
                        shareParams.setTitle(webBean.getShareTitle());
                        shareParams.setText(webBean.getShareContent());
                        shareParams.setUrl(url);
                        shareParams.setImageUrl(webBean.getImgUrl());// 网络图片用这个
                        // Same params as the chat branch; only the platform, WechatMoments,
                        // differs.
                        Platform weixinfriend = ShareSDK.getPlatform(WechatMoments.NAME);
                        weixinfriend.setPlatformActionListener(platformActionListener);
                        weixinfriend.share(shareParams);
                        if (ShareFrag.this.stype == 1) {
                            getShareContent(1, webBean.getContentId());
                        } else if (ShareFrag.this.stype == 2) {
                            getShareContent(1, webBean.getContentId());
                        } else if (ShareFrag.this.stype == 0) {
                            getShareContent(1, webBean.getContentId());
                        }
                    }
                    break;
                case R.id.share_qq:
                    if (judgeIsInstanse(QQ.NAME, null)) {
                        Platform.ShareParams sp = new Platform.ShareParams();
                        sp.setShareType(4);
                        sp.setTitle(webBean.getShareTitle());
                        sp.setText(webBean.getShareContent());
                        sp.setImageUrl(webBean.getImgUrl());// 网络图片用这个
                        sp.setTitleUrl(url);

                        Platform qq = ShareSDK.getPlatform(QQ.NAME);
                        qq.setPlatformActionListener(platformActionListener); // 设置分享事件回调
                        // 执行图文分享
                        qq.share(sp);
                        if (ShareFrag.this.stype == 1) {
                            // QQ and QZone report with channel 2.
                            getShareContent(2, webBean.getContentId());
                        } else if (ShareFrag.this.stype == 2) {
                            getShareContent(2, webBean.getContentId());
                        } else if (ShareFrag.this.stype == 0) {
                            getShareContent(2, webBean.getContentId());
                        }
                    }
                    break;

                case R.id.share_qqkongjian:
                    if (judgeIsInstanse(QQ.NAME, null)) {
                        Platform.ShareParams params = new Platform.ShareParams();
                        params.setShareType(4);
                        params.setTitle(webBean.getShareTitle());
                        params.setText(webBean.getShareContent());
                        params.setImageUrl(webBean.getImgUrl());// 网络图片用这个
                        params.setTitleUrl(url);

                        // The QZone share is gated on the QQ client check, not on a separate QZone
                        // check.
                        Platform qqZone = ShareSDK.getPlatform(QZone.NAME);
                        qqZone.setPlatformActionListener(platformActionListener); // 设置分享事件回调
                        // 执行图文分享
                        qqZone.share(params);
                        if (ShareFrag.this.stype == 1) {
                            getShareContent(2, webBean.getContentId());
                        } else if (ShareFrag.this.stype == 2) {
                            getShareContent(2, webBean.getContentId());
                        } else if (ShareFrag.this.stype == 0) {
                            getShareContent(2, webBean.getContentId());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds the form map for artshare/share: stype always, plus the id under a key picked by
     * stype. For example stype 2 with id 57 gives {stype=2, activity_id=57}, and stype 0 gives
     * just {stype=0}. Both callbacks are empty, so the server's answer has no effect.
     */
    private void getShareContent(int type, int shool_Id) {
        Map<String, String> map = new HashMap<>();
        map.put("stype", stype + "");
        if (stype == 0) {
        } else if (stype == 1) {
            map.put("content_id", shool_Id + "");
        } else if (stype == 2) {
            map.put("activity_id", shool_Id + "");
        } else if (stype == 3) {
            map.put("school_id", shool_Id + "");
        } else if (stype == 4) {

        }

        ApiClient.getInstance().postRequest(getContext(), "artshare/share", map, new RequestCallback() {
            @Override
            public void success(String message) {
            }

            @Override
            public void failed(String errMsg) {
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The null check makes inflation, listener wiring and MobSDK.init run only on the first
        // attach of this instance; later attaches reuse the same view with its earlier enabled
        // state.
        if (rootView == null) {
            // Runs before the judgeIsInstanse calls below, which go through ShareSDK.
            MobSDK.init(activity);
            rootView = LayoutInflater.from(activity).inflate(R.layout.view_share_view, null, false);
            TextView tv = rootView.findViewById(R.id.cancle_share);
            LinearLayout lvweixin = rootView.findViewById(R.id.share_weixin);
            LinearLayout lvWxFriend = rootView.findViewById(R.id.share_wxFriend);
            LinearLayout lvQqKong = rootView.findViewById(R.id.share_qqkongjian);
            LinearLayout lvQq = rootView.findViewById(R.id.share_qq);
            ImageView imgweixin = rootView.findViewById(R.id.img_weixin);
            ImageView imgWxFriend = rootView.findViewById(R.id.img_wxFriend);
            ImageView imgQq = rootView.findViewById(R.id.img_qq);
            ImageView imgQqKong = rootView.findViewById(R.id.img_qqKong);
            // Install state is read once here for icons and enabled state; the click handler
            // checks again at tap time.
            if (judgeIsInstanse(Wechat.NAME, null)) {
                imgweixin.setBackgroundResource(R.drawable.share_weixin_normal);
                imgWxFriend.setBackgroundResource(R.drawable.share_pengyouquan_normal);
            } else {
                imgweixin.setBackgroundResource(R.drawable.share_weixin_disabled);
                imgWxFriend.setBackgroundResource(R.drawable.share_pengyouquan_disabled);
                // A disabled row consumes touches without firing its click listener, so
                // SHARE_LISTENER is not reached for WeChat while the client is missing.
                lvweixin.setEnabled(false);
                lvWxFriend.setEnabled(false);
            }
            if (judgeIsInstanse(QQ.NAME, null)) {
                imgQq.setBackgroundResource(R.drawable.share_qq_normal);
                imgQqKong.setBackgroundResource(R.drawable.share_qqkongjian_normal);
            } else {
                imgQq.setBackgroundResource(R.drawable.share_qq_disabled);
                imgQqKong.setBackgroundResource(R.drawable.share_qqkongjian_disabled);
                imgQq.setEnabled(false);
                imgQqKong.setEnabled(false);
            }
            lvWxFriend.setOnClickListener(SHARE_LISTENER);
            lvweixin.setOnClickListener(SHARE_LISTENER);
            lvQqKong.setOnClickListener(SHARE_LISTENER);
            lvQq.setOnClickListener(SHARE_LISTENER);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the dialog starts, after its window exists, so these settings override
        // the theme: screen width from the display metrics, wrap-content height, bottom gravity
        // and a transparent window background so only the layout's own background shows.
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(true);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        window.setLayout(metrics.widthPixels, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.badge_Dialog);
        window.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.color.trans));

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏title
        // A sheet the system made again (after a rotation) gets no setData call; it takes back the
        // entry saved below.
        if (savedInstanceState != null) {
            // The entry comes back from the JSON written in onSaveInstanceState, and setData also
            // re-derives url from it.
            setData(new Gson().fromJson(savedInstanceState.getString("webBean"), ShareEntry.class), savedInstanceState.getInt("stype"));
        }
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // ShareEntry is stored as a JSON string and read back with the same Gson mapping in
        // onCreateView.
        outState.putString("webBean", new Gson().toJson(webBean));
        outState.putInt("stype", stype);
    }

    @Override
    public void onDestroy() {
        // rootView is reused if this same instance is attached and shown again, and Android throws
        // IllegalStateException when a view that still has a parent is added to another, so it is
        // detached here.
        super.onDestroy();
        ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    /**
     * webBean must not be null, because its share URL is read right away.
     */
    public void setData(ShareEntry webBean, int stype) {
        this.webBean = webBean;
        url = webBean.getShareUrl();
        this.stype = stype;
    }

    /**
     * 判断当前分享的app是否安装
     */
    private boolean judgeIsInstanse(String platformToShare, String message) {
        // canShare simply mirrors pf.isClientValid(); a non-null message is toasted when the
        // client is not valid, but every caller here passes null.
        boolean canShare = false;
        Platform pf = ShareSDK.getPlatform(platformToShare);
        if (!pf.isClientValid()) {
            if (message != null) {
                ToastUtils.showToast(message);
            }
            canShare = false;
        } else {
            canShare = true;
        }
        return canShare;
    }
}
