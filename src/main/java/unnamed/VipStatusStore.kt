/*
 * Builds the VIP snapshot on demand. refresh combines UserSession's paid snapshot, the trial
 * expiry last pushed into trialExpireTimeMillis, ServerTimeClock's time and the pending-payment
 * preference, then publishes the result and updates taskEnabled. vipSnapshot and current refresh
 * first, and collectors of vipStatusFlow see a change only after some caller refreshes.
 */
package unnamed

import com.tool.baselib.BaseApplication
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The one VIP-state holder: paid time only from the server's signed membership (UserSession),
 * trial time from the ad-state store (pushed by VipTrialCollector), both read against
 * ServerTimeClock.
 */
object VipStatusStore {
    /** Trial expiry from the ad-state store; null while no trial time was ever granted. */
    val trialExpireTimeMillis = MutableStateFlow<Long?>(null)

    /** Whether a first trial can still be started through the task center. */
    val taskEnabled = MutableStateFlow(true)

    /**
     * Holds the all-default, non-VIP snapshot until the first refresh.
     */
    val vipStatusFlow = MutableStateFlow(VipSnapshot())

    /** Recomputes the snapshot from the current membership and trial and publishes it. */
    fun refresh() {
        val paid = UserSession.getInstance().snapshot()
        val trialExpire = trialExpireTimeMillis.value
        // A null expiry counts as 0, so remaining becomes minus the server time and the paid
        // branch is taken.
        val remaining = (trialExpire ?: 0L) - ServerTimeClock.currentServerTime()
        // A missing or non-Boolean stored value reads as false.
        val pending = PreferenceReader.get(BaseApplication.instance, "sp_key_pending_payment_verify", false) as? Boolean ?: false
        // Paid time wins; the trial counts only while no paid membership runs.
        vipStatusFlow.value = if (paid.isPaidVip || remaining <= 0L) {
            paid.copy(trialExpireTime = trialExpire, needVerifyPayment = pending)
        } else {
            val text = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(trialExpire!!))
            // The remainder is split into whole units. For example, 90,061,000 ms left gives 1
            // day, 25 % 24 = 1 hour and 1,501 % 60 = 1 minute.
            paid.copy(
                isVip = true,
                isTrialVip = true,
                hasEnoughTime = true,
                expirationTime = text,
                trialExpireTime = trialExpire,
                needVerifyPayment = pending,
                remainingDays = remaining / 86_400_000L,
                remainingHours = remaining / 3_600_000L % 24,
                remainingMinutes = remaining / 60_000L % 60,
                vipExpiredTimeText = text,
            )
        }
        // This is true only while no trial expiry was ever set, so an expired trial keeps it
        // false.
        taskEnabled.value = trialExpire == null
    }

    fun vipSnapshot(): VipSnapshot {
        refresh()
        return vipStatusFlow.value
    }

    fun current(): VipStatus = VipStatus.VipStatusFactory.fromSnapshot(vipSnapshot())
}

data class TrialInfo(val canStartTrial: Boolean, val expirationTime: Long?)

fun currentTrialInfo(): TrialInfo {
    val trialExpire = VipStatusStore.trialExpireTimeMillis.value
    /**
     * Uses the same rule as taskEnabled but reads the flow directly, so it holds even before any
     * refresh.
     */
    return TrialInfo(canStartTrial = trialExpire == null, expirationTime = trialExpire)
}
