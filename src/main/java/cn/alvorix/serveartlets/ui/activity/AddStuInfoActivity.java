/*
 * Collects a student's name and ID card number before moving on to LoginSosInfoActivity. Each
 * field has a FormatTextWatcher whose callbacks set nameValid or idValid. Every change runs
 * updateNextButton, which shows the matching check icon and enables the next button only when both
 * flags hold. Focus listeners color each field's underline white while it has focus. The next
 * click packs the two values, name first, into a string list extra named data.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.ui.listener.FormatTextWatcher;
import cn.alvorix.serveartlets.ui.views.LineEditText;

import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AddStuInfoActivity extends BaseActivity {

    @InjectView(R.id.et_name)
    LineEditText etName;
    @InjectView(R.id.img_name_right)
    ImageView imgNameRight;
    @InjectView(R.id.et_id)
    LineEditText etId;
    @InjectView(R.id.img_id_right)
    ImageView imgIdRight;
    @InjectView(R.id.btn_next)
    Button btnNext;
    @InjectView(R.id.main)
    AutoLinearLayout main;
    @InjectView(R.id.ll_anim)
    AutoLinearLayout llAnim;
    @InjectView(R.id.view_name_line)
    View viewNameLine;
    @InjectView(R.id.view_id_line)
    View viewIdLine;

    /**
     * Both start false, idValid by field default, so the button stays disabled until each watcher
     * has reported text.
     */
    private boolean nameValid;
    private boolean idValid;


    /**
     * Built as an ArrayList in initListeners, which is what lets onViewClicked cast it for
     * putStringArrayListExtra.
     */
    private List<String> infoList;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_addstuinfo);
        ButterKnife.inject(this);
        initListeners();
    }

    private void initListeners() {
        // Disabled at first; only updateNextButton enables it, once both flags are true.
        btnNext.setEnabled(false);
        nameValid = false;
        infoList = new ArrayList<>();
        etName.addTextChangedListener(new FormatTextWatcher(etName, FormatTextWatcher.MODE_TYPE_NAME, new FormatTextWatcher.InputCallback() {
            @Override
            public void onText(String text) {
                nameValid = true;
                updateNextButton();
            }

            // Clearing the flag here means that deleting a field's text after a valid entry
            // disables the button again.
            @Override
            public void onEmpty() {
                nameValid = false;
                updateNextButton();
            }
        }));

        etId.addTextChangedListener(new FormatTextWatcher(etId, FormatTextWatcher.MODE_ID_CARD, new FormatTextWatcher.InputCallback() {
            @Override
            public void onText(String text) {
                idValid = true;
                updateNextButton();
            }

            @Override
            public void onEmpty() {
                idValid = false;
                updateNextButton();
            }
        }));

        etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    viewNameLine.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    viewNameLine.setBackgroundColor(getResources().getColor(R.color.login_line));
                }
            }
        });
        etId.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    viewIdLine.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    viewIdLine.setBackgroundColor(getResources().getColor(R.color.login_line));
                }
            }
        });
    }

    @OnClick(R.id.btn_next)
    public void onViewClicked() {
        // The list outlives each click, so a second tap, such as after returning from the next
        // screen, would otherwise send four values. Clearing at two keeps exactly the current name
        // and ID.
        if(infoList.size() >= 2){
            infoList.clear();
        }
        Intent intent = new Intent(this, LoginSosInfoActivity.class);
        infoList.add(etName.getText().toString());
        infoList.add(etId.getText().toString());
        intent.putStringArrayListExtra("data", (ArrayList<String>) infoList);
        startActivity(intent);

    }

    /**
     * Recomputes all three outputs from the two flags every time, so the order in which the
     * callbacks fire does not matter. Example: with a name filled in and the ID empty, only the
     * name icon shows and the button stays disabled.
     */
    private void updateNextButton() {
        if (nameValid) {
            imgNameRight.setVisibility(View.VISIBLE);
        } else {
            imgNameRight.setVisibility(View.GONE);
        }
        if (idValid) {
            imgIdRight.setVisibility(View.VISIBLE);
        } else {
            imgIdRight.setVisibility(View.GONE);
        }
        if (idValid && nameValid) {
            btnNext.setEnabled(true);
        } else {
            btnNext.setEnabled(false);
        }
    }
}
