/*
 * Shows one gift, fetched by the "giftId" in the intent, and lets the user go back, send one in
 * return, or share its image. onCreate hides the main layout, and loadGiftInfo fills in the name,
 * text and avatar, then shows the layout once the background image arrives. It also stores the
 * phone and share URL that later clicks use. Sharing first checks both storage permissions. When
 * they are granted, either at once or in the permission result, shareGift downloads the share
 * image, saves it and opens ImgShareFrag with a fixed path under external storage.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.model.GiftInfoEntry;
import cn.alvorix.serveartlets.ui.listener.RequestCallback;
import cn.alvorix.serveartlets.ui.views.ImgShareFrag;
import cn.alvorix.serveartlets.ui.views.MyDialog;
import cn.alvorix.serveartlets.utils.ApiClient;
import cn.alvorix.serveartlets.utils.ImageUtils;
import cn.alvorix.serveartlets.utils.ToastUtils;
import cn.alvorix.serveartlets.utils.image.GlideHelper;
import cn.alvorix.serveartlets.utils.image.GlideRequestManager;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

public class GiftInfoActivity extends BaseActivity {


    @InjectView(R.id.tv_name)
    TextView tvName;
    @InjectView(R.id.img_tx)
    CircleImageView imgTx;
    @InjectView(R.id.tv_gift_talk)
    TextView tvGiftTalk;
    @InjectView(R.id.main)
    RelativeLayout main;

    /**
     * checkPermissionsAndShare reads index 0 and 1, so this array must keep both entries in this
     * order.
     */
    String[] permissions = {
            //外部存储
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
    };

    private GlideRequestManager imageLoader;
    /**
     * Replaced with a new instance each time shareGift runs.
     */
    private MyDialog loadingDialog;
    private String content;
    private String phone;
    /**
     * Set by shareGift from the downloaded image and written to storage before the share fragment
     * opens.
     */
    private Bitmap shareBitmap;
    private ImgShareFrag shareFragment;
    /**
     * Stays null until loadGiftInfo succeeds, so a share before that loads from a null URL.
     */
    private String shareUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_info);
        ButterKnife.inject(this);
        // Kept hidden until the background image has loaded, so the screen never appears without
        // its background.
        main.setVisibility(View.GONE);
        imageLoader = GlideHelper.with(this);
        loadingDialog = new MyDialog(this);
        //根据ID查询该寄语详细信息
        loadGiftIdFromIntent();

    }

    /**
     * 从意图中获得寄语id
     */
    private void loadGiftIdFromIntent() {
        String giftId = getIntent().getStringExtra("giftId");

        // Without a "giftId" extra no request is made and the main layout stays hidden.
        if (giftId != null) {
            loadGiftInfo(giftId);
        }
    }

    private void loadGiftInfo(String giftId) {
        Map<String, String> map = new HashMap<>();
        map.put("gift_id", giftId);

        ApiClient.getInstance().postRequest(this, "artbless/getGiftInfo", map, new RequestCallback() {
            @Override
            public void success(String result) {
                GiftInfoEntry entry = ApiClient.getInstance().parseResult(GiftInfoActivity.this, result, GiftInfoEntry.class);
                // Code 1 means the gift was found; any other code only shows the server message,
                // and the layout stays hidden.
                if (entry.getCode() == 1) {
                    GiftInfoEntry.GiftInfoBean gift_info = entry.getGift_info();
                    //显示内容
                    tvName.setText(gift_info.getNickname() + "");
                    tvGiftTalk.setText(gift_info.getContent() + "");

                    content = gift_info.getContent();

                    shareUrl = gift_info.getG_share_url();
                    // Kept for the btn_huiZeng click, which passes it on to SendGiftActivity.
                    phone = gift_info.getPhone();
                    //背景图
                    imageLoader
                            .load(gift_info.getG_zfhk_url())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)

                            .into(new SimpleTarget<Drawable>() {

                                @Override
                                public void onResourceReady(Drawable drawable, Transition<? super Drawable> target) {
                                    // The background and the visibility change happen together
                                    // when the image is ready.
                                    main.setBackground(drawable);
                                    main.setVisibility(View.VISIBLE);

                                    // The loading dialog closes 300 ms after the layout appears
                                    // rather than at the same moment.
                                    new Handler().postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            loadingDialog.dismiss();
                                        }
                                    }, 300);

                                }

                            });
                    //头像
                    imageLoader
                            .load(gift_info.getTx())
                            .placeholder(Color.parseColor("#cccccc"))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(imgTx);


                } else {
                    ToastUtils.showToast(entry.getMsg());
                }

            }

            @Override
            public void failed(String message) {
                // On a network failure only the dialog is closed; the layout stays hidden.
                loadingDialog.dismiss();
            }
        });

    }


    @OnClick({R.id.ll_back, R.id.btn_huiZeng, R.id.ll_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_huiZeng:
                //回赠
                Intent intent = new Intent(this, SendGiftActivity.class);
                // phone is null if the gift has not loaded yet.
                intent.putExtra("phone", phone);
                startActivity(intent);
                // Finishing here means going back from SendGiftActivity skips this screen.
                finish();
                break;
            case R.id.ll_share:
                //分享
                checkPermissionsAndShare();

                break;
        }
    }

    /**
     * 加载分享图片并弹出分享框
     */
    private void shareGift() {

        // A fresh dialog replaces the one from onCreate, and both image callbacks dismiss it.
        loadingDialog = new MyDialog(this);
        //从网络中加载分享图片
        GlideHelper.with(this)
                .load(shareUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<Drawable>() {

                    @Override
                    public void onResourceReady(Drawable drawable, Transition<? super Drawable> target) {
                        loadingDialog.dismiss();

                        // This cast requires the drawable Glide delivers to be a BitmapDrawable.
                        shareBitmap = ((BitmapDrawable) drawable).getBitmap();

                        // The bitmap is written out before the fragment is shown and given its
                        // path.
                        ImageUtils.saveBitmapFile(GiftInfoActivity.this, shareBitmap);
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        shareFragment = new ImgShareFrag();
                        shareFragment.show(fragmentManager, null);

                        //设置数据
                        shareFragment.setData(Environment.getExternalStorageDirectory().getAbsolutePath() + "/img/share.jpg");

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable drawable) {
                        // On failure no fragment is shown; the user only sees a toast.
                        loadingDialog.dismiss();
                        ToastUtils.showToast("图片加载失败");
                    }
                });


    }


    private void checkPermissionsAndShare() {
        // If both permissions are already granted, sharing starts at once. Otherwise the request
        // uses code 1, and onRequestPermissionsResult continues from there.
        if (ActivityCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, permissions[1]) == PackageManager.PERMISSION_GRANTED) {

            shareGift();
        } else {
            //动态申请权限
            ActivityCompat.requestPermissions(this, permissions, 1);
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // Matches the request code used in checkPermissionsAndShare.
            case 1:
                // Starts true, and any single denied entry sets it to false, so sharing needs
                // every permission granted.
                boolean granted = true;
                for (int i = 0; i < grantResults.length; i++) {
                    //判断是否授权
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                    }
                }
                //全部授权后只分享一次
                if (grantResults.length > 0) {
                    // An empty result array does nothing. All granted starts shareGift once, and
                    // any denial shows "分享失败".
                    if (granted) {

                        shareGift();
                    } else {
                        ToastUtils.showToast("分享失败");

                    }
                }
                break;
            default:
                break;


        }
    }


}
