/* Stand-in for the Huawei IAP exception, not the real SDK. */
package com.huawei.hms.iap;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

public class IapApiException extends ApiException {
    private final Status status;

    public IapApiException(Status status) {
        super(status.getStatusCode(), status.getErrorString());
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
