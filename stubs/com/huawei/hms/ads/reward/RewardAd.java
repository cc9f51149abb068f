/*
 * Stand-in for the Huawei HMS reward ad, not the real SDK. A load fails while the device is offline
 * and succeeds otherwise; a show of a loaded ad opens it, rewards the viewer and closes it. All
 * callbacks come later on the main looper.
 */
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.common.ApiException;

public class RewardAd {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loaded;

    public RewardAd(Context context, String adId) {
        this.context = context;
    }

    public void loadAd(AdParam param, final RewardAdLoadListener listener) {
        final ApiException offline = ApiException.ifOffline(context);
        handler.post(() -> {
            if (offline != null) {
                listener.onRewardAdFailedToLoad(offline.getStatusCode());
            } else {
                loaded = true;
                listener.onRewardedLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, final RewardAdStatusListener listener) {
        loaded = false;
        handler.post(() -> {
            listener.onRewardAdOpened();
            listener.onRewarded(new Reward());
            listener.onRewardAdClosed();
        });
    }
}
