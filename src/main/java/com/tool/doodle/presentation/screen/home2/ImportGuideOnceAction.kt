/*
 * Shows the import guide at most once per preferences store. The first call saves the flag and
 * sets the visible state to true, and later calls do nothing.
 */
package com.tool.doodle.presentation.screen.home2

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState

class ImportGuideOnceAction(
    private val prefs: SharedPreferences,
    private val importGuideShown: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        if (!prefs.getBoolean("has_shown_import_guide", false)) {
            prefs.edit().putBoolean("has_shown_import_guide", true).apply()
            importGuideShown.value = true
        }
    }
}
