/*
 * Describes a user's VIP state for display. It offers a free default, and a factory builds it from
 * a VipSnapshot, adding the display label.
 */
package unnamed

data class VipStatus(
    val isVip: Boolean = false,
    val isPaidVip: Boolean = false,
    val isTrialVip: Boolean = false,
    val hasEnoughTime: Boolean = false,
    val expirationTime: String = "",
    val paidExpireTimeMillis: Long = 0L,
    val trialExpireTime: Long? = null,
    val displayText: String = "免费版",
    val timeMode: ServerTimeClock.TimeSource = ServerTimeClock.TimeSource.LOCAL
) {
    companion object {
        /**
         * Every field takes its default here, so this equals VipStatus().
         */
        val freeStatus = VipStatus(
            displayText = "免费版"
        )
    }

    object VipStatusFactory {
        fun fromSnapshot(snapshot: VipSnapshot): VipStatus {
            // Paid takes priority over trial, so a snapshot with both isPaidVip and isTrialVip
            // true shows VIP版.
            val displayText = when {
                snapshot.isPaidVip -> "VIP版"
                snapshot.isTrialVip -> "体验VIP"
                else -> "免费版"
            }
            // Every field except displayText is copied unchanged from the snapshot.
            return VipStatus(
                isVip = snapshot.isVip,
                isPaidVip = snapshot.isPaidVip,
                isTrialVip = snapshot.isTrialVip,
                hasEnoughTime = snapshot.hasEnoughTime,
                expirationTime = snapshot.expirationTime,
                paidExpireTimeMillis = snapshot.paidExpireTimeMillis,
                trialExpireTime = snapshot.trialExpireTime,
                displayText = displayText,
                timeMode = snapshot.timeMode
            )
        }
    }
}
