// Stand-in for the Pangle/GroMore ad SDK (not obtainable here): an SDK-internal type the GroMore bridge files extend or call, members as they use them.
package com.bytedance.sdk.openadsdk.v.gi.ji;

/** Video events of a banner adapter. */
public interface gi {
    void ji();

    void gi(long pos, long total, String errorType, String errorMsg);

    void s(long pos, long total, String errorType, String errorMsg);

    void ji(long pos, long total, String errorType, String errorMsg);

    void ji(long total, String errorType, String errorMsg);

    void ji(String errorType, String errorMsg);
}
