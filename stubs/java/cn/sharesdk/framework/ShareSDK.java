// Stand-in for ShareSDK 3.x (cn.sharesdk.framework.ShareSDK), written for this project from the app's calls; not the SDK's code. The share service cannot be had here.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    /**
     * One Platform per name (Wechat.NAME, WechatMoments.NAME, QQ.NAME, QZone.NAME).
     */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            platform = new Platform(name);
            PLATFORMS.put(name, platform);
        }
        return platform;
    }
}
