package cn.alvorix.serveartlets.ui.picker;

import java.util.List;

/**
 * 城市 with its counties, read by Gson from res/raw/picker_areas.json.
 */
public class City {
    private String areaName;
    private List<County> counties;

    public String getAreaName() {
        return areaName;
    }

    public List<County> getCounties() {
        return counties;
    }
}
