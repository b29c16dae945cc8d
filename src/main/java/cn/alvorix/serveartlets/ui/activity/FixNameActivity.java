package cn.alvorix.serveartlets.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.model.LoginAddSuccessEntry;
import cn.alvorix.serveartlets.ui.listener.RequestCallback;
import cn.alvorix.serveartlets.ui.views.LineEditText;
import cn.alvorix.serveartlets.ui.views.MediaPlayBottomView;
import cn.alvorix.serveartlets.utils.ApiClient;
import cn.alvorix.serveartlets.utils.ToastUtils;

import com.lzy.okgo.OkGo;

import java.util.HashMap;
import java.util.Map;

/**
 * Edits the nickname and returns it to the caller with result code 200.
 */
public class FixNameActivity extends BaseMusicActivity {


    @InjectView(R.id.et_name)
    LineEditText etName;
    @InjectView(R.id.player_view)
    MediaPlayBottomView playerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fix_name);
        ButterKnife.inject(this);
        bindBottomView(playerView);
        fillNameFromIntent();
    }

    /**
     * Prefills the "name" extra, if present, and places the cursor at the end.
     */
    private void fillNameFromIntent() {
        String name = getIntent().getStringExtra("name");
        if (name != null) {
            etName.setText(name);
            etName.setSelection(etName.getText().length());// 设置光标的位置为文本的最后
        }
    }


    @OnClick({R.id.close, R.id.tv_btn_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.tv_btn_sure:
                // Empty or blank input is rejected with a toast, and the screen stays open.
                if (etName.getText().toString().trim().length() > 0) {
                    updateNickname();
                } else {
                    ToastUtils.showToast("昵称不可为空");
                }
                break;
        }
    }

    /**
     * Sends the trimmed nickname; on the reply it shows the server's message as a toast, sets the
     * result if the server took the name, and finishes (finishing earlier would cancel the request,
     * which is tagged with this screen). A failed request leaves the screen open. The name returned to the caller is the
     * untrimmed text.
     */
    private void updateNickname() {
        Map<String, String> map = new HashMap<>();
        map.put("nickname", etName.getText().toString().trim());
        ApiClient.getInstance().postRequest(this, "appuser/updateNickName", map,
                new RequestCallback() {
                    @Override
                    public void success(String response) {
                        LoginAddSuccessEntry addSuccessEntry = ApiClient.getInstance().parseResult(FixNameActivity.this, response, LoginAddSuccessEntry.class);
                        ToastUtils.showToast(addSuccessEntry.getMsg());
                        Intent intent = new Intent(FixNameActivity.this, ProfessionInfoActivity.class);
                        intent.putExtra("name", etName.getText().toString());
                        if (addSuccessEntry.getCode() == 1) {
                            setResult(200, intent);
                        }
                        finish();
                    }

                    @Override
                    public void failed(String response) {

                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
    }
}
