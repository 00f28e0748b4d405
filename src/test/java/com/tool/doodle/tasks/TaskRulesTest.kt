/*
 * Checks the rules the task jobs rest on, with no UI, using ProtoAdStateStore over an in-memory
 * DataStore whose updates can be made to throw. One TaskManager is built on that store, together
 * with a VipDurationManager over the same store. Its decay, first-watch and history methods are
 * called directly with explicit times. Tests that need earlier-day data write protos straight into
 * disk.state and then read through the store or the manager.
 */
package com.tool.doodle.tasks

import androidx.datastore.core.DataStore
import androidx.test.core.app.ApplicationProvider
import com.tool.doodle.presentation.ad.core.storage.AdStateProto
import com.tool.doodle.presentation.ad.core.storage.DailyAdProgressSnapshot
import com.tool.doodle.presentation.ad.core.storage.GrowthTaskSnapshot
import com.tool.doodle.presentation.ad.core.storage.ProtoAdStateStore
import com.tool.doodle.presentation.ad.core.storage.TaskProgressSnapshot
import com.tool.doodle.presentation.ad.core.storage.TaskRewardCountSnapshot
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ActivityHolder
import unnamed.ClaimState
import unnamed.FirstWatchRequest
import unnamed.RewardCategory
import unnamed.TaskManager
import unnamed.TaskReward
import unnamed.VipDurationManager

/** The rules the task jobs rest on: the store's retries and day keys, caps, decay and the first-watch states. */
@RunWith(RobolectricTestRunner::class)
class TaskRulesTest {
    /** The store's file in memory; its next [failures] updates throw [error]. */
    private class FlakyDataStore : DataStore<AdStateProto> {
        /**
         * The whole store's current proto. data exposes it as a flow, and each successful update
         * replaces it.
         */
        val state = MutableStateFlow(AdStateProto.getDefaultInstance())
        /**
         * Checked with a post-decrement. With failures = 2, the first two calls throw and the
         * third runs the transform.
         */
        var failures = 0
        var error: Exception = IOException("disk busy")
        /**
         * Counts every call, whether it failed or not, so tests can see how many times the store
         * retried.
         */
        var attempts = 0
        override val data: Flow<AdStateProto> get() = state
        override suspend fun updateData(transform: suspend (t: AdStateProto) -> AdStateProto): AdStateProto {
            attempts++
            if (failures-- > 0) throw error
            // Applies the transform to the current value, stores the result and returns it, as
            // DataStore.updateData returns the new data.
            return transform(state.value).also { state.value = it }
        }
    }

    private val disk = FlakyDataStore()
    private val store = ProtoAdStateStore(disk)
    private val manager = TaskManager(store, VipDurationManager(store), ActivityHolder(ApplicationProvider.getApplicationContext()))
    /**
     * One hour in milliseconds, used to place events relative to now.
     */
    private val hour = 3_600_000L

    @Test
    fun storeRetriesAnUpdateThreeTimesOnIOExceptionOnly() = runBlocking {
        disk.failures = 2
        store.incrementTaskRewardCount("multi_page", 1)
        // Two IOExceptions and then a success: three attempts and a single increment, giving (3,
        // 1).
        assertEquals(3 to 1, disk.attempts to store.getTaskRewardCount("multi_page"))

        disk.failures = 3; disk.attempts = 0
        // Three failures in a row use up every retry, so the IOException reaches the caller after
        // 3 attempts.
        assertThrows(IOException::class.java) { runBlocking { store.incrementTaskRewardCount("multi_page", 1) } }
        disk.failures = 1; disk.error = IllegalStateException("bad data")
        assertThrows(IllegalStateException::class.java) { runBlocking { store.incrementTaskRewardCount("multi_page", 1) } }
        // An IllegalStateException is not retried and adds only one attempt. 3 from the previous
        // step plus 1 gives 4.
        assertEquals(4, disk.attempts)
    }

