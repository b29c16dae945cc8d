package cn.alvorix.serveartlets.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * 保存分享图片：writes the bitmap as a JPEG to <external storage>/img/share.jpg, the path
     * GiftInfoActivity hands to ImgShareFrag. An older file is overwritten.
     */
    public static void saveBitmapFile(Context context, Bitmap bitmap) {
        File dir = new File(Environment.getExternalStorageDirectory(), "img");
        dir.mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(new File(dir, "share.jpg"));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
