// Stand-in for the Pangle/GroMore ad SDK (not obtainable here): every load delivers one placeholder ad on the main thread.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import java.util.Collections;

final class StandInAdNative implements TTAdNative {
    /** The main thread of the running app (a handler made once would outlive a test's looper). */
    static Handler main() {
        return new Handler(Looper.getMainLooper());
    }
    private final Context context;

    StandInAdNative(Context context) {
        this.context = context;
    }

    /** The ad's view: a plain grey block as tall as the slot asks (60 dp when it names no height). */
    static View placeholder(Context context, AdSlot slot, Runnable onShown) {
        View view = new View(context);
        view.setBackgroundColor(Color.LTGRAY);
        float density = context.getResources().getDisplayMetrics().density;
        float heightDp = slot.expressHeightDp > 0 ? slot.expressHeightDp : 60f;
        view.setMinimumHeight((int) (heightDp * density));
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (heightDp * density)));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                onShown.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }

    private boolean notReady() {
        return !TTAdSdk.isInitSuccess();
    }

    @Override
    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        // Always one ad, whatever adCount the slot asks for; the real loader can return several.
        main().post(() -> {
            if (notReady()) listener.onError(-1, "sdk not initialised");
            else listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context, slot)));
        });
    }

    @Override
    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        main().post(() -> {
            if (notReady()) listener.onError(-1, "sdk not initialised");
            else listener.onFeedAdLoad(Collections.singletonList(new TTFeedAd(context, slot)));
        });
    }

    @Override
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeoutMillis) {
        // timeoutMillis is ignored in this stub; the real loader reports a load failure when the
        // timeout runs out.
        main().post(() -> {
            if (notReady()) {
                listener.onSplashLoadFail(new CSJAdError(-1, "sdk not initialised"));
                return;
            }
            CSJSplashAd ad = new CSJSplashAd(context, slot);
            listener.onSplashLoadSuccess(ad);
            listener.onSplashRenderSuccess(ad);
        });
    }

    @Override
    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        main().post(() -> {
            if (notReady()) {
                listener.onError(-1, "sdk not initialised");
                return;
            }
            TTRewardVideoAd ad = new TTRewardVideoAd();
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached(ad);
        });
    }
}
