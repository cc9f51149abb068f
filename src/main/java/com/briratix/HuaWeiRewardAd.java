/*
 * Loads and shows one rewarded ad through the HMS Ads SDK and reports the outcome to the
 * JavaScript side through MainActivity.callJs. A show request with no loaded ad sets a pending
 * flag and starts a load, and the load listener then shows the ad or reports failure. After the ad
 * closes or fails to show, the instance is dropped, so every later show starts a fresh load.
 */
package com.briratix;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;
import com.talderia.huawei.MainActivity;

import org.json.JSONArray;

public class HuaWeiRewardAd
{
    private static final String AD_ID = "YOUR_AD_ID"; // 广告位ID
    private RewardAd rewardAd; // 激励广告位实例
    /**
     * Set when a show was requested before an ad was ready; the load callbacks clear it and then
     * either show the ad or report the failure to JS.
     */
    private boolean isLoadCompleteShow=false;
    private MainActivity activity;
    private boolean isLoading=false;
    /**
     * Reset before each show and set by onRewarded; read when the ad closes to tell JS whether the
     * reward was earned.
     */
    private boolean isGetAward=false;
    public HuaWeiRewardAd(MainActivity _activity)
    {
        activity=_activity;
    }

    public void loadRewardAd()
    {
        // A second call while a load is running returns here, but a pending show flag set by
        // rewardAdShow still takes effect when that load finishes.
        if(isLoading)return;
        isLoading=true;
        RewardAdLoadListener adLoadedListener = new RewardAdLoadListener()
        {
            @Override
            public void onRewardAdFailedToLoad(int errorCode)
            {
                if (isLoadCompleteShow)
                {
                    sendMsgToJs(false, "激励广告加载失败");
                }
                isLoadCompleteShow = false;
                isLoading=false;
            }

            @Override
            public void onRewardedLoaded()
            {
                isLoading=false;
                if (isLoadCompleteShow)
                {
                    isLoadCompleteShow = false;
                    rewardAdShow();
                }
            }
        };
        // A new RewardAd is created on every load, replacing any earlier instance.
        rewardAd = new RewardAd(activity, AD_ID);
        rewardAd.loadAd(new AdParam.Builder().build(), adLoadedListener);
    }
    public void rewardAdShow() {
        if (rewardAd != null && rewardAd.isLoaded())
        {
            isGetAward=false;
            rewardAd.show(activity, new RewardAdStatusListener() {
                @Override
                public void onRewardAdClosed() {
                    // Callback when an ad is closed.
                    rewardAd = null;
                    // The reward flag is sent with an empty message, so JS receives two elements
                    // on close.
                    sendMsgToJs(isGetAward, "");
                }

                @Override
                public void onRewardAdFailedToShow(int errorCode) {
                    // Callback when the ad fails to open.
                    rewardAd = null;
                    sendMsgToJs(false, "展示失败");
                }

                @Override
                public void onRewardAdOpened() {

                }

                @Override
                public void onRewarded(Reward reward) {
                    // 记录已获得奖励，关闭广告时通知奖励发放
                    isGetAward=true;
                }
            });
        }
        else
        {
            isLoadCompleteShow=true;
            loadRewardAd();
        }
    }

    private void sendMsgToJs(Boolean result,String msg)
    {
        JSONArray retArr=new JSONArray();
        retArr.put(result);
        if(msg!=null)
        {
            retArr.put(msg);
        }
        activity.callJs("NativeCordovaUtils.showRewardedVideoRet", retArr);
    }
}