    @Test
    fun countsAndDailyProgressOfAnEarlierDayDoNotCarryOver() = runBlocking {
        // Every piece of state is keyed to a long-past day, so none of it should count as today's.
        disk.state.value = AdStateProto.newBuilder()
            .addTaskRewardCounts(TaskRewardCountSnapshot.newBuilder().setFeatureId("multi_page").setCount(3).setDate("20000101"))
            .setDailyAdProgress(DailyAdProgressSnapshot.newBuilder().setDate("20000101").setTotalWatchedCount(4))
            .addTasks(TaskProgressSnapshot.newBuilder().setTaskId("daily_watch_4").setCurrentProgress(4).setClaimed(true))
            .build()
        assertEquals(0, store.getTaskRewardCount("multi_page"))
        // With the stale count read as 0, a decrement has nothing to spend and reports failure
        // instead of going negative.
        assertFalse(store.decrementTaskRewardCountAtomic("multi_page").success)
        store.incrementTaskRewardCount("multi_page", 2)
        // The increment starts from 0 rather than adding to the stale 3.
        assertEquals(2, store.getTaskRewardCount("multi_page"))

        val watch4 = manager.getAllTaskStates().single { it.task.id == "daily_watch_4" }
        // The stored progress of 4 with the claim made is not reported for today. The task reads
        // as fresh because the daily progress is stale.
        assertEquals(0 to false, watch4.currentProgress to watch4.isClaimed)
        assertEquals(0, store.getDailyAdProgress()!!.totalWatchedCount)
    }

    @Test
    fun rewardHistoryKeepsTheNewestFifty() = runBlocking {
        // Timestamps 0 to 50 make "t50" the newest of 51 grants.
        repeat(51) { manager.recordRewardGrant("t$it", "任务", RewardCategory.DAILY, TaskReward.Duration(1), it.toLong()) }
        val history = manager.getRewardHistory()
        // One entry is dropped to keep 50, and the newest comes first.
        assertEquals(50 to "t50", history.size to history.first().taskId)
    }

    @Test
    fun growthDecaysOneLevelPerWholeDaySinceTheLatestEvent() {
        val now = System.currentTimeMillis()
        val snapshot = GrowthTaskSnapshot.newBuilder().setCurrentStage(11).setClaimedStage(4)
            .setLastWatchMillis(now - 80 * hour).setLastClaimMillis(now - 49 * hour).build()
        // 49 h since the claim: two levels down (11 -> 4, 4 -> 1); the next day counts from now.
        val decayed = manager.applyDecay(snapshot, now)
        // The claim 49 hours ago is the latest event, and whole days count down from it: 49 / 24 =
        // 2 levels. The decay base moves to now.
        assertEquals(listOf(4L, 1L, now), listOf(decayed.currentStage.toLong(), decayed.claimedStage.toLong(), decayed.lastDecayBaseMillis))
        // 23 hours past the new base is less than a day, so applyDecay returns the very same
        // instance.
        assertSame(decayed, manager.applyDecay(decayed, now + 23 * hour))
    }

    @Test
    fun firstWatchRewardStates() = runBlocking {
        val now = System.currentTimeMillis()
        val request = FirstWatchRequest(rewardHours = 24, cooldownDays = 3, enabled = true)
        // Resolves the status at a fixed now, so each stored claim time gives a deterministic
        // state.
        suspend fun status(r: FirstWatchRequest?, claimedToday: Boolean = false) = manager.resolveFirstRewardState(r, claimedToday, now).status

        // A missing request, a disabled one and one already claimed today all resolve to DISABLED.
        assertEquals(List(3) { ClaimState.DISABLED }, listOf(status(null), status(request.copy(enabled = false)), status(request, claimedToday = true)))
        assertEquals(ClaimState.AVAILABLE, status(request))
        // One millisecond short of 3 days since the claim still resolves to cooldown.
        store.updateFirstRewardLastClaimMillis(now - 72 * hour + 1)
        assertEquals(ClaimState.COOLDOWN, status(request))
        // Exactly 72 hours resolves to AVAILABLE, so the cooldown ends at the boundary and
        // includes it.
        store.updateFirstRewardLastClaimMillis(now - 72 * hour)
        assertEquals(ClaimState.AVAILABLE, status(request))
        // without a cooldown the reward is once only
        assertEquals(ClaimState.CLAIMED, status(request.copy(cooldownDays = 0)))
    }
}
