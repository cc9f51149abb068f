/* Stand-in for the Huawei IAP environment check result, not the real SDK. */
package com.huawei.hms.iap.entity;

public class IsEnvReadyResult {
}
