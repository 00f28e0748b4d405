// Stand-in for the Pangle/GroMore ad SDK (not obtainable here): a splash ad whose view is a plain placeholder; it reports its show when attached and closes itself after 5 s.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public final class CSJSplashAd {
    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    /** closeType reported when the countdown ends. */
    public static final int CLOSE_COUNTDOWN = 2;
    private final View view;
    private SplashAdListener listener;
    private boolean closed;
    private final MediationBaseManager mediationManager = new MediationBaseManager(false);

    CSJSplashAd(Context context, AdSlot slot) {
        view = StandInAdNative.placeholder(context, slot, this::onShown);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void onShown() {
        if (listener != null) listener.onSplashAdShow(this);
        // A fixed 5000 ms countdown; the real splash also offers a skip control, so
        // onSplashAdClose can come earlier with another closeType.
        StandInAdNative.main().postDelayed(() -> {
            if (!closed && listener != null) {
                closed = true;
                listener.onSplashAdClose(this, CLOSE_COUNTDOWN);
            }
        }, 5000);
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        return view;
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }
}
