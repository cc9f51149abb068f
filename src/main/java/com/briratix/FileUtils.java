/*
 * Static helpers for local storage in a hybrid app: they turn backslash paths into slash paths,
 * read files and streams into strings or JSON objects, write text and images to disk, copy bundled
 * assets into the file system, and store string pairs in SharedPreferences. Most methods catch
 * their own I/O errors, print or log them, and return null, "", 0 or false, so callers must check
 * results; only readJson(File), copyAsset and copyAssets throw. copyAssets works in two passes:
 * getAssetsAllFileList walks the asset tree and creates target folders, then copyAsset copies each
 * collected file. The image savers chain from Base64 to Bitmap to compressed bytes to a file.
 */
package com.briratix;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUtils {
    /**
     * Splits on single backslash characters (the regex "\\\\" matches one backslash) and rejoins
     * the pieces with "/", e.g. "a\b\c" becomes "a/b/c"; String.split drops trailing empty pieces,
     * so "a\b\" becomes "a/b".
     */
    public static String escapePath(String path) {
        String[] pa = path.split("\\\\");
        String res = "";

        for(int i = 0, j = pa.length; i < j; i++) {
            if (res != "") {
                res += "/";
            }

            res += pa[i];
        }

        return res;
    }

    /**
     * try-with-resources closes the stream even when parsing fails; a missing file yields null,
     * while any other IOException, such as one from closing, propagates to the caller.
     */
    public static JSONObject readJson(File path) throws IOException {
        try (FileInputStream is = new FileInputStream(path)) {
            return readJson(is);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the stream to its end in 1024-byte chunks and parses the whole text as one JSON
     * object; returns null when reading fails or the text is not a JSON object. The stream is not
     * closed here, so the caller owns it.
     */
    public static JSONObject readJson(InputStream is) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            JSONObject res = null;
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            byte[] data = baos.toByteArray();
            // Decodes with the platform default charset, while readStr and readFile name UTF-8
            // explicitly.
            String content = new String(data);
            try {
                res = new JSONObject(content);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return res;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uses the same read loop as readJson(InputStream) but returns the raw text decoded as UTF-8,
     * or null on a read error; the caller closes the stream.
     */
    public static String readStr(InputStream is) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            byte[] data = baos.toByteArray();
            return new String(data, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null if the file cannot be opened or read; the catch block closes the stream only
     * when an error happened before the close inside the try.
     */
    public static String readFile(File file) {
        FileInputStream in = null;
        byte[] buffer = null;
        String str = null;
        try {
            //开启文件输入流
            in = new FileInputStream(file);
            //创建字节缓冲区，一次读取全部
            buffer = new byte[in.available()];
            //将字节读进缓冲区
            in.read(buffer);
            //关闭流
            in.close();
            //将字节数组转换为字符串
            str = new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        return str;
    }

    public static void writeFile(String content, String to) {
        writeFile(content, to, false);
    }
    /**
     * Creates missing parent folders first so writing into a new directory works; isAppend true
     * adds to the end of an existing file, false replaces its content. Errors are printed and
     * swallowed.
     */
    public static void writeFile(String content, String to, boolean isAppend) {
        File file = new File(to);
        try {
            file.getParentFile().mkdirs();
            FileOutputStream outputStream = new FileOutputStream(file, isAppend);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream, "UTF-8");
            outputStreamWriter.write(content);
            // Closing the writer flushes its encoder buffer into the file; without it the file
            // could stay empty or be cut short.
            outputStreamWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static int getFileSize(String path) {
        return getFileSize(new File(path));
    }
    /**
     * Measures the size through available() on a new stream and returns 0 when the file does not
     * exist or cannot be opened; the result is an int.
     */
    public static int getFileSize(File path) {
        int res = 0;
        try {
            if (path.exists()) {
                try (FileInputStream fis = new FileInputStream(path)) {
                    res = fis.available();
                }
            }
        } catch (IOException e) {

        }

        return res;
    }

    public static String getFileDirByUrl(String url) {
        return url.substring(0, url.lastIndexOf('/') + 1).replaceFirst("://", "/").replace(":", "#0A");
    }

    /**
     * Copies one asset to targetPath in 2048-byte chunks after creating parent folders; an empty
     * asset or target path returns without work. FileNotFoundException and IOException are both
     * wrapped in a plain Exception and rethrown after the try block.
     */
    public static void copyAsset(Context ctx, String assetPath, String targetPath) throws Exception {
        if (TextUtils.isEmpty(assetPath) || TextUtils.isEmpty(targetPath)) {
            return;
        }

        Exception error = null;
        File file = new File(targetPath);
        file.getParentFile().mkdirs();
        // Both streams close on every path; closing the buffered output flushes its last partial
        // buffer, without which the tail of the copied file would be lost.
        try (InputStream inputStream = new BufferedInputStream(ctx.getAssets().open(assetPath));
             OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(file))) {
            byte[] buffer = new byte[2048];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
        } catch (FileNotFoundException e) {
            error = new Exception(e);
        } catch (IOException e) {
            error = new Exception(e);
        }
        if (error != null) {
            throw error;
        }
    }

    /**
     * Recursively walks the asset tree below assetPath, mirrors its folders under targetPath, and
     * appends an {assetPath, targetPath} pair for each file to _sysFiles; nothing is copied here.
     */
    private static void getAssetsAllFileList(Context ctx, String assetPath, String targetPath, ArrayList<String> _exclude, ArrayList<String[]> _sysFiles) throws Exception {
        String separator = File.separator;
        // A path that lists at least one child is treated as a folder and one that lists none as a
        // file, so an empty asset folder is collected as a file.
        String[] files = ctx.getResources().getAssets().list(assetPath) ;

        //判断哪个是文件夹，哪个是文件
        if (files.length > 0) { // 文件夹
            //递归创建文件夹，并重新请求
            File file = new File(targetPath);
            if (!file.exists()) {
                // If a target folder cannot be created, the whole subtree below it is skipped
                // silently.
                if (!file.mkdirs()) return;
            }

            for (String fileName : files) {
                getAssetsAllFileList(ctx, assetPath + separator + fileName, targetPath + separator + fileName, _exclude, _sysFiles);
            }
        } else { // 文件
            //判断是否在忽略文件列表
            if (_exclude!=null && _exclude.size() > 0) {
                // Exclusion matches the bare file name only, so a name in _exclude is skipped in
                // every folder of the tree.
                String[] pa = escapePath(assetPath).split("/");
                String fileName = pa[pa.length - 1];
                if (_exclude.contains(fileName)) {
                    return;
                }
            }

            _sysFiles.add(new String[]{assetPath, targetPath});
        }
    }

    /**
     * Collects the full file list first, then copies in that order; the first failed copy throws
     * and stops the loop, leaving files already copied in place. _exclude may be null.
     */
    public static void copyAssets(Context ctx, String assetPath, String targetPath, ArrayList<String> _exclude) throws Exception {
        if (TextUtils.isEmpty(assetPath) || TextUtils.isEmpty(targetPath)) {
            return;
        }

        ArrayList<String[]> _sysFiles = new ArrayList<String[]>();
        getAssetsAllFileList(ctx, assetPath, targetPath, _exclude, _sysFiles);
        for (int i = 0, j = _sysFiles.size(); i < j; i++) {
            String[] item = _sysFiles.get(i);
            copyAsset(ctx, item[0], item[1]);
        }
    }

    /**
     * Stores one string in the SharedPreferences file named id; a null or empty key is ignored,
     * and commit() writes synchronously with its boolean result discarded.
     */
    public static void saveShareData(Context ctx, String id, String key, String value) {
        if (key == null || "".equals(key)) {
            return;
        }

        SharedPreferences sharedPreferences = ctx.getSharedPreferences(id, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns "" for a key never stored, so a missing value and a stored empty string look the
     * same.
     */
    public static String getShareData(Context ctx, String id, String key) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(id, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "");
    }

    /**
     * Returns the "gamever" string from a JSON file; a missing file, unreadable or non-JSON
     * content, or a missing key all yield "".
     */
    public static String getGameVer(String path) {
        File file = new File(path);
        JSONObject json = null;
        if (file.exists()) {
            try {
                json = readJson(file);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (json != null) {
                try {
                    return json.getString("gamever");
                } catch (JSONException e) {
                    e.printStackTrace();
                    return "";
                }
            }
        }

        return "";
    }

    /**
     * Accepts plain Base64 or a data-URL form by dropping everything before the first comma, e.g.
     * "data:image/png;base64,AAAA" becomes "AAAA". The bytes become a Bitmap that the Bitmap
     * overload re-encodes, so the file format follows the target name rather than the source data.
     * Text that is not Base64, an empty data URL ("data:,") or bytes that are not an image return
     * false.
     */
    public static boolean saveFile(Context ctx, String target, String base64) {
        try {
            Bitmap bmp = Util.decodeBitmapFromBase64(base64);
            return bmp != null && saveFile(ctx, target, bmp);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            Log.e("FileUtils", "not a Base64 image: " + e);
            return false;
        }
    }

    /**
     * Compresses at quality 100 into an in-memory buffer and returns its bytes.
     */
    public static byte[] bitmapToBytes(Bitmap bmp, Bitmap.CompressFormat type) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bmp.compress(type, 100, outputStream);
        return outputStream.toByteArray();
    }

    public static boolean saveFile(Context ctx, String target, Bitmap bmp) {
        // Picks JPEG when ".jpg" occurs anywhere after the first character of target and PNG
        // otherwise; e.g. "img/a.jpg" gives JPEG while "img/a.jpeg" gives PNG.
        byte[] bytes = bitmapToBytes(bmp, target.indexOf(".jpg") > 0 ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG);
        return saveFile(ctx, target, bytes);
    }

    /**
     * Replaces any existing file at target after creating parent folders; on any exception it logs
     * the message and returns false, otherwise true, and the finally block closes the stream on
     * both paths.
     */
    public static boolean saveFile(Context ctx, String target, byte[] bytes) {
        FileOutputStream fosbuf = null;
        try {
            File file = new File(target);
            file.getParentFile().mkdirs();
            fosbuf = new FileOutputStream(new File(target));
            fosbuf.write(bytes);
        } catch (Exception e) {
            Log.e("FileUtils", e.getMessage());
            return false;
        } finally {
            if (null != fosbuf) {
                try {
                    fosbuf.close();
                } catch (IOException e) { }
            }
        }
        return true;
    }
}
