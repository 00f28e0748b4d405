// Stand-in for the Pangle/GroMore ad SDK (not obtainable here): a feed ad served as an express ad; render() reports success with a placeholder view, attaching it reports the show.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import java.util.List;

public final class TTFeedAd implements TTNativeAd {
    private final View view;
    private final AdSlot slot;
    private MediationExpressRenderListener renderListener;
    private AdInteractionListener interactionListener;
    private final MediationBaseManager mediationManager = new MediationBaseManager(true);

    TTFeedAd(Context context, AdSlot slot) {
        this.slot = slot;
        view = StandInAdNative.placeholder(context, slot, () -> {
            if (renderListener != null) renderListener.onAdShow();
            if (interactionListener != null) interactionListener.onAdShow(this);
        });
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }

    public void setExpressRenderListener(MediationExpressRenderListener listener) {
        this.renderListener = listener;
    }

    public void render() {
        StandInAdNative.main().post(() -> {
            if (renderListener != null) renderListener.onRenderSuccess(view, slot.expressWidthDp, slot.expressHeightDp, true);
        });
    }

    public View getAdView() {
        return view;
    }

    public void destroy() {
        renderListener = null;
        interactionListener = null;
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           List<View> directDownloadViews, View dislikeView, AdInteractionListener listener) {
        // Only the listener is kept: the views are ignored, so no click is ever reported, unlike
        // the real SDK.
        this.interactionListener = listener;
    }
}
