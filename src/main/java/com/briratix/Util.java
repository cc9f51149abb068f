/*
 * Image helpers for sharing: Base64 (plain or data-URL) to Bitmap, and Bitmap to JPEG bytes that
 * fit a size limit, such as WeChat's 32 KB for thumbnails.
 */
package com.briratix;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class Util {
    public static Bitmap decodeBitmapFromBase64(String base64) {
        if (base64.indexOf(",") > -1) base64 = base64.split(",")[1];
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Lowers the JPEG quality in steps of 10 until the bytes fit maxBytes or quality 0 is reached;
     * recycle frees the source bitmap afterwards.
     */
    public static byte[] compressImage(Bitmap bmp, int maxBytes, boolean recycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int quality = 100;
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
        while (output.size() > maxBytes && quality > 0) {
            quality -= 10;
            output.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
        }
        if (recycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
