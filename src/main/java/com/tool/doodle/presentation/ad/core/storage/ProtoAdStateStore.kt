/*
 * Stores all ad-related state (VIP trial, growth tasks, per-task progress, reward history, daily
 * per-feature reward counts, daily ad progress and the last first-reward claim time) in one
 * DataStore of AdStateProto. Each read wraps dataStore.data in a dedicated flow type and takes its
 * first emission. Each write hands a transform object to updateData inside runUpdateWithRetry,
 * which retries IOException failures. Daily reward counts are read and written with a date key
 * from todayKey, which is computed once per call.
 */
package com.tool.doodle.presentation.ad.core.storage

import androidx.datastore.core.DataStore
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ProtoAdStateStore(
    private val dataStore: DataStore<AdStateProto>,
) : AdStateStore {

    /**
     * Unlike the get methods, this returns the live flow, so collectors see a new value after
     * every stored change instead of a single read.
     */
    override fun observeVipTrialSnapshot(): Flow<VipTrialSnapshot?> = ObserveVipTrialSnapshotFlow(dataStore.data)

    override suspend fun getVipTrialSnapshot(): VipTrialSnapshot? = VipTrialSnapshotFlow(dataStore.data).first()

    override suspend fun updateVipTrialSnapshot(snapshot: VipTrialSnapshot?) {
        runUpdateWithRetry {
            // The store itself is passed to each transform along with the current proto;
            // updateData writes whatever the transform returns.
            dataStore.updateData { current -> VipTrialSnapshotUpdate(snapshot, this).update(current) }
        }
    }

    override suspend fun getGrowthTaskSnapshot(): GrowthTaskSnapshot? = GrowthTaskSnapshotFlow(dataStore.data).first()

    override suspend fun updateGrowthTaskSnapshot(snapshot: GrowthTaskSnapshot) {
        runUpdateWithRetry {
            dataStore.updateData { current -> GrowthTaskSnapshotUpdate(snapshot, this).update(current) }
        }
    }

    override suspend fun getTaskProgress(taskId: String): TaskProgressSnapshot? =
        TaskProgressFlow(dataStore.data, taskId).first()

    override suspend fun upsertTaskProgress(snapshot: TaskProgressSnapshot) {
        runUpdateWithRetry {
            dataStore.updateData { current -> TaskProgressUpsert(snapshot, this).update(current) }
        }
    }

    override suspend fun clearTaskProgress(taskId: String) {
        runUpdateWithRetry {
            dataStore.updateData { current -> ClearTaskProgressTransform(this, taskId)(current) }
        }
    }

    override suspend fun appendRewardHistory(
        record: TaskRewardRecordSnapshot,
        maxRecords: Int,
    ) {
        runUpdateWithRetry {
            dataStore.updateData { current ->
                AppendRewardHistoryTransform(record, maxRecords, this)(current)
            }
        }
    }

    override suspend fun getRewardHistory(): List<TaskRewardRecordSnapshot> =
        RewardHistoryFlow(dataStore.data).first()

    override suspend fun clearRewardHistory() {
        runUpdateWithRetry {
            dataStore.updateData { current -> ClearRewardHistoryTransform(this)(current) }
        }
    }

    override suspend fun getTaskRewardCount(featureId: String): Int {
        // The key comes from the device's current time zone, so a call made after local midnight
        // passes a different key than one made just before.
        val today = todayKey()
        return TaskRewardCountFlow(dataStore.data, today, featureId).first()
    }

    override suspend fun incrementTaskRewardCount(featureId: String, amount: Int) {
        // Zero or negative amounts return without reading or writing storage.
        if (amount <= 0) return

        // The key is computed outside the retry loop, so every attempt uses the same day even if a
        // retry crosses midnight.
        val today = todayKey()
        runUpdateWithRetry {
            dataStore.updateData { current ->
                IncrementTaskRewardCountUpdate(featureId, today, amount, this).update(current)
            }
        }
    }

    override suspend fun decrementTaskRewardCount(featureId: String): Boolean {
        val today = todayKey()
        // The transform sets this flag while it runs, and the caller reads it only after
        // updateData finishes; the value comes from the last run of the transform.
        val decremented = Ref.BooleanRef()
        runUpdateWithRetry {
            dataStore.updateData { current ->
                DecrementTaskRewardCountTransform(today, decremented, this, featureId)(current)
            }
        }
        return decremented.element
    }

    override suspend fun decrementTaskRewardCountAtomic(featureId: String): DecrementResult {
        val today = todayKey()
        val decremented = Ref.BooleanRef()
        // Stays 0 if the transform never assigns it, so the result then reports 0 remaining.
        val remaining = Ref.IntRef()
        runUpdateWithRetry {
            dataStore.updateData { current ->
                DecrementTaskRewardCountAtomicTransform(today, decremented, remaining, this, featureId)(current)
            }
        }
        return DecrementResult(
            decremented.element,
            remaining.element,
        )
    }

    override suspend fun clearAllTaskRewardCounts() {
        runUpdateWithRetry {
            dataStore.updateData { current -> ClearAllTaskRewardCountsTransform(this)(current) }
        }
    }

    override suspend fun getDailyAdProgress(): DailyAdProgressSnapshot? =
        DailyAdProgressFlow(dataStore.data).first()

    override suspend fun updateDailyAdProgress(snapshot: DailyAdProgressSnapshot) {
        runUpdateWithRetry {
            dataStore.updateData { current -> DailyAdProgressUpdate(snapshot, this).update(current) }
        }
    }

    override suspend fun getFirstRewardLastClaimMillis(): Long =
        FirstRewardLastClaimMillisFlow(dataStore.data).first()

    override suspend fun updateFirstRewardLastClaimMillis(millis: Long) {
        runUpdateWithRetry {
            dataStore.updateData { current ->
                FirstRewardLastClaimUpdate(millis, this).update(current)
            }
        }
    }

    // Stored data without a schema version is treated as the current schema.
    @JvmName("ensureSchemaVersionOf")
    internal fun ensureSchemaVersion(builder: AdStateProto.Builder): AdStateProto.Builder = builder.ensureSchemaVersion()

    internal fun AdStateProto.Builder.ensureSchemaVersion(): AdStateProto.Builder {
        // Only 0 is replaced. Any other stored version is kept as it is, even one higher than
        // CURRENT_SCHEMA_VERSION.
        if (schemaVersion == 0) {
            schemaVersion = CURRENT_SCHEMA_VERSION
        }
        return this
    }

    /**
     * The result is an eight-digit year-month-day string.
     */
    private fun todayKey(): String = dateFormatter.get().format(Date())

    // Retries only on IOException, waiting a little longer after each failed attempt.
    private suspend fun <T> runUpdateWithRetry(
        maxAttempts: Int = MAX_RETRY_ATTEMPTS,
        block: suspend () -> T,
    ): T {
        var lastError: Throwable? = null
        // repeat is inline, so return inside the lambda returns from runUpdateWithRetry. With the
        // defaults, an IOException on attempt 0 waits 50 ms and one on attempt 1 waits 100 ms. A
        // failure on attempt 2 is rethrown, and any other error is rethrown at once.
        repeat(maxAttempts) { attempt ->
            try {
                return block()
            } catch (error: Throwable) {
                lastError = error
                val shouldRetry = shouldRetry(error) && attempt < maxAttempts - 1
                if (!shouldRetry) throw error
                delay(RETRY_BASE_DELAY_MS * (attempt + 1))
            }
        }
        // This is reached only when maxAttempts is zero or less, because then repeat never runs
        // and lastError is still null.
        throw lastError ?: IllegalStateException("DataStore update failed without exception")
    }

    private fun shouldRetry(error: Throwable): Boolean = error is IOException

    companion object {
        private const val CURRENT_SCHEMA_VERSION = 1
        private const val MAX_RETRY_ATTEMPTS = 3
        private const val RETRY_BASE_DELAY_MS = 50L
        /**
         * SimpleDateFormat is not thread-safe, so each thread gets its own instance.
         */
        private val dateFormatter = ThreadLocal.withInitial { SimpleDateFormat("yyyyMMdd", Locale.getDefault()) }
    }
}
