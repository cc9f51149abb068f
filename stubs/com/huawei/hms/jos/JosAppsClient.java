/* Stand-in for the Huawei HMS game service client, not the real SDK: init succeeds unless the device is offline. */
package com.huawei.hms.jos;

import android.app.Activity;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;

public class JosAppsClient {
    private final Activity activity;

    JosAppsClient(Activity activity) {
        this.activity = activity;
    }

    public Task<Void> init(AppParams params) {
        ApiException offline = ApiException.ifOffline(activity);
        return offline != null ? Task.<Void>forException(offline) : Task.<Void>forResult(null);
    }
}
