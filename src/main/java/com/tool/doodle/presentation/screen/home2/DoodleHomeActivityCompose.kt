/*
 * Hosts the home screen and decides when its Compose UI is built. setupComposeIfNeeded builds it
 * at most once, guarded by composeStarted. When the overlay service is reported running, onCreate,
 * onNewIntent and onResume send the service stop intent and post a delayed setup on mainHandler
 * instead, and ServiceStateReceiver starts the UI once the service reports inactive. launchPending
 * and launchDeferred carry that decision between these callbacks, and cancelPendingTasks drops
 * queued runnables whenever a newer path takes over. Each resume also restores saved login data,
 * resets overlay state left inconsistent, and counts returns from background into countState or
 * pendingCount.
 */
package com.tool.doodle.presentation.screen.home2

import androidx.core.content.ContextCompat
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.activity.compose.setContent
import androidx.compose.runtime.MutableState
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.tool.baselib.BaseApplication
import com.tool.doodle.annotation.overlay.service.AnnotationOverlayService
import com.tool.doodle.http.model.LoginResp
import com.tool.doodle.http.model.MemberAuthorityResp
import com.tool.doodle.presentation.screen.home2.state.DoodleHomeViewModelV3
import com.tool.doodle.presentation.screen.home2.state.HomeEvent
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import org.greenrobot.eventbus.EventBus
import unnamed.DispatchRunnable
import unnamed.ThemeInitializer
import unnamed.DoodleThemeWithManager
import unnamed.UserSession
import unnamed.OverlayModeManager
import unnamed.OverlayStateStore
import unnamed.PreferenceReader
import unnamed.SplashAdLoader
import unnamed.ServiceLocator
import unnamed.SaveOutcome
import unnamed.AdBlockReason
import unnamed.ActivityLifecycleTracker
import unnamed.ApkCommentReader
import unnamed.ChannelHelper
import unnamed.UpdateServiceState
import unnamed.ResetAction
import unnamed.JsonHelper
import unnamed.SharedOverlayViewModel
import unnamed.AppEvent
import org.greenrobot.eventbus.Subscribe

/**
 * 首页 Activity
 */
class DoodleHomeActivityCompose : FragmentActivity() {
    /**
     * While null, import requests are buffered in pendingImport and the service-state, reset and
     * click-guard updates are skipped.
     */
    var viewModel: DoodleHomeViewModelV3? = null
    
    // 闪屏广告加载器
    var splashLoader: SplashAdLoader? = null
    
    // Overlay 状态接收器
    var serviceStateReceiver: ServiceStateReceiver? = null
    
    // 标记是否是从 Overlay 返回（onResume 中跳过重复的延迟启动）
    var returnedFromOverlay = false
    
    // 标记 Compose UI 是否已经启动（用于防止重复启动和按需创建）
    @JvmField var composeStarted = false
    
    // 使用 Handler 确保延迟任务在主线程执行
    val mainHandler = Handler(Looper.getMainLooper())
    
    // 待执行的延迟任务
    var pendingLaunchTask: Runnable? = null
    /**
     * Set by ServiceStateReceiver for a deferred launch; like pendingLaunchTask,
     * cancelPendingTasks removes it from mainHandler.
     */
    @JvmField var pendingReturnTask: Runnable? = null
    
    /**
     * 初始化延迟启动标志
     * true = 等待悬浮窗操作稳定，延迟后再启动 Compose UI
     * false = 正常启动，不需要延迟
     * 
     * 这个标志在 onCreate / onNewIntent / onResume 中设置为 true，在 setupComposeIfNeeded 中设置为 false
     */
    @JvmField var launchPending = false
    
    /**
     * 标记 onResume 中因悬浮窗仍在运行而推迟了 Compose UI 的启动
     */
    @JvmField var launchDeferred = false
    
    /**
     * 导入请求数据类
     */
    data class ImportRequest(val path: String, val displayName: String?)
    
    // 首页 Compose UI 中的计数状态
    @JvmField var countState: MutableState<Int>? = null
    
    // Compose UI 启动前累积的计数
    @JvmField var pendingCount: Int = 0
    
    // 待处理的导入请求
    var pendingImport: ImportRequest? = null

