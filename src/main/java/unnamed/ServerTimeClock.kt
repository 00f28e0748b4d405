/*
 * Estimates server time from the last membership sync: the server timestamp, in seconds, is scaled
 * to milliseconds and the elapsedRealtime passed since the sync is added. Missing or non-positive
 * sync values, or a clock that seems to run backwards, fall back to device time. Each call records
 * in timeSource which path it took.
 */
package unnamed

import android.os.SystemClock
import com.tool.doodle.http.model.MemberAuthorityResp
import java.util.Objects

/**
 * 服务器时间时钟管理器。
 * 基于服务器时间基线 + elapsedRealtime差值推算当前时间；
 * 基线不可用时自动回退到 System.currentTimeMillis()。
 */
object ServerTimeClock {
    val timeStore: UserSession = UserSession.getInstance()

    /**
     * Volatile so that the last chosen source is visible to all threads; every currentServerTime
     * call overwrites it.
     */
    @Volatile
    var timeSource: TimeSource = TimeSource.LOCAL
    fun currentServerTime(): Long {
        val store = timeStore
        // Only the reference to the authority is read under the lock; its fields are read
        // afterwards, outside the lock.
        val authority: MemberAuthorityResp? = synchronized(store.lock) {
            store.memberAuthority
        }
        val result = run {
            if (authority == null || authority.serverTime <= 0L || authority.localElapsedTime <= 0L) {
                return@run null
            }

            val currentElapsed = SystemClock.elapsedRealtime()
            val elapsedDelta = currentElapsed - authority.localElapsedTime

            // A negative delta means elapsedRealtime is now below the value stored at sync, as it
            // is after a reboot, so the baseline is not used.
            if (elapsedDelta < 0L) {
                return@run null
            }

            // For example, a serverTime of 1700 with 5000 ms elapsed since the sync gives
            // 1_700_000 + 5000 = 1_705_000 ms.
            val referenceTime = authority.serverTime * 1_000L
            val currentTime = referenceTime + elapsedDelta

            ServerTimeResult(
                currentServerTimeMillis = currentTime,
                referenceServerTimeMillis = referenceTime,
                elapsedRealtimeAtSync = authority.localElapsedTime,
                reason = "serverTime=${authority.serverTime}, elapsedDiff=$elapsedDelta"
            )
        }

        if (result != null) {
            val previous = timeSource
                timeSource = TimeSource.SERVER
            if (previous != TimeSource.SERVER) {
                Objects.toString(previous)
                Objects.toString(TimeSource.SERVER)
            }
            return result.currentServerTimeMillis
        } else {
            val previous = timeSource
                timeSource = TimeSource.LOCAL
            if (previous != TimeSource.LOCAL) {
                Objects.toString(previous)
                Objects.toString(TimeSource.LOCAL)
            }
            return System.currentTimeMillis()
        }
    }


    enum class TimeSource {
        SERVER,
        LOCAL
    }

    data class ServerTimeResult(
        val currentServerTimeMillis: Long,
        val referenceServerTimeMillis: Long,
        val elapsedRealtimeAtSync: Long,
        val reason: String
    )
}
