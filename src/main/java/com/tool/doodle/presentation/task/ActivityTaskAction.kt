/*
 * Click callback that calls the view model's continueWatching only when an activity is present.
 */
package com.tool.doodle.presentation.task

import android.app.Activity

class ActivityTaskAction(
    private val activity: Activity?,
    private val viewModel: TaskCenterViewModel
) : () -> Unit {

    override fun invoke() {
        activity?.let { act ->
            viewModel.continueWatching(act)
        }
    }
}
