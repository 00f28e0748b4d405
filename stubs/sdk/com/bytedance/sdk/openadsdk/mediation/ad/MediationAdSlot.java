// Stand-in for the Pangle/GroMore ad SDK (not obtainable here): the mediation options of a request.
package com.bytedance.sdk.openadsdk.mediation.ad;

public final class MediationAdSlot {
    private final boolean muted;

    private MediationAdSlot(boolean muted) {
        this.muted = muted;
    }

    public static final class Builder {
        private boolean muted;

        public Builder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        public MediationAdSlot build() {
            return new MediationAdSlot(muted);
        }
    }
}
