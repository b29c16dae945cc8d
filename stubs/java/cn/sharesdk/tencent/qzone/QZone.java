// Stand-in for ShareSDK 3.x (cn.sharesdk.tencent.qzone.QZone), written for this project from the app's calls; not the SDK's code. The share service cannot be had here.
package cn.sharesdk.tencent.qzone;

public class QZone {
    /** The name to give ShareSDK.getPlatform. */
    public static final String NAME = "QZone";
}
