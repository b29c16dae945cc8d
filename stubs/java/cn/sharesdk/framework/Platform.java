// Stand-in for ShareSDK 3.x (cn.sharesdk.framework.Platform), written for this project from the app's calls; not the SDK's code. The share service cannot be had here.
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * A share target. No share app is installed here: isClientValid() answers false, and share()
 * reports to the listener the error the SDK reports when the chosen app is missing. Only a test
 * can say otherwise: setClientsInstalledForTest(true) lets shares through, and
 * completeLastShareForTest() has the app report the last share done.
 */
public class Platform {
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    /** The action number the listener is given for a share. */
    public static final int ACTION_SHARE = 9;

    private static boolean clientsInstalled;
    private static Platform lastSharedPlatform;
    private static ShareParams lastShareParams;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isClientValid() {
        return clientsInstalled;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        if (!clientsInstalled) {
            if (listener != null) {
                listener.onError(this, ACTION_SHARE, new Throwable("The " + name + " client is not installed"));
            }
            return;
        }
        synchronized (Platform.class) {
            lastSharedPlatform = this;
            lastShareParams = params;
        }
    }

    /**
     * For tests only: whether the share apps count as installed (false until a test says so).
     */
    public static synchronized void setClientsInstalledForTest(boolean installed) {
        clientsInstalled = installed;
        lastSharedPlatform = null;
        lastShareParams = null;
    }

    /**
     * For tests only: the app of the last share reports it done (the platform's listener gets
     * onComplete). Returns that share's params, or null when no share is waiting.
     */
    public static ShareParams completeLastShareForTest() {
        Platform platform;
        ShareParams params;
        synchronized (Platform.class) {
            platform = lastSharedPlatform;
            params = lastShareParams;
            lastSharedPlatform = null;
            lastShareParams = null;
        }
        if (platform != null && platform.listener != null) {
            platform.listener.onComplete(platform, ACTION_SHARE, new HashMap<String, Object>());
        }
        return params;
    }

    /**
     * What to share: type (SHARE_IMAGE, SHARE_WEBPAGE), texts, image and links.
     */
    public static class ShareParams {
        private int shareType;
        private String title;
        private String text;
        private String imageUrl;
        private String imagePath;
        private String titleUrl;
        private String url;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public int getShareType() {
            return shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public String getTitleUrl() {
            return titleUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
