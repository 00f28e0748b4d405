// Stand-in for the Pangle/GroMore ad SDK (not obtainable here): an express (banner) ad; render() reports success with a placeholder view, attaching it reports the show.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public final class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private final View view;
    private final AdSlot slot;
    private ExpressAdInteractionListener listener;
    private final MediationBaseManager mediationManager = new MediationBaseManager(true);

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.slot = slot;
        view = StandInAdNative.placeholder(context, slot, this::onShown);
    }

    private void onShown() {
        if (listener != null) listener.onAdShow(view, 1);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Always reports success at the slot's own dp size; onRenderFail is never called here.
     */
    public void render() {
        StandInAdNative.main().post(() -> {
            if (listener != null) listener.onRenderSuccess(view, slot.expressWidthDp, slot.expressHeightDp);
        });
    }

    public View getExpressAdView() {
        return view;
    }

    public void destroy() {
        listener = null;
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }
}
