// Stand-in for the Pangle/GroMore ad SDK (not obtainable here): an SDK-internal type the GroMore bridge files extend or call, members as they use them.
package com.bytedance.sdk.openadsdk.qm.ji.s.ji;

/** Interaction listener of a banner adapter. */
public interface s {
    void ji();

    void s();

    void ji(com.bytedance.sdk.openadsdk.v.gi.s.s adapter);
}
