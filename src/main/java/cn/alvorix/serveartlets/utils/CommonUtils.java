/*
 * Static helpers used across the app: toasts, gender from an ID number's second-to-last digit,
 * file names and Base64 content from paths, "m:ss" duration text, a 16dp hint style, dp/px/sp
 * conversion and screen size. The methods share no state. The toast and screen-height helpers take
 * their Context from MyApp.getInstance(), so callers need no activity.
 */
package cn.alvorix.serveartlets.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Base64;
import android.view.WindowManager;
import android.widget.Toast;

import cn.alvorix.serveartlets.app.MyApp;
import cn.alvorix.serveartlets.ui.views.LineEditText;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CommonUtils {
    //显示toast
    public static void showToast(String text) {
        Toast.makeText(MyApp.getInstance(),text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 判断性别
     */
    public static String getGender(String idCard) {
        if (idCard != null && idCard.length() >= 2) {
            int i;
            char c;
            //倒数第二位，奇数为男
            c = idCard.charAt(idCard.length() - 2);
            // Integer.parseInt throws NumberFormatException when this character is not a digit.
            // For example, "…4213" gives '1', which is odd, so "男"; "…4223" gives '2', which is
            // even, so "女".
            i = Integer.parseInt(String.valueOf(c));
            int result = i % 2;
            if (result == 1) {
                return "男";
            } else {
                return "女";
            }
        }
        // Null or one-character input reaches this marker string instead of throwing.
        return "男:错误";
    }

    /** 
    * 从路径中获取文件名 
    */
    public static String getFileName(String pathandname){
        // With no slash, lastIndexOf returns -1, so start + 1 is 0 and the whole string comes
        // back. "a/b/c.mp3" gives "c.mp3".
        int start = pathandname.lastIndexOf("/");
        int end = pathandname.length();
        return pathandname.substring(start + 1, end);
    }
    public static String formatDuration(int mDuration){
         // Takes milliseconds. 125000 gives 125 s, so min 2 and sec 5, giving "2:05". Minutes are
         // not capped: 3600000 gives "60:00".
         int secondTime = mDuration / 1000;
        int min = secondTime / 60;
         int sec = secondTime % 60;

         // Seconds below 10 have one character and get a leading zero; minutes are never padded.
         String time = min + ":" + ((sec + "").length() < 2 ? ("0" + sec) : sec);

         return time;

    }
    /**
     * 设置hint
     */
    public static void setStyledHint(LineEditText lineEditText, String hintText){
        SpannableString ss=new SpannableString(hintText);
        //设置字体大小
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16, true);
        ss.setSpan(ass,0,ss.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        lineEditText.setHint(new SpannedString(ss));
    }

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest int: density 2.0 and
        // 10.3 dp give 20.6 + 0.5, cast to 21.
        return (int) (dp * scale + 0.5f);
    }

    public static int pxToSp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Same rounding, but divides by scaledDensity, which includes the user's font scale.
        return (int) (pxValue / fontScale + 0.5f);
    }

    public static String fileToBase64(final String path){
        String base64 = null;
        InputStream in = null;
        if (!TextUtils.isEmpty(path)){
            try {
                in = new FileInputStream(path);
                byte[] bytes = new byte[in.available()];
                in.read(bytes);
                base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
            } catch (IOException e) {
                e.printStackTrace();
            }finally{
                if(in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        // Null for a null or empty path or when an IOException is caught. Base64.DEFAULT output
        // contains line breaks.
        return base64;
    }

    /**
     * 获得屏幕宽度
     */
    public static int getScreenWidth(Context context ) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        WindowManager wm = (WindowManager) MyApp.getInstance()
                .getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        return height;
    }
}
