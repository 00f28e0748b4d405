/*
 * Wraps a mediated banner ad so it can be driven through the SDK's banner adapter base class. The
 * constructor stores the ad and the load listener, then registers two listeners on the ad: one
 * sends load errors to sdkListener and its other events to callback, and one sends interaction
 * events to listener. Both callback and listener are read when each event arrives, so events that
 * come before their setters run are dropped. Most other overrides forward to the wrapped ad when
 * it is non-null and otherwise return null or -1, or do nothing.
 */
package com.bytedance.sdk.gromore.banner.bridge;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.bykv.vk.openvk.api.proto.PluginValueSet;
import com.bytedance.msdk.api.ji_2;
import com.bytedance.msdk.api.qm.ji.s_2;
import com.bytedance.msdk.api.qm.ji.uf.qm;
import com.bytedance.msdk.gi.qm.zr;
import com.bytedance.sdk.gromore.adapter.core.bridge.MediationAdData;
import com.bytedance.sdk.gromore.banner.listener.AdEventForwarder;
import com.bytedance.sdk.gromore.init.GromoreAdapterConfiguration;
import com.bytedance.sdk.openadsdk.mediation.manager.ji.s.ji.le;

import java.util.Map;

import unnamed.ValueSetBuilder;

/**
 * 广告中间桥接类
 */
public class GmBannerAdapter extends com.bytedance.sdk.openadsdk.v.gi.s.s {

    /**
     * Set only by the constructor; receives load errors wrapped in a MediationError built from the
     * error's two fields.
     */
    private com.bytedance.sdk.openadsdk.m.ji.s.ji.ji sdkListener;
    /**
     * Target of interactionListener's events; null until ji(listener) stores one.
     */
    private com.bytedance.sdk.openadsdk.qm.ji.s.ji.s listener;
    /**
     * Target of the non-error load events; null until ji(callback) stores one.
     */
    private com.bytedance.sdk.openadsdk.qm.ji.s.ji.ji callback;
    private zr mediaAd;

    public GmBannerAdapter(zr mediaAd, com.bytedance.sdk.openadsdk.m.ji.s.ji.ji sdkListener) {
        this.mediaAd = mediaAd;
        this.sdkListener = sdkListener;
        // Precondition: mediaAd must be non-null, because registerCallbacks calls methods on it
        // without the null checks used in the other methods.
        registerCallbacks();
    }

    private void registerCallbacks() {
        mediaAd.ji(new com.bytedance.msdk.api.qm.ji.uf.s() {
            @Override
            public void ji(ji_2 adError) {
                // Both the listener and the error must be non-null, otherwise the error is dropped
                // without any report.
                if (sdkListener != null && adError != null) {
                    // 调用错误回调
                    sdkListener.ji(GmBannerAdapter.this,
                            new com.bytedance.sdk.gromore.adapter.core.MediationError(adError.ji, adError.s));
                }
            }

            // c and qm map to callback.ji and callback.s; the int overloads below pass the type
            // through unchanged.
            @Override
            public void c() {
                if (callback != null) {
                    callback.ji(GmBannerAdapter.this);
                }
            }

            @Override
            public void qm() {
                if (callback != null) {
                    callback.s(GmBannerAdapter.this);
                }
            }

            @Override
            public void ji(int type) {
                if (callback != null) {
                    callback.ji(GmBannerAdapter.this, type);
                }
            }

            @Override
            public void s(int type) {
                if (callback != null) {
                    callback.s(GmBannerAdapter.this, type);
                }
            }
        });

        // interactionListener is a field initializer, which runs before the constructor body, so
        // it is already assigned when this line registers it.
        mediaAd.ji(interactionListener);

    }

    @Override
    public Map<String, Object> zb() {
        // Hands back the ad's map as is, or null when there is no ad.
        if (mediaAd != null) {
            return mediaAd.yu();
        }
        return null;
    }

    @Override
    public String s() {
        return null;
    }

    @Override
    public le jk() {
        // Each call builds a new MediationAdData with its own AdEventForwarder over the same ad.
        return new MediationAdData(new AdEventForwarder(mediaAd));
    }

    @Override
    public void ji(Double ecpm) {

    }

    @Override
    public void ji(Double ecpm, String precision, String slotId) {

    }

