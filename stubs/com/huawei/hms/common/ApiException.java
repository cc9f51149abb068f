/*
 * Stand-in for the Huawei HMS ApiException, not the real SDK. The stand-ins' one failure source is
 * a device with no connected network: ifOffline gives status 7002 then, and null otherwise.
 */
package com.huawei.hms.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ApiException extends Exception {
    public static final int NETWORK_ERROR = 7002;
    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public static ApiException ifOffline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected() ? null : new ApiException(NETWORK_ERROR, "network error");
    }
}
