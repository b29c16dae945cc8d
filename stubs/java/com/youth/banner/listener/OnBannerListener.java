// Stand-in for youth Banner 1.4.10 (com.youth.banner.listener.OnBannerListener), written for this
// project from the app's calls; not the library's code.
package com.youth.banner.listener;

public interface OnBannerListener {
    /**
     * A page was tapped; position is the index of its image in the list given to setImages.
     */
    void OnBannerClick(int position);
}
