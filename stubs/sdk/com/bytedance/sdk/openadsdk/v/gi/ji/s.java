// Stand-in for the Pangle/GroMore ad SDK (not obtainable here): an SDK-internal type the GroMore bridge files extend or call, members as they use them.
package com.bytedance.sdk.openadsdk.v.gi.ji;

/** An extra listener handed through to the mediated ad. */
public interface s {
}
