/* Stand-in for Google Mobile Ads (see MobileAds): the ad request settings the app sets. */
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only the child-directed tag and test device IDs, unlike the Google Mobile Ads class, which
 * also carries content rating and under-age-of-consent settings.
 */
public class RequestConfiguration {
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED = -1;
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE = 1;

    private final int tagForChildDirectedTreatment;
    private final List<String> testDeviceIds;

    private RequestConfiguration(int tag, List<String> testDeviceIds) {
        this.tagForChildDirectedTreatment = tag;
        this.testDeviceIds = testDeviceIds;
    }

    public int getTagForChildDirectedTreatment() {
        return tagForChildDirectedTreatment;
    }

    public List<String> getTestDeviceIds() {
        return new ArrayList<>(testDeviceIds);
    }

    public Builder toBuilder() {
        return new Builder().setTagForChildDirectedTreatment(tagForChildDirectedTreatment).setTestDeviceIds(testDeviceIds);
    }

    public static class Builder {
        private int tag = TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED;
        private List<String> testDeviceIds = new ArrayList<>();

        public Builder setTagForChildDirectedTreatment(int tag) {
            this.tag = tag;
            return this;
        }

        public Builder setTestDeviceIds(List<String> ids) {
            this.testDeviceIds = new ArrayList<>(ids);
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(tag, testDeviceIds);
        }
    }
}
