/*
 * Makes request signatures: each parameter becomes "key=value", the strings are sorted and
 * concatenated, hashed with MD5, upper-cased, salted, and hashed and upper-cased again. Also
 * supplies the saved login token sent with requests.
 */
package cn.alvorix.serveartlets.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * MD5验证签名
 */
public class SignUtils {
    private static String md5(String msg) {
        String mdString = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            try {
                md.update(msg.getBytes("UTF8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            byte s[] = md.digest();

            StringBuffer sb = new StringBuffer(200);

            for (int i = 0; i < s.length; i++) {
                // Masking makes the byte unsigned, and values below 16 get a leading zero, so byte
                // 0x0A gives "0a" and the result is 32 hex characters.
                int x = s[i] & 0xFF;

                if (x < 16)
                    sb.append("0");

                sb.append(Integer.toHexString(x));
            }
            mdString = sb.toString();
        } catch (NoSuchAlgorithmException e) {
        }
        return mdString;
    }

    public static String sign(Map<String, String> map) {
        List<String> sb = new ArrayList<>();

        for(Map.Entry<String, String> me : map.entrySet()) {
            sb.add(me.getKey() + "=" + me.getValue());
        }
        // Sorting whole "key=value" strings orders pairs by key first; {b=2, a=1} gives "a=1b=2",
        // with no separators between pairs.
        Collections.sort(sb);

        String queryString = "";
        for (String s : sb) {
            queryString += s;
        }
        // The salt is appended to the upper-case hex of the first hash, not to the parameter
        // string.
        queryString = md5(queryString).toUpperCase() + "YOUR_SIGN_SALT";
        queryString = md5(queryString).toUpperCase();
        return queryString;
    }

    // 获得请求令牌
    public static String getToken() {
        return PrefUtils.getString("TOKEN");
    }
}
