// Stand-in for the Pangle/GroMore ad SDK (not obtainable here): an SDK-internal type the GroMore bridge files extend or call, members as they use them.
package com.bytedance.sdk.gromore.init;

/** The adapter configuration's version value. */
public final class GromoreAdapterConfiguration {
    private GromoreAdapterConfiguration() {
    }

    public static int getConfigValue() {
        return 0;
    }
}
