/*
 * Starts the launcher and checks the hidden game page, the closed dialog and the visible float
 * window, then calls the native plugin with a known and an unknown action.
 */
package com.talderia.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.briratix.ball8game.PublicDef;

import org.apache.cordova.CallbackContext;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

public class StartTest extends AppTest {
    @Test
    public void launcherStartsTheGameHiddenAndShowsTheFloatWindowOnceInitSucceeds() throws Exception {
        start();
        View page = appView().getView();
        assertEquals(PublicDef.GAME_URL, ((ShadowWebView) Shadow.extract(page)).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, page.getVisibility());
        // getLatestDialog is null if no dialog was ever created, so this line also requires one to
        // have been shown before it stopped showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        View buoy = activity.findViewById(android.R.id.content).findViewWithTag("hms_buoy");
        assertNotNull(buoy);
        assertEquals(View.VISIBLE, buoy.getVisibility());

        exec("getDeviceId");
        assertEquals(1, sent("nativeGetDeviceIdRet").size());
        // Cordova's execute returns false for an action a plugin does not handle.
        assertFalse(appView().getPluginManager().getPlugin("NativeCordovaUtils")
                .execute("noSuchAction", "[]", new CallbackContext("cb", appView())));
    }
}
