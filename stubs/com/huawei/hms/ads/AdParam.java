/* Stand-in for the Huawei HMS ad request, not the real SDK. */
package com.huawei.hms.ads;

public class AdParam {
    public static class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
