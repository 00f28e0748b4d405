// Stand-in for the Pangle/GroMore ad SDK (not obtainable here): an SDK-internal type the GroMore bridge files extend or call, members as they use them.
package com.bytedance.sdk.openadsdk.qm.ji.s.ji;

/** Event callback of a banner adapter: two plain events and two typed ones. */
public interface ji {
    void ji(com.bytedance.sdk.openadsdk.v.gi.s.s adapter);

    void s(com.bytedance.sdk.openadsdk.v.gi.s.s adapter);

    void ji(com.bytedance.sdk.openadsdk.v.gi.s.s adapter, int type);

    void s(com.bytedance.sdk.openadsdk.v.gi.s.s adapter, int type);
}
