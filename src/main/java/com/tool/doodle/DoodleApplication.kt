package com.tool.doodle

import com.tool.baselib.BaseApplication
import unnamed.ActivityLifecycleTracker
import unnamed.BannerStorage

/** The app's Application: the start-up work that the activities and services rely on. */
class DoodleApplication : BaseApplication() {
    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(ActivityLifecycleTracker)
        BannerStorage.init(this)
    }

    companion object {
        @JvmField
        var stableFlags: Int = 0
    }
}
