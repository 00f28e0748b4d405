// Stand-in for the Pangle/GroMore ad SDK (not obtainable here): one ad network's load result.
package com.bytedance.sdk.openadsdk.mediation.manager;

public final class MediationAdLoadInfo {
    /**
     * Fixed empty values here; the real info names the network and its load error.
     */
    public String getAdnName() {
        return "";
    }

    public String getMediationRit() {
        return "";
    }

    public String getAdType() {
        return "";
    }

    public int getErrCode() {
        return 0;
    }

    public String getErrMsg() {
        return "";
    }
}
