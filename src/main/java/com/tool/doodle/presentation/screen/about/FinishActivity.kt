/*
 * Callback object that closes the given about screen when invoked.
 */
package com.tool.doodle.presentation.screen.about

class FinishActivity(private val activity: AboutActivityCompose) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
