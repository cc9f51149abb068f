/*
 * Robolectric tests of the bridge actions that MainActivity handles outside the Huawei SDK: the
 * start-up handshake and page reveal, battery level, notch offsets by rotation, deep-link
 * parameters, location with its permission flow, WeChat share, clipboard, device id, store link,
 * image saving, push logging, the exit dialog, game reopen, and lifecycle handling of the float
 * window and battery receiver. Each test starts the app through AppTest, calls actions the way the
 * page does, and checks the javascript: calls that RecordingWebView recorded. Replies produced on
 * worker threads are waited for with await.
 */
package com.talderia.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Insets;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.provider.Settings;
import android.util.Base64;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;

import com.briratix.ball8game.PublicDef;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Collections;
import java.util.Locale;

import pushlog.PushLogServer;

public class PageJobsTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Waits for a message that a worker thread hands to the UI thread. */
    private static JSONArray await(String name) throws Exception {
        for (int i = 0; i < 200 && sent(name).isEmpty(); i++) {
            Thread.sleep(25);
            idle();
        }
        return last(name);
    }

    private static String png() {
        // A 40×30 solid-colour bitmap encoded as a PNG data URL, the form the page sends. The save
        // test checks the width of 40 against it.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff2e7d32);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return "data:image/png;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    @Test
    public void handshakeSendsTheGameSettingsAndTheBaseResShowThePage() throws Exception {
        start();
        exec("loadEgretComplete");
        JSONArray settings = last("loadEgretCompleteRet");
        // The handshake reply has 14 fields. Index 0 is the channel, 2 the system language and 6
        // the package name; field 5 is checked in the WeChat test.
        assertEquals(14, settings.length());
        assertEquals("huawei", settings.getString(0));
        assertEquals(Locale.getDefault().getLanguage(), settings.getString(2));
        assertEquals("com.talderia.huawei", settings.getString(6));
        // The handshake also sends the notch offsets, the deep-link query and the auto-login flag.
        // With no cutout the offsets are [0,0].
        assertEquals("[0,0]", last("NativeSetScreenOffset").toString());
        assertEquals("[\"\"]", last("NativeSetApplinkParams").toString());
        assertEquals("[true]", last("NativeIsAutoLogin").toString());
        // The page stays invisible after the handshake and becomes visible only on
        // loadBaseResComplete.
        assertEquals(View.INVISIBLE, appView().getView().getVisibility());
        exec("loadBaseResComplete");
        assertEquals(View.VISIBLE, appView().getView().getVisibility());
    }

    @Test
    public void batteryAnswersTheCapacityAtStartThenEachBroadcastLevel() throws Exception {
        // Sets the capacity the activity reads at start.
        shadowOf((BatteryManager) app.getSystemService(Context.BATTERY_SERVICE)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 77);
        start();
        final PluginResult[] answer = new PluginResult[1];
        // Keeps whatever result is sent, so getBattery's success answer can be read right after
        // the call.
        CallbackContext callback = new CallbackContext("battery", appView()) {
            @Override
            public void sendPluginResult(PluginResult result) {
                answer[0] = result;
            }
        };
        // Calls the plugin directly with this callback, because AppTest.exec passes its own
        // callback id and the answer would not land in answer[0].
        appView().getPluginManager().getPlugin("NativeCordovaUtils").execute("getBattery", "[]", callback);
        // The integer answer arrives as the message "77", the capacity set above.
        assertEquals("77", answer[0].getMessage());
        // A battery-changed broadcast with level 42 replaces the stored value; idle delivers it to
        // the receiver.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 42));
        idle();
        appView().getPluginManager().getPlugin("NativeCordovaUtils").execute("getBattery", "[]", callback);
        assertEquals("42", answer[0].getMessage());
    }

    @Test
    public void notchOffsetsFollowTheLandscapeSide() throws Exception {
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        // A cutout with an 80 px safe inset on the left side.
        display.setDisplayCutout(new DisplayCutout(Insets.of(80, 0, 0, 0), null, null, null, null));
        // LaunchActivity records the insets at rotation 90, so PublicDef holds left 80 and right 0
        // for that rotation.
        display.setRotation(Surface.ROTATION_90);
        start();
        exec("loadEgretComplete");
        assertEquals("[80,0]", last("NativeSetScreenOffset").toString());

        // Turning to the opposite landscape rotation swaps the sides, so the recorded left inset
        // now lies on the right.
        display.setRotation(Surface.ROTATION_270);
        OrientationEventListener sensor = ReflectionHelpers.getField(activity, "mOrientationListener");
        // Two readings near 270 give two offset messages in total, the handshake's and one for the
        // turn, so a repeated reading for the same rotation is not resent.
        sensor.onOrientationChanged(270);
        sensor.onOrientationChanged(275);
        assertEquals("[0,80]", last("NativeSetScreenOffset").toString());
        assertEquals(2, sent("NativeSetScreenOffset").size());
    }

    @Test
    public void deepLinkQueryReachesThePageAtHandshakeAndLaterAtOnce() throws Exception {
        // A link at start is held until the handshake, and its query is then sent as the only
        // argument.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("ball8game://open?room=12&from=share"), app, MainActivity.class));
        exec("loadEgretComplete");
        assertEquals("[\"room=12&from=share\"]", last("NativeSetApplinkParams").toString());
        // After the handshake a link goes to the page at once. The query arrives decoded once, so
        // %2522 reaches the page as %22.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("ball8game://open?room=7&name=a%2522b")));
        assertEquals("room=7&name=a%22b", last("NativeSetApplinkParams").getString(0));
    }

    @Test
    public void locationAsksForPermissionThenSendsTheAddress() throws Exception {
        start();
        // A GPS fix with time 1 becomes the last known location.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.54);
        here.setLongitude(114.06);
        here.setTime(1);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        Address address = new Address(Locale.CHINA);
        address.setCountryName("中国");
        address.setAdminArea("广东省");
        address.setLocality("深圳市");

        exec("nativeSetLocation");
        // The Geocoder is read out of GetLocalInfo so that its shadow can return this address.
        Geocoder geocoder = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "getLocalInfo"), "geocoder");
        shadowOf(geocoder).setFromLocation(Collections.singletonList(address));
        // nativeSetLocation first asks for permissions, with fine location first in the request.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);
        shadowOf(app).grantPermissions(asked);
        // Request code 99 with both permissions granted lets the lookup go ahead. The district is
        // "" because the address has no sub-locality.
        activity.onRequestPermissionsResult(99, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("[\"中国\",\"广东省\",\"深圳市\",\"\"]", await("nativeSetLocationRet").toString());
    }

    @Test
    public void locationDeniedOnceGoesOnWithoutAddressAndTwiceShowsTheSettingsDialog() throws Exception {
        start();
        // Without the permission no location can be read; the host's location manager does not check it.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        // Both permissions are denied on each of the two requests.
        String[] asked = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        exec("nativeSetLocation");
        activity.onRequestPermissionsResult(99, asked, denied);
        // After the first denial the page still gets four empty strings.
        assertEquals("[\"\",\"\",\"\",\"\"]", await("nativeSetLocationRet").toString());
        exec("nativeSetLocation");
        activity.onRequestPermissionsResult(99, asked, denied);
        // After the second denial an alert dialog is showing.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void weChatShareHandsTheRequestToTheWeChatSdk() throws Exception {
        // Installing a package named com.tencent.mm lets the share go out, checked as an activity
        // intent aimed at that package.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
        start();
        String image = png();
        // Arguments by position are open id, title, description, page URL, thumbnail data URL and
        // scene 1.
        exec("wxShareUrl", "open-id", "Play with me", "Room 12", "https://example.com/room/12", image, 1);
        Intent toWeChat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        assertEquals("Play with me", toWeChat.getStringExtra("_wxobject_title"));
        assertEquals("https://example.com/room/12", toWeChat.getStringExtra("_wxwebpageobject_webpageUrl"));
        assertEquals(1, toWeChat.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        byte[] thumb = toWeChat.getByteArrayExtra("_wxobject_thumbdata");
        // The thumbnail must be non-empty and at most 32768 bytes, WeChat's 32 KB thumbnail limit.
        assertTrue(thumb.length > 0 && thumb.length <= 32768);

        exec("wxShareImg", "open-id", "My table", "Score", "", image, 0);
        toWeChat = shadowOf(app).getNextStartedActivity();
        assertEquals("My table", toWeChat.getStringExtra("_wxobject_title"));
        assertNotNull(toWeChat.getByteArrayExtra("_wxobject_thumbdata"));
        exec("loadEgretComplete");
        // Handshake field 5 is true here, with WeChat installed.
        assertTrue(last("loadEgretCompleteRet").getBoolean(5));
    }

    @Test
    public void clipboardDeviceIdAndStoreLinkDoWhatThePageAsks() throws Exception {
        // Gives ANDROID_ID a known value for getDeviceId to answer with.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        start();
        exec("setPrimaryClip", "room 12");
        assertEquals("room 12", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        exec("getDeviceId");
        assertEquals("[\"a1b2c3\"]", last("nativeGetDeviceIdRet").toString());
        // The link opens as a VIEW intent restricted to the Play Store package
        // com.android.vending.
        exec("goToGooglePlay", "market://details?id=com.talderia.huawei");
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.talderia.huawei", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
    }

    @Test
    public void saveImageWritesInsideThePreloadFolderOnly() throws Exception {
        start();
        // A path that climbs out with .. is refused: the page gets [false] and no file appears
        // above the preload folder.
        exec("nativeSaveImage", "qr", "/../outside.png", png());
        assertEquals("[false]", await("nativeSaveImageRet").toString());
        assertFalse(new File(activity.getFilesDir(), "outside.png").exists());

        // An undecodable base64 payload and an empty payload also answer [false]. The recorder is
        // cleared each round so that await sees only this call's reply.
        for (String bad : new String[] {"data:image/png;base64,=", "data:,"}) {
            RecordingWebView.urls.clear();
            exec("nativeSaveImage", "qr", "/share/bad.png", bad);
            assertEquals(bad, "[false]", await("nativeSaveImageRet").toString());
        }

        RecordingWebView.urls.clear();
        exec("nativeSaveImage", "qr", "/share/qr.png", png());
        assertEquals("[true]", await("nativeSaveImageRet").toString());
        // A valid path is written under the preload folder, and the decoded file has png()'s width
        // of 40.
        Bitmap saved = BitmapFactory.decodeFile(PublicDef.getLocalPreloadGamePath() + "/share/qr.png");
        assertEquals(40, saved.getWidth());
    }

    @Test
    public void pushDataSendsTheEventToThePushLogServer() throws Exception {
        // PUSH_DATA_URL is assignable, so it is pointed at this test server before the app starts.
        PushLogServer server = new PushLogServer(0);
        try {
            PublicDef.PUSH_DATA_URL = server.url();
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev9");
            start();
            exec("pushData", "3", "uid7", "sid5");
            // The event is sent off the main thread, so the test polls for up to about five
            // seconds.
            for (int i = 0; i < 200 && server.queries.isEmpty(); i++) {
                Thread.sleep(25);
            }
            String query = server.queries.get(0);
            // The query begins with action, sid and app id, then a logtime that changes between
            // runs and is left unchecked. The rest must match field for field: uid, channel,
            // source, runtime type, device id from ANDROID_ID, step 3, empty model, package name,
            // empty projectid and ad channel.
            assertTrue(query, query.startsWith("action=advert_log&sid=sid5&appID=" + PublicDef.PUSH_DATA_APPID + "&logtime="));
            assertTrue(query, query.endsWith("&uid=uid7&channel=huawei&source=android&runtimeType=android&device=dev9&step=3"
                    + "&model=&pkgname=com.talderia.huawei&projectid=&ad_channel=huawei"));
        } finally {
            // Stops the server even when an assertion fails.
            server.stop();
        }
    }

    @Test
    public void backAndTheExitActionOpenTheExitDialog() {
        start();
        // Back opens the exit dialog, and cancel hides it while the activity keeps running.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.btNo).performClick();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());
        // Back again shows the exit dialog again.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.btNo).performClick();

        exec("jsExitGameDialog");
        Dialog again = ShadowDialog.getLatestDialog();
        // jsExitGameDialog shows a dialog object other than the dismissed one, and its OK button
        // finishes the activity.
        assertTrue(again != exit && again.isShowing());
        again.findViewById(R.id.btYes).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reopenReloadsTheGameHiddenAndWaitsForTheNextHandshake() throws Exception {
        start();
        exec("loadEgretComplete");
        exec("loadBaseResComplete");
        // Reopen starts LaunchActivity, which is run here so that it starts MainActivity with
        // isHasUpdate set.
        exec("nativeReopenGame");
        Intent launch = shadowOf(activity).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());
        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class, launch).setup().get();
        RecordingWebView.urls.clear();
        // Delivering that intent to the running MainActivity reloads GAME_URL and hides the page
        // until the next handshake.
        controller.newIntent(shadowOf(launcher).getNextStartedActivity());
        assertEquals(PublicDef.GAME_URL, RecordingWebView.urls.get(RecordingWebView.urls.size() - 1));
        assertEquals(View.INVISIBLE, appView().getView().getVisibility());
        RecordingWebView.urls.clear();
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("ball8game://open?room=3")));
        // Until that handshake, a new link sends nothing to the page.
        assertTrue(sent("NativeSetApplinkParams").isEmpty());
    }

    @Test
    public void floatWindowHidesOnPauseShowsOnResumeAndDestroyUnregistersTheBatteryReceiver() {
        start();
        View buoy = activity.findViewById(android.R.id.content).findViewWithTag("hms_buoy");
        // Pause hides the float window with GONE, and resume makes it visible again.
        controller.pause();
        assertEquals(View.GONE, buoy.getVisibility());
        controller.resume();
        assertEquals(View.VISIBLE, buoy.getVisibility());
        controller.pause().stop().destroy();
        // After destroy no battery-changed receiver is left registered.
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)).isEmpty());
    }
}
