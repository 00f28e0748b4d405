// Stand-in for the Pangle/GroMore ad SDK (not obtainable here): the price info of a shown ad.
package com.bytedance.sdk.openadsdk.mediation.manager;

public final class MediationAdEcpmInfo {
    /**
     * Fixed values here; the real info describes the ad that was shown.
     */
    public String getEcpm() {
        return "0";
    }

    public String getSdkName() {
        return "stand-in";
    }

    public String getSlotId() {
        return "";
    }
}
