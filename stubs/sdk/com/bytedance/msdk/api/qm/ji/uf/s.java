// Stand-in for the Pangle/GroMore ad SDK (not obtainable here): an SDK-internal type the GroMore bridge files extend or call, members as they use them.
package com.bytedance.msdk.api.qm.ji.uf;

/** Load and event listener of a mediated banner ad. */
public interface s {
    void ji(com.bytedance.msdk.api.ji_2 error);

    void c();

    void qm();

    void ji(int type);

    void s(int type);
}
