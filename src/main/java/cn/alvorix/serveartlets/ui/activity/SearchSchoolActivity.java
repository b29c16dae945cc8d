/*
 * Lets the user search schools by keyword. The screen opens with recent search keywords read
 * through SchoolSearchRecordDao. Submitting a keyword, or tapping a stored one, posts it to
 * school/searchSchoolList and fills a second list with the matching schools under a header row.
 * Submitted keywords are saved before the request while tapped ones are not, and either way the
 * history list is emptied so the results take its place. Tapping a school opens
 * SchoolDetailActivity with its id and picture, and onDestroy cancels OkGo requests tagged with
 * this activity.
 */
package cn.alvorix.serveartlets.ui.activity;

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
import cn.alvorix.serveartlets.database.SchoolSearchRecordDao;
import cn.alvorix.serveartlets.model.SearchSchoolEntry;
import cn.alvorix.serveartlets.ui.adapter.SearchRecordAdapter;
import cn.alvorix.serveartlets.ui.adapter.SearchSchoolAdapter;
import cn.alvorix.serveartlets.ui.listener.RequestCallback;
import cn.alvorix.serveartlets.ui.listener.TextChangeWatcher;
import cn.alvorix.serveartlets.ui.views.MediaPlayBottomView;
import cn.alvorix.serveartlets.ui.views.MyDialog;
import cn.alvorix.serveartlets.utils.ApiClient;
import cn.alvorix.serveartlets.utils.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchSchoolActivity extends BaseMusicActivity implements View.OnKeyListener {

    @InjectView(R.id.main)
    RelativeLayout main;
    @InjectView(R.id.et_search)
    EditText etSearch;
    @InjectView(R.id.search_delete)
    ImageView searchDelete;

    @InjectView(R.id.rv_list)
    RecyclerView rvList;
    @InjectView(R.id.rv_list_school)
    RecyclerView rvListSchool;
    @InjectView(R.id.player_view)
    MediaPlayBottomView playerView;

    /**
     * Whenever history exists, the first entry is "0" and the keywords follow, so keyword i sits
     * at index i + 1.
     */
    private List<String> recordList;
    private SearchRecordAdapter recordAdapter;
    private boolean keyboardVisible;
    private SchoolSearchRecordDao recordDb;
    /**
     * A new dialog is created for each search and dismissed in both callbacks.
     */
    private MyDialog loadingDialog;
    /**
     * Whenever results exist, row 0 is the "院校" header, so school i sits at index i + 1.
     */
    private List<SearchSchoolEntry.SchoolListBean> schoolList;
    private SearchSchoolAdapter schoolAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_school);
        ButterKnife.inject(this);
        bindBottomView(playerView);
        searchDelete.setVisibility(View.INVISIBLE);
        initRecordList();
        setupSearchInput();
        initSchoolList();

    }

    private void initSchoolList() {

        schoolList = new ArrayList<>();
        schoolAdapter = new SearchSchoolAdapter(this, schoolList);
        rvListSchool.setLayoutManager(new LinearLayoutManager(this));
        schoolAdapter.bindToRecyclerView(rvListSchool);
        schoolAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes schoolList directly, so index 0 is the "院校" header row, and
                // taps on it do nothing.
                if (position == 0) {
                    return;
                }
                Intent intent = new Intent(SearchSchoolActivity.this, SchoolDetailActivity.class);
                // The numeric id becomes a string by concatenation, e.g. 42 becomes "42".
                intent.putExtra("schoolId", schoolList.get(position).getSchool_id() + "");
                intent.putExtra("imgUrl", schoolList.get(position).getSchool_pic());
                startActivity(intent);
            }
        });
    }

    private void initRecordList() {
        recordList = new ArrayList<>();
        recordDb = new SchoolSearchRecordDao(this);
        // Passes a limit of 5 to getRecent and copies the rows into recordList before the adapter
        // is created.
        Cursor cursor = recordDb.getRecent(5);
        loadRecords(cursor);
        cursor.close();
        recordAdapter = new SearchRecordAdapter(this, recordList, new SearchRecordAdapter.RecordListener() {
            @Override
            public void onClearClick() {
                recordDb.clear();
                Cursor cursor = recordDb.getRecent(5);
                loadRecords(cursor);
                recordAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemClick(String record) {
                recordList.clear();
                recordAdapter.notifyDataSetChanged();
                searchSchools(record);
            }
        });
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(recordAdapter);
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
     * Only the keyword is posted; unlike the content search, no section is sent.
     */
    private void searchSchools(String keyword) {
        loadingDialog = new MyDialog(this);

        Map<String, String> map = new HashMap<>();
        map.put("search", keyword);
        ApiClient.getInstance().postRequest(this, "school/searchSchoolList",
                map, new RequestCallback() {
                    @Override
                    public void success(String response) {
                        loadingDialog.dismiss();
                        SearchSchoolEntry entry = ApiClient.getInstance().parseResult(SearchSchoolActivity.this, response,
                                SearchSchoolEntry.class);

                        if (entry.getCode() == 1) {
                            List<SearchSchoolEntry.SchoolListBean> results = entry.getSchool_list();
                            // With results, the list is rebuilt as a header row (item type 1,
                            // titled "院校") followed by the schools, so 2 matches give 3 rows. With
                            // none, the list is emptied and the no-result layout becomes the empty
                            // view.
                            if (results != null && results.size() > 0) {
                                schoolList.clear();
                                SearchSchoolEntry.SchoolListBean header = new SearchSchoolEntry.SchoolListBean();
                                header.setItemType(1);
                                header.setSchool_name("院校");
                                schoolList.add(header);
                                schoolList.addAll(results);
                                schoolAdapter.notifyDataSetChanged();
                            } else {
                                schoolList.clear();
                                schoolAdapter.notifyDataSetChanged();
                                schoolAdapter.setEmptyView(View.inflate(SearchSchoolActivity.this, R.layout.view_search_no_result, null));
                            }
                        } else {
                            // A code other than 1 only shows the server's message; the result list
                            // keeps its previous rows.
                            ToastUtils.showToast(entry.getMsg());
                        }
                    }

                    @Override
                    public void failed(String errorMsg) {
                        // On failure only the dialog is dismissed; both lists stay as they were.
                        loadingDialog.dismiss();
                    }
                });
    }


    @OnClick({R.id.tv_cancel, R.id.search_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.search_delete:
                // Emptying the box triggers the watcher's empty callback, which hides the delete
                // icon again.
                etSearch.setText("");
                break;
            case R.id.tv_cancel:
                finish();
                overridePendingTransition(R.anim.anim_alpha_no, R.anim.anim_alpha_out);
                break;
        }
    }


    private void listenKeyboardVisibility() {
        main.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Example: with a 1920-pixel root and main at 1200, the difference of 720
                        // exceeds 100 and marks the keyboard visible.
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

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Both hiding the keyboard and submitting wait for the up event of Enter, so one press
        // runs one search; returning false leaves the key unconsumed.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            hideKeyboard();
            submitSearch();
        }

        return false;
    }

    private void submitSearch() {

        String keyword = etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showToast("输入框为空，请输入");
            return;
        }
        // The keyword is stored before the request is sent, so it enters the history even if the
        // search fails.
        recordDb.saveRecord(keyword);
        recordList.clear();
        recordAdapter.notifyDataSetChanged();
        searchSchools(keyword);
    }

    private void loadRecords(Cursor cursor) {
        recordList.clear();
        // Example: a cursor with 3 rows yields ["0", a, b, c]; an empty cursor leaves recordList
        // empty, and null keywords are skipped.
        if (cursor.getCount() > 0) {
            recordList.add("0");
        }
        while (cursor.moveToNext()) {
            String keyword = cursor.getString(cursor.getColumnIndex("record"));
            if (keyword != null) {
                recordList.add(keyword);
            }
        }
        // This closes the cursor it was given once all rows are read.
        cursor.close();
    }

    @Override
    public void onBackPressed() {
        listenKeyboardVisibility();
        // The back key first dismisses the soft keyboard while keyboardVisible is set, and
        // finishes with the fade transition only when it is not.
        if (keyboardVisible) {
            hideKeyboard();
        } else {
            finish();
            overridePendingTransition(R.anim.anim_alpha_no, R.anim.anim_alpha_out);
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService
                (INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any OkGo requests tagged with this activity are cancelled once the activity is torn
        // down.
        OkGo.getInstance().cancelTag(this);
    }
}
