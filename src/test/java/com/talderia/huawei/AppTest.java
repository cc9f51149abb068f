package com.talderia.huawei;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Starts the app as Android does and talks to it as the page does. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public abstract class AppTest {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void clearPage() {
        RecordingWebView.urls.clear();
    }

    /** Launcher → LaunchActivity → the MainActivity it starts. */
    protected MainActivity start() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        shadowOf(launch).getNextStartedActivityForResult(); // so tests read only the screens MainActivity starts
        return start(shadowOf(launch).getNextStartedActivity());
    }

    protected MainActivity start(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        return activity;
    }

    protected CordovaWebView appView() {
        return ReflectionHelpers.getField(activity, "appView");
    }

    /** Calls a bridge action the way Cordova's JS bridge does, then lets the main looper run. */
    protected void exec(String action, Object... args) {
        appView().getPluginManager().exec("NativeCordovaUtils", action, "cb", new JSONArray(Arrays.asList(args)).toString());
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The arguments of every call the page got to NativeCordovaUtils.name, in order. */
    protected static List<JSONArray> sent(String name) throws Exception {
        List<JSONArray> calls = new ArrayList<>();
        String prefix = "javascript:NativeCordovaUtils." + name + "(";
        for (String url : new ArrayList<>(RecordingWebView.urls)) {
            url = Uri.decode(url); // the WebView percent-decodes a javascript: URL before running it
            if (url.startsWith(prefix)) {
                calls.add(new JSONArray(url.substring(prefix.length(), url.length() - 1)));
            }
        }
        return calls;
    }

    protected static JSONArray last(String name) throws Exception {
        List<JSONArray> calls = sent(name);
        return calls.isEmpty() ? null : calls.get(calls.size() - 1);
    }
}
