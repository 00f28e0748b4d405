/*
 * Forwards a non-null Activity to the view model's activity action handler when invoked.
 */
package com.tool.doodle.presentation.task

import android.app.Activity

class ActivityActionRunnable(
    private val activity: Activity?,
    private val viewModel: TaskCenterViewModel,
) : Function0<Unit> {
    override fun invoke() {
        // A null activity makes the call do nothing.
        if (activity != null) {
            viewModel.handleActivityAction(activity)
        }
    }
}
