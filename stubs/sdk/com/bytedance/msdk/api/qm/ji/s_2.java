// Stand-in for the Pangle/GroMore ad SDK (not obtainable here): an SDK-internal type the GroMore bridge files extend or call, members as they use them.
package com.bytedance.msdk.api.qm.ji;

/** Video listener of a mediated banner ad. */
public interface s_2 {
    void ji();

    void s();

    void s(long pos, long total, String errorType, String errorMsg);

    void ji(long pos, long total, int screenX, int screenY, String errorType, String errorMsg);

    void ji(long pos, long total, String errorType, String errorMsg);

    void ji(long total, String errorType, String errorMsg);

    void ji(String errorType, String errorMsg);
}
