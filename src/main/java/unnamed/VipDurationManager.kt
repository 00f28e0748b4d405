/*
 * Extends a stored VIP trial expiry by a whole number of hours. It reads the current snapshot from
 * AdStateStore, picks the base time, and writes a new snapshot with the expiry and last-check
 * time, all inside one mutex.
 */
package unnamed

import com.tool.doodle.presentation.ad.core.storage.AdStateStore
import com.tool.doodle.presentation.ad.core.storage.VipTrialSnapshot
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 负责根据配置的小时数增加 VIP 体验时长。
 */
class VipDurationManager(
    private val adStateStore: AdStateStore
) {

    val timeSource: TimeSource = SystemTimeSource

    /**
     * Serializes the read-modify-write, so two concurrent calls cannot both read the same snapshot
     * and drop one extension.
     */
    private val mutex = Mutex()

    /**
     * 为当前用户增加指定小时数的 VIP 体验时长。
     */
    suspend fun addVipDuration(hours: Int, nowMillis: Long) {
        require(hours > 0) { "VIP 体验时长必须 > 0，当前值: $hours" }
        mutex.withLock {
            val current = adStateStore.getVipTrialSnapshot()
            // 未过期时在原到期时间上累加，否则从当前时间开始
            val baseTime = current?.expireTimeMillis?.takeIf { it > nowMillis } ?: nowMillis
            // Example: with an expiry one hour ahead and hours = 2, the result is the old expiry +
            // 7,200,000 ms. A missing or already passed expiry starts from nowMillis.
            val expire = baseTime + hours * 3600 * 1000L
            val snapshot = VipTrialSnapshot.newBuilder()
                .setExpireTimeMillis(expire)
                .setLastCheckTimeMillis(nowMillis)
                .build()
            adStateStore.updateVipTrialSnapshot(snapshot)
        }
    }

    interface TimeSource {
        fun currentTimeMillis(): Long
    }

    object SystemTimeSource : TimeSource {
        override fun currentTimeMillis(): Long = ServerTimeClock.currentServerTime()
    }
}
