/*
 * Reports success for linkUrl to the activity's callback, if one is set, then asks updateBusiness
 * to install it.
 */
package com.tool.doodle.presentation.screen.about

import unnamed.DownloadState

class NotifyResultJob(
    private val activity: AboutActivityCompose,
    private val linkUrl: String
) {
    fun execute() {
        activity.stateCallback?.invoke(DownloadState.Success(linkUrl))
        activity.updateBusiness.installApk(linkUrl)
    }
}
