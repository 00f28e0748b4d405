// Stand-in for the Pangle/GroMore ad SDK (not obtainable here): an SDK-internal type the GroMore bridge files extend or call, members as they use them.
package com.bytedance.sdk.gromore.adapter.core;

/** An adapter's load error. */
public class MediationError {
    public final int code;
    public final String message;

    public MediationError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
