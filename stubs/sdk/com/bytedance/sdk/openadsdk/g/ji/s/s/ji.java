// Stand-in for the Pangle/GroMore ad SDK (not obtainable here): an SDK-internal type the GroMore bridge files extend or call, members as they use them.
package com.bytedance.sdk.openadsdk.g.ji.s.s;

/** Base of a playback-event forwarder. */
public abstract class ji {
    public abstract String ji();

    public abstract void gi();

    public abstract void qm();

    public abstract void s();

    public abstract void gi(long duration);

    public abstract void ji(long duration);

    public abstract void s(long duration);

    public abstract void ji(int code, int msg);

    public abstract void ji(long current, int total, int msg);
}
