// Stand-in for the Pangle/GroMore ad SDK (not obtainable here): an SDK-internal type the GroMore bridge files extend or call, members as they use them.
package com.bytedance.sdk.openadsdk.m.ji.s.ji;

import com.bytedance.sdk.gromore.adapter.core.MediationError;

/** Load-error listener of a banner adapter. */
public interface ji {
    void ji(com.bytedance.sdk.openadsdk.v.gi.s.s adapter, MediationError error);
}
