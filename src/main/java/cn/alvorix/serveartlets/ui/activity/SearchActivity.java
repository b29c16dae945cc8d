/*
 * Runs a search screen in which a typed or recalled keyword is saved to local history and sent as
 * two content requests, one per section, whose results fill two separate lists. Each result list
 * holds a header row at position 0, up to three results and, when more exist, a last row that
 * opens SearchResActivity for the keyword. Clicking a result opens NotVipActivity when the item is
 * not accessible, or else hands a one-item list to startPlayback. The shared flags policyEmpty and
 * playEmpty make the no-result view appear only when both sections come back empty.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import cn.alvorix.serveartlets.database.SearchRecordDao;
import cn.alvorix.serveartlets.model.Mp3ActivityEntry;
import cn.alvorix.serveartlets.ui.adapter.SearchPolicyAdapter;
import cn.alvorix.serveartlets.ui.adapter.SearchRecordAdapter;
import cn.alvorix.serveartlets.ui.listener.TextChangeWatcher;
import cn.alvorix.serveartlets.ui.listener.RequestCallback;
import cn.alvorix.serveartlets.ui.views.CustomRecyclerView;
import cn.alvorix.serveartlets.ui.views.MediaPlayBottomView;
import cn.alvorix.serveartlets.utils.PrefUtils;
import cn.alvorix.serveartlets.utils.ApiClient;
import cn.alvorix.serveartlets.utils.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own key listener on the search field, so Enter there reaches onKey.
 */
public class SearchActivity extends BaseMusicActivity implements View.OnKeyListener {


    @InjectView(R.id.et_search)
    EditText etSearch;
    @InjectView(R.id.search_delete)
    ImageView searchDelete;
    @InjectView(R.id.main)
    RelativeLayout main;
    @InjectView(R.id.rv_list)
    RecyclerView rvList;
    @InjectView(R.id.player_view)
    MediaPlayBottomView playerView;
    @InjectView(R.id.rv_list_policy)
    CustomRecyclerView rvListPolicy;
    @InjectView(R.id.rv_list_play)
    CustomRecyclerView rvListPlay;

    /**
     * These rows back the two result adapters and the click handlers index the same lists, so they
     * are changed in place and followed by notifyDataSetChanged.
     */
    private List<Mp3ActivityEntry.ContentListBean> policyItems;
    private List<Mp3ActivityEntry.ContentListBean> playItems;
    private SearchPolicyAdapter policyAdapter;
    private SearchPolicyAdapter playAdapter;
    private SearchRecordAdapter historyAdapter;
    /**
     * History rows: when records exist, index 0 holds the marker string "0", followed by the
     * records read.
     */
    private List<String> historyList;
    private SearchRecordDao historyDb;
    /**
     * Set by the global layout listener from watchKeyboard and read in onBackPressed.
     */
    private boolean keyboardVisible;
    /**
     * Last submitted keyword, passed to SearchResActivity when a more row is clicked.
     */
    private String searchKeyword;

    /**
     * True when the latest response for that section had no items; each loader resets its own flag
     * before it sends a request.
     */
    private boolean policyEmpty;
    private boolean playEmpty;

