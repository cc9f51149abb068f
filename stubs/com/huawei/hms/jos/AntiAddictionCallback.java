/* Stand-in for the Huawei HMS anti-addiction callback, not the real SDK. */
package com.huawei.hms.jos;

public interface AntiAddictionCallback {
    void onExit();
}
