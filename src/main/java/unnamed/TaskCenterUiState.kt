/*
 * Immutable snapshot of the task center screen, whose defaults describe the first loading state.
 * equals, hashCode and toString are written out by hand. equals compares all twelve fields, while
 * hashCode and toString pass selectedTab through helper functions instead of using the raw Int.
 */
package unnamed

data class TaskCenterUiState(
    @JvmField val isLoading: Boolean = true,
    @JvmField val taskStates: List<TaskState> = emptyList(),
    @JvmField val growthTaskState: GrowthTaskState? = null,
    @JvmField val trialVipEndTime: Long? = null,
    @JvmField val errorMessage: String? = null,
    @JvmField val isLoadingAd: Boolean = false,
    @JvmField val rewardHistory: List<RewardRecord> = emptyList(),
    // Tab code; its name comes from UiHelpers.tabName.
    @JvmField val selectedTab: Int = 1,
    @JvmField val isBannerVisible: Boolean = true,
    @JvmField val isBottomBannerEnabled: Boolean = true,
    @JvmField val firstWatchRewardState: FirstWatchRewardState? = null,
    @JvmField val isPaidVip: Boolean = false
) {

    /**
     * Compares field by field; lists compare by contents, and nullable fields match when both are
     * null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is TaskCenterUiState) {
            return false
        }
        return this.isLoading == other.isLoading && this.taskStates == other.taskStates && this.growthTaskState == other.growthTaskState && this.trialVipEndTime == other.trialVipEndTime && this.errorMessage == other.errorMessage && this.isLoadingAd == other.isLoadingAd && this.rewardHistory == other.rewardHistory && this.selectedTab == other.selectedTab && this.isBannerVisible == other.isBannerVisible && this.isBottomBannerEnabled == other.isBottomBannerEnabled && this.firstWatchRewardState == other.firstWatchRewardState && this.isPaidVip == other.isPaidVip
    }

    /**
     * Builds the hash with the multiplier 31: booleans add 1 or 0 and nulls add 0. For example,
     * isLoading true starts at 1, and an empty taskStates (list hash 1) then gives 1*31+1 = 32.
     * Fields are folded in declaration order, so reordering them changes every hash.
     */
    override fun hashCode(): Int {
        var iHashCode = if (this.isLoading) 1 else 0
        iHashCode = iHashCode * 31 + this.taskStates.hashCode()
        iHashCode = iHashCode * 31 + (this.growthTaskState?.hashCode() ?: 0)
        iHashCode = iHashCode * 31 + (this.trialVipEndTime?.hashCode() ?: 0)
        iHashCode = iHashCode * 31 + (this.errorMessage?.hashCode() ?: 0)
        iHashCode = iHashCode * 31 + (if (this.isLoadingAd) 1 else 0)
        iHashCode = iHashCode * 31 + this.rewardHistory.hashCode()
        // selectedTab contributes EnumHelpers.tabHash of its code, not the Int itself.
        iHashCode = iHashCode * 31 + EnumHelpers.tabHash(this.selectedTab)
        iHashCode = iHashCode * 31 + (if (this.isBannerVisible) 1 else 0)
        iHashCode = iHashCode * 31 + (if (this.isBottomBannerEnabled) 1 else 0)
        iHashCode = iHashCode * 31 + (this.firstWatchRewardState?.hashCode() ?: 0)
        return iHashCode * 31 + (if (this.isPaidVip) 1 else 0)
    }

    override fun toString(): String {
        return "TaskCenterUiState(isLoading=" + this.isLoading + ", taskStates=" + this.taskStates + ", growthTaskState=" + this.growthTaskState + ", trialVipEndTime=" + this.trialVipEndTime + ", errorMessage=" + this.errorMessage + ", isLoadingAd=" + this.isLoadingAd + ", rewardHistory=" + this.rewardHistory + ", selectedTab=" + UiHelpers.tabName(this.selectedTab) + ", isBannerVisible=" + this.isBannerVisible + ", isBottomBannerEnabled=" + this.isBottomBannerEnabled + ", firstWatchRewardState=" + this.firstWatchRewardState + ", isPaidVip=" + this.isPaidVip + ")"
    }
}
