/*
 * Shows the signed-in user's avatar and nickname, reloaded from appuser/getUserinfo on every
 * resume, and lets the user change both. Tapping the avatar row opens a popup that offers the
 * camera or the gallery. Each path passes a storage permission check and returns through
 * onActivityResult, where uCrop crops the image to a square in a fixed cache file. That file is
 * sent as Base64 to appuser/uploadHead, and the info is then fetched again. The name row opens
 * FixNameActivity for a result, and the info row opens ProfessionInfoDetailActivity. cameraFile is
 * the only state kept across recreation, so the camera's reply can still find its photo.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.model.MineInfoEntry;
import cn.alvorix.serveartlets.ui.listener.RequestCallback;
import cn.alvorix.serveartlets.ui.views.ActivityMineBar;
import cn.alvorix.serveartlets.ui.views.MyDialog;
import cn.alvorix.serveartlets.ui.views.PopupPrefessionDialog;
import cn.alvorix.serveartlets.utils.ApiClient;
import cn.alvorix.serveartlets.utils.CommonUtils;
import cn.alvorix.serveartlets.utils.image.GlideHelper;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.yalantis.ucrop.UCrop;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ProfessionInfoActivity extends BaseActivity {


    @InjectView(R.id.bar)
    ActivityMineBar bar;
    @InjectView(R.id.img_tx)
    CircleImageView imgTx;
    @InjectView(R.id.tv_name)
    TextView tvName;
    @InjectView(R.id.main)
    RelativeLayout main;


    /**
     * Target file of the latest camera capture. captureImage sets it, and the branch for request
     * code 1000 reads it.
     */
    private File cameraFile;
    /**
     * Kept in a field so the camera and gallery paths can dismiss the popup after they start.
     */
    private PopupPrefessionDialog popupDialog;
    private Uri imageUri;
    /**
     * Replaced on each resume and after each upload; the request callbacks dismiss whichever
     * instance is current at that moment.
     */
    private MyDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profession_info);
        ButterKnife.inject(this);
        setupBackClick();
        // The screen may be recreated while the camera is open; the photo's file comes back here.
        if (savedInstanceState != null) {
            cameraFile = (File) savedInstanceState.getSerializable("cameraFile");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("cameraFile", cameraFile);
    }

    private void setupBackClick() {
        bar.setBackClickListener(new ActivityMineBar.BackClickListener() {
            @Override
            public void backClick() {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume runs again on return from the camera, the cropper, the name editor or the
        // detail screen, so each return reloads the profile.
        loadingDialog = new MyDialog(this);

        loadUserInfo();
    }

    private void loadUserInfo() {

        ApiClient.getInstance().postRequest(this, "appuser/getUserinfo", null, new RequestCallback() {
            @Override
            public void success(String result) {
                // If userinfo is absent, the views keep their old contents, but the dialog is
                // still dismissed below.
                MineInfoEntry mineInfoEntry = ApiClient.getInstance().parseResult(ProfessionInfoActivity.this, result, MineInfoEntry.class);

                if (mineInfoEntry.getUserinfo() != null) {
                    String tx_slt = mineInfoEntry.getUserinfo().getTx_slt();

                    // tx_slt holds the avatar image address; DiskCacheStrategy.ALL lets Glide keep
                    // both the source and the resized image on disk.
                    GlideHelper.with(ProfessionInfoActivity.this).load(tx_slt).diskCacheStrategy(DiskCacheStrategy.ALL).into(imgTx);

                    // Appending "" turns a null nickname into the text "null" rather than passing
                    // null to setText.
                    tvName.setText(mineInfoEntry.getUserinfo().getNickname() + "");
                }

                loadingDialog.dismiss();

            }

            @Override
            public void failed(String result) {
                loadingDialog.dismiss();
            }
        });
    }

    @OnClick({R.id.rl_tx, R.id.rl_name, R.id.rl_info})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_tx:
                // The two callbacks close the popup at different points. takePic dismisses it
                // right after starting the permission check, while mediaPic leaves that to
                // pickFromGallery, which runs only once storage permission is held.
                popupDialog = new PopupPrefessionDialog(this, main, new PopupPrefessionDialog.onClickListener() {
                    @Override
                    public void takePic() {
                        takePhoto();
                        popupDialog.dismiss();
                    }

                    @Override
                    public void mediaPic() {
                        checkGalleryPermission();
                    }
                });
                break;
            case R.id.rl_name:
                // The current name goes out as the "name" extra. onActivityResult reads a "name"
                // extra back whenever the result code is 200.
                Intent intent = new Intent(this, FixNameActivity.class);
                intent.putExtra("name", tvName.getText().toString());
                startActivityForResult(intent, 10);
                break;
            case R.id.rl_info:
                startActivity(new Intent(this, ProfessionInfoDetailActivity.class));
                break;
            default:
                break;
        }
    }

    private void pickFromGallery() {

        // ACTION_PICK on the external images table lets the user choose one image, and its uri
        // comes back under request code 101.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 101);
        popupDialog.dismiss();
    }

    private void takePhoto() {

        checkCameraPermission();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A reply with result code 200 takes this branch whatever its request code; every other
        // reply falls through to the image branches below.
        if (resultCode == 200) {
            String name = data.getStringExtra("name");
            if (name != null) {
                tvName.setText(name);
            }
        } else {
            if (requestCode == 101) {

                if (data != null) {
                    try {
                        Uri uri = data.getData();

                        if (!TextUtils.isEmpty(uri.getAuthority())) {
                            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);

                            if (null == cursor) {
                                return;
                            }
                            String path;
                            try {
                                cursor.moveToFirst();
                                path = cursor.getString(cursor
                                        .getColumnIndex(MediaStore.Images.Media.DATA));
                            } finally {
                                // Closed in finally so the cursor is released even when reading
                                // the column throws.
                                cursor.close();
                            }
                            imageUri = Uri.parse("file://" + path);
                            cropImage(imageUri);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }

            }
            // The camera wrote its photo to cameraFile. This branch rebuilds the uri with the same
            // FileProvider authority as captureImage, and both must match.
            if (requestCode == 1000 && resultCode == RESULT_OK) {

                Uri uri = FileProvider.getUriForFile(this, "com.alvorix.fileprovider", cameraFile);
                cropImage(uri);

            } else if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
                UCrop.getOutput(data);

                // Reads the cropped image from getCacheDir()/SampleCropImage.jpeg, the destination
                // that cropImage sets, so the two names must change together.
                uploadHead(CommonUtils.fileToBase64(getCacheDir() + "/SampleCropImage.jpeg"));

            } else if (resultCode == UCrop.RESULT_ERROR) {
                UCrop.getError(data);
            }

        }

    }

    private void uploadHead(String base64Image) {

        Map<String, String> map = new HashMap<>();
        map.put("file", base64Image);

        // The Base64 text is sent as the single "file" field.
        ApiClient.getInstance().postSimple(this, "appuser/uploadHead", map, new RequestCallback() {
            @Override
            public void success(String result) {

                // Success and failure take the same path. A fresh dialog is created, then one
                // second later, through a Handler, the profile is reloaded and that dialog is
                // dismissed.
                ProfessionInfoActivity.this.loadingDialog = new MyDialog(ProfessionInfoActivity.this);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadUserInfo();

                        loadingDialog.dismiss();
                    }
                }, 1000);


            }

            @Override
            public void failed(String result) {
                ProfessionInfoActivity.this.loadingDialog = new MyDialog(ProfessionInfoActivity.this);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        loadUserInfo();
                        loadingDialog.dismiss();
                    }
                }, 1000);

            }
        });
    }

    /**
     * 检查拍照权限
     */
    private void checkCameraPermission() {

        // The camera path checks only WRITE_EXTERNAL_STORAGE. Request code 1 tells
        // onRequestPermissionsResult to go on with captureImage after a grant.
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // Below Android M, permissions are granted at install time, so the capture starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            int permissionState = ContextCompat.checkSelfPermission(this, permissions[0]);

            if (permissionState == PackageManager.PERMISSION_GRANTED) {
                captureImage();
            } else {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        } else {
            captureImage();
        }
    }

    /**
     * 检查相册权限
     */
    private void checkGalleryPermission() {

        // Same check as the camera path; request code 2 makes onRequestPermissionsResult go on
        // with pickFromGallery after a grant.
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            int permissionState = ContextCompat.checkSelfPermission(this, permissions[0]);

            if (permissionState == PackageManager.PERMISSION_GRANTED) {
                pickFromGallery();
            } else {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            pickFromGallery();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A request counts as granted only when the first result is PERMISSION_GRANTED. An empty
        // result array, as on an interrupted request, shows the storage toast instead.
        switch (requestCode) {
            case 1:
                //判断获取权限是否成功
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //获取成功 处理事件
                    captureImage();
                } else {
                    Toast.makeText(ProfessionInfoActivity.this, "需要存储权限", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //获取成功 处理事件
                    pickFromGallery();
                } else {
                    Toast.makeText(ProfessionInfoActivity.this, "需要存储权限", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void captureImage() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Each capture gets a new name from the current time in milliseconds under a test folder
        // of external storage, e.g. <storage>/test/<millis>.jpg. The mkdirs call below creates
        // that folder if it is missing.
        cameraFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/test/" + System.currentTimeMillis() + ".jpg");

        cameraFile.getParentFile().mkdirs();

        // The camera app gets a content uri from the FileProvider instead of a file path and
        // writes the photo to it as EXTRA_OUTPUT.
        Uri uriForFile = FileProvider.getUriForFile(this, "com.alvorix.fileprovider", cameraFile);

        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);

        startActivityForResult(intent, 1000);

    }

    private void cropImage(Uri uri) {

        // Every crop overwrites this same cache file, which the REQUEST_CROP branch reads.
        Uri destination = Uri.fromFile(new File(getCacheDir(), "SampleCropImage.jpeg"));

        UCrop.Options options = new UCrop.Options();
        options.setHideBottomControls(true);
        options.setToolbarTitle("修改头像");
        options.setToolbarColor(ActivityCompat.getColor(this, R.color.colorPrimary));
        options.setStatusBarColor(ActivityCompat.getColor(this, R.color.black));
        // The 1:1 ratio forces a square crop, and the result is scaled to at most 100 by 100
        // pixels. start returns to onActivityResult with UCrop.REQUEST_CROP.
        UCrop.of(uri, destination)
                .withAspectRatio(1, 1)
                .withOptions(options)
                .withMaxResultSize(100, 100)
                .start(this);
    }


}
