/*
 * Static helpers over SharedPreferences in which each key is stored in its own preferences file
 * named after the key, plus fixed text tables. Getters return "", false or 0 when a key is unset,
 * and setters commit synchronously. Because each file holds one key, clearPrefs(key) removes just
 * that key. The fields read MyApp when the class loads, so MyApp must exist before PrefUtils is
 * first used.
 */
package cn.alvorix.serveartlets.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.alvorix.serveartlets.app.MyApp;

import java.util.ArrayList;
import java.util.List;

public class PrefUtils {
    /**
     * Built from the app's cache directory at class load; download code elsewhere joins it with a
     * file name.
     */
    public static final String DOWNLOAD_DIR = MyApp.getInstance().getCacheDir().getAbsolutePath() + "/yixingjia/download/";
    // 各组徽章的获取条件
    public static final String[][] BADGE_GROUPS = {
            {
                    "助力艺考升学，欢迎来到艺行家",
                    "听过任意一段音频后可获得该徽章",
                    "关注任意一所院校后可获得该徽章",
                    "参加一次线下活动后可获得该徽章",
                    "分享任意内容后可获得该徽章",
            },
            {
                    "成为VIP会员后可获得该徽章",
                    "会员续费后可获得该徽章",
                    "成为SVIP会员后可获得该徽章",
            },
            {
                    "分享3次后可获得该徽章",
                    "分享7次后可获得该徽章",
                    "分享21次后可获得该徽章",
                    "成功邀请1名新\u2f64户后可获得该徽章",
                    "成功邀请3名新用户后可获得该徽章",
                    "成功邀请9名新用户后可获得该徽章",
            },
            {
                    "连续登录3天后可获得该徽章",
                    "连续登录7天后可获得该徽章！",
                    "连续登录21天后可获得该徽章",
                    "收听音频累计15分钟后可获得该徽章",
                    "收听音频100分钟后可获得该徽章",
                    "收听\u2fb3频500分钟后可获得该徽章",
            },
            {
                    "进\u2f0a学霸排\u2f8fTop100后可获得该徽章",
                    "连续登录99天后可获得该徽章",
                    "收听\u2fb3频2000分钟后可获得该徽章",
            },
    };

    public static String getString(String key) {
        // The key names both the preferences file and the entry inside it.
        SharedPreferences sp = MyApp.getInstance().getSharedPreferences(key, Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    public static void putString(String key, String value) {
        // commit writes before returning; its boolean result is ignored.
        MyApp.getInstance().getSharedPreferences(key, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static boolean getBoolean(String key) {
        SharedPreferences sp = MyApp.getInstance().getSharedPreferences(key, Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

    public static void putInt(String key, int value) {
        MyApp.getInstance().getSharedPreferences(key, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    public static int getInt(String key) {
        SharedPreferences sp = MyApp.getInstance().getSharedPreferences(key, Context.MODE_PRIVATE);
        return sp.getInt(key, 0);
    }

    public static void putBoolean(String key, boolean value) {
        MyApp.getInstance().getSharedPreferences(key, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }


    // 清除指定配置文件中的全部内容
    public static void clearPrefs(String key) {
        // Clears the whole file named key, which here holds only that key.
        MyApp.getInstance().getSharedPreferences(key, Context.MODE_PRIVATE).edit().clear().commit();
    }

    // 获取艺术门类列表
    public static List<String> getCategories() {
        // A new list is built on each call, with the ten categories in a fixed order.
        List<String> list = new ArrayList<>();
        list.add("体育舞蹈类");
        list.add("美术类");
        list.add("音乐类");
        list.add("播音与主持艺术类");
        list.add("编导制作类");
        list.add("表演类");
        list.add("书法类");
        list.add("艺术模特类");
        list.add("空乘类");
        list.add("服装模特类");
        return list;
    }
}
