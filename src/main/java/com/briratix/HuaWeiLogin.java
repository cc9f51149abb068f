/*
 * Connects Huawei account and game-player sign-in to the app's JavaScript layer through
 * MainActivity.callJs. login() first tries a silent sign-in; on failure it may launch the
 * interactive sign-in screen, whose result the host activity must pass to
 * onActivityResult(Intent). Both routes end in dealWithResultOfSignIn, which fetches the current
 * game player and reports its access token or an error text to NativeCordovaUtils.hwSignInRet.
 * loginOut relies on the auth service that login() creates.
 */
package com.briratix;

import android.content.Intent;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.talderia.huawei.MainActivity;

import org.json.JSONArray;

public class HuaWeiLogin {
    private AccountAuthService mAuthService;
    private MainActivity activity;
    public static final String TAG = "huaweilogin";
    /**
     * Request code for the interactive sign-in; the activity must match it before forwarding the
     * result Intent here.
     */
    public static final int REQUEST_CODE_SIGN_IN = 1000;

    public boolean isNeedLogin = false;

    public HuaWeiLogin(MainActivity ctx) {
        activity = ctx;
    }

    // 用户登录
    public void login() {
        // 配置华为帐号登录鉴权参数
        AccountAuthParams params = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
            // 设置Access Token模式
            .setAccessToken()
            .createParams();

        // mAuthService is created only here, so loginOut does nothing until login() has run once.
        mAuthService = AccountAuthManager.getService(activity, params);

        Task<AuthAccount> task = mAuthService.silentSignIn();
        task.addOnSuccessListener(new OnSuccessListener<AuthAccount>() {
            @Override
            public void onSuccess(AuthAccount authAccount) {
                dealWithResultOfSignIn(authAccount);
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Failures that are not ApiException, and the one status code excluded below, end
                // silently with nothing sent to JavaScript.
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    Intent intent = mAuthService.getSignInIntent();
                    if (apiException.getStatusCode() != 907135003) {
                        activity.startActivityForResult(intent, REQUEST_CODE_SIGN_IN );
                    }
                }
            }
        });
    }

    // 华为账号登录成功后，会回调此方法
    private void dealWithResultOfSignIn(AuthAccount authAccount) {
        // The authAccount argument is not read; the token sent on comes from the game player
        // object instead.
        Task<Player> playerTask = Games.getPlayersClient(activity).getGamePlayer();

        playerTask.addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                String accessToken = player.getAccessToken();
                String display = player.getDisplayName();
                String unionId = player.getUnionId();

                String openId = player.getOpenId();

                // Only the player's access token is forwarded, with an empty error slot.
                sendMsgToJs(accessToken, "");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    int statusCode = apiException.getStatusCode();
                    // Only these two status codes reach JavaScript; any other failure leaves the
                    // JS side without a callback.
                    if (7400 == statusCode || 7018 == statusCode) {

                        sendMsgToJs("", apiException.getLocalizedMessage());

                    }
                }
            }
        });
    }

    public void onActivityResult(Intent data) {
        Task<AuthAccount> authAccountTask = AccountAuthManager.parseAuthResultFromIntent(data);
        // A failed result is reported as the text "登录失败 : " followed by the exception's localized
        // message.
        if (authAccountTask.isSuccessful()) {
            AuthAccount authAccount = authAccountTask.getResult();
            dealWithResultOfSignIn(authAccount);
        } else {
            sendMsgToJs("", "登录失败 : " + authAccountTask.getException().getLocalizedMessage());
        }
    }

    public void loginOut() {
        if (mAuthService == null) {
            return;
        }
        // Both listeners are empty, so the sign-out outcome is never reported.
        Task<Void> signOutTask = mAuthService.signOut();
        signOutTask.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {

            }
        });
    }

    /**
     * Sends a three-element array: the token or "", the error text with null replaced by "", and
     * the fixed tag "HUAWEI2".
     */
    private void sendMsgToJs(String accessToken, String errMsg) {
        JSONArray params = new JSONArray();

        params.put(accessToken);
        if (errMsg !=null ) {
            params.put(errMsg);
        } else {
            params.put("");
        }
        params.put("HUAWEI2");

        activity.callJs("NativeCordovaUtils.hwSignInRet", params);
    }
}
