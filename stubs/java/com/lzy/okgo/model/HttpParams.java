// Stand-in for OkGo 3.0.4 (com.lzy.okgo.model.HttpParams), written for this project from the app's calls; not the library's code.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

/**
 * Request params, one value per name; a null name or value is left out.
 */
public class HttpParams {
    public LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) urlParamsMap.put(key, value);
    }
}
