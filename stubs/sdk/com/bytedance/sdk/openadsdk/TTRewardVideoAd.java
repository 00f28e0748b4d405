// Stand-in for the Pangle/GroMore ad SDK (not obtainable here): a reward video that, when shown, plays through and reports a completed, verified reward, then closes.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;

public final class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }

    private RewardAdInteractionListener listener;
    private final MediationRewardManager mediationManager = new MediationRewardManager();

    TTRewardVideoAd() {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public MediationRewardManager getMediationManager() {
        return mediationManager;
    }

    public void showRewardVideoAd(Activity activity) {
        // The activity is ignored, and the reward is always valid, with amount 1 and name
        // "reward", however the real placement is set up.
        Runnable[] steps = {
            () -> listener.onAdShow(),
            () -> listener.onVideoComplete(),
            () -> listener.onRewardVerify(true, 1, "reward", 0, null),
            () -> listener.onRewardArrived(true, 0, new Bundle()),
            () -> listener.onAdClose(),
        };
        for (Runnable step : steps) {
            StandInAdNative.main().post(() -> {
                if (listener != null) step.run();
            });
        }
    }
}
