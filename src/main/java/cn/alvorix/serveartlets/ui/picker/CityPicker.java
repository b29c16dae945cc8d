/*
 * Loads the area tree from a raw JSON resource with Gson, builds three NumberPicker wheels in a
 * horizontal row and shows them in a dialog. The wheels cascade: the province wheel's value
 * decides which cities fill the city wheel, and the city wheel's value decides which counties fill
 * the county wheel. A wheel is therefore always refilled after the one above it. Wheel values are
 * plain list indexes, which 确定 uses to read the chosen objects back.
 */
package cn.alvorix.serveartlets.ui.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import cn.alvorix.serveartlets.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Arrays;
import java.util.List;

/**
 * 省市区选择：loads the areas shipped in res/raw/picker_areas.json and shows a province, a city
 * and a county wheel in a dialog. execute(province, city[, county]) preselects those names (a name
 * not in the data selects the first entry); 确定 hands the chosen areas to the listener, with a
 * null county when the county wheel is hidden.
 */
public class CityPicker {
    private Activity activity;
    private boolean hideProvince;
    private boolean hideCounty;
    /**
     * Must be set before execute, since both the load failure path and 确定 call it.
     */
    private OnCitySelectedListener listener;
    /**
     * Loaded anew on each execute call and read by every wheel refill.
     */
    private List<Province> provinces;
    private NumberPicker provincePicker, cityPicker, countyPicker;

    public CityPicker(Activity activity) {
        this.activity = activity;
    }

    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setOnCitySelectedListener(OnCitySelectedListener listener) {
        this.listener = listener;
    }

    /**
     * area needs at least two entries, the province and the city names; a third entry, when
     * present, names the county.
     */
    public void execute(final String... area) {
        try {
            Reader reader = new InputStreamReader(activity.getResources().openRawResource(R.raw.picker_areas), "UTF-8");
            provinces = new Gson().fromJson(reader, new TypeToken<List<Province>>() {}.getType());
            reader.close();
        } catch (Exception e) {
            // Any failure to open, read or parse the data reports onInitFailed, and no dialog is
            // shown.
            listener.onInitFailed();
            return;
        }
        LinearLayout layout = new LinearLayout(activity);
        // A hidden wheel is still created and filled; hiding the province wheel keeps area[0]
        // deciding which cities appear.
        provincePicker = addPicker(layout, hideProvince);
        cityPicker = addPicker(layout, false);
        countyPicker = addPicker(layout, hideCounty);
        String[] names = new String[provinces.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = provinces.get(i).getAreaName();
        }
        fill(provincePicker, names, area[0]);
        // With only two names, e.g. execute(p, c), the county name is null, so the county wheel
        // starts at its first entry.
        showCities(area[1], area.length > 2 ? area[2] : null);
        // Another province or city starts its lower wheels at their first entry.
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Both names are null, so the city and county wheels go back to index 0;
                // showCities refills the city wheel before the counties, because showCounties
                // reads the city wheel's new value.
                showCities(null, null);
            }
        });
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showCounties(null);
            }
        });
        new AlertDialog.Builder(activity)
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The value indexes the lists directly, because each wheel runs from 0 to
                        // size − 1 in list order.
                        Province province = provinces.get(provincePicker.getValue());
                        City city = province.getCities().get(cityPicker.getValue());
                        // With the county wheel hidden its value is ignored and null is passed,
                        // even though the wheel was filled.
                        County county = hideCounty ? null : city.getCounties().get(countyPicker.getValue());
                        listener.onAreaPicked(province, city, county);
                    }
                })
                .show();
    }

    private NumberPicker addPicker(LinearLayout layout, boolean hide) {
        NumberPicker picker = new NumberPicker(activity);
        // The wheels are only turned; their text field takes no typing.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setVisibility(hide ? View.GONE : View.VISIBLE);
        // Width 0 with weight 1 lets the visible wheels share the row equally; a GONE wheel takes
        // no space, so two visible wheels take half the row each.
        layout.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private void showCities(String cityName, String countyName) {
        // Reads the province wheel's current value, so that wheel must be filled before this runs.
        List<City> cities = provinces.get(provincePicker.getValue()).getCities();
        String[] names = new String[cities.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = cities.get(i).getAreaName();
        }
        fill(cityPicker, names, cityName);
        showCounties(countyName);
    }

    private void showCounties(String countyName) {
        List<County> counties = provinces.get(provincePicker.getValue()).getCities().get(cityPicker.getValue()).getCounties();
        String[] names = new String[counties.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = counties.get(i).getAreaName();
        }
        fill(countyPicker, names, countyName);
    }

    /**
     * The displayed values are cleared before the range changes, as NumberPicker requires when
     * the new list is longer than the old one.
     */
    private void fill(NumberPicker picker, String[] names, String selected) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // The range lines up with the list indexes, e.g. 3 cities give 0 to 2.
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        // indexOf gives −1 for a null or unknown name, and Math.max turns that into 0, the first
        // entry.
        picker.setValue(Math.max(0, Arrays.asList(names).indexOf(selected)));
    }

    /**
     * Callbacks for execute: one for data that can't be loaded, and one with the chosen areas when
     * 确定 is pressed.
     */
    public interface OnCitySelectedListener {
        void onInitFailed();

        void onAreaPicked(Province province, City city, County county);
    }
}
