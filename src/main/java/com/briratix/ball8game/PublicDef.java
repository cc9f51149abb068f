/*
 * Shared constants and device facts for the game host: the page to load, the push-log address and
 * ids, the device id and language, the preload folder, and the notch offsets and rotation that
 * LaunchActivity records for MainActivity.
 */
package com.briratix.ball8game;

import android.provider.Settings;

import com.talderia.huawei.MainActivity;

import java.io.File;
import java.util.Locale;

public class PublicDef {
    // Cordova 10 serves assets/www at https://localhost/.
    public static final String GAME_URL = "https://localhost/index.html";
    // A setting: the system property pushDataUrl, else the push-log server on this machine.
    public static String PUSH_DATA_URL = System.getProperty("pushDataUrl", "http://127.0.0.1:8765/log");
    public static final String PUSH_DATA_APPID = "YOUR_APP_ID";
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    // Filled by LaunchActivity: the rotation the offsets were read in, and the cutout's safe insets.
    public static int screenRotation = 0;
    public static float viewOffsetLeft = 0;
    public static float viewOffsetRight = 0;

    public static String getDeviceId() {
        return Settings.Secure.getString(MainActivity.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getSysLG() {
        return Locale.getDefault().getLanguage();
    }

    public static boolean isZh() {
        return "zh".equals(getSysLG());
    }

    public static String getLocalPreloadGamePath() {
        return MainActivity.getContext().getFilesDir() + File.separator + "preload";
    }
}
