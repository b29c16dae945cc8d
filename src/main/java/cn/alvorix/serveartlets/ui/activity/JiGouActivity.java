/*
 * Shows the text passed in the intent's "content" extra and closes when the close view is tapped.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alvorix.serveartlets.R;

public class JiGouActivity extends BaseActivity {


    @InjectView(R.id.tv_content)
    TextView tvContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jigou);
        // Injection must come before showContent, which writes to tvContent.
        ButterKnife.inject(this);

        //显示内容
        showContent();

    }

    private void showContent() {
        String content = getIntent().getStringExtra("content");

        tvContent.setText(content);

    }

    /**
     * Bound by the generated injector and takes no view, because only the close view triggers it.
     */
    @OnClick(R.id.close)
    public void onViewClicked() {
        finish();
    }
}