    @Override
    public void s(Double ecpm) {

    }

    @Override
    public void le() {
        if (null != mediaAd) {
            mediaAd.fx();
        }
    }

    @Override
    public int c() {
        if (mediaAd != null) {
            return mediaAd.o();
        }
        // -1 is the result when there is no wrapped ad.
        return -1;
    }

    @Override
    public View qm() {
        if (mediaAd != null) {
            return mediaAd.zb();
        }
        return null;
    }

    @Override
    public View gi() {
        if (mediaAd != null) {
            return mediaAd.g();
        }
        return null;
    }

    @Override
    public void ji(ViewGroup container, Activity ac) {
        // All three arguments must be non-null; otherwise the call is skipped without an error.
        if (mediaAd != null && container != null && ac != null) {
            mediaAd.ji(container, ac);
        }
    }

    @Override
    public void ji(ViewGroup container) {
        if (mediaAd != null && container != null) {
            mediaAd.ji(container);
        }
    }

    @Override
    public void ji(com.bytedance.sdk.openadsdk.v.gi.ji.s extraListener) {
        if (mediaAd != null) {
            mediaAd.ji(extraListener);
        }
    }

    @Override
    public void ji(com.bytedance.sdk.openadsdk.qm.ji.s.ji.s listener) {
        // Only stores the listener; interactionListener reads this field on every event, so
        // setting a new one affects later events only.
        this.listener = listener;
    }

    /**
     * Maps the ad's gi, s and ji events to listener.ji(), listener.s() and listener.ji(this), in
     * that order.
     */
    private qm interactionListener = new qm() {
        @Override
        public void gi() {
            if (listener != null) {
                listener.ji();
            }
        }

        @Override
        public void s() {
            if (listener != null) {
                listener.s();
            }
        }

        @Override
        public void ji() {
            if (listener != null) {
                listener.ji(GmBannerAdapter.this);
            }
        }

        // Always returns null; no Activity is supplied to the ad through this listener.
        @Override
        public Activity getActivity() {
            return null;
        }
    };

    @Override
    public void ji(com.bytedance.sdk.openadsdk.qm.ji.s.ji.ji callback) {
        this.callback = callback;
    }

    @Override
    public PluginValueSet ji() {
        // Copies the base class's value set and adds the adapter configuration value under key 1.
        ValueSetBuilder builder = ValueSetBuilder.from(super.ji());
        builder.putInt(1, GromoreAdapterConfiguration.getConfigValue());
        return builder.build();
    }

    @Override
    public void ji(com.bytedance.sdk.openadsdk.v.gi.ji.gi videoListener) {
        if (mediaAd != null) {
            // Each call registers a new wrapper on the ad. The wrapper renames the events as it
            // forwards them: the four-argument s goes to gi, the four-argument ji goes to s, and
            // the no-argument s is not forwarded at all.
            mediaAd.ji(new s_2() {
                @Override
                public void ji() {
                    if (videoListener != null) {
                        videoListener.ji();
                    }
                }

                @Override
                public void s() {
                }

                @Override
                public void s(long pos, long totalPlayTime, @Nullable String errorType, @Nullable String errorMsg) {
                    if (videoListener != null) {
                        videoListener.gi(pos, totalPlayTime, errorType, errorMsg);
                    }
                }

                @Override
                public void ji(long pos, long totalPlayTime, int screenx, int screeny, @Nullable String errorType, @Nullable String errorMsg) {
                    if (videoListener != null) {
                        videoListener.ji(pos, totalPlayTime, errorType, errorMsg);
                    }
                }

                @Override
                public void ji(long pos, long totalPlayTime, @Nullable String errorType, @Nullable String errorMsg) {
                    if (videoListener != null) {
                        videoListener.s(pos, totalPlayTime, errorType, errorMsg);
                    }
                }

                @Override
                public void ji(long totalPlayTime, @Nullable String errorType, @Nullable String errorMsg) {
                    if (videoListener != null) {
                        videoListener.ji(totalPlayTime, errorType, errorMsg);
                    }
                }

                @Override
                public void ji(@Nullable String errorType, @Nullable String errorMsg) {
                    if (videoListener != null) {
                        videoListener.ji(errorType, errorMsg);
                    }
                }
            });
        }
    }
}
