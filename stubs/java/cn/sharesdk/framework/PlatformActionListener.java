// Stand-in for ShareSDK 3.x (cn.sharesdk.framework.PlatformActionListener), written for this project from the app's calls; not the SDK's code. The share service cannot be had here.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
