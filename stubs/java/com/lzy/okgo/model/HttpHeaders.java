// Stand-in for OkGo 3.0.4 (com.lzy.okgo.model.HttpHeaders), written for this project from the app's calls; not the library's code.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

/**
 * Request headers, one value per name; a null name or value is left out.
 */
public class HttpHeaders {
    public LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) headersMap.put(key, value);
    }
}
