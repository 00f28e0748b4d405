// Stand-in for the Pangle/GroMore ad SDK (not obtainable here): the mediation info of a reward video.
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationRewardManager extends MediationBaseManager {
    public MediationRewardManager() {
        super(false);
    }
}
