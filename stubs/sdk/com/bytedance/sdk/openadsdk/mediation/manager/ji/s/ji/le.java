// Stand-in for the Pangle/GroMore ad SDK (not obtainable here): an SDK-internal type the GroMore bridge files extend or call, members as they use them.
package com.bytedance.sdk.openadsdk.mediation.manager.ji.s.ji;

/** Mediation data of an adapter's ad. */
public interface le {
}