    /**
     * 取消所有待执行的延迟任务
     */
    fun cancelPendingTasks() {
        // Each queued runnable is removed from mainHandler and its reference dropped, so a delayed
        // setup or return task posted earlier cannot fire after a newer path has taken over.
        pendingLaunchTask?.let { mainHandler.removeCallbacks(it) }
        pendingLaunchTask = null
        pendingReturnTask?.let { mainHandler.removeCallbacks(it) }
        pendingReturnTask = null
    }

    /**
     * 从 SharedPreferences 恢复登录认证信息到内存
     * 在 onCreate / onResume 中调用
     */
    fun restoreSavedAuth() {
        // Login data is loaded only when the session is not logged in yet, but the member
        // authority is reloaded on every call and written under session.lock; unreadable JSON is
        // ignored and leaves the session as it was.
        val session = UserSession.getInstance()
        if (!session.isLoggedIn()) {
            val userJson = PreferenceReader.get(this, "sp_key_user_info", "") as String
            if (userJson.isNotEmpty()) {
                try { session.setLoginResp(JsonHelper.getInstance().fromJson(LoginResp::class.java, userJson)) } catch (e: Exception) {}
            }
        }
        val memberJson = PreferenceReader.get(this, "sp_key_member_info", "") as String
        if (memberJson.isNotEmpty()) {
            try {
                val authResp = JsonHelper.getInstance().fromJson(MemberAuthorityResp::class.java, memberJson)
                synchronized(session.lock) { session.memberAuthority = authResp }
            } catch (e: Exception) {}
        }
    }
    
    /**
     * 处理外部传入的 Intent（导入请求 / VIEW 链接）
     */
    fun handleIncomingIntent(intent: Intent?) {
        // 检查是否是业务导入请求
        val data = intent?.data
        val action = intent?.action
        
        // A null intent gives a null action and null data, so neither branch runs.
        if (action == "com.tool.doodle.action.IMPORT_CUBE") {
            // 从 Intent 中获取参数
            val filePath = intent.getStringExtra("extra_import_cube_path")
            
            // With an empty or missing path nothing is imported or queued, yet the extras and
            // action below are still cleared.
            if (!filePath.isNullOrEmpty()) {
                val fileName = intent.getStringExtra("extra_import_cube_name")
                // When the ViewModel is null the request goes to pendingImport and replaces any
                // earlier one, so only the latest queued import is kept.
                val importRequest = ImportRequest(filePath, fileName)
                
                // 如果 ViewModel 已初始化，直接发起导入请求
                viewModel?.onEvent(
                    HomeEvent.FileEvent.ImportCubeFile(
                        importRequest.path,
                        importRequest.displayName
                    )
                ) ?: run {
                    // ViewModel 还没准备好，先缓存请求
                    pendingImport = importRequest
                    importRequest.toString()
                }
            }
            
            // 清除导入 Action，避免重复处理
            intent.removeExtra("extra_import_cube_path")
            intent.removeExtra("extra_import_cube_name")
            // With the action cleared, a later pass over this same Intent, for example through
            // getIntent(), no longer matches the import branch.
            intent.action = null
        } else if (Intent.ACTION_VIEW == action && data != null) {
            // 从 URI 中获取参数
            data.toString()
            val params = data.getQueryParameter("params")
        }
    }
    
    /**
     * 安全地设置 Compose UI（带完整检查）
     * 
     * 关键：使用 composeStarted 作为单一标志，确保只在需要时启动一次
     */
    fun setupComposeIfNeeded(intent: Intent?) {
        // 1. 防止重复启动
        if (composeStarted) {
            // This return makes every later call a no-op, so the delayed runnables and the
            // receiver can all call this without building the UI twice.
            return
        }
        
        // 2. 检查 Activity 状态
        if (isFinishing || isDestroyed) {
            isFinishing
            isDestroyed
            // A finishing or destroyed activity never gets content, and composeStarted stays
            // false.
            return
        }
        
        // 3. 设置标志
        val wasLaunchPending = launchPending
        // The flags are reset before setContent so that ServiceStateReceiver, which checks
        // launchPending, does not start another launch; cancelPendingTasks then removes any
        // delayed call still queued.
        launchPending = false
        launchDeferred = false
        composeStarted = true

        // 4. 取消所有待执行的延迟任务
        cancelPendingTasks()

        // 5. 设置 Compose UI
        setContent {
            // DoodleHomeContentComposable is built with this activity and the given intent and
            // invoked inside the theme wrapper to emit the screen.
            DoodleThemeWithManager {
                DoodleHomeContentComposable(this@DoodleHomeActivityCompose, intent)()
            }
        }
    }

