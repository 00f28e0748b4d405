/*
 * Holds the task center's UI state as a StateFlow and one-off messages as a SharedFlow, and drives
 * the reward video ad. continueWatching is the single path behind every watch button. It refuses
 * while a session exists, makes sure the ad SDK is started, then loads a reward video and shows
 * it, once cached, in the activity it was given. The listener's reward callback launches the
 * reward collector on viewModelScope. Errors clear the loading flag, release the session and emit
 * a message. Data loads run once from init and again on refresh.
 */
package com.tool.doodle.presentation.task

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.tool.doodle.presentation.ad.core.storage.AdStateStore
import com.tool.doodle.presentation.ad.core.storage.AdStateStoreProvider
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import unnamed.AdSdkInitializer
import unnamed.PreferenceReader
import unnamed.RewardAdHolder
import unnamed.RewardAdListener
import unnamed.RewardVideoListener
import unnamed.TaskCenterUiState
import unnamed.TaskCoordinator
import unnamed.TaskManager
import unnamed.TaskManagerHolder
import unnamed.refreshAllStates

/**
 * The task center's state: tasks, growth, history and the trial end time from the store, and the
 * reward video whose verified reward advances the tasks and is then claimed automatically.
 */
class TaskCenterViewModel(application: Application) : AndroidViewModel(application) {
    val context: Context get() = getApplication()
    val appContext: Context get() = getApplication()
    val adStateStore: AdStateStore = AdStateStoreProvider.get(application)
    val taskManager: TaskManager = TaskManagerHolder.get(application)
    /**
     * Read once at creation; a missing or non-Boolean preference falls back to true.
     */
    val uiState = MutableStateFlow(
        TaskCenterUiState(
            isBottomBannerEnabled = PreferenceReader[application, "task_center_bottom_banner_enabled", true] as? Boolean ?: true
        )
    )
    /**
     * With no replay, events sent while nobody collects are dropped. The extra buffer of 16 lets
     * emit return without suspending while slow collectors catch up.
     */
    val uiEvents = MutableSharedFlow<TaskUiEvent>(extraBufferCapacity = 16)
    val dispatchers = TaskDispatchers

    /** The reward video being loaded or shown; null when none is. */
    var adSession: RewardAdHolder? = null
    private var videoListener: RewardVideoListener? = null
    /**
     * Weak, so a view model that outlives configuration changes does not keep a destroyed activity
     * in memory.
     */
    private var boundActivity: WeakReference<Activity>? = null
    /**
     * Runs on IO but under viewModelScope's job, so the coordinator's work is cancelled when the
     * view model is cleared.
     */
    private val coordinator = TaskCoordinator(taskManager, CoroutineScope(viewModelScope.coroutineContext + dispatchers.background()))

    init {
        // Loading starts as soon as the view model is created, before any activity binds.
        loadTasks()
    }

    fun selectTab(tab: Int) {
        uiState.update { it.copy(selectedTab = tab) }
    }

    fun loadTasks() {
        viewModelScope.launch { LoadAllDataCoroutine(this@TaskCenterViewModel).run() }
    }

    suspend fun loadTaskData() {
        refreshAllStates(isSwitchingUser = false, clearError = true)
    }

    /** Reloads everything and ends the ad's loading state. */
    suspend fun reloadTasks(silent: Boolean) {
        // silent is passed as clearError, so a silent reload also drops any error shown.
        refreshAllStates(isSwitchingUser = true, clearError = silent)
    }

    fun refreshTasks() {
        viewModelScope.launch { loadTaskData() }
    }

    suspend fun refreshGrowthStatus() {
        val growth = taskManager.getGrowthTaskState()
        uiState.update { it.copy(growthTaskState = growth) }
    }

    fun claimTask(taskId: String) {
        viewModelScope.launch { claimReward(this@TaskCenterViewModel, taskId) }
    }

    fun bindActivity(activity: Activity) {
        boundActivity = WeakReference(activity)
    }

    /** A daily task's "do task": watches a reward video in the bound activity. */
    fun completeTask() {
        // Does nothing when no activity is bound or the bound one has been collected.
        boundActivity?.get()?.let { continueWatching(it) }
    }

    fun handleActivityAction(activity: Activity) = continueWatching(activity)

    /** The first-watch reward is granted by the claims that follow a watched video. */
    fun startFirstReward(activity: Activity) = continueWatching(activity)

    /** Loads a reward video and shows it; one at a time. */
    fun continueWatching(activity: Activity) {
        // A second tap while a video is loading or showing is ignored.
        if (adSession != null) return
        // If the SDK is not ready, this call may have begun starting it; the user gets a toast and
        // can tap again.
        if (!AdSdkInitializer.ensureInitialized(activity)) {
            viewModelScope.launch { uiEvents.emit(TaskUiEvent.ShowToast("广告暂不可用，请稍后重试")) }
            return
        }
        val holder = RewardAdHolder()
        // Set before the load begins, so the check above blocks repeats for the whole load and
        // show.
        adSession = holder
        uiState.update { it.copy(isLoadingAd = true) }
        val listener = RewardVideoListener(::onVideoError, coordinator) {
            viewModelScope.launch { WatchAdRewardCollector(this@TaskCenterViewModel)(this) }
        }
        // Held strongly here because the holder keeps only a weak reference; it lives until the
        // next watch replaces it.
        videoListener = listener
        holder.listenerRef = WeakReference(listener)
        holder.activityRef = WeakReference(activity)
        val slot = AdSlot.Builder().setCodeId(REWARD_CODE_ID).build()
        // Loads into a slot for REWARD_CODE_ID; the outcome arrives through the callbacks below.
        TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(slot, object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String?) {
                onVideoError("广告加载失败，请稍后重试")
            }

            // A loaded ad is kept on the holder with its interaction listener, but it is shown
            // only once cached.
            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                holder.rewardVideoAd = ad
                ad.setRewardAdInteractionListener(RewardAdListener(holder, ad.mediationManager))
            }

            override fun onRewardVideoCached(ad: TTRewardVideoAd) {
                val host = holder.activityRef?.get()
                // A callback from a session that has since been replaced or cleared is ignored.
                if (adSession !== holder) return
                // Shown only in a live activity. If the activity is gone or finishing, the session
                // ends unshown and the loading flag clears.
                if (host != null && !host.isFinishing) {
                    ad.showRewardVideoAd(host)
                } else {
                    uiState.update { it.copy(isLoadingAd = false) }
                    holder.release()
                    adSession = null
                }
            }
        })
    }

    /**
     * Shared by load failures and listener errors: clears loading, releases the current session
     * and emits the message through EmitMessageCoroutine.
     */
    private fun onVideoError(message: String) {
        uiState.update { it.copy(isLoadingAd = false) }
        adSession?.release()
        viewModelScope.launch { EmitMessageCoroutine(this@TaskCenterViewModel, message)(this) }
    }

    /**
     * Releases any open session when the view model is destroyed.
     */
    override fun onCleared() {
        adSession?.release()
        adSession = null
    }

    companion object {
        private const val REWARD_CODE_ID = "YOUR_REWARD_CODE_ID"
    }
}

/** Where the task center's work runs. */
object TaskDispatchers {
    /**
     * Main for UI work; IO for the coordinator's background work.
     */
    fun main() = Dispatchers.Main
    fun background() = Dispatchers.IO
}
