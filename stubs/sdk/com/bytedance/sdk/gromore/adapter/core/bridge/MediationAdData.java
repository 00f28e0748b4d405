// Stand-in for the Pangle/GroMore ad SDK (not obtainable here): an SDK-internal type the GroMore bridge files extend or call, members as they use them.
package com.bytedance.sdk.gromore.adapter.core.bridge;

import com.bytedance.sdk.openadsdk.mediation.manager.ji.s.ji.le;

/** Mediation data that forwards playback events. */
public class MediationAdData implements le {
    private final com.bytedance.sdk.openadsdk.g.ji.s.s.ji forwarder;

    public MediationAdData(com.bytedance.sdk.openadsdk.g.ji.s.s.ji forwarder) {
        this.forwarder = forwarder;
    }
}
