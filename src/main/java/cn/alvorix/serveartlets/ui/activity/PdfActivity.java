/*
 * Downloads a remote PDF named in the intent and shows it in a pager added to the main layout.
 * onCreate first turns away devices below Android 5.0, then reads the "title" and "url" extras. A
 * url ending in "pdf" starts the download through RemotePDFViewPager, with this activity as the
 * listener. onSuccess builds a PDFPagerAdapter on the downloaded file and inserts the pager into
 * the layout. onDestroy closes that adapter.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.ui.views.MyDialog;
import cn.alvorix.serveartlets.utils.ToastUtils;

import es.voghdev.pdfviewpager.library.RemotePDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;
import es.voghdev.pdfviewpager.library.remote.DownloadFile;

/**
 * @描述PDF浏览页面
 */
public class PdfActivity extends BaseActivity implements DownloadFile.Listener {

    private MyDialog dialog;
    private String url;
    private PDFPagerAdapter pdfAdapter;
    RemotePDFViewPager pdfViewPager;
    @InjectView(R.id.main)
    LinearLayout main;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    private String title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        ButterKnife.inject(this);
        checkSdkVersion();
        // Below Android 5.0 the screen is already closing, and no pdf is downloaded.
        if (!isFinishing()) {
            loadPdfInfo();
        }
    }

    private void loadPdfInfo() {
        Intent intent=getIntent();
        title=intent.getStringExtra("title");
        if (title!=null){
            tvTitle.setText(title);
        }
        url=intent.getStringExtra("url");
        if (url!=null) {
            // The url must be longer than four characters, and its last three characters, compared
            // without case, must be "pdf". For example, ".../guide.PDF" starts a download, while a
            // url ending in "pdf.html" starts nothing and leaves the screen showing only its
            // title.
            if (url.length()>4&&(url.substring(url.length() - 3, url.length())).equalsIgnoreCase("pdf")) {
                dialog = new MyDialog(this);
                pdfViewPager = new RemotePDFViewPager(this, url, this);
            }
        }else {
            ToastUtils.showToast("没有简章信息");
            finish();
        }
    }

    private void checkSdkVersion() {
        // KITKAT_WATCH is API 20, so only API 21 and up get past this check. finish only marks the
        // activity as finishing, which is why onCreate checks isFinishing afterwards before
        // loading.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            ToastUtils.showToast("请升级到安卓5.0 此功能才能使用");
            finish();
        }
    }

    @OnClick({R.id.close})
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onSuccess(String fileUrl, String destinationPath) {
        // A download that ends after the screen is closed opens no file.
        if (isDestroyed()) {
            return;
        }
        pdfAdapter = new PDFPagerAdapter(this, destinationPath);
        pdfViewPager.setAdapter(pdfAdapter);
        // Index 1 inserts the pager as the second child of main, directly after its first child.
        main.addView(pdfViewPager, 1);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onProgressUpdate(int progress, int total) {

    }

    @Override
    public void onFailure(Exception exception) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter exists only after a successful download, so an early exit or a failed
        // download leaves nothing to close.
        if (pdfAdapter != null) {
            pdfAdapter.close();
        }
    }
}
