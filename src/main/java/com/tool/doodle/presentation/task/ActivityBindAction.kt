/*
 * Wraps the view model's activity binding as a no-argument callback, and does nothing when
 * activity is null.
 */
package com.tool.doodle.presentation.task

import android.app.Activity

class ActivityBindAction(
    private val activity: Activity?,
    private val viewModel: TaskCenterViewModel
) : Function0<Unit> {
    override fun invoke() {
        activity?.let { viewModel.bindActivity(it) }
    }
}
