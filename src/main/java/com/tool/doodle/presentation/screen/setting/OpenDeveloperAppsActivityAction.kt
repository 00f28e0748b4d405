/*
 * Starts the developer apps screen from the given context and then runs the supplied completion
 * callback.
 */
package com.tool.doodle.presentation.screen.setting

import android.content.Context
import android.content.Intent

class OpenDeveloperAppsActivityAction(private val context: Context, private val onDone: Function0<Unit>) : Function0<Unit> {
    override fun invoke() {
        context.startActivity(Intent(context, DeveloperAppsActivityCompose::class.java))
        // onDone runs as soon as the start request returns, not when the new screen closes.
        onDone.invoke()
    }
}
