/*
 * Bottom sheet dialog that shares one local image to QQ, QZone, WeChat or WeChat Moments through
 * ShareSDK. onAttach inflates the sheet once, greys out the targets whose client is not installed
 * and wires each target row to SHARE_LISTENER. onCreateView hands that cached view to the dialog,
 * and onStart stretches the window across the bottom of the screen. A tap builds image-only share
 * parameters from imgPath, closes the dialog and routes the result to platformActionListener.
 * setData must supply the path before the sheet is shown, and onSaveInstanceState keeps the path
 * when the fragment is recreated.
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
import cn.alvorix.serveartlets.utils.ToastUtils;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.MobSDK;

import java.util.HashMap;

public class ImgShareFrag extends DialogFragment {
    /**
     * Inflated once in onAttach and reused for every dialog this fragment creates. onDestroy
     * detaches it from its parent because a view can have only one parent.
     */
    private View rootView;
    /**
     * Local file path of the image to share. It is set by setData or restored from the saved
     * state, and every share passes it to setImagePath.
     */
    private String imgPath;
    private ShareEntry webBean;
    /**
     * Dispatches on the tapped row's id. Each branch checks again that the target's client is
     * installed and does nothing, with no toast, when it is not. Otherwise it closes the dialog
     * before starting the share. The QZone row checks the QQ client, and the Moments row checks
     * the WeChat client.
     */
    private View.OnClickListener SHARE_LISTENER = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.share_qq:
                    if (judgeIsInstanse(QQ.NAME, null)) {
                        getDialog().dismiss();
                        // Image-only share: the path is the only content, and the text, title and
                        // link fields are set to null.
                        Platform.ShareParams params = new Platform.ShareParams();
                        params.setShareType(Platform.SHARE_IMAGE);
                        params.setImagePath(imgPath);
                        params.setImageUrl(null);
                        params.setText(null);
                        params.setTitle(null);
                        params.setTitleUrl(null);
                        Platform instagram = ShareSDK.getPlatform(QQ.NAME);
                        instagram.setPlatformActionListener(platformActionListener);
                        instagram.share(params);
                    }
                    break;
                case R.id.share_qqkongjian:
                    if (judgeIsInstanse(QQ.NAME, null)) {
                        getDialog().dismiss();
                        Platform.ShareParams sp = new Platform.ShareParams();
                        sp.setShareType(Platform.SHARE_IMAGE);
                        sp.setImagePath(imgPath);
                        sp.setText(null);
                        sp.setTitle(null);
                        sp.setTitleUrl(null);
                        Platform qz = ShareSDK.getPlatform(QZone.NAME);
                        qz.setPlatformActionListener(platformActionListener);
                        qz.share(sp);
                    }
                    break;
                case R.id.share_weixin:
                    if (judgeIsInstanse(Wechat.NAME, null)) {
                        getDialog().dismiss();
                        Platform.ShareParams params = new Platform.ShareParams();
                        params.setShareType(Platform.SHARE_IMAGE);
                        params.setImagePath(imgPath);
                        params.setText(null);
                        params.setTitle(null);
                        params.setTitleUrl(null);
                        Platform instagram = ShareSDK.getPlatform(Wechat.NAME);
                        instagram.setPlatformActionListener(platformActionListener);
                        instagram.share(params);
                    }
                    break;
                case R.id.share_wxFriend:
                    if (judgeIsInstanse(Wechat.NAME, null)) {
                        getDialog().dismiss();
                        Platform.ShareParams params = new Platform.ShareParams();
                        params.setShareType(Platform.SHARE_IMAGE);
                        params.setImagePath(imgPath);
                        params.setText(null);
                        params.setTitle(null);
                        params.setTitleUrl(null);
                        Platform instagram = ShareSDK.getPlatform(WechatMoments.NAME);
                        instagram.setPlatformActionListener(platformActionListener);
                        instagram.share(params);
                    }
                    break;
            }
        }
    };
    /**
     * Result callbacks from ShareSDK for every target. Success dismisses the fragment, an error is
     * only logged, and a cancel shows a toast.
     */
    PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            dismiss();

        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            Log.e("GANG", "ERROR===" + throwable.getMessage());
        }

        @Override
        public void onCancel(Platform platform, int i) {
            ToastUtils.showToast("分享取消");
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The null check limits inflation and listener wiring to the first attach. A later attach
        // of the same instance reuses the view as it is, including its enabled states and icons.
        if (rootView == null) {
            // MobSDK is initialised here, before the ShareSDK.getPlatform calls below.
            MobSDK.init(activity);
            rootView = LayoutInflater.from(activity).inflate(R.layout.view_share_view, null, false);
            TextView tvCancle = rootView.findViewById(R.id.cancle_share);
            LinearLayout llWeixin = rootView.findViewById(R.id.share_weixin);
            LinearLayout llWxFreind = rootView.findViewById(R.id.share_wxFriend);
            LinearLayout llQqKong = rootView.findViewById(R.id.share_qqkongjian);
            LinearLayout llQq = rootView.findViewById(R.id.share_qq);
            ImageView imgWeixin = rootView.findViewById(R.id.img_weixin);
            ImageView imgWx = rootView.findViewById(R.id.img_wxFriend);
            ImageView imgQq = rootView.findViewById(R.id.img_qq);
            ImageView imgQqKong = rootView.findViewById(R.id.img_qqKong);
            // 判断是否安装了微信和qq
            if (judgeIsInstanse(Wechat.NAME, null)) {
                imgWeixin.setBackgroundResource(R.drawable.share_weixin_normal);
                imgWx.setBackgroundResource(R.drawable.share_pengyouquan_normal);
            } else {
                imgWeixin.setBackgroundResource(R.drawable.share_weixin_disabled);
                imgWx.setBackgroundResource(R.drawable.share_pengyouquan_disabled);
                llWeixin.setEnabled(false);
                llWxFreind.setEnabled(false);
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
            llWxFreind.setOnClickListener(SHARE_LISTENER);
            llWeixin.setOnClickListener(SHARE_LISTENER);
            llQqKong.setOnClickListener(SHARE_LISTENER);
            llQq.setOnClickListener(SHARE_LISTENER);
            // Cancel only dismisses the fragment, and no share callback runs.
            tvCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start. Each showing spans the full screen width, wraps its content height
        // and sits at the bottom with a transparent background, and a touch outside does not
        // cancel it.
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(false);
        DisplayMetrics d = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕宽、高用
        window.setLayout(d.widthPixels, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.badge_Dialog);
        window.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.color.trans));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-title feature must be requested before the dialog's content is set, and that
        // happens after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A sheet the system made again (after a rotation) gets no setData call; it takes back the
        // path saved below.
        if (savedInstanceState != null) {
            imgPath = savedInstanceState.getString("imgPath");
        }
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imgPath", imgPath);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the cached view from the container the dialog placed it in lets a later dialog
        // add it again.
        ViewGroup viewgroup = (ViewGroup) rootView.getParent();
        viewgroup.removeView(rootView);
    }

    /**
     * 设置分享数据
     */
    public void setData(String imgPart) {
        // Stores only the path. Call it before the sheet is shown, because each tap reads imgPath
        // at that moment.
        this.imgPath = imgPart;
    }

    /**
     * 判断是否安装客户端
     *
     * @param platfrom
     * @param toast
     */
    private boolean judgeIsInstanse(String platfrom, String toast) {
        // True unless ShareSDK reports the platform's client as not valid. The toast text is shown
        // only when it is non-null, and every caller here passes null.
        boolean result = true;
        Platform pf = ShareSDK.getPlatform(platfrom);
        if (!pf.isClientValid()) {
            result = false;
            if (toast != null) {
                ToastUtils.showToast(toast);
            }
        }
        return result;
    }
}
