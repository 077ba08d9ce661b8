/* Stand-in for the HMS update SDK's description of a new app version. */
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {
    public final String version;

    public ApkUpgradeInfo(String version) {
        this.version = version;
    }
}
