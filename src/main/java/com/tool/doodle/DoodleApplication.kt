/*
 * Runs the app's one-time start-up in onCreate on the main thread. It prepares the board, banner
 * storage, reward consumer and VIP config, then starts analytics and crash reporting. Last, it
 * starts a coroutine on the IO dispatcher that carries the ad-state store's trial time into the
 * VIP state. Analytics problems are contained inside initAnalytics, so start-up carries on without
 * them. The order matters in one place: the ad-state store is taken before the background
 * coroutine is launched.
 */
package com.tool.doodle

import com.tencent.bugly.crashreport.CrashReport
import com.tool.doodle.presentation.ad.core.storage.AdStateStoreProvider
import com.tool.baselib.BaseApplication
import com.tool.doodle.vip.config.VipConfigManager
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.ActivityLifecycleTracker
import unnamed.AdRewardConsumer
import unnamed.BannerStorage
import unnamed.BoardController
import unnamed.ChannelHelper
import unnamed.VipStatusObserver2

/** The app's Application: the start-up work that the activities and services rely on. */
class DoodleApplication : BaseApplication() {
    override fun onCreate() {
        super.onCreate()
        // Registered first, before any activity can be created, so the tracker sees every activity
        // from the first one onward.
        registerActivityLifecycleCallbacks(ActivityLifecycleTracker)
        // The board needs its context, screen size, brushes and thumbnails before any surface exists.
        BoardController.getInstance().init(this, R.style.Theme_Doodle)
        BannerStorage.init(this)
        // Task rewards granted as counts are spent by VipFeatureManager as one-off passes.
        AdRewardConsumer.register(this)
        VipConfigManager.initialize(this)
        initAnalytics()
        initCrashReport()
        // The trial time in the ad-state store reaches the VIP state (VipStatusStore).
        // The store is taken here, not on the IO thread, so a late start can't open a second one on the same file.
        val adStateStore = AdStateStoreProvider.get(this)
        // The scope is neither kept nor cancelled, so the observer runs until its invoke call
        // returns, outside any activity lifecycle.
        CoroutineScope(Dispatchers.IO).launch { VipStatusObserver2(adStateStore)() }
    }

    /**
     * Finds the install channel and starts the analytics SDK with it, so every report carries a
     * channel even when the lookup gives nothing.
     */
    private fun initAnalytics() {
        val channel = try {
            // A null channel or any lookup exception falls back to "ali", so analytics
            // always gets a channel.
            ChannelHelper.getChannel(this) ?: "ali"
        } catch (e: Exception) {
            "ali"
        }
        // Analytics failures are swallowed so the app keeps running without analytics.
        try {
            UMConfigure.init(this, "YOUR_UMENG_APP_KEY", channel, 1, "")
            // AUTO makes the SDK collect activity pages by itself, without per-screen calls.
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        } catch (unused: Exception) {
            // Analytics setup failures are ignored
        }
    }

    private fun initCrashReport() {
        // The false third argument starts crash reporting with debug mode off.
        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false)
    }

    companion object {
        @JvmField
        var stableFlags: Int = 0
    }
}
