/*
 * The page's bridge to the native side, registered in res/xml/config.xml as the Cordova feature
 * NativeCordovaUtils. Each action calls the matching MainActivity method with its arguments taken
 * from the JSONArray by position; MainActivity answers the page through callJs, except getBattery,
 * which answers through the callback. Unknown actions return false.
 */
package com.briratix;

import com.talderia.huawei.MainActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class NativeCordovaUtils extends CordovaPlugin {
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        MainActivity activity = MainActivity.getContext();
        switch (action) {
            case "loadEgretComplete": activity.loadEgretComplete(); break;
            case "loadBaseResComplete": activity.loadBaseResComplete(); break;
            case "hwLogin": activity.hwLogin(); break;
            case "hwLoginOut": activity.getHuaWeiLogin().loginOut(); break;
            case "initPay": activity.getHuaweiPay().initPay(args); break;
            case "pay": activity.getHuaweiPay().pay(args.getString(0), args.getString(1)); break;
            case "jumpToSubscribeManage": activity.getHuaweiPay().jumpToSubscribeManage(); break;
            case "loadRewardedVideo": activity.loadRewardedVideo(args.optString(0)); break;
            case "showRewardedVideo": activity.showRewardedVideo(args.optString(0)); break;
            case "getBattery": callbackContext.success(activity.battery); break;
            case "nativeSetLocation": activity.nativeSetLocation(); break;
            case "wxShareUrl": activity.wxShareUrl(args); break;
            case "wxShareImg": activity.wxShareImg(args); break;
            case "setPrimaryClip": activity.setPrimaryClip(args.getString(0)); break;
            case "nativeSaveImage": activity.nativeSaveImage(args.getString(0), args.getString(1), args.getString(2)); break;
            case "getDeviceId": activity.getDeviceId_2(); break;
            case "pushData": activity.pushData(args.getString(0), args.getString(1), args.getString(2)); break;
            case "jsExitGameDialog": activity.jsExitGameDialog(); break;
            case "nativeReopenGame": activity.nativeReopenGame(); break;
            case "goToGooglePlay": activity.goToGooglePlay(args.getString(0)); break;
            default: return false;
        }
        return true;
    }
}
