// Stand-in for OkGo 3.0.4 (com.lzy.okgo.cache.CacheMode), written for this project from the app's calls; not the library's code.
package com.lzy.okgo.cache;

/**
 * Only the mode the app uses: no cache.
 */
public enum CacheMode {
    NO_CACHE
}
