/*
 * Robolectric tests of the Huawei SDK jobs that MainActivity runs for the page: SDK init with its
 * network-error dialog and retry, sign-in through the sign-in screen, product listing and purchase
 * through the pay screen, rewarded video, and the update dialog. Network state is set on the
 * shadow ConnectivityManager. Screens the activity starts are read from its shadow and answered
 * with receiveResult. What the page receives is read back through AppTest's sent and last.
 */
package com.talderia.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

public class HuaweiJobsTest extends AppTest {
    /**
     * A null active network makes the device offline; the CONNECTED Wi-Fi info makes it online.
     */
    private static void online(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Finds the float window by its tag under the content view; null means it has not been added.
     */
    private static View buoy(Activity activity) {
        return activity.findViewById(android.R.id.content).findViewWithTag("hms_buoy");
    }

    /**
     * Reads the most recent dialog, so it must run after the dialog being checked was shown.
     */
    private static Dialog errorDialog(String expectedText) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(expectedText, ((TextView) dialog.findViewById(R.id.textTip)).getText().toString());
        return dialog;
    }

    /** Hands the sign-in screen's intent back as its result, as the screen does once the user signs in. */
    private void finishSignInScreen(boolean signedIn) {
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1000, screen.requestCode);
        // Request code 1000 is the sign-in screen. Returning its own intent as data marks a
        // successful sign-in, and null data marks a failed one.
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, signedIn ? screen.intent : null);
        idle();
    }

    @Test
    public void initFailureShowsTheErrorDialogAndOkRetriesUntilTheNetworkIsBack() {
        online(false);
        start();
        // Offline, init fails, so no float window has been added.
        assertNull(buoy(activity));
        // OK while still offline retries init, which fails again and shows a new dialog with the
        // same text. The retry after going online succeeds.
        errorDialog("网络异常，请检查您的网络。").findViewById(R.id.btYes).performClick();
        idle();
        online(true);
        errorDialog("网络异常，请检查您的网络。").findViewById(R.id.btYes).performClick();
        idle();
        assertEquals(View.VISIBLE, buoy(activity).getVisibility());
        // A successful retry leaves the activity running; cancel, in the next test, finishes it.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cancelOnTheInitErrorDialogFinishes() {
        online(false);
        start();
        errorDialog("网络异常，请检查您的网络。").findViewById(R.id.btNo).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signInBeforeInitWaitsForInitThenSendsThePlayersToken() throws Exception {
        online(false);
        start();
        exec("hwLogin");
        // hwLogin before init has succeeded opens no sign-in screen. The test expects the request
        // to be carried out once init completes.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        online(true);
        errorDialog("网络异常，请检查您的网络。").findViewById(R.id.btYes).performClick();
        idle();
        finishSignInScreen(true);
        JSONArray signedIn = last("hwSignInRet");
        // The sign-in reply has three parts: a non-empty token, an empty error text and the tag
        // HUAWEI2.
        assertEquals(3, signedIn.length());
        assertFalse(signedIn.getString(0).isEmpty());
        assertEquals("", signedIn.getString(1));
        assertEquals("HUAWEI2", signedIn.getString(2));

        // A second hwLogin while signed in opens no screen and resends the same reply.
        exec("hwLogin");
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(signedIn.toString(), last("hwSignInRet").toString());

        // After logout the sign-in screen opens again. A null result gives an empty token plus an
        // error text ending in the cancel reason.
        exec("hwLoginOut");
        exec("hwLogin");
        finishSignInScreen(false);
        assertEquals("[\"\",\"登录失败 : sign-in cancelled\",\"HUAWEI2\"]", last("hwSignInRet").toString());
    }

    @Test
    public void purchaseListsProductsPerPriceTypeAndReportsThePayScreensResult() throws Exception {
        start();
        // Before initPay there is no product list, so the reply's fourth part reports vip_month as
        // unknown for price type 0.
        exec("pay", "vip_month", "user-1");
        assertEquals("", last("hwPayRet").getString(2));
        assertTrue(last("hwPayRet").getString(3).startsWith("unknown product vip_month of price type 0"));

        // initPay leads to two setHWProducts calls. The first holds only coins_60 at price type 0,
        // and the second holds vip_month. not_sold is in neither, and listing adds no hwPayRet
        // reply.
        exec("initPay", "coins_60", "vip_month", "not_sold");
        assertEquals(2, sent("setHWProducts").size());
        JSONArray consumables = new JSONArray(sent("setHWProducts").get(0).getString(0));
        JSONObject coins = consumables.getJSONObject(0);
        assertEquals(1, consumables.length());
        assertEquals("coins_60", coins.getString("productId"));
        assertEquals(0, coins.getInt("priceType"));
        // microsPrice counts millionths of the currency unit, so 6000000 is a price of 6.
        assertEquals(6000000L, coins.getLong("microsPrice"));
        assertEquals("vip_month", new JSONArray(sent("setHWProducts").get(1).getString(0)).getJSONObject(0).getString("productId"));
        assertEquals(1, sent("hwPayRet").size());

        // vip_month is now known as price type 2. Pay opens the pay screen with request code 6666
        // and passes the user id as developerPayload.
        exec("pay", "vip_month", "user-1");
        ShadowActivity.IntentForResult payScreen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(6666, payScreen.requestCode);
        assertEquals(2, payScreen.intent.getIntExtra("priceType", -1));
        assertEquals("user-1", payScreen.intent.getStringExtra("developerPayload"));
        // A result without returnCode or purchase data yields five empty strings.
        shadowOf(activity).receiveResult(payScreen.intent, Activity.RESULT_OK, payScreen.intent);
        assertEquals("[\"\",\"\",\"\",\"\",\"\"]", last("hwPayRet").toString());

        Intent paid = new Intent().putExtra("returnCode", 0)
                .putExtra("inAppPurchaseData", "{\"productId\":\"vip_month\"}").putExtra("inAppDataSignature", "sig");
        // With returnCode 0 the purchase data and the signature come through as the second and
        // third parts.
        shadowOf(activity).receiveResult(payScreen.intent, Activity.RESULT_OK, paid);
        assertEquals("[\"\",\"{\\\"productId\\\":\\\"vip_month\\\"}\",\"sig\",\"\",\"\"]", last("hwPayRet").toString());

        exec("jumpToSubscribeManage");
        assertEquals("com.huawei.hms.iap.SUBSCRIBE_MANAGER", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void rewardAdLoadsOnShowAndReportsTheRewardOrTheLoadFailure() throws Exception {
        start();
        exec("showRewardedVideo", "tag");
        // The first show loads the ad and then reports true with an empty error text.
        assertEquals("[true,\"\"]", last("showRewardedVideoRet").toString());

        online(false);
        exec("showRewardedVideo", "tag");
        // Offline, the load fails and the reply is false with an error text. There is one reply
        // per show call.
        assertEquals("[false,\"激励广告加载失败\"]", last("showRewardedVideoRet").toString());
        assertEquals(2, sent("showRewardedVideoRet").size());
    }

    @Test
    public void updateCheckShowsNothingWithoutANewVersionAndTheDialogForOne() {
        start();
        // The start-up update check leaves no alert dialog showing.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ApkUpgradeInfo info = new ApkUpgradeInfo();
        info.setVersion_("2.1.0");
        // Called directly with a 2.1.0 info; the dialog's message must contain that version.
        activity.checkUpdatePop(false, info);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("2.1.0"));
    }
}
