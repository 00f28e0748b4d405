package com.tool.doodle

import com.tool.baselib.BaseApplication
import unnamed.ActivityLifecycleTracker
import unnamed.AdRewardConsumer
import unnamed.BoardController
import unnamed.BannerStorage

/** The app's Application: the start-up work that the activities and services rely on. */
class DoodleApplication : BaseApplication() {
    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(ActivityLifecycleTracker)
        // The board needs its context, screen size, brushes and thumbnails before any surface exists.
        BoardController.getInstance().init(this, R.style.Theme_Doodle)
        BannerStorage.init(this)
        // Task rewards granted as counts are spent by VipFeatureManager as one-off passes.
        AdRewardConsumer.register(this)
    }

    companion object {
        @JvmField
        var stableFlags: Int = 0
    }
}
