/*
 * Stand-in for the Huawei HMS account manager, not the real SDK. The sign-in screen's result is
 * signed in when it carries an account, and fails for null or a cancelled screen.
 */
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

public class AccountAuthManager {
    public static final int SIGN_IN_CANCELLED = 2012;

    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return new AccountAuthService(activity);
    }

    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        AuthAccount account = data == null ? null : AuthAccount.parse(data.getStringExtra(AuthAccount.KEY));
        if (account == null) {
            return Task.forException(new ApiException(SIGN_IN_CANCELLED, "sign-in cancelled"));
        }
        AuthAccount.store().edit().putString(AuthAccount.KEY, account.toString()).commit();
        return Task.forResult(account);
    }
}
