/* Stand-in for the Huawei HMS task success listener, not the real SDK. */
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
