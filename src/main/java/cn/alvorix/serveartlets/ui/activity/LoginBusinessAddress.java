/*
 * Collects a business address: the user picks a province, a city and an optional county in
 * CityPicker, then types the street address. Next is enabled only while both are present. Both
 * exits start LoginSureInfoActivity with the bundle received in the intent. Next first adds the
 * picked area and the typed address to that bundle, while jump forwards it unchanged.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.ui.listener.FormatTextWatcher;
import cn.alvorix.serveartlets.ui.picker.City;
import cn.alvorix.serveartlets.ui.picker.County;
import cn.alvorix.serveartlets.ui.picker.Province;
import cn.alvorix.serveartlets.ui.picker.CityPicker;
import cn.alvorix.serveartlets.ui.views.LineEditText;
import cn.alvorix.serveartlets.utils.CommonUtils;

public class LoginBusinessAddress extends BaseActivity {
    @InjectView(R.id.et_address)
    LineEditText etAddress;
    @InjectView(R.id.jump)
    Button jump;
    @InjectView(R.id.next)
    LinearLayout next;
    @InjectView(R.id.tv_city)
    TextView tvCity;
    @InjectView(R.id.view_address_line)
    View viewAddressLine;

    /**
     * Set once a place is picked and never cleared again. Together with addressFilled, it decides
     * whether next is enabled.
     */
    private boolean cityChosen;
    private boolean addressFilled;
    /**
     * Comma-joined names, either province,city or province,city,county. It is sent as the address
     * extra and used to reopen the picker at the last choice.
     */
    private String selectedArea;
    /**
     * Null when the intent carries no bundle extra; openNextActivity then starts the next screen
     * with no extras at all.
     */
    private Bundle extraBundle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_business_address);
        ButterKnife.inject(this);

        // Stays disabled until a place is picked and the address watcher reports text.
        next.setEnabled(false);

        readBundle();
        setupListeners();
    }

    private void readBundle() {
        extraBundle = getIntent().getBundleExtra("bundle");
    }

    private void setupListeners() {
        FormatTextWatcher watcher = new FormatTextWatcher(etAddress, FormatTextWatcher.MODE_MIN_LENGTH, new FormatTextWatcher.InputCallback() {
            @Override
            public void onText(String text) {
                addressFilled = true;
                updateNextButton();
            }

            @Override
            public void onEmpty() {
                addressFilled = false;
                updateNextButton();
            }
        });
        etAddress.addTextChangedListener(watcher);
        etAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    viewAddressLine.setBackgroundColor(getResources().getColor(R.color.white));
                }else{
                    viewAddressLine.setBackgroundColor(getResources().getColor(R.color.login_line));
                }
            }
        });
    }

    @OnClick({R.id.jump, R.id.back, R.id.rl_city_choose, R.id.next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.jump:
                // Jump moves on without adding the address, while next adds it.
                openNextActivity(true);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.rl_city_choose:
                showCityPicker();
                break;
            case R.id.next:
                openNextActivity(false);
                break;
        }
    }

    private void showCityPicker() {
        CityPicker picker = new CityPicker(this);
        picker.setHideProvince(false);
        picker.setHideCounty(false);
        picker.setOnCitySelectedListener(new CityPicker.OnCitySelectedListener() {

            @Override
            public void onInitFailed() {
                CommonUtils.showToast("数据初始化失败");
            }

            @Override
            public void onAreaPicked(Province province, City city, County county) {
                tvCity.setTextColor(Color.WHITE);
                // A null county means a two-level pick. Example: picking province P, city C and
                // county D shows the label P C D and stores P,C,D.
                if (county == null) {
                    tvCity.setText(province.getAreaName() + " " + city.getAreaName());
                    selectedArea = province.getAreaName() + "," + city.getAreaName();
                } else {
                    tvCity.setText(province.getAreaName() + " " + city.getAreaName() + " " + county.getAreaName());
                    selectedArea = province.getAreaName() + "," + city.getAreaName() + "," + county.getAreaName();
                }
                cityChosen = true;
                updateNextButton();
            }
        });

        // 以上次选择的地区作为初始值，否则默认北京东城
        if (selectedArea != null) {
            // Example: P,C,D splits into three parts and restores all three levels. Any count
            // other than two or three, such as a name that contains a comma, falls back to the
            // default.
            String[] parts = selectedArea.split(",");
            if (parts.length == 3) {
                picker.execute(parts[0], parts[1], parts[2]);
            } else if (parts.length == 2) {
                picker.execute(parts[0], parts[1]);
            } else {
                picker.execute("北京", "北京", "东城");
            }
        }else{
            picker.execute("北京", "北京", "东城");
        }
    }

    private void updateNextButton() {
        if (cityChosen && addressFilled) {
            next.setEnabled(true);
        } else {
            next.setEnabled(false);
        }
    }

    /**
     * Only the next path writes address and addressInfo into the bundle; jump forwards whatever
     * the bundle already holds. Without a bundle nothing is sent, even from next, and this screen
     * is not finished either way.
     */
    private void openNextActivity(boolean jump) {
        Intent intent = new Intent(this, LoginSureInfoActivity.class);
        if (extraBundle != null) {
            if (!jump) {
                extraBundle.putString("address", selectedArea);
                extraBundle.putString("addressInfo", etAddress.getText().toString());
            }
            intent.putExtra("bundle", extraBundle);
        }
        startActivity(intent);
    }
}
