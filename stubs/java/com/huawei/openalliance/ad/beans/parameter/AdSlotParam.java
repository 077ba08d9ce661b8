// Stand-in for Huawei Ads' AdSlotParam: the splash request's slot ids.
package com.huawei.openalliance.ad.beans.parameter;

import java.util.List;

public class AdSlotParam {
    private List<String> adIds;

    public List<String> getAdIds() {
        return adIds;
    }

    public static class Builder {
        private final AdSlotParam param = new AdSlotParam();

        public Builder setAdIds(List<String> adIds) {
            param.adIds = adIds;
            return this;
        }

        /**
         * These setters drop their value here, unlike the real builder.
         */
        public Builder setDeviceType(int deviceType) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setTest(boolean test) {
            return this;
        }

        public AdSlotParam build() {
            return param;
        }
    }
}
