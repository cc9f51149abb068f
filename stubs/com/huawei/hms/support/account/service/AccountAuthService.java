/*
 * Stand-in for the Huawei HMS sign-in service, not the real SDK. Silent sign-in returns the stored
 * account, and fails while offline or when none is signed in; the sign-in screen's intent carries a
 * fresh account, which the screen hands back as its result.
 */
package com.huawei.hms.support.account.service;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.result.AuthAccount;

import java.util.UUID;

public class AccountAuthService {
    public static final String ACTION_SIGN_IN = "com.huawei.hms.account.SIGN_IN";
    public static final int SIGN_IN_REQUIRED = 2002;
    private final Activity activity;

    public AccountAuthService(Activity activity) {
        this.activity = activity;
    }

    public Task<AuthAccount> silentSignIn() {
        ApiException offline = ApiException.ifOffline(activity);
        if (offline != null) {
            return Task.forException(offline);
        }
        AuthAccount account = AuthAccount.signedIn();
        return account != null ? Task.forResult(account)
                : Task.<AuthAccount>forException(new ApiException(SIGN_IN_REQUIRED, "sign-in required"));
    }

    public Intent getSignInIntent() {
        AuthAccount account = new AuthAccount(UUID.randomUUID().toString(), UUID.randomUUID().toString(),
                "Huawei player", UUID.randomUUID().toString());
        return account.putIn(new Intent(ACTION_SIGN_IN));
    }

    public Task<Void> signOut() {
        AuthAccount.store().edit().remove(AuthAccount.KEY).commit();
        return Task.forResult(null);
    }
}
