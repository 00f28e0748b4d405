// Stand-in for the Pangle/GroMore ad SDK (not obtainable here): an SDK-internal type the GroMore bridge files extend or call, members as they use them.
package com.bytedance.msdk.s;

/** Playback events of a mediated ad. */
public interface ji {
    void ji();

    void s();

    void qm();

    void gi(long duration);

    void ji(long duration);

    void s(long duration);

    void ji(int code, int msg);

    void ji(long current, int total, int msg);
}
