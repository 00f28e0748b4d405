// Stand-in for the Pangle/GroMore ad SDK (not obtainable here): the mediation info of a loaded ad.
package com.bytedance.sdk.openadsdk.mediation.manager;

import java.util.Collections;
import java.util.List;

public class MediationBaseManager {
    private final boolean express;
    private final MediationAdEcpmInfo ecpm = new MediationAdEcpmInfo();

    public MediationBaseManager(boolean express) {
        this.express = express;
    }

    public boolean isExpress() {
        return express;
    }

    public MediationAdEcpmInfo getShowEcpm() {
        return ecpm;
    }

    /** The stand-in has no ad networks behind it, so there is nothing to list. */
    public List<MediationAdLoadInfo> getAdLoadInfo() {
        return Collections.emptyList();
    }
}
