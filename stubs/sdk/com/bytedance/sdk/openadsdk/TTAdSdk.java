// Stand-in for the Pangle/GroMore ad SDK (not obtainable here): initialising always succeeds.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** SDK entry: init with a config, start, then create loaders through the ad manager. */
public final class TTAdSdk {
    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private static volatile boolean initSuccess;
    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    /**
     * Empty in this stub: the context and config, app id included, are ignored, unlike the real
     * SDK, which sets itself up from them.
     */
    public static void init(Context context, TTAdConfig config) {
    }

    /** Reports success at once, on the calling thread. */
    public static void start(Callback callback) {
        initSuccess = true;
        if (callback != null) callback.success();
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
