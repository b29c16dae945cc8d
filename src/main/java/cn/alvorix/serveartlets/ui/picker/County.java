package cn.alvorix.serveartlets.ui.picker;

/**
 * 区县，read by Gson from res/raw/picker_areas.json.
 */
public class County {
    private String areaName;

    public String getAreaName() {
        return areaName;
    }
}
