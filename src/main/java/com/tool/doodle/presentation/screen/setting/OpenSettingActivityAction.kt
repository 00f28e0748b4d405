/*
 * Each call launches SettingActivityCompose from the given context.
 */
package com.tool.doodle.presentation.screen.setting

import android.content.Context
import android.content.Intent

class OpenSettingActivityAction(private val context: Context) : Function0<Unit> {
    override fun invoke() {
        context.startActivity(Intent(context, SettingActivityCompose::class.java))
    }
}
