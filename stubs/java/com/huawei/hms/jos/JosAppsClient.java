/*
 * Stand-in for HMS Core's games init client. init succeeds, unless a test has called failInitWith
 * with a status code (0 makes it succeed again).
 */
package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

public class JosAppsClient {
    private static int failureCode;

    public static void failInitWith(int statusCode) {
        failureCode = statusCode;
    }

    public Task<Void> init(AppParams params) {
        if (failureCode != 0) {
            return Task.failed(new ApiException(new Status(failureCode, "init failed")));
        }
        return Task.done(null);
    }
}
