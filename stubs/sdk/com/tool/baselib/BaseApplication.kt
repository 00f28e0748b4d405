// Stand-in for the maker's base library (com.tool.baselib), which no registry serves: only the members the app uses.
package com.tool.baselib

import android.app.Application

/** The process-wide Application: the app's context and the channel, invite code and session token of this run. */
open class BaseApplication : Application() {
    var channel: String? = null
    var inviteCode: String? = null
    var sessionToken: String = ""

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        lateinit var instance: BaseApplication
    }
}
