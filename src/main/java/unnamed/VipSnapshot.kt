package unnamed

/** One reading of the user's VIP state; VipStatus.fromSnapshot turns it into what the screens show. */
data class VipSnapshot(
    val isVip: Boolean = false,
    val isPaidVip: Boolean = false,
    val isTrialVip: Boolean = false,
    val hasEnoughTime: Boolean = false,
    val expirationTime: String = "",
    val paidExpireTimeMillis: Long = 0L,
    val trialExpireTime: Long? = null,
    val timeMode: ServerTimeClock.TimeSource = ServerTimeClock.TimeSource.LOCAL,
    val needVerifyPayment: Boolean = false,
    val remainingDays: Long = 0L,
    val remainingHours: Long = 0L,
    val remainingMinutes: Long = 0L,
    val vipExpiredTimeText: String = "",
)
