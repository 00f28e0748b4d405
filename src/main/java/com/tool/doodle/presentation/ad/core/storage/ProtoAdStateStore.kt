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

    override fun observeVipTrialSnapshot(): Flow<VipTrialSnapshot> = mapToVipTrialSnapshot(dataStore.data)

    override suspend fun getVipTrialSnapshot(): VipTrialSnapshot = mapToVipTrialSnapshot(dataStore.data).first()

    override suspend fun updateVipTrialSnapshot(snapshot: VipTrialSnapshot) {
        runUpdateWithRetry {
            dataStore.updateData { current -> updateVipTrialSnapshotUpdate(current, snapshot) }
        }
    }

    override suspend fun getGrowthTaskSnapshot(): GrowthTaskSnapshot = mapToGrowthTaskSnapshot(dataStore.data).first()

    override suspend fun updateGrowthTaskSnapshot(snapshot: GrowthTaskSnapshot) {
        runUpdateWithRetry {
            dataStore.updateData { current -> updateGrowthTaskSnapshotUpdate(current, snapshot) }
        }
    }

    override suspend fun getTaskProgress(taskId: String): TaskProgressSnapshot? =
        mapToTaskProgress(dataStore.data, taskId).first()

    override suspend fun upsertTaskProgress(snapshot: TaskProgressSnapshot) {
        runUpdateWithRetry {
            dataStore.updateData { current -> upsertTaskProgressUpdate(current, snapshot) }
        }
    }

    override suspend fun clearTaskProgress(taskId: String) {
        runUpdateWithRetry {
            dataStore.updateData { current -> clearTaskProgressUpdate(current, taskId) }
        }
    }

    override suspend fun appendRewardHistory(
        record: TaskRewardRecordSnapshot,
        maxRecords: Int,
    ) {
        runUpdateWithRetry {
            dataStore.updateData { current ->
                appendRewardHistoryUpdate(current, record, maxRecords)
            }
        }
    }

    override suspend fun getRewardHistory(): List<TaskRewardRecordSnapshot> =
        mapToRewardHistory(dataStore.data).first()

    override suspend fun clearRewardHistory() {
        runUpdateWithRetry {
            dataStore.updateData { current -> clearRewardHistoryUpdate(current) }
        }
    }

    override suspend fun getTaskRewardCount(featureId: String): Int {
        // The day key is taken once per call, so a call that straddles midnight still reads a
        // single day's bucket.
        val today = todayKey()
        return mapToTaskRewardCount(dataStore.data, today, featureId).first()
    }

    override suspend fun incrementTaskRewardCount(featureId: String, amount: Int) {
        // Zero or negative amounts return without touching the store, so a store write is never
        // spent on an increment that cannot raise the count.
        if (amount <= 0) return

        // Computed outside the retry loop so every retry writes to the same day as the first
        // attempt.
        val today = todayKey()
        runUpdateWithRetry {
            dataStore.updateData { current ->
                incrementTaskRewardCountUpdate(current, today, amount, featureId)
            }
        }
    }

    override suspend fun decrementTaskRewardCount(featureId: String): Boolean {
        val today = todayKey()
        // The update lambda runs inside updateData and may run again on retry, so the outcome is
        // passed out through a mutable ref and read only after the whole update has finished.
        val decremented = Ref.BooleanRef()
        runUpdateWithRetry {
            dataStore.updateData { current ->
                decrementTaskRewardCountUpdate(current, today, decremented, featureId)
            }
        }
        return decremented.element
    }

    override suspend fun decrementTaskRewardCountAtomic(featureId: String): DecrementResult {
        val today = todayKey()
        // Both flag and remaining count are written inside the same transform, so the returned
        // pair reflects one consistent stored state.
        val decremented = Ref.BooleanRef()
        val remaining = Ref.IntRef()
        runUpdateWithRetry {
            dataStore.updateData { current ->
                decrementTaskRewardCountAtomicUpdate(current, today, decremented, remaining, featureId)
            }
        }
        return DecrementResult(
            decremented.element,
            remaining.element,
        )
    }

    override suspend fun clearAllTaskRewardCounts() {
        runUpdateWithRetry {
            dataStore.updateData { current -> clearAllTaskRewardCountsUpdate(current) }
        }
    }

    override suspend fun getDailyAdProgress(): DailyAdProgressSnapshot =
        mapToDailyAdProgress(dataStore.data).first()

    override suspend fun updateDailyAdProgress(snapshot: DailyAdProgressSnapshot) {
        runUpdateWithRetry {
            dataStore.updateData { current -> updateDailyAdProgressUpdate(current, snapshot) }
        }
    }

    override suspend fun getFirstRewardLastClaimMillis(): Long =
        mapToFirstRewardLastClaimMillis(dataStore.data).first()

    override suspend fun updateFirstRewardLastClaimMillis(millis: Long) {
        runUpdateWithRetry {
            dataStore.updateData { current ->
                updateFirstRewardLastClaimMillisUpdate(current, millis)
            }
        }
    }

    // Stored data without a schema version is treated as the current schema.
    private fun AdStateProto.Builder.ensureSchemaVersion(): AdStateProto.Builder {
        // Zero is the proto3 default for an unset int field, so it is taken to mean the version
        // was never written.
        if (schemaVersion == 0) {
            schemaVersion = CURRENT_SCHEMA_VERSION
        }
        return this
    }

    private fun todayKey(): String = dateFormatter.get().format(Date())

    // Retries only on IOException, waiting a little longer after each failed attempt.
    private suspend fun <T> runUpdateWithRetry(
        maxAttempts: Int = MAX_RETRY_ATTEMPTS,
        block: suspend () -> T,
    ): T {
        var lastError: Throwable? = null
        repeat(maxAttempts) { attempt ->
            try {
                return block()
            } catch (error: Throwable) {
                lastError = error
                val shouldRetry = shouldRetry(error) && attempt < maxAttempts - 1
                // Any exception that is not an IOException, and an IOException on the last
                // attempt, is rethrown as-is without waiting.
                if (!shouldRetry) throw error
                // Linear backoff: with the 50 ms base and three attempts, the waits are 50 ms and
                // then 100 ms, and the third failure is rethrown.
                delay(RETRY_BASE_DELAY_MS * (attempt + 1))
            }
        }
        // Only reachable when maxAttempts is zero or less, since every attempt either returns or
        // throws before this point.
        throw lastError ?: IllegalStateException("DataStore update failed without exception")
    }

    private fun shouldRetry(error: Throwable): Boolean = error is IOException

    companion object {
        private const val CURRENT_SCHEMA_VERSION = 1
        private const val MAX_RETRY_ATTEMPTS = 3
        private const val RETRY_BASE_DELAY_MS = 50L
        /**
         * SimpleDateFormat is not thread-safe, so each thread keeps its own instance. The key uses
         * the default time zone, so "today" rolls over at local midnight, for example "20240131".
         */
        private val dateFormatter = ThreadLocal.withInitial { SimpleDateFormat("yyyyMMdd", Locale.getDefault()) }
    }
}
