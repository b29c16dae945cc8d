/*
 * Shows the results of a content search inside one section, taking the initial query and section
 * from the launching intent and posting them to content/getContentList. Matches are listed under a
 * section header row. The Enter key resubmits whatever is typed in the search box. Tapping an
 * accessible result hands a copy of the list, minus the header, to the inherited player, while an
 * inaccessible one opens NotVipActivity. contentList is the backing list read by both the request
 * callback and the item-click handler, and searchPolicyAdapter is notified after each change.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.model.Mp3ActivityEntry;
import cn.alvorix.serveartlets.ui.adapter.SearchPolicyAdapter;
import cn.alvorix.serveartlets.ui.listener.RequestCallback;
import cn.alvorix.serveartlets.ui.listener.TextChangeWatcher;
import cn.alvorix.serveartlets.ui.views.CustomRecyclerView;
import cn.alvorix.serveartlets.ui.views.MediaPlayBottomView;
import cn.alvorix.serveartlets.utils.ApiClient;
import cn.alvorix.serveartlets.utils.PrefUtils;
import cn.alvorix.serveartlets.utils.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchResActivity extends BaseMusicActivity implements View.OnKeyListener {

    @InjectView(R.id.main)
    RelativeLayout main;
    @InjectView(R.id.et_search)
    EditText etSearch;
    @InjectView(R.id.search_delete)
    ImageView searchDelete;

    @InjectView(R.id.rv_list_policy)
    CustomRecyclerView rvListPolicy;
    @InjectView(R.id.player_view)
    MediaPlayBottomView playerView;

    /**
     * Whenever results exist, row 0 is a synthetic header, so result i sits at index i + 1.
     */
    private List<Mp3ActivityEntry.ContentListBean> contentList;
    private SearchPolicyAdapter searchPolicyAdapter;
    /**
     * Sent with every request and shown on the header row; only readExtras assigns it.
     */
    private String sectionName;
    /**
     * Written only by the layout listener added in listenKeyboardVisibility, and read by
     * onBackPressed.
     */
    private boolean keyboardVisible;
    /**
     * The initial query from the intent; later searches use the trimmed box text and do not update
     * this field.
     */
    private String searchName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_res);
        ButterKnife.inject(this);
        bindBottomView(playerView);

        searchDelete.setVisibility(View.INVISIBLE);

        readExtras();
        setupSearchInput();
        initResultList();

        // Must run after readExtras, which sets searchName and sectionName. Must also run
        // after initResultList, because the response callback clears contentList and notifies
        // searchPolicyAdapter, and both are created there.
        loadContentList(searchName);
    }

    /**
     * Copies both extras into fields, prefills the search box and puts the cursor at the end of
     * the query, e.g. a 4-character query leaves it at offset 4.
     */
    private void readExtras() {
        sectionName = getIntent().getStringExtra("sectionName");
        searchName = getIntent().getStringExtra("searchName");
        etSearch.setText(searchName);
        etSearch.setSelection(searchName.length());
    }

    private void initResultList() {

        contentList = new ArrayList<>();
        // The adapter is handed contentList, which the request callback and the click handler
        // later mutate before notifying it.
        searchPolicyAdapter = new SearchPolicyAdapter(this, contentList, playlistStore, progressStore);

        rvListPolicy.setLayoutManager(new LinearLayoutManager(this));
        searchPolicyAdapter.bindToRecyclerView(rvListPolicy);
        searchPolicyAdapter.setEmptyView(View.inflate(SearchResActivity.this, R.layout.view_search_no_result, null));
        searchPolicyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Position 0 is the header and is ignored. Any other row is played if ApiClient
                // reports it accessible, and otherwise leads to NotVipActivity.
                if (position != 0 &&
                        ApiClient.getInstance().isAccessible(contentList.get(position))) {
                    //click item

                    if (playerBinder != null && mediaPlayer != null) {
                        // Nothing happens unless the base activity's playerBinder and mediaPlayer
                        // are both present; PLAYER_OPEN is stored as true before playback starts.
                        PrefUtils.putBoolean("PLAYER_OPEN", true);
                        // The queue is a copy with the header removed, so every index shifts down
                        // by one: tapping position 3 starts playback at queue index 2, which is
                        // the same item.
                        List<Mp3ActivityEntry.ContentListBean> playQueue = new ArrayList<>();
                        playQueue.addAll(contentList);
                        playQueue.remove(0);
                        startPlayback(playQueue, position - 1);
                        searchPolicyAdapter.notifyDataSetChanged();
                    }
                } else if (position != 0) {
                    //非vip
                    Intent intent = new Intent(SearchResActivity.this, NotVipActivity.class);
                    // Reached for a non-header row that ApiClient does not report as accessible.
                    startActivity(intent);
                }
            }
        });
    }

    private void setupSearchInput() {
        etSearch.addTextChangedListener(new TextChangeWatcher(etSearch, TextChangeWatcher.MODE_DEFAULT, new TextChangeWatcher.TextCallback() {
            @Override
            public void onText(String text) {
                searchDelete.setVisibility(View.VISIBLE);
            }

            @Override
            public void onEmpty() {
                searchDelete.setVisibility(View.INVISIBLE);
            }
        }));
        etSearch.setOnKeyListener(this);
    }

    /**
     * The keyword comes from the parameter rather than the field, so resubmitted text overrides
     * the initial query; sectionName is always the one from the intent.
     */
    private void loadContentList(String searchName) {

        Map<String, String> map = new HashMap<>();
        map.put("search", searchName);
        map.put("section_name", sectionName);

        ApiClient.getInstance().postRequest(this, "content/getContentList",
                map, new RequestCallback() {
                    @Override
                    public void success(String response) {
                        Mp3ActivityEntry entry = ApiClient.getInstance().parseResult(SearchResActivity.this, response,
                                Mp3ActivityEntry.class);

                        // Code 1 is the success path; any other code shows the server's message
                        // and leaves the list as it was.
                        if (entry.getCode() == 1) {

                            contentList.clear();
                            List<Mp3ActivityEntry.ContentListBean> results = entry.getContent_list();
                            // The header row (item type 1, carrying the section name) is added
                            // only when results exist, so 3 results become 4 rows; with none, the
                            // list stays cleared.
                            if (results != null && results.size() > 0) {
                                Mp3ActivityEntry.ContentListBean header = new Mp3ActivityEntry.ContentListBean();
                                header.setItemType(1);
                                header.setSection_name(sectionName);
                                contentList.add(header);

                                contentList.addAll(results);
                                searchPolicyAdapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtils.showToast(entry.getMsg());
                        }
                    }

                    // Failures are ignored, leaving whatever the list currently holds.
                    @Override
                    public void failed(String errorMsg) {

                    }
                });
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Enter hides the keyboard on both its down and its up event, but submits only on the up
        // event, so one press runs one search. Returning false lets the EditText handle the key
        // too.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            hideKeyboard();
            if (event.getAction() == KeyEvent.ACTION_UP) {
                submitSearch();
            }
        }
        return false;
    }

    private void submitSearch() {

        // Surrounding spaces are trimmed, so "  piano " searches for "piano", and a blank entry
        // only shows a toast asking for input.
        String keyword = etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showToast("输入框为空，请输入");
            return;
        }
        // The old results are cleared and redrawn as gone before the new request is sent, so they
        // never mix with the new response.
        contentList.clear();
        searchPolicyAdapter.notifyDataSetChanged();
        loadContentList(keyword);
    }

    @Override
    public void onBackPressed() {
        // The back key first dismisses the soft keyboard while keyboardVisible is set, and closes
        // the screen with the fade transition only when it is not.
        listenKeyboardVisibility();
        if (keyboardVisible) {
            hideKeyboard();
        } else {
            finish();
            overridePendingTransition(R.anim.anim_alpha_no, R.anim.anim_alpha_out);
        }
    }


    @OnClick({R.id.back, R.id.search_delete, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Back closes with the default transition, while cancel uses the same fade pair as
            // onBackPressed; delete empties the box, and the text watcher answers by hiding the
            // icon.
            case R.id.back:
                finish();
                break;
            case R.id.search_delete:
                etSearch.setText("");
                break;
            case R.id.tv_cancel:
                finish();
                overridePendingTransition(R.anim.anim_alpha_no, R.anim.anim_alpha_out);
                break;
        }
    }


    @Override
    protected void onPlayStateChanged() {
        // May be called before initResultList has created the adapter.
        if (searchPolicyAdapter != null) {
            searchPolicyAdapter.notifyDataSetChanged();
        }
    }


    private void listenKeyboardVisibility() {
        main.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Example: with a 1920-pixel root and main shrunk to 1200, the difference
                        // of 720 exceeds 100, so the keyboard counts as visible.
                        int heightDiff = main.getRootView()
                                .getHeight() - main.getHeight();
                        if (heightDiff > 100) { // a large height difference means the soft keyboard is showing
                            keyboardVisible = true;
                        } else {
                            keyboardVisible = false;
                        }
                    }
                });
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