    /**
     * Views must be injected before any init method touches them; the delete icon starts hidden
     * because the field starts empty.
     */
    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.inject(this);
        bindBottomView(playerView);
        searchDelete.setVisibility(View.INVISIBLE);
        initHistory();
        initSearchInput();
        initResultLists();
    }

    private void initResultLists() {
        policyItems = new ArrayList<>();
        policyAdapter = new SearchPolicyAdapter(this, policyItems, playlistStore, progressStore);
        rvListPolicy.setLayoutManager(new LinearLayoutManager(this));
        policyAdapter.bindToRecyclerView(rvListPolicy);
        policyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position 0 is the section header row, so clicks on it do nothing.
                if (position != 0) {
                    boolean accessible = ApiClient.getInstance().isAccessible(policyItems.get(position));
                    // Only a list of five rows (header, three results and the more row) has a
                    // "more" entry, so position 4 opens SearchResActivity for the current keyword.
                    if (policyItems.size() > 4) {
                        if (position == policyItems.size() - 1) {
                            // The section name sent here is the same one loadPolicies uses, so the
                            // full results come from the same section.
                            Intent it = new Intent(SearchActivity.this, SearchResActivity.class);
                            it.putExtra("searchName", searchKeyword);
                            it.putExtra("sectionName", "政策");
                            startActivity(it);
                        } else {
                            if (!accessible) {
                                Intent it = new Intent(SearchActivity.this, NotVipActivity.class);
                                startActivity(it);
                            } else {
                                // Playback needs the binder and player from the base class;
                                // without them the click is dropped.
                                if (null == playerBinder || null == mediaPlayer) {
                                    return;
                                }
                                Mp3ActivityEntry.ContentListBean contentListBean = policyItems.get(position);
                                List<Mp3ActivityEntry.ContentListBean> contentSearch = new ArrayList<>();
                                contentSearch.add(contentListBean);
                                // Only the clicked item is queued, at index 0, so the list handed
                                // over holds just that item.
                                startPlayback(contentSearch, 0);
                                // Both adapters are refreshed after playback starts, not only the
                                // one that was clicked.
                                policyAdapter.notifyDataSetChanged();
                                playAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // With four rows or fewer there is no more row, so every position other
                        // than 0 is a result; for example, two results give the header plus rows 1
                        // and 2.
                        if (!accessible) {
                            Intent it = new Intent(SearchActivity.this, NotVipActivity.class);
                            startActivity(it);
                        } else {
                            if (null == playerBinder || null == mediaPlayer) {
                                return;
                            }
                            Mp3ActivityEntry.ContentListBean contentListBean = policyItems.get(position);
                            List<Mp3ActivityEntry.ContentListBean> contentSearch = new ArrayList<>();
                            contentSearch.add(contentListBean);
                            startPlayback(contentSearch, 0);
                            policyAdapter.notifyDataSetChanged();
                            playAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });

        playItems = new ArrayList<>();
        playAdapter = new SearchPolicyAdapter(this, playItems, playlistStore, progressStore);
        rvListPlay.setLayoutManager(new LinearLayoutManager(this));
        playAdapter.bindToRecyclerView(rvListPlay);
        playAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (position != 0) {
                    boolean accessible = ApiClient.getInstance().isAccessible(playItems.get(position));
                    // Same row layout as the policy list: a list of more than four rows has its
                    // more row last.
                    if (playItems.size() > 4) {


                        if (position == playItems.size() - 1) {
                            Intent it = new Intent(SearchActivity.this, SearchResActivity.class);
                            it.putExtra("searchName", searchKeyword);
                            it.putExtra("sectionName", "攻略");
                            startActivity(it);
                        } else {

                            if (!accessible) {
                                Intent it = new Intent(SearchActivity.this, NotVipActivity.class);
                                startActivity(it);

                            } else {
                                if (null == playerBinder || null == mediaPlayer) {
                                    return;
                                }
                                // Unlike a policy click, a play click also stores the PLAYER_OPEN
                                // preference as true before playback starts.
                                PrefUtils.putBoolean("PLAYER_OPEN", true);
                                Mp3ActivityEntry.ContentListBean contentListBean = playItems.get(position);
                                List<Mp3ActivityEntry.ContentListBean> contentSearch = new ArrayList<>();
                                contentSearch.add(contentListBean);
                                startPlayback(contentSearch, 0);
                                policyAdapter.notifyDataSetChanged();
                                playAdapter.notifyDataSetChanged();
                            }
                        }
                    }else{

                        if (!accessible) {
                            Intent it = new Intent(SearchActivity.this, NotVipActivity.class);
                            startActivity(it);

                        } else {
                            if (null == playerBinder || null == mediaPlayer) {
                                return;
                            }
                            PrefUtils.putBoolean("PLAYER_OPEN", true);
                            Mp3ActivityEntry.ContentListBean contentListBean = playItems.get(position);
                            List<Mp3ActivityEntry.ContentListBean> contentSearch = new ArrayList<>();
                            contentSearch.add(contentListBean);
                            startPlayback(contentSearch, 0);
                            policyAdapter.notifyDataSetChanged();
                            playAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }


    /**
     * The adapters exist once onCreate has run; refreshing them lets the rows redraw against
     * playback state that may have changed while the activity was paused.
     */
    @Override protected void onResume() {
        super.onResume();
        if (policyAdapter != null && playAdapter != null) {
            policyAdapter.notifyDataSetChanged();
            playAdapter.notifyDataSetChanged();
        }
    }

    private void initHistory() {
        historyList = new ArrayList<>();
        historyDb = new SearchRecordDao(this);
        // Reads the five most recent records once at startup; readHistory closes the cursor, and
        // the DAO is closed after this first read.
        readHistory(historyDb.getRecent(5));
        historyDb.close();
        historyAdapter = new SearchRecordAdapter(this, historyList, new SearchRecordAdapter.RecordListener() {
            @Override
            public void onClearClick() {
                // After clearing, the records are read again so that historyList matches what the
                // DAO now returns.
                historyDb.clear();
                Cursor cursor = historyDb.getRecent(5);
                readHistory(cursor);
                historyAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemClick(String record) {
                // Emptying historyList hides the history while both sections load results for the
                // chosen record.
                historyList.clear();
                searchKeyword = record;
                historyAdapter.notifyDataSetChanged();
                etSearch.setText(record);
                loadPolicies(record);
                loadPlays(record);
            }
        });
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(historyAdapter);
    }

    private void initSearchInput() {
        // The watcher shows the delete icon while the field has text and hides it when the field
        // becomes empty.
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

    private void loadPolicies(String record) {
        policyEmpty = false;
        // On a response with code 1, policyItems is rebuilt as a header, up to three results and
        // an optional more row; for example, six results give the header, results 0 to 2 and the
        // more row, five rows in all.
        Map<String, String> map = new HashMap<>();
        map.put("search", record);
        map.put("section_name", "政策");
        ApiClient.getInstance().postRequest(SearchActivity.this, "content/getContentList", map, new RequestCallback() {
            @Override public void success(String responseInfo) {
                Mp3ActivityEntry mp3ActivityEntry = ApiClient.getInstance().parseResult(SearchActivity.this, responseInfo, Mp3ActivityEntry.class);
                if (mp3ActivityEntry.getCode() == 1) {
                    // The list is cleared before the data check, so an empty section result also
                    // leaves the policy list empty.
                    policyItems.clear();
                    List<Mp3ActivityEntry.ContentListBean> data = mp3ActivityEntry.getContent_list();
                    if (data != null && data.size() > 0) {

                        Mp3ActivityEntry.ContentListBean header = new Mp3ActivityEntry.ContentListBean();
                        header.setItemType(1);
                        header.setSection_name("政策");
                        policyItems.add(header);
                        // Three or fewer results are added whole with no more row, which keeps the
                        // size at four or below, so the click handler sees no more row.
                        if (data.size() <= 3) {
                            policyItems.addAll(data);
                        } else {
                            // Only indices 0 to 2 are copied; the remaining results are left for
                            // SearchResActivity.
                            for (int i = 0; i < data.size(); i++) {
                                if (i < 3) {
                                    policyItems.add(data.get(i));
                                }
                            }
                            // Item type 2 marks the more row, which carries no content of its own.
                            Mp3ActivityEntry.ContentListBean moreRow = new Mp3ActivityEntry.ContentListBean();
                            moreRow.setItemType(2);
                            policyItems.add(moreRow);
                        }
                        policyAdapter.notifyDataSetChanged();
                    } else {
                        // The flag must be set before showEmptyResult is called, because that
                        // method checks both sections.
                        policyEmpty = true;
                        showEmptyResult();
                    }

                } else {
                    // Any code other than 1 shows the server message and leaves the list
                    // unchanged.
                    ToastUtils.showToast(mp3ActivityEntry.getMsg());
                }

            }

            // A failed request changes neither the list nor the flag, which was reset to false, so
            // a failed section never counts as empty.
            @Override public void failed(String msg) {

            }
        });

    }

    private void loadPlays(String record) {
        playEmpty = false;
        Map<String, String> map = new HashMap<>();
        map.put("search", record);
        map.put("section_name", "攻略");
        ApiClient.getInstance().postRequest(SearchActivity.this, "content/getContentList", map, new RequestCallback() {
            @Override public void success(String responseInfo) {
                Mp3ActivityEntry mp3ActivityEntry = ApiClient.getInstance().parseResult(SearchActivity.this, responseInfo, Mp3ActivityEntry.class);
                if (mp3ActivityEntry.getCode() == 1) {
                    List<Mp3ActivityEntry.ContentListBean> data = mp3ActivityEntry.getContent_list();
                    if (data != null && data.size() > 0) {
                        // Here the list is cleared only when results exist, so an empty play
                        // result keeps the earlier rows until showEmptyResult clears both lists.
                        playItems.clear();

                        Mp3ActivityEntry.ContentListBean header = new Mp3ActivityEntry.ContentListBean();
                        header.setItemType(1);
                        header.setSection_name("攻略");
                        playItems.add(header);
                        if (data.size() <= 3) {
                            playItems.addAll(data);
                        } else {
                            for (int i = 0; i < data.size(); i++) {
                                if (i < 3) {
                                    playItems.add(data.get(i));
                                }
                            }
                            Mp3ActivityEntry.ContentListBean moreRow = new Mp3ActivityEntry.ContentListBean();
                            moreRow.setItemType(2);
                            playItems.add(moreRow);
                        }
                        playAdapter.notifyDataSetChanged();
                    } else {
                        playEmpty = true;
                        showEmptyResult();

                    }

                } else {
                    ToastUtils.showToast(mp3ActivityEntry.getMsg());
                }

            }

            @Override public void failed(String msg) {

            }
        });

    }

    /**
     * Each loader calls this when its section comes back empty, and it acts only once both flags
     * are true. For example, an empty policy result while plays are still pending does nothing; a
     * later empty play response then clears both lists and sets the no-result view on the policy
     * adapter.
     */
    private void showEmptyResult() {
        if (playEmpty && policyEmpty) {
            playItems.clear();
            policyItems.clear();
            playAdapter.notifyDataSetChanged();
            policyAdapter.notifyDataSetChanged();
            policyAdapter.setEmptyView(View.inflate(this, R.layout.view_search_no_result, null));
        }
    }


    /**
     * The injector binds this to both ids, and the view id tells which of the two was clicked.
     */
    @OnClick({R.id.tv_cancel, R.id.search_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                // Called right after finish so the screen closes with the fade-out animation, as
                // in onBackPressed.
                overridePendingTransition(R.anim.anim_alpha_no, R.anim.anim_alpha_out);
                break;
            case R.id.search_delete:
                // Only the text is cleared; the history and result lists stay as they are.
                etSearch.setText("");
                break;
        }
    }


    private void watchKeyboard() {
        // A height difference of more than 100 pixels between the root view and main counts as an
        // open keyboard; for example, a root of 1920 and main of 1100 give 820, so keyboardVisible
        // becomes true.
        main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                int heightDiff = main.getRootView().getHeight() - main.getHeight();
                if (heightDiff > 100) {
                    keyboardVisible = true;
                } else {
                    keyboardVisible = false;
                }
            }
        });
    }

    @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The keyboard is hidden on both the down and up events of Enter, but the search runs only
        // on up, so one press starts one search; returning false leaves the event to the field's
        // own handling.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            hideKeyboard();
            if (event.getAction() == KeyEvent.ACTION_UP) {
                performSearch();
            }
        }

        return false;
    }

    private void performSearch() {

        // Input is trimmed, so text made only of spaces counts as empty and only shows a toast.
        String name = etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast("输入框为空，请输入");
        } else {
            // The keyword is saved before searching, so it shows up the next time history is read.
            historyDb.saveRecord(name);
            // The history rows and old results are cleared so that only new results show, and
            // searchKeyword is set before either request returns so the more rows use it.
            historyList.clear();
            historyAdapter.notifyDataSetChanged();
            playItems.clear();
            policyItems.clear();
            playAdapter.notifyDataSetChanged();
            policyAdapter.notifyDataSetChanged();
            searchKeyword = name;
            // Both requests are asynchronous and their responses may arrive in either order; the
            // two empty flags let showEmptyResult handle either order.
            loadPlays(name);
            loadPolicies(name);
        }

    }

    /**
     * Rebuilds historyList from the cursor: the marker "0" comes first if the cursor has rows,
     * then each non-null value of the record column. For example, three records give four entries.
     * The cursor is closed here, so callers must not use it afterwards.
     */
    private void readHistory(Cursor cursor) {
        historyList.clear();
        if (cursor.getCount() > 0) {
            historyList.add("0");
        }
        while (cursor.moveToNext()) {
            final String record = cursor.getString(cursor.getColumnIndex("record"));
            if (record != null) {
                historyList.add(record);
            }
        }
        cursor.close();
    }

    @Override public void onBackPressed() {
        // keyboardVisible holds whatever a watchKeyboard layout listener last set. When it is
        // true, back only hides the keyboard; otherwise the screen closes with the fade animation.
        watchKeyboard();
        if (keyboardVisible) {
            hideKeyboard();
        } else {
            finish();
            overridePendingTransition(R.anim.anim_alpha_no, R.anim.anim_alpha_out);
        }
    }

    /**
     * Refreshes both lists when the playback state changes; the null check covers calls made
     * before initResultLists has created the adapters.
     */
    @Override protected void onPlayStateChanged() {
        //update ui
        if (playAdapter != null && policyAdapter != null) {
            playAdapter.notifyDataSetChanged();
            policyAdapter.notifyDataSetChanged();
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS hides the soft keyboard unless it was shown in forced mode, using the
        // window token of the view that has focus.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Cancels pending OkGo requests tagged with this activity once it is destroyed.
        OkGo.getInstance().cancelTag(this);
    }
}