    /**
     * 通过 startService 向悬浮窗服务发送 Intent，并通知 ViewModel 服务状态
     */
    fun startOverlayService() {
        // Sends the stop intent made by StopIntentFactory through startService, then reports the
        // service as not running to the ViewModel if one exists.
        val stopIntent = AnnotationOverlayService.StopIntentFactory.createStopIntent(this)
        startService(stopIntent)
    
        viewModel?.onEvent(UpdateServiceState(false))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 注册 EventBus
        EventBus.getDefault().register(this@DoodleHomeActivityCompose)

        // 首次启动时按屏幕最短边（>= 600dp）决定是否锁定横屏
        val prefs = getSharedPreferences("doodle_theme_config", Context.MODE_PRIVATE)
        val isFirstLaunch = prefs.getBoolean("is_first_launch", true)
        val preferenceStore = ServiceLocator.getInstance(this).preferences
        if (isFirstLaunch) {
            // The flag is written only on first launch. For example, an 800x1280 dp tablet has a
            // shortest side of 800, so landscape_locked becomes true; a 411x891 dp phone gives 411
            // and false.
            val shortestDp = preferenceStore.context.resources.configuration.let { minOf(it.screenWidthDp, it.screenHeightDp) }
            preferenceStore.saveValue("landscape_locked", shortestDp >= 600)
            prefs.edit().putBoolean("is_first_launch", false).apply()
        }
        // Orientation is read from the stored landscape_locked value on every create, so later
        // changes to that value apply here too.
        requestedOrientation = if (PreferenceReader.get(this, "landscape_locked", false) as Boolean) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // 初始化主题管理器
        ThemeInitializer(this)

        // 初始化用户信息
        val userJson = PreferenceReader.get(this, "sp_key_user_info", "") as String
        if (userJson.isNotEmpty()) {
            try {
                val savedUser = JsonHelper.getInstance().fromJson(LoginResp::class.java, userJson)
                UserSession.getInstance().setLoginResp(savedUser)
            } catch (e: Exception) {}
        }
        // 恢复保存的 MemberAuthorityResp 到内存
        val memberJson = PreferenceReader.get(this, "sp_key_member_info", "") as String
        if (memberJson.isNotEmpty()) {
            try {
                val authResp = JsonHelper.getInstance().fromJson(MemberAuthorityResp::class.java, memberJson)
                val session = UserSession.getInstance()
                synchronized(session.lock) { session.memberAuthority = authResp }
            } catch (e: Exception) {}
        }
        // 渠道标识
        val chooseFlavour = ChannelHelper.getChannel(applicationContext) ?: "ali"
        // 读取 apk 中的分享邀请码
        val sourceDir = try {
            // Any Throwable while reading sourceDir yields null, which skips the APK read below
            // and leaves inviteCode null.
            applicationContext.applicationInfo?.sourceDir
        } catch (e: Throwable) {
            null
        }
        val apkValues = if (TextUtils.isEmpty(sourceDir)) null else ApkCommentReader.readValues(File(sourceDir))
        val inviteCode = apkValues?.get("invite")
        BaseApplication.instance.channel = chooseFlavour
        BaseApplication.instance.inviteCode = inviteCode

        // 恢复登录认证
        restoreSavedAuth()

        // The refresh runs after the saved auth has been restored into the session.
        UserSession.refresh()

        // 注册 Overlay 状态接收器
        if (serviceStateReceiver == null) {
            val filter = IntentFilter().apply {
                addAction("com.tool.doodle.overlay.SERVICE_STATE")
            }
            serviceStateReceiver = ServiceStateReceiver(this@DoodleHomeActivityCompose)
            ContextCompat.registerReceiver(this, serviceStateReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        }
        
        // 单一检查点：是否需要启动 Overlay UI
        val flag = OverlayStateStore.isServiceRunning(this)

        // When the service is reported running, setup waits: launchPending is set, the stop intent
        // is sent, and setupComposeIfNeeded is posted after 1500 ms unless ServiceStateReceiver
        // starts it first on an inactive broadcast.
        if (flag) {
            // Overlay 已启动：等待服务状态变化后再启动 Compose UI
            launchPending = true
            
            startOverlayService()
            
            // 立即取消所有待执行的延迟任务（用户可能快速操作）
            cancelPendingTasks()
            
            // 只有在 launchPending 为 true 且 composeStarted 为 false 时才设置延迟任务
            if (launchPending && !composeStarted) {
                // 保存任务引用，以便后续取消
                pendingLaunchTask = Runnable { setupComposeIfNeeded(intent) }
                mainHandler.postDelayed(pendingLaunchTask!!, 1500L)
            } 
        } else {
            // Overlay 未启动，正常启动 Compose UI
            setupComposeIfNeeded(intent)
        }
    }
    
    /**
     * 横竖屏设置变更时重新应用屏幕方向
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLandscapeModeChange(event: AppEvent) {
        // Only events with code 5 reapply the orientation; every other AppEvent is ignored.
        if (event.code == 5) {
            val landscape = PreferenceReader.get(this, "landscape_locked", false) as Boolean
            requestedOrientation = if (landscape) {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // 结束闪屏广告加载器
        splashLoader?.let {
            // A loader whose load was never requested reports a skipped result with
            // HOST_DESTROYED; otherwise it is released.
            if (!it.loadRequested) {
                it.reportLoadError(SaveOutcome.SKIPPED,
                    AdBlockReason.HOST_DESTROYED,
                    "host destroyed")
            } else {
                it.release()
            }
        }
        splashLoader = null
        
        // 注销 EventBus
        EventBus.getDefault().unregister(this@DoodleHomeActivityCompose)
    
        // 注销 Overlay 状态接收器
        serviceStateReceiver?.let {
            unregisterReceiver(it)
            serviceStateReceiver = null
        }
    
        // Removing the queued runnables keeps a delayed setupComposeIfNeeded from running after
        // destruction.
        cancelPendingTasks()
    
        // 只在服务未运行时处理共享的 overlay 对象
        if (!OverlayStateStore.isServiceRunning(this)) {
            // The shared overlay is touched only when the service is not running; a
            // DispatchRunnable carrying its current viewModel is posted on its handler.
            val sharedOverlay = SharedOverlayViewModel.getInstance()
            sharedOverlay.handler.post(DispatchRunnable(sharedOverlay.viewModel, 13))
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes getIntent() return this intent, which onResume and ServiceStateReceiver
        // pass to setupComposeIfNeeded.
        setIntent(intent)
        
        intent.action
        
        // 关键：在悬浮窗操作期间，设置 launchPending = true 来抑制 Compose UI 的设置
        when ("com.tool.doodle.ACTION_RETURN_FROM_OVERLAY") {
            // The when subject is the constant, so this branch runs only when intent.action equals
            // "com.tool.doodle.ACTION_RETURN_FROM_OVERLAY".
            intent.action                 -> {
                // 设置服务状态（先更新状态再进行其他操作）
                startOverlayService()
                
                // If the UI is already built, launchPending keeps its value and no delayed setup
                // is posted.
                if (!composeStarted) {
                    launchPending = true
                }

                cancelPendingTasks()
                
                if (launchPending && !composeStarted) {
                    // 保存任务引用，以便后续取消
                    pendingLaunchTask = Runnable { setupComposeIfNeeded(intent) }
                    // The setup is posted after 1500 ms, and returnedFromOverlay is then set so
                    // the next onResume skips its own 3000 ms deferral.
                    mainHandler.postDelayed(pendingLaunchTask!!, 1500L)
                } 
                // 设置标志，表示是从 Overlay 返回
                returnedFromOverlay = true
            }
        }
        
        // Import handling runs for every new intent, the overlay-return one included.
        handleIncomingIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        // Activity 暂停时立即保存当前涂鸦
        lifecycleScope.launch {
            try {
                val currentViewModel = viewModel
                // Nothing is saved while the ViewModel is null or not initialized, nor in overlay
                // mode, whose start saved the board before clearing it. Save errors are swallowed.
                if (currentViewModel != null && currentViewModel.initialized && !OverlayModeManager.isOverlayMode(this@DoodleHomeActivityCompose)) {
                    // The loader and boardManager may be null, and then nothing is saved.
                    val canvasController = currentViewModel.loader?.boardManager
                    canvasController?.autoSave?.performImmediateSave(false)
                }
            } catch (e: Exception) {}
        }
    }

    override fun onResume() {
        super.onResume()

        // Auth is restored on every resume, so values saved to preferences while paused reach the
        // session.
        restoreSavedAuth()

        UserSession.refresh()

        // overlayActive is read once and used both for the deferral branch and for the normal
        // start check below.
        val overlayActive = OverlayStateStore.isServiceRunning(this)
        
        // 悬浮窗服务仍在运行（且不是刚从 Overlay 返回）：推迟启动 Compose UI
        if (!returnedFromOverlay && overlayActive) {
            // launchDeferred marks this start as owned by the resume path: the normal start below
            // is skipped, and ServiceStateReceiver posts a 600 ms task instead of starting
            // directly.
            if (!composeStarted) {
                launchPending = true
                launchDeferred = true
            }
            startOverlayService()
            
            cancelPendingTasks()
            if (launchPending && !composeStarted) {
                pendingLaunchTask = Runnable { setupComposeIfNeeded(intent) }
                // Example: resuming while the service runs posts setup after 3000 ms, whereas
                // onCreate and onNewIntent use 1500 ms.
                mainHandler.postDelayed(pendingLaunchTask!!, 3000L)
            }
        }
        
        // 检查异常情况：悬浮窗模式仍为开启但服务状态已停止
        val modeActive = OverlayModeManager.isOverlayMode(this)
        // The service state is read again here, after the stop intent above has been sent.
        val serviceActive = OverlayStateStore.isServiceRunning(this)
        
        if (modeActive && !serviceActive) {
            // Overlay mode still on while the service is stopped counts as stale: the mode is
            // exited, the stored service state is reset, and the ViewModel is told the service is
            // off.
            OverlayModeManager.exitOverlayMode(this)

            // 同步清除 OverlayStateStore 状态（确保状态一致）
            OverlayStateStore.reset(this)

            viewModel?.onEvent(UpdateServiceState(false))
        }
    
        // 检查是否需要启动 Compose UI
        if (!overlayActive && !composeStarted) {
            // A launch deferred earlier is left to ServiceStateReceiver or the posted task,
            // because only setupComposeIfNeeded clears launchDeferred.
            if (!launchDeferred) {
                setupComposeIfNeeded(intent)
            }
        }
        
        // The flag is cleared after use, so only the first resume after an overlay-return intent
        // skips the deferral branch.
        returnedFromOverlay = false
        
        splashLoader?.let { loader ->
            val returnedToForeground = loader.stopped
            val notRequested = !loader.loadRequested
            // stopped is set in onStop, so resuming after a stop with no load request reports
            // HOST_RESUMED_AFTER_STOP.
            if (returnedToForeground && notRequested) {
                loader.reportLoadError(SaveOutcome.SKIPPED,
                    AdBlockReason.HOST_RESUMED_AFTER_STOP,
                    "host resumed after external jump")
            }
        }
    
        val shouldIncrement = ActivityLifecycleTracker.wasInBackground
        // Reading and clearing the flag together counts each return from background once.
        ActivityLifecycleTracker.wasInBackground = false
        
        if (shouldIncrement) {
            if (!composeStarted) {
                // Before the UI exists the count is held in pendingCount, which ComposeStateEffect
                // later adds to countState; after that, a DispatchRunnable runs on the UI thread
                // instead.
                pendingCount++
            } else {
                runOnUiThread(DispatchRunnable(this, 11))
            }
        }

        viewModel?.let {
            // error throws IllegalStateException when the ViewModel has no clickGuard; otherwise
            // the guard's last target and time are cleared.
            val clickGuard = it.clickGuard ?: error("ViewModel not initialized")
            clickGuard.lastTarget = null
            clickGuard.lastTime = 0L
        }
    
        viewModel?.onEvent(ResetAction)
    }

    override fun onStop() {
        // The stopped flag set next is what onResume reads to detect a return to the foreground
        // after a stop.
        super.onStop()
        // 标记宿主已进入后台
        splashLoader?.stopped = true
    }
}
