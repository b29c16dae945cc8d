/*
 * Fetches the message list from "message/getMsgList" once, at creation, and shows it in a
 * RecyclerView. Tapping a row's card opens that message's URL in WebViewActivity. msgList is the
 * same list instance given to the adapter, so the response is written into it in place and
 * followed by a notify.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.model.MsgListEntry;
import cn.alvorix.serveartlets.ui.adapter.MsgAdapter;
import cn.alvorix.serveartlets.ui.listener.RequestCallback;
import cn.alvorix.serveartlets.ui.views.MyDialog;
import cn.alvorix.serveartlets.utils.ApiClient;
import cn.alvorix.serveartlets.utils.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class MsgActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener {
    @InjectView(R.id.rv_list)
    RecyclerView rvList;
    private MsgAdapter adapter;
    /**
     * Owned here but shared with MsgAdapter; it must be changed in place, never replaced, or the
     * adapter would keep showing the old list.
     */
    private List<MsgListEntry.MsgListBean> msgList;
    private MyDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg);
        ButterKnife.inject(this);
        // The list and adapter must exist before loadMsgList, because the response callback writes
        // into msgList and calls the adapter.
        initRecyclerView();
        loadingDialog = new MyDialog(this);
        loadMsgList();
    }

    private void initRecyclerView() {
        msgList = new ArrayList<>();
        adapter = new MsgAdapter(this, msgList);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter.bindToRecyclerView(rvList);
        adapter.setOnItemChildClickListener(this);
    }

    private void loadMsgList() {
        ApiClient.getInstance().postRequest(this, "message/getMsgList", null, new RequestCallback() {
            @Override
            public void success(String res) {
                MsgListEntry listEntry = ApiClient.getInstance().parseResult(MsgActivity.this, res, MsgListEntry.class);
                // A code of 1 means success. Any other code shows the server's message and leaves
                // the list unchanged. A non-empty list replaces the rows; an empty or null list
                // shows the "no messages" empty view instead.
                if (listEntry.getCode() == 1) {
                    if (listEntry.getMsg_list() != null && listEntry.getMsg_list().size() > 0) {
                        msgList.clear();
                        msgList.addAll(listEntry.getMsg_list());
                        adapter.notifyDataSetChanged();
                    } else {
                        View emptyView = View.inflate(MsgActivity.this, R.layout.view_collect_no_data, null);
                        TextView textView = emptyView.findViewById(R.id.tv_txt);
                        textView.setText("暂未消息");
                        adapter.setEmptyView(emptyView);
                    }
                } else {
                    ToastUtils.showToast(listEntry.getMsg());
                }
                // Reached on every success path, so the dialog closes whether the server returned
                // rows, no rows or an error code.
                loadingDialog.dismiss();
            }

            @Override
            public void failed(String error) {
                // A network failure only closes the dialog: no toast is shown and the list stays
                // as it was.
                loadingDialog.dismiss();
            }
        });
    }

    @OnClick(R.id.close)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.cardview:
                Intent intent = new Intent(MsgActivity.this, WebViewActivity.class);
                // The card's position is used directly as an index into msgList to get that
                // message's URL.
                intent.putExtra("url", msgList.get(position).getMessage_url());
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
