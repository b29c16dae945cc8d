package cn.alvorix.serveartlets.ui.picker;

import java.util.List;

/**
 * 省份 with its cities, read by Gson from res/raw/picker_areas.json.
 */
public class Province {
    private String areaName;
    private List<City> cities;

    public String getAreaName() {
        return areaName;
    }

    public List<City> getCities() {
        return cities;
    }
}
