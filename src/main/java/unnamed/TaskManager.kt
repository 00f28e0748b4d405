/*
 * Tracks ad-watch progress and hands out rewards for three kinds of task. Daily tasks take their
 * progress from the day's total watch count. A growth track gains a stage with each watch and
 * decays after each idle 24 hours. A first-watch reward is gated by a cooldown. State is kept in
 * the AdStateStore, rewards go through grantReward to the VIP duration issuer or a feature
 * counter, and each grant is logged by recordRewardGrant. One kotlinx Mutex serializes the
 * read-modify-write sequences, and since that Mutex is not reentrant, resetDailyTasks runs before
 * a caller takes the lock, never inside it.
 */
package unnamed

import android.content.Context
import com.tool.doodle.presentation.task.TaskCenterActivity
import com.tool.doodle.presentation.ad.core.storage.AdStateStore
import com.tool.doodle.presentation.ad.core.storage.DailyAdProgressSnapshot
import com.tool.doodle.presentation.ad.core.storage.GrowthTaskSnapshot
import com.tool.doodle.presentation.ad.core.storage.TaskProgressSnapshot
import com.tool.doodle.presentation.ad.core.storage.TaskRewardRecordSnapshot
import java.util.ArrayList
import java.util.Calendar
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject

class TaskManager(
  private val repository: AdStateStore,
  private val rewardIssuer: VipDurationManager,
  private val appContextHolder: ActivityHolder
) {
  /**
   * Time source for every timestamp and for the day key; the manager always uses SystemClock.
   */
  interface Clock {
    fun now(): Long
  }

  object SystemClock : Clock {
    override fun now(): Long = System.currentTimeMillis()
  }

  private val clock: Clock =
    SystemClock
  /**
   * Guards each read-modify-write on the repository. A kotlinx Mutex is not reentrant, so code
   * already holding it must not call resetDailyTasks, forceResetDailyTasks or any other locking
   * method.
   */
  private val mutex = Mutex()
  private val defaultConfig = TaskRewardConfig.rewardConfig
  /**
   * One decay step equals 24 hours, which is 86,400,000 ms.
   */
  private val decayIntervalMillis =
    TimeUnit.HOURS.toMillis(24L)

  /**
   * 奖励历史记录的最大保留条数
   */
  private val maxRewardHistorySize = 50

  /**
   * Day key of the last completed daily reset. It is volatile so resetDailyTasks can check it
   * without the lock.
   */
  @Volatile
  private var lastDailyKey: String? = null
  /**
   * Parsed growth curves keyed by their raw JSON text. Fallback curves are cached too, so a bad
   * config is parsed only once.
   */
  private val rewardCurveCache = ConcurrentHashMap<String, RewardCurve>()

  suspend fun getAllTaskStates(): List<TaskState> {
    // Rolls the daily tasks over first so that yesterday's progress is never shown. This method
    // itself takes no lock.
    resetDailyTasks()
    val configs = getDailyTasks()
    val result = ArrayList<TaskState>(configs.size)
    for (task in configs) {
      val progress = repository.getTaskProgress(task.id)
      val current = progress?.currentProgress ?: 0
      // A task counts as completed once its stored progress reaches the requirement. Without a
      // stored record, progress is 0, so only a task needing 0 or fewer watches can be completed.
      val completed = current >= task.requiredProgress
      val claimed = progress?.claimed ?: false
      val canClaim = completed && !claimed
      result.add(
        TaskState(
          task = task,
          currentProgress = current,
          isCompleted = completed,
          isClaimed = claimed,
          canClaim = canClaim
        )
      )
    }
    return result
  }

  /**
   * 获取首次观看奖励状态
   */
  suspend fun getFirstWatchRewardState(
    request: FirstWatchRequest?,
    claimedToday: Boolean
  ): FirstWatchRewardState {
    // The state is read under the lock so that it matches what grantFirstWatchRewardIfEligible
    // would decide at the same moment.
    return mutex.withLock {
      val now = clock.now()
      resolveFirstRewardState(request, claimedToday, now)
    }
  }

  suspend fun getGrowthTaskState(): GrowthTaskState {
    return mutex.withLock {
      val now = clock.now()
      // Reading the snapshot applies any pending decay and may save it before the UI state is
      // built.
      buildGrowthState(getDecayedGrowthSnapshot(now))
    }
  }

  suspend fun getRewardHistory(): List<RewardRecord> {
    val records = repository.getRewardHistory()
    if (records.size > maxRewardHistorySize) {
      val start = records.size - maxRewardHistorySize
    }
    val result = ArrayList<RewardRecord>(records.size)
    for (record in records) {
      // Category names that no longer match an enum constant fall back to DAILY instead of failing
      // the whole history.
      val category = try {
        RewardCategory.valueOf(record.taskCategory)
      } catch (e: Throwable) {
        RewardCategory.DAILY
      }
      // Hours take precedence over a count. A record with neither is shown as a zero-hour
      // duration.
      val reward = if (record.rewardHours > 0L) {
        TaskReward.Duration(record.rewardHours.toInt())
      } else if (record.rewardCount > 0) {
        val featureId = record.rewardFeatureId
        val safeFeatureId =
          if (featureId.isNullOrBlank()) record.taskId else record.rewardFeatureId
        TaskReward.Count(safeFeatureId, record.rewardCount)
      } else {
        TaskReward.Duration(0)
      }
      result.add(
        RewardRecord(
          recordId = record.recordId,
          taskId = record.taskId,
          taskTitle = record.taskTitle,
          category = category,
          reward = reward,
          timestampMillis = record.timestampMillis
        )
      )
    }
    return result
  }

  fun getDailyTasks(): List<Task> {
    val context = appContextHolder.appContext
    // Reads the remote task list as raw JSON from preferences. A missing or non-string value
    // counts as blank.
    val json =
      PreferenceReader.get(
        context,
        "task_center_daily_tasks_json",
        ""
      ) as? String
    val config: DailyTaskConfig?
    if (json.isNullOrBlank()) {
      DailyTaskCache.cachedJson = null
      DailyTaskCache.cachedTasks = null
      config = null
    } else {
      val version =
        PreferenceReader.get(
          context,
          "task_center_daily_tasks_version",
          ""
        ) as? String ?: ""
      val cachedTasks = DailyTaskCache.cachedTasks
      // Reuses the parsed list only while the stored JSON text is unchanged; the version string is
      // not part of the cache check.
      config = if (DailyTaskCache.cachedJson == json && cachedTasks != null) {
        DailyTaskConfig(version, cachedTasks)
      } else {
        runCatching {
          val tasks = DailyTaskCache.parseTasks(json)
          DailyTaskCache.cachedJson = json
          DailyTaskCache.cachedTasks = tasks
          DailyTaskConfig(version, tasks)
        }.getOrElse {
          DailyTaskCache.cachedJson = null
          DailyTaskCache.cachedTasks = null
          null
        }
      }
    }
    // Both an empty parsed list and a missing config fall back to the built-in daily tasks.
    return if (config?.tasks.isNullOrEmpty()) TaskRewardConfig.dailyTasks else config!!.tasks
  }

  /**
   * Takes no lock of its own; the shown caller, incrementProgress, calls it while holding the
   * mutex.
   */
  suspend fun applyWatch(count: Int, nowMillis: Long) {
    // Decay is applied before the watches are added. Resetting both watch and decay-base times to
    // now then restarts the 24-hour idle window.
    val current = getDecayedGrowthSnapshot(nowMillis)
    val updated =
      current.toBuilder()
        .setCurrentStage(current.currentStage + count)
        .setLifetimeWatchCount(current.lifetimeWatchCount + count)
        .setLastWatchMillis(nowMillis)
        .setLastDecayBaseMillis(nowMillis)
        .build() as GrowthTaskSnapshot
    repository.updateGrowthTaskSnapshot(updated)
  }

  suspend fun claimGrowthRewards(): RewardAdResult {
    return mutex.withLock {
      val now = clock.now()
      val snapshot = getDecayedGrowthSnapshot(now)
      // Nothing is pending when current stage is at or below claimed stage, so the result is
      // Cancelled without touching the issuer.
      if (snapshot.currentStage <= snapshot.claimedStage) {
        return@withLock RewardAdResult.Cancelled
      }
      val curve = getRewardCurve(snapshot)
      // A positive per-snapshot override replaces the configured per-stage hour cap.
      val maxHoursPerTask =
        if (snapshot.maxRewardHoursOverride > 0) snapshot.maxRewardHoursOverride else defaultConfig.maxRewardHours
      var totalHours = 0
      // Each unclaimed stage pays its curve hours, capped per stage. Example: claimed 2, current
      // 4, curve gives 5 h and 8 h for stages 3 and 4, cap 6 gives 5 + 6 = 11 h.
      for (stage in snapshot.claimedStage + 1..snapshot.currentStage) {
        val hours = curve.hoursForStage(stage).let {
          if (it > maxHoursPerTask) maxHoursPerTask else it
        }
        totalHours += hours
      }
      if (totalHours <= 0) return@withLock RewardAdResult.Failure
      val reward = TaskReward.Duration(totalHours)
      // The reward is granted before the snapshot is saved; if granting fails, the claimed stage
      // stays unchanged so the stages stay claimable.
      val granted = grantReward(reward)
      if (!granted) return@withLock RewardAdResult.Failure
      val updateSnapshot = snapshot.toBuilder()
        .setClaimedStage(snapshot.currentStage)
        .setLastClaimMillis(now)
        .setLastDecayBaseMillis(now)
        .setLifetimeClaimedRewardHours(snapshot.lifetimeClaimedRewardHours + totalHours)
        .build() as GrowthTaskSnapshot
      repository.updateGrowthTaskSnapshot(updateSnapshot)
      recordRewardGrant(
        taskId = defaultConfig.id,
        taskTitle = defaultConfig.title,
        category = RewardCategory.GROWTH,
        reward = reward,
        timestampMillis = now
      )
      RewardAdResult.Success(reward)
    }
  }

  suspend fun claimReward(task: Task): RewardAdResult {
    // Must run before withLock, because resetDailyTasks takes the same non-reentrant mutex.
    resetDailyTasks()
    return mutex.withLock {
      val now = clock.now()
      val progress =
        repository.getTaskProgress(task.id)
          ?: return@withLock RewardAdResult.Cancelled
      if (progress.currentProgress < task.requiredProgress) {
        return@withLock RewardAdResult.Cancelled
      }
      if (progress.claimed) {
        // An already claimed task reports Loading rather than granting again.
        return@withLock RewardAdResult.Loading
      }
      val reward = task.reward
      val granted = grantReward(reward)
      if (!granted) {
        return@withLock RewardAdResult.Failure
      }
      // Only the claimed flag and claim time change; the progress value stays as stored.
      val updated = progress.toBuilder()
        .setClaimed(true)
        .setClaimTimeMillis(now)
        .build() as TaskProgressSnapshot
      repository.upsertTaskProgress(updated)
      recordRewardGrant(
        taskId = task.id,
        taskTitle = task.title,
        category = RewardCategory.DAILY,
        reward = reward,
        timestampMillis = now
      )
      RewardAdResult.Success(reward)
    }
  }

  /**
   * 尝试发放首次观看奖励
   */
  suspend fun grantFirstWatchRewardIfEligible(
    request: FirstWatchRequest?,
    claimedToday: Boolean
  ): FirstRewardResult {
    return mutex.withLock {
      val now = clock.now()
      val state = resolveFirstRewardState(request, claimedToday, now)
      // Only AVAILABLE grants anything. Every other state maps straight to a result without
      // calling the issuer.
      when (state.status) {
          ClaimState.AVAILABLE -> {
        // A null request always resolves to DISABLED, so this branch only guards the smart cast.
        if (request == null) {
          return@withLock FirstRewardResult.Unavailable
        }
        val rewardHours = request.rewardHours
        val reward = TaskReward.Duration(rewardHours)
        val granted = grantReward(reward)
        if (!granted) {
          return@withLock FirstRewardResult.Ineligible
        }
        // Saving the claim time is what starts the cooldown that resolveFirstRewardState checks
        // next time.
        repository.updateFirstRewardLastClaimMillis(now)
        recordRewardGrant(
          taskId = "first_watch_reward",
          taskTitle = "首次观看奖励",
          category = RewardCategory.FIRST,
          reward = reward,
          timestampMillis = now
        )
        FirstRewardResult.Granted(rewardHours)
      }
        // A COOLDOWN state always carries a time, so the 0 fallback is not reached from
        // resolveFirstRewardState.
        ClaimState.COOLDOWN -> FirstRewardResult.Cooldown(state.nextAvailableAtMillis ?: 0L)
        ClaimState.CLAIMED -> FirstRewardResult.AlreadyClaimed
        ClaimState.DISABLED, ClaimState.HIDDEN -> FirstRewardResult.Unavailable
      }
    }
  }

  suspend fun grantReward(reward: TaskReward): Boolean {
    // Any exception from the issuer or the store is turned into false, and callers treat false as
    // not granted.
    return try {
      when (reward) {
        is TaskReward.Duration ->
          rewardIssuer.addVipDuration(reward.hours, rewardIssuer.timeSource.currentTimeMillis())
        is TaskReward.Count ->
          repository.incrementTaskRewardCount(reward.featureId, reward.amount)
      }
      true
    } catch (e: Exception) {
      false
    }
  }

  /**
   * Returns the new total watch count for today.
   */
  suspend fun incrementProgress(amount: Int): Int {
    // Micro-op業務：处理每日广告完成后的任务进度更新。
    // Requirement：按顺序写入全局/任务进度缓存，错误时直接中断。
    resetDailyTasks()
    return mutex.withLock {
      val now = clock.now()
      val today = todayKey()
      // If no daily record exists, one is started for today with 0 watches.
      val daily =
        repository.getDailyAdProgress()
          ?: DailyAdProgressSnapshot.newBuilder()
            .setDate(today)
            .setTotalWatchedCount(0)
            .build() as DailyAdProgressSnapshot
      val updatedDaily =
        daily.toBuilder()
          .setTotalWatchedCount(daily.totalWatchedCount + amount)
          .build() as DailyAdProgressSnapshot
      repository.updateDailyAdProgress(updatedDaily)
      for (task in getDailyTasks()) {
        val progress =
          repository.getTaskProgress(task.id)
            ?: TaskProgressSnapshot.newBuilder()
              .setTaskId(task.id)
              .setCurrentProgress(0)
              .setClaimed(false)
              .build() as TaskProgressSnapshot
        // A task's progress is set from the day's running total, not added to, and capped at the
        // requirement. Example: total 3 gives 3 for a 5-watch task and 2 for a 2-watch task.
        val newProgress = updatedDaily.totalWatchedCount
        val cappedProgress =
          if (newProgress > task.requiredProgress) task.requiredProgress else newProgress
        // The claimed flag is kept, so a claimed task stays claimed as the count grows.
        val updatedProgress =
          progress.toBuilder()
            .setCurrentProgress(cappedProgress)
            .setLastUpdateMillis(now)
            .build() as TaskProgressSnapshot
        repository.upsertTaskProgress(updatedProgress)
      }
      // 观看次数同时计入成长任务
      applyWatch(amount, now)
      updatedDaily.totalWatchedCount
    }
  }

  suspend fun recordRewardGrant(
    taskId: String,
    taskTitle: String,
    category: RewardCategory,
    reward: TaskReward,
    timestampMillis: Long
  ) {
    // Failures are swallowed so that a grant already made is never reported as failed because
    // logging failed.
    try {
      val builder =
        TaskRewardRecordSnapshot.newBuilder()
          .setRecordId(UUID.randomUUID().toString())
          .setTaskId(taskId)
          .setTaskTitle(taskTitle)
          .setTaskCategory(category.name)
          .setTimestampMillis(timestampMillis)
      when (reward) {
        is TaskReward.Duration -> {
          // Duration records store count 0 and no feature id, which getRewardHistory reads back as
          // a duration.
          builder.setRewardHours(reward.hours.toLong())
            .setRewardCount(0)
            .clearRewardFeatureId()
        }
        is TaskReward.Count -> {
          builder.setRewardHours(0L)
            .setRewardCount(reward.amount)
            .setRewardFeatureId(reward.featureId)
        }
      }
      val snapshot = builder.build() as TaskRewardRecordSnapshot
      // The size limit is passed to the store, which decides how older entries are trimmed.
      repository.appendRewardHistory(snapshot, maxRewardHistorySize)
    } catch (e: Exception) {
    }
  }

  suspend fun resetDailyTasks() {
    // Micro-op業務：为新的一天重置任务与进度累计。
    // Requirement：必要时重建日常任务并更新缓存与日期。
    val today = todayKey()
    // Fast path without the lock. The check is repeated inside the lock because another coroutine
    // may have reset in between.
    if (lastDailyKey == today) return
    mutex.withLock {
      if (lastDailyKey == today) return@withLock
      val daily = repository.getDailyAdProgress()
      // Progress is wiped only when the stored daily record is missing or dated another day.
      // Otherwise the in-memory key is just brought up to date, for example after a restart.
      if (daily == null ||
        daily.date != today
      ) {
        // Every current daily task is overwritten with zero progress and unclaimed. Stored entries
        // for tasks no longer in the list are left as they are.
        for (task in getDailyTasks()) {
          val progress =
            TaskProgressSnapshot.newBuilder()
              .setTaskId(task.id)
              .setCurrentProgress(0)
              .setClaimed(false)
              .setLastUpdateMillis(0L)
              .build() as TaskProgressSnapshot
          repository.upsertTaskProgress(progress)
        }
        val reset =
          DailyAdProgressSnapshot.newBuilder()
            .setDate(today)
            .setTotalWatchedCount(0)
            .build() as DailyAdProgressSnapshot
        repository.updateDailyAdProgress(reset)
      }
      lastDailyKey = today
    }
  }

  /**
   * Makes the growth track decay by exactly stageDrops steps without waiting: it pretends that
   * many 24-hour intervals have passed since the latest recorded activity.
   */
  suspend fun debugSimulateGrowthDecay(stageDrops: Int) {
    if (stageDrops <= 0) return
    mutex.withLock {
      val snapshot =
        repository.getGrowthTaskSnapshot() ?: return@withLock
      val baseMillis =
        listOf(
          snapshot.lastWatchMillis,
          snapshot.lastClaimMillis,
          snapshot.lastDecayBaseMillis
        )
          .filter { it > 0 }
          .maxOrNull() ?: clock.now()
      // Example: stageDrops 3 gives base + 72 h, so applyDecay computes 3 steps. The new decay
      // base becomes that simulated time, which lies in the future.
      val simulatedNow = baseMillis + (decayIntervalMillis * stageDrops)
      val decayed = applyDecay(snapshot, simulatedNow)
      if (decayed != snapshot) {
        repository.updateGrowthTaskSnapshot(decayed)
      }
    }
  }

  /**
   * Same wipe as resetDailyTasks, but unconditional, even when today's record already exists.
   */
  suspend fun forceResetDailyTasks() {
    mutex.withLock {
      val today = todayKey()
      val tasks = getDailyTasks()
      for (task in tasks) {
        val progress =
          TaskProgressSnapshot.newBuilder()
            .setTaskId(task.id)
            .setCurrentProgress(0)
            .setClaimed(false)
            .setLastUpdateMillis(0L)
            .build() as TaskProgressSnapshot
        repository.upsertTaskProgress(progress)
      }
      val reset =
        DailyAdProgressSnapshot.newBuilder()
          .setDate(today)
          .setTotalWatchedCount(0)
          .build() as DailyAdProgressSnapshot
      repository.updateDailyAdProgress(reset)
      lastDailyKey = today
    }
  }

  /**
   * 获取成长任务的最新状态
   * 包含计算衰减后的最新阶段进度
   *
   * @param nowMillis 当前时间戳，用于计算衰减时间差
   * @return 计算后的快照数据
   */
  suspend fun getDecayedGrowthSnapshot(nowMillis: Long): GrowthTaskSnapshot {
    // A missing snapshot is built in memory with the decay base at now. It is saved only if a
    // later step changes it.
    var snapshot =
      repository.getGrowthTaskSnapshot()
        ?: GrowthTaskSnapshot.newBuilder()
          .setTaskId(defaultConfig.id)
          .setCurrentStage(0)
          .setClaimedStage(0)
          .setLastWatchMillis(0L)
          .setLastClaimMillis(0L)
          .setLastDecayBaseMillis(nowMillis)
          .setMaxRewardHoursOverride(0)
          .setRewardCurveConfig("")
          .setLifetimeWatchCount(0)
          .setLifetimeClaimedRewardHours(0)
          .build() as GrowthTaskSnapshot
    val decayed = applyDecay(snapshot, nowMillis)
    val decayChanged = decayed != snapshot
    snapshot = decayed
    val builder = snapshot.toBuilder()
    var changed = decayChanged
    // Backfills the lifetime watch count from the current stage when the field is still 0 but
    // stages exist.
    if (snapshot.lifetimeWatchCount == 0 &&
      snapshot.currentStage > 0
    ) {
      builder.setLifetimeWatchCount(snapshot.currentStage)
      changed = true
    }
    val curve = getRewardCurve(snapshot)
    val maxHoursPerTask =
      if (snapshot.maxRewardHoursOverride > 0) snapshot.maxRewardHoursOverride else defaultConfig.maxRewardHours
    // The hours already paid are rebuilt from the curve for stages 1 to claimedStage, capped per
    // stage.
    val claimedHours =
      if (snapshot.claimedStage <= 0) 0 else sumRewardHours(1, snapshot.claimedStage, curve, maxHoursPerTask)
    // That sum fills the lifetime claimed hours only while the field is still 0, so a stored total
    // is never overwritten.
    if (snapshot.lifetimeClaimedRewardHours == 0 &&
      claimedHours > 0
    ) {
      builder.setLifetimeClaimedRewardHours(claimedHours)
      changed = true
    }
    val updated =
      if (changed) builder.build() as GrowthTaskSnapshot else snapshot
    if (updated != snapshot) {
      snapshot = updated
    }
    // The store is written only when decay or a backfill changed something, so plain reads do not
    // cause writes.
    if (changed) {
      repository.updateGrowthTaskSnapshot(snapshot)
    }
    return snapshot
  }

  /**
   * 应用衰减逻辑
   * 根据时间流逝更新当前阶段和已领奖阶段
   *
   * @param snapshot 原始快照
   * @param nowMillis 当前时间
   * @return 更新后的快照
   */
  fun applyDecay(snapshot: GrowthTaskSnapshot, nowMillis: Long): GrowthTaskSnapshot {
    // The decay window starts at the latest positive timestamp among last watch, last claim and
    // decay base. With none set, it starts at now and nothing decays.
    val baseMillis =
      listOf(snapshot.lastWatchMillis, snapshot.lastClaimMillis, snapshot.lastDecayBaseMillis)
        .filter { it > 0 }
        .maxOrNull() ?: nowMillis
    val elapsedMillis = nowMillis - baseMillis
    if (elapsedMillis < decayIntervalMillis) {
      // Before a full interval has passed, the only change is filling an unset decay base with the
      // chosen base time.
      return if (snapshot.lastDecayBaseMillis == 0L && baseMillis != snapshot.lastDecayBaseMillis) {
        snapshot.toBuilder().setLastDecayBaseMillis(baseMillis).build() as GrowthTaskSnapshot
      } else {
        snapshot
      }
    }
    // Whole intervals only. Example: 50 h idle gives 2 steps, and the remaining 2 h are dropped
    // because the base moves to now.
    val decaySteps = (elapsedMillis / decayIntervalMillis).toInt()
    if (decaySteps <= 0) return snapshot
    val curve = getRewardCurve(snapshot)
    val nextCurrentStage = curve.stageAfterDecay(snapshot.currentStage, decaySteps)
    val nextClaimedStage = curve.stageAfterDecay(snapshot.claimedStage, decaySteps)
    // The claimed stage is clamped so it never exceeds the decayed current stage, which keeps
    // pendingStages at zero or more.
    val resolvedClaimedStage =
      if (nextClaimedStage > nextCurrentStage) nextCurrentStage else nextClaimedStage
    return snapshot.toBuilder()
      .setCurrentStage(nextCurrentStage)
      .setClaimedStage(resolvedClaimedStage)
      .setLastDecayBaseMillis(nowMillis)
      .build() as GrowthTaskSnapshot
  }

  /**
   * 构建 UI 展示所需的成长状态对象
   *
   * @param snapshot 原始快照数据
   * @return 格式化后的状态对象
   */
  fun buildGrowthState(snapshot: GrowthTaskSnapshot): GrowthTaskState {
    val curve = getRewardCurve(snapshot)
    val maxHoursPerTask =
      if (snapshot.maxRewardHoursOverride > 0) snapshot.maxRewardHoursOverride else defaultConfig.maxRewardHours
    val pendingStages = (snapshot.currentStage - snapshot.claimedStage).coerceAtLeast(0)
    val currentStageHours =
      if (snapshot.currentStage <= 0) 0 else curve.hoursForStage(snapshot.currentStage).let {
        if (it > maxHoursPerTask) maxHoursPerTask else it
      }
    // The next threshold is the first curve level above the current stage. Without one, it is
    // current + 1, and at least 1. Example: levels 1, 3, 5 at stage 3 give 5.
    val nextStageIndex =
      curve.levels.firstOrNull { it.stage > snapshot.currentStage }?.stage ?: (snapshot.currentStage + 1).coerceAtLeast(
        1
      )
    val nextStageHours = curve.hoursForStage(nextStageIndex).let {
      if (it > maxHoursPerTask) maxHoursPerTask else it
    }
    // The track counts as maxed only when both the current and the next stage pay the full cap;
    // the display then repeats the current stage and its hours.
    val isMaxed =
      currentStageHours >= maxHoursPerTask && nextStageHours >= maxHoursPerTask
    val displayNextIndex =
      if (isMaxed) snapshot.currentStage else nextStageIndex
    val displayNextHours = if (isMaxed) currentStageHours else nextStageHours
    val pendingRewardHours =
      if (pendingStages <= 0) 0 else sumRewardHours(snapshot.claimedStage + 1, snapshot.currentStage, curve, maxHoursPerTask)
    val claimedRewardHours =
      if (snapshot.claimedStage <= 0) 0 else sumRewardHours(1, snapshot.claimedStage, curve, maxHoursPerTask)
    // A stored lifetime total is preferred over the sum rebuilt from the curve, because decay can
    // lower the claimed stage after hours were paid.
    val totalCapHours =
      if (snapshot.lifetimeClaimedRewardHours > 0) snapshot.lifetimeClaimedRewardHours else claimedRewardHours
    val lifetimeWatchCount =
      if (snapshot.lifetimeWatchCount > 0) snapshot.lifetimeWatchCount else snapshot.currentStage
    return GrowthTaskState(
      rule = defaultConfig,
      currentStage = snapshot.currentStage,
      claimedStage = snapshot.claimedStage,
      pendingStages = pendingStages,
      currentStageRewardHours = currentStageHours,
      nextStageRewardHours = displayNextHours,
      nextStageThreshold = displayNextIndex,
      pendingRewardHours = pendingRewardHours,
      claimedRewardHours = totalCapHours,
      maxRewardHours = maxHoursPerTask,
      totalWatchCount = lifetimeWatchCount,
      isAtCap = isMaxed
    )
  }

  suspend fun resolveFirstRewardState(
    request: FirstWatchRequest?,
    claimedToday: Boolean,
    now: Long
  ): FirstWatchRewardState {
    // A missing or disabled request, or zero hours, gives DISABLED with all values zeroed.
    if (request == null || !request.enabled || request.rewardHours <= 0) {
      return FirstWatchRewardState(ClaimState.DISABLED, 0, 0, null)
    }
    // A claim made today also reports DISABLED, but it keeps the request's hours and cooldown for
    // display.
    if (claimedToday) {
      return FirstWatchRewardState(
        status = ClaimState.DISABLED,
        rewardHours = request.rewardHours,
        cooldownDays = request.cooldownDays,
        nextAvailableAtMillis = null
      )
    }
    val lastClaim = repository.getFirstRewardLastClaimMillis()
    // No stored claim time means the reward has never been claimed, so it is available.
    if (lastClaim <= 0L) {
      return FirstWatchRewardState(
        status = ClaimState.AVAILABLE,
        rewardHours = request.rewardHours,
        cooldownDays = request.cooldownDays,
        nextAvailableAtMillis = null
      )
    }
    val cooldownMillis = TimeUnit.DAYS.toMillis(request.cooldownDays.toLong())
    // Example: cooldownDays 3 makes the next claim possible 259,200,000 ms after the last one.
    val nextAvailable = lastClaim + cooldownMillis
    return if (request.cooldownDays > 0) {
      if (now >= nextAvailable) {
        FirstWatchRewardState(
          status = ClaimState.AVAILABLE,
          rewardHours = request.rewardHours,
          cooldownDays = request.cooldownDays,
          nextAvailableAtMillis = null
        )
      } else {
        FirstWatchRewardState(
          status = ClaimState.COOLDOWN,
          rewardHours = request.rewardHours,
          cooldownDays = request.cooldownDays,
          nextAvailableAtMillis = nextAvailable
        )
      }
    } else {
      // With no positive cooldown, a reward claimed once stays CLAIMED for good.
      FirstWatchRewardState(
        status = ClaimState.CLAIMED,
        rewardHours = request.rewardHours,
        cooldownDays = request.cooldownDays,
        nextAvailableAtMillis = null
      )
    }
  }

  fun getRewardCurve(snapshot: GrowthTaskSnapshot): RewardCurve {
    // A blank config means the default curve, and that case skips the cache.
    val raw = (snapshot.rewardCurveConfig ?: "")
    if (raw.isNullOrBlank()) {
      return defaultConfig.rewardCurve
    }
    val cached = rewardCurveCache[raw]
    if (cached != null) {
      return cached
    }
    var parsed: RewardCurve? = null
    if (!raw.isBlank()) {
      try {
        val root = JSONObject(raw.trim())
        val stagesJson = root.optJSONArray("stages")
        if (stagesJson != null) {
          val levels = ArrayList<GrowthStageReward>()
          for (i in 0 until stagesJson.length()) {
            val item =
              stagesJson.optJSONObject(i) ?: continue
            // Stages without a positive stage number and positive hours are skipped. The remaining
            // stages keep their array order.
            val stage = item.optInt("stage", -1)
            val hours = item.optInt("hours", -1)
            if (stage > 0 && hours > 0) {
              levels.add(GrowthStageReward(stage, hours))
            }
          }
          if (levels.isNotEmpty()) {
            parsed = RewardCurve(levels) { it }
          }
        }
      } catch (e: Exception) {
        parsed = null
      }
    }
    // A missing or empty stages array, or invalid JSON, falls back to the default curve, and that
    // fallback is cached under the same raw text.
    val resolved = parsed ?: defaultConfig.rewardCurve
    rewardCurveCache[raw] = resolved
    return resolved
  }

  fun sumRewardHours(
    startStage: Int,
    endStage: Int,
    curve: RewardCurve,
    capHours: Int
  ): Int {
    // An empty range gives 0. Otherwise the range includes both ends and each stage is capped
    // before it is added.
    if (endStage < startStage) return 0
    var total = 0
    for (stage in startStage..endStage) {
      val hours = curve.hoursForStage(stage).let {
        if (it > capHours) capHours else it
      }
      total += hours
    }
    return total
  }

  fun todayKey(): String {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = clock.now()
    val year = calendar[1]
    val month =
      calendar[2] + 1
    val day = calendar[5]
    // Eight digits: four for the year, then two each for month and day, zero-padded. Month gets +1
    // because Calendar months count from zero. The key uses the device's default time zone.
    return String.format("%04d%02d%02d", year, month, day)
  }

  companion object {
    /** Opens the task center; focusFirstReward starts on the first-watch reward when it is open. */
    fun openTaskCenter(context: Context, focusFirstReward: Boolean) {
      TaskCenterActivity.start(context, focusFirstReward)
    }
  }
}
