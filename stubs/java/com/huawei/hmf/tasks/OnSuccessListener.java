/* Stand-in for HMS Core's task success listener (com.huawei.hmf.tasks). */
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
