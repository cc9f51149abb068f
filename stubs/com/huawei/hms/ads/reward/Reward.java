/* Stand-in for the Huawei HMS ad reward, not the real SDK. */
package com.huawei.hms.ads.reward;

public class Reward {
}
